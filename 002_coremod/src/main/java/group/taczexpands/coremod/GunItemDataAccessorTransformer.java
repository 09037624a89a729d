/*
 * Rewrites several methods of one class as it loads, with targets, castVote and a name check in
 * transform each reading their own table entry to pick it. For each method, up to four edits run
 * in sequence, so later edits see what earlier ones did. First, methods named strings[3] get a
 * body of two loads and one call. Next, in every method whose name lacks strings[7], matching
 * calls are swapped for calls to another owner. Then every instruction with one chosen opcode in
 * strings[14] is replaced. Last, in strings[15], extra loads and a call are spliced in after each
 * matching call.
 */
package group.taczexpands.coremod;

import cpw.mods.modlauncher.api.ITransformer;
import cpw.mods.modlauncher.api.ITransformerVotingContext;
import cpw.mods.modlauncher.api.TransformerVoteResult;

import java.util.Set;

import net.minecraftforge.coremod.api.ASMAPI;

import org.jetbrains.annotations.NotNull;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

public class GunItemDataAccessorTransformer implements ITransformer<ClassNode> {

    /**
     * Twenty-two entries, read by fixed index from 0 to 21. Each edit block uses its own
     * consecutive range.
     */
    private static String[] strings;

    static {
        initStrings();
    }


    @Override
    public @NotNull ClassNode transform(ClassNode input, ITransformerVotingContext context) {
        // Classes other than strings[2] are returned untouched. This is the only gate, since
        // castVote uses a separate entry.
        if (!context.getClassName().equals(strings[2])) {
            return input;
        }

        input.methods.forEach(method -> {

            // Name-only match: every overload with this name is replaced. Because the blocks below
            // also test names, a replaced body can still be scanned by them.
            if (method.name.equals(strings[3])) {
                // 直接将方法置空
                method.instructions.clear();

                // 加载两个参数，调用静态方法并返回其结果对象
                InsnList il = new InsnList();
                il.add(new VarInsnNode(3 << 2 >> 2 ^ 0x1a, (749141816 >>> 4 >>> 4 | 0x18db7) ^ 0x2bb6f4 ^ 0x6190b));
                il.add(new VarInsnNode(4 >>> 3 >> 4 >> 3 ^ 0x19, (0 & 0x76b82b95) >> 1 << 1 ^ 1));
                // The descriptor in strings[6] must consume exactly the two values loaded above.
                il.add(new MethodInsnNode((159 >> 1 ^ 0x1c | 0x32) ^ 0xcb, strings[4], strings[5], strings[6], ((0x7b8b1705 & 0x5caf862f | 0xa7516c8) ^ 0x5aff16cd) != 0));
                il.add(new InsnNode((0x1b | 0) & 0xc ^ 0xb8));

                method.instructions.insert(il);
            }


            // 将匹配的虚方法调用替换为静态方法调用
            if (!method.name.contains(strings[7])) {
                // The bound is re-read each pass. That is safe here because set only swaps nodes
                // and never changes the list size.
                for (int i = ((0x4fbfbd82 ^ 0x44207999) << 2 | 0x223ba3fa) >>> 2 ^ 0xb9fecff; i < method.instructions.size(); i++) {
                    AbstractInsnNode insn = method.instructions.get(i);

                    // 仅仅修改虚方法
                    if (insn.getOpcode() != ((0x14 | 9 | 0) ^ 9 ^ 0xa2)) {
                        continue;
                    }

                    MethodInsnNode methodInsn = (MethodInsnNode) insn;
                    if (methodInsn.owner.equals(strings[8]) && methodInsn.name.equals(ASMAPI.mapMethod(strings[9])) && methodInsn.desc.equals(strings[10])) {
                        MethodInsnNode newInsn = new MethodInsnNode((0x7d ^ 0x51 ^ 0x28 | 3) >>> 4 ^ 0x49e5e9c1 ^ 0x49e5e979, strings[11], strings[12], strings[13], ((1980117424 >> 2 << 4 ^ 0x72ca519c) >>> 3 ^ 0x155a52eb) != 0);
                        // set swaps the node in place, so index i and the rest of the list stay
                        // aligned.
                        method.instructions.set(insn, newInsn);
                    }
                }
            }


            // 将所有 ICONST_1 替换为 ICONST_0
            if (method.name.equals(strings[14])) {
                // Only the method named strings[14] is scanned. Every instruction with the matched
                // opcode is replaced, however many there are.
                for (int i = 809240006 << 3 >>> 1 << 2 & 0x250c549 ^ 0x2404440; i < method.instructions.size(); i++) {
                    AbstractInsnNode insn = method.instructions.get(i);

                    if (insn.getOpcode() != ((0 ^ 0x6b99b152) & 0x621d60e0 ^ 0x62192044)) {
                        continue;
                    }

                    // A new node is built for each hit, because an ASM node can belong to only one
                    // list.
                    method.instructions.set(insn, new InsnNode((1 >>> 4 & 0x4f06fa11 | 0xe08ed66) << 1 ^ 0x1c11dacf));
                }
            }


            // 在匹配的虚方法调用的下一条指令之后插入四个参数加载和一次静态方法调用
            if (method.name.equals(strings[15])) {
                // The list grows as sequences are inserted. The loop bound is re-read, so the
                // added nodes are also scanned.
                for (int i = 390075749 >> 3 << 2 >>> 3 ^ 0x1740156; i < method.instructions.size(); i++) {
                    AbstractInsnNode insn = method.instructions.get(i);

                    if (insn.getOpcode() != ((77 << 2 & 0xe8) << 4 << 1 ^ 0x4b6)) {
                        continue;
                    }

                    MethodInsnNode methodInsn = (MethodInsnNode) insn;

                    // This uses the same three-way match as the call swap above, but against
                    // strings[16] to strings[18].
                    if (methodInsn.owner.equals(strings[16]) && methodInsn.name.equals(ASMAPI.mapMethod(strings[17])) && methodInsn.desc.equals(strings[18])) {

                        InsnList il = new InsnList();
                        il.add(new VarInsnNode(0xd & 4 & 1 ^ 0x19, (0x42594e4c & 0x22f0e9a3 | 0x21ada09 | 0x1273f0c) >>> 1 ^ 0x1bfff86));
                        il.add(new VarInsnNode(((6 | 1) ^ 1) >>> 2 ^ 0 ^ 0x18, (0 >> 2 ^ 0x560f291a) & 0x3ceba69 ^ 0x20e2809));
                        il.add(new VarInsnNode((0x13 ^ 2 | 7) >> 1 >> 1 ^ 0x1c, (0 ^ 0x22ab2aaf ^ 0x120d1870) >> 3 ^ 0x614c659));
                        il.add(new VarInsnNode((2 >> 2 >>> 4 & 0x65c9c7c) << 4 ^ 0x19, ((2 << 1 | 3) ^ 5) & 1 ^ 3));
                        // No instruction follows this call, so any value described as returned by
                        // strings[21] is left on the operand stack for the code that follows.
                        il.add(new MethodInsnNode((2 | 0) & 0 & 0x7bf9e78d ^ 0x30c83654 ^ 0x30c836ec, strings[19], strings[20], strings[21], ((880996115 >> 2 & 0xb5b79f7) >> 3 >>> 4 ^ 0x120073) != 0));

                        // insert(location, list) places the new nodes after location. That means
                        // the sequence goes after the instruction at the computed offset from the
                        // matched call, not after the call itself.
                        method.instructions.insert(method.instructions.get(i + (0 << 4 & 0x1499ef0d ^ 1)), il);
                    }
                }
            }
        });

        return input;
    }

    @Override
    public @NotNull Set<Target> targets() {
        // Names the single class from strings[0].
        return Set.of(Target.targetClass(strings[0]));
    }

    @Override
    public @NotNull TransformerVoteResult castVote(ITransformerVotingContext context) {
        // YES only for strings[1]; other classes are not handed to transform.
        return context.getClassName().equals(strings[1]) ? TransformerVoteResult.YES : TransformerVoteResult.NO;
    }

    private static void initStrings() {
        strings = new String[] {
                TACZExpandsPlugin$TACZExpandsPlugin.decrypt("", new long[] {}),
                TACZExpandsPlugin$TACZExpandsPlugin.decrypt("", new long[] {}),
                TACZExpandsPlugin$TACZExpandsPlugin.decrypt("", new long[] {}),
                TACZExpandsPlugin$TACZExpandsPlugin.decrypt("", new long[] {}),
                TACZExpandsPlugin$TACZExpandsPlugin.decrypt("", new long[] {}),
                TACZExpandsPlugin$TACZExpandsPlugin.decrypt("", new long[] {}),
                TACZExpandsPlugin$TACZExpandsPlugin.decrypt("", new long[] {}),
                TACZExpandsPlugin$TACZExpandsPlugin.decrypt("", new long[] {}),
                TACZExpandsPlugin$TACZExpandsPlugin.decrypt("", new long[] {}),
                TACZExpandsPlugin$TACZExpandsPlugin.decrypt("", new long[] {}),
                TACZExpandsPlugin$TACZExpandsPlugin.decrypt("", new long[] {}),
                TACZExpandsPlugin$TACZExpandsPlugin.decrypt("", new long[] {}),
                TACZExpandsPlugin$TACZExpandsPlugin.decrypt("", new long[] {}),
                TACZExpandsPlugin$TACZExpandsPlugin.decrypt("", new long[] {}),
                TACZExpandsPlugin$TACZExpandsPlugin.decrypt("", new long[] {}),
                TACZExpandsPlugin$TACZExpandsPlugin.decrypt("", new long[] {}),
                TACZExpandsPlugin$TACZExpandsPlugin.decrypt("", new long[] {}),
                TACZExpandsPlugin$TACZExpandsPlugin.decrypt("", new long[] {}),
                TACZExpandsPlugin$TACZExpandsPlugin.decrypt("", new long[] {}),
                TACZExpandsPlugin$TACZExpandsPlugin.decrypt("", new long[] {}),
                TACZExpandsPlugin$TACZExpandsPlugin.decrypt("", new long[] {}),
                TACZExpandsPlugin$TACZExpandsPlugin.decrypt("", new long[] {})
        };
    }
}
