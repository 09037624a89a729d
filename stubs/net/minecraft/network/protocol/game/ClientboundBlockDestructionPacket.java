// Stand-in for Minecraft's ClientboundBlockDestructionPacket: the crack stage (0-9, else none) shown on a block for a breaker id.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;

public record ClientboundBlockDestructionPacket(int id, BlockPos pos, int progress) implements Packet<Object> {
}
