/*
 * Registers a ModLauncher transformer that replaces the body of one method in a single class at
 * load time. targets names the class from strings[0], castVote accepts a class equal to
 * strings[1], and transform acts only when the class name equals strings[2]. In that class, each
 * method named strings[3] gets a new body: three local-variable loads and one call to the method
 * described by strings[4], strings[5] and strings[6]. The static initializer fills the string
 * table before any of these methods can run.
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

public class AmmoBoxItemDataAccessorTransformer implements ITransformer<ClassNode> {

    /**
     * Holds the class, method and descriptor names used by all three interface methods, which read
     * fixed indexes, so the order built by initStrings must be kept.
     */
    private static String[] strings;

    static {
        initStrings();
    }


    @Override
    public @NotNull ClassNode transform(ClassNode input, ITransformerVotingContext context) {
        // 忽略非目标类
        if (!context.getClassName().equals(strings[2])) {
            return input;
        }

        input.methods.forEach(method -> {

            // Only the name is compared, not the descriptor, so every overload with that name gets
            // the same new body.
            if (method.name.equals(strings[3])) {
                // 直接将方法置空
                method.instructions.clear();

                // 加载三个参数，调用静态方法并返回其 int 结果
                InsnList il = new InsnList();
                il.add(new VarInsnNode((23 << 2 & 0x22) >> 1 ^ 0x19, ((0x4df386cd | 0x112e546d) ^ 0x1f495b80) >> 4 >> 3 ^ 0x856d1a));
                il.add(new VarInsnNode((10 >> 2 | 0) ^ 0x1b, ((0 ^ 0xecf446f) >> 1 | 0x4f62f71 | 0x5fd6e98) ^ 0x7ffeffe));
                il.add(new VarInsnNode(15 >>> 2 << 4 & 0x22 ^ 0x39, (0 ^ 0x373f20ea) >> 4 & 0x2564662 ^ 0x2524200));
                // The arguments are opcode, owner, name, descriptor and the interface flag. The
                // descriptor must take exactly the three values loaded above, or the new body will
                // not verify.
                il.add(new MethodInsnNode((0x8a | 0x41) >> 1 ^ 0xdd, strings[4], strings[5], strings[6], (1209747153 << 3 << 1 << 3 & 0x62f9358 ^ 0x4230000) != 0));
                il.add(new InsnNode((((0x10 | 0xc) ^ 0x1a) & 0) >>> 2 ^ 0xac));

                // The list was just cleared, so this sequence becomes the entire body.
                method.instructions.insert(il);
            }
        });

        return input;
    }

    @Override
    public @NotNull TransformerVoteResult castVote(ITransformerVotingContext context) {
        // Any class other than strings[1] gets NO and passes through unchanged.
        return context.getClassName().equals(strings[1]) ? TransformerVoteResult.YES : TransformerVoteResult.NO;
    }

    private static void initStrings() {
        // Seven entries, read by index 0 to 6 in the methods above.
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
    public @NotNull Set<Target> targets() {
        // A single target, so ModLauncher hands only that class to transform.
        return Set.of(Target.targetClass(strings[0]));
    }
}
