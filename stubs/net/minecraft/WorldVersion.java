// Stand-in for Minecraft's WorldVersion: the running game version and the pack format it reads.
package net.minecraft;

import net.minecraft.server.packs.PackType;

public interface WorldVersion {
    int m_264084_(PackType type);
}
