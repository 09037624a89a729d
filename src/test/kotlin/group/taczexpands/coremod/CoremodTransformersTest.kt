/*
 * Checks the three coremod transformers in two ways. First, the launcher's TransformingClassLoader
 * must pick them up and load the gun mod's accessor classes with their methods unchanged. Second,
 * each transformer must rewrite a small target method into a call to a static helper. rewritten()
 * builds a one-method class, checks the targets and votes, and confirms that a class with another
 * name passes through untouched. It then turns the rewritten instructions into strings for
 * comparison.
 */
package group.taczexpands.coremod

import com.tacz.guns.api.item.nbt.AmmoBoxItemDataAccessor
import com.tacz.guns.api.item.nbt.AmmoItemDataAccessor
import com.tacz.guns.api.item.nbt.GunItemDataAccessor
import cpw.mods.modlauncher.api.ITransformer
import cpw.mods.modlauncher.api.ITransformerVotingContext
import cpw.mods.modlauncher.api.TransformerVoteResult
import launcher.TransformingClassLoader
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import org.objectweb.asm.Opcodes.*
import org.objectweb.asm.tree.ClassNode
import org.objectweb.asm.tree.InsnNode
import org.objectweb.asm.tree.MethodInsnNode
import org.objectweb.asm.tree.MethodNode
import org.objectweb.asm.tree.VarInsnNode

// The hidden strings are "" at run time: the target class, its method and the redirect all carry that name.
class CoremodTransformersTest {
    /**
     * ITransformerVotingContext is used as a functional interface here; this context reports only
     * the given class name.
     */
    private fun context(name: String) = ITransformerVotingContext { name }

    /**
     * The method body is three instructions: push 1, make a virtual call, then return. A
     * transformer that leaves the body alone keeps all three.
     */
    private fun targetClass(): ClassNode = ClassNode().apply {
        name = ""
        methods.add(MethodNode(ACC_PUBLIC, "", "()V", null, null).apply {
            instructions.add(InsnNode(ICONST_1))
            instructions.add(MethodInsnNode(INVOKEVIRTUAL, "", "", "", false))
            instructions.add(InsnNode(RETURN))
        })
    }

    /**
     * Each instruction becomes text: a VarInsnNode gives its opcode and slot, a MethodInsnNode its
     * opcode and owner.name plus descriptor, and any other node its opcode alone.
     */
    private fun rewritten(transformer: ITransformer<ClassNode>): List<String> {
        assertEquals(setOf(ITransformer.Target.targetClass("")), transformer.targets())
        assertEquals(TransformerVoteResult.YES, transformer.castVote(context("")))
        assertEquals(TransformerVoteResult.NO, transformer.castVote(context("other/Class")))
        val other = targetClass()
        // For a class with another name, transform returns the same node object and its body keeps
        // its 3 instructions.
        assertSame(other, transformer.transform(other, context("other/Class")))
        assertEquals(3, other.methods[0].instructions.size())
        return transformer.transform(targetClass(), context("")).methods[0].instructions.toArray().map {
            when (it) {
                is VarInsnNode -> "${it.opcode} ${it.`var`}"
                is MethodInsnNode -> "${it.opcode} ${it.owner}.${it.name}${it.desc}"
                else -> "${it.opcode}"
            }
        }
    }

    @Test
    fun `the launcher's class loader gets the three transformers from the service and runs them as the real classes load`() {
        val loader = TransformingClassLoader(javaClass.classLoader)
        assertEquals(
            listOf(GunItemDataAccessorTransformer::class, AmmoItemDataAccessorTransformer::class, AmmoBoxItemDataAccessorTransformer::class),
            loader.transformers.map { it::class })
        // Their targets are hidden (""), so the gun mod's data accessors load through the loader unchanged
        for (accessor in listOf(GunItemDataAccessor::class.java, AmmoItemDataAccessor::class.java, AmmoBoxItemDataAccessor::class.java)) {
            val loaded = loader.loadClass(accessor.name)
            // The class is defined by the new loader rather than delegated to the parent.
            assertSame(loader, loaded.classLoader)
            // Sorted method signature strings that match show that no method was added, removed or
            // retyped.
            assertEquals(accessor.declaredMethods.map { it.toString() }.sorted(), loaded.declaredMethods.map { it.toString() }.sorted())
        }
    }

    @Test
    fun `gun data accessor returns the static helper's object`() {
        // The method loads slots 0 and 1, calls the static helper and returns its object.
        assertEquals(listOf("$ALOAD 0", "$ALOAD 1", "$INVOKESTATIC .", "$ARETURN"),
            rewritten(GunItemDataAccessorTransformer()))
    }

    @Test
    fun `ammo data accessor returns the static helper's int`() {
        // The method loads slots 0 to 2, calls the static helper and returns its int.
        assertEquals(listOf("$ALOAD 0", "$ALOAD 1", "$ALOAD 2", "$INVOKESTATIC .", "$IRETURN"),
            rewritten(AmmoItemDataAccessorTransformer()))
    }

    @Test
    fun `ammo box data accessor returns the static helper's int`() {
        assertEquals(listOf("$ALOAD 0", "$ALOAD 1", "$ALOAD 2", "$INVOKESTATIC .", "$IRETURN"),
            rewritten(AmmoBoxItemDataAccessorTransformer()))
    }
}
