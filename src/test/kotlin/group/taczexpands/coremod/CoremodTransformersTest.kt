package group.taczexpands.coremod

import cpw.mods.modlauncher.api.ITransformationService
import cpw.mods.modlauncher.api.ITransformer
import cpw.mods.modlauncher.api.ITransformerVotingContext
import cpw.mods.modlauncher.api.TransformerVoteResult
import java.util.ServiceLoader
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
    private fun context(name: String) = ITransformerVotingContext { name }

    private fun targetClass(): ClassNode = ClassNode().apply {
        name = ""
        methods.add(MethodNode(ACC_PUBLIC, "", "()V", null, null).apply {
            instructions.add(InsnNode(ICONST_1))
            instructions.add(MethodInsnNode(INVOKEVIRTUAL, "", "", "", false))
            instructions.add(InsnNode(RETURN))
        })
    }

    private fun rewritten(transformer: ITransformer<ClassNode>): List<String> {
        assertEquals(setOf(ITransformer.Target.targetClass("")), transformer.targets())
        assertEquals(TransformerVoteResult.YES, transformer.castVote(context("")))
        assertEquals(TransformerVoteResult.NO, transformer.castVote(context("other/Class")))
        val other = targetClass()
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
    fun `the launcher gets the three transformers from the service`() {
        val service = ServiceLoader.load(ITransformationService::class.java).single()
        assertEquals(
            listOf(GunItemDataAccessorTransformer::class, AmmoItemDataAccessorTransformer::class, AmmoBoxItemDataAccessorTransformer::class),
            service.transformers().map { it::class })
    }

    @Test
    fun `gun data accessor returns the static helper's object`() {
        assertEquals(listOf("$ALOAD 0", "$ALOAD 1", "$INVOKESTATIC .", "$ARETURN"),
            rewritten(GunItemDataAccessorTransformer()))
    }

    @Test
    fun `ammo data accessor returns the static helper's int`() {
        assertEquals(listOf("$ALOAD 0", "$ALOAD 1", "$ALOAD 2", "$INVOKESTATIC .", "$IRETURN"),
            rewritten(AmmoItemDataAccessorTransformer()))
    }

    @Test
    fun `ammo box data accessor returns the static helper's int`() {
        assertEquals(listOf("$ALOAD 0", "$ALOAD 1", "$ALOAD 2", "$INVOKESTATIC .", "$IRETURN"),
            rewritten(AmmoBoxItemDataAccessorTransformer()))
    }
}
