/*
 * Patches one class as it is loaded by clearing every method named strings[3] and writing a short
 * body in its place. The new body loads three local slots and calls the method that strings[4],
 * strings[5] and strings[6] name. Three entries gate the work: strings[0] is the target class,
 * strings[1] is accepted by castVote, and strings[2] is checked again inside transform. The static
 * block runs initStrings first, so the table is ready before ModLauncher calls any of these
 * methods.
 */
package group.taczexpands.coremod;

import cpw.mods.modlauncher.api.ITransformer;
import cpw.mods.modlauncher.api.ITransformerVotingContext;
import cpw.mods.modlauncher.api.TransformerVoteResult;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

public class AmmoItemDataAccessorTransformer implements ITransformer<ClassNode> {

    /**
     * A shared lookup table read by fixed index. Reordering the entries in initStrings silently
     * changes which class and method are patched.
     */
    private static String[] strings;

    static {
        // Runs at class initialization, before targets, castVote or transform can read the table.
        initStrings();
    }

    private static void initStrings() {
        // Seven names: the target class, two gate checks, the method to replace, and the call's
        // owner, name and descriptor.
        strings = new String[] {
                TACZExpandsPlugin$TACZExpandsPlugin.decrypt("", new long[] {}),
                TACZExpandsPlugin$TACZExpandsPlugin.decrypt("", new long[] {}),
                TACZExpandsPlugin$TACZExpandsPlugin.decrypt("", new long[] {}),
                TACZExpandsPlugin$TACZExpandsPlugin.decrypt("", new long[] {}),
                TACZExpandsPlugin$TACZExpandsPlugin.decrypt("", new long[] {}),
                TACZExpandsPlugin$TACZExpandsPlugin.decrypt("", new long[] {}),
                TACZExpandsPlugin$TACZExpandsPlugin.decrypt("", new long[] {})};
    }

    @Override
    public @NotNull ClassNode transform(ClassNode input, ITransformerVotingContext context) {
        // 忽略非目标类
        if (!context.getClassName().equals(strings[2])) {
            return input;
        }

        input.methods.forEach(method -> {

            // Matching by name alone means overloads with different descriptors are all rewritten
            // the same way.
            if (method.name.equals(strings[3])) {
                // 直接将方法置空
                method.instructions.clear();

                // 加载三个参数，调用静态方法并返回其 int 结果
                InsnList il = new InsnList();
                il.add(new VarInsnNode((0x16 & 0x11 & 9) >>> 1 ^ 0x19, (1440170576 >>> 3 >>> 2 ^ 0x26fb37a | 0x3398c2) ^ 0xf399ea));
                il.add(new VarInsnNode(((15 >>> 1 | 0) ^ 5) >> 1 ^ 0x18, 0 >> 1 >> 2 ^ 0x4e7e49ad ^ 0x4e7e49ac));
                il.add(new VarInsnNode((0xf ^ 1) & 7 ^ 0x1f, 0 << 2 ^ 0x67c50b91 ^ 0x33240819 ^ 0x54e1038a));
                // The final boolean is ASM's interface flag for the owner type. It is computed,
                // not a literal.
                il.add(new MethodInsnNode(((0x81 ^ 0x3f) & 0x42 & 0) >>> 2 ^ 0xb8, strings[4], strings[5], strings[6], (1767242726 >>> 2 >>> 1 >>> 3 >>> 3 ^ 0x34aafd) != 0));
                il.add(new InsnNode(((0x7d | 0x49) << 3 | 0x39f) ^ 0x353));

                // Inserting at the head of the emptied list leaves these five nodes as the whole
                // method.
                method.instructions.insert(il);

            }
        });
        // The same node is returned after being changed in place.
        return input;
    }

    @Override
    public @NotNull Set<Target> targets() {
        // Only this one class is offered to the transformer.
        return Set.of(Target.targetClass(strings[0]));
    }

    @Override
    public @NotNull TransformerVoteResult castVote(ITransformerVotingContext context) {
        // Other classes are voted NO and are not transformed.
        return context.getClassName().equals(strings[1]) ? TransformerVoteResult.YES : TransformerVoteResult.NO;
    }
}
