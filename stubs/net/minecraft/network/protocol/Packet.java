// Stand-in for Minecraft's Packet: a game packet for a listener of type T; here a plain value handed to a Connection.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
