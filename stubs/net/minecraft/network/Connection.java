// Stand-in for Minecraft's Connection: a player's link to the client; keeps the packets sent over it, in order.
package net.minecraft.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.Packet;

public class Connection {
    private final List<Packet<?>> sent = new ArrayList<>();

    public void m_129512_(Packet<?> packet) { sent.add(packet); }

    public List<Packet<?>> sent() { return sent; }
}
