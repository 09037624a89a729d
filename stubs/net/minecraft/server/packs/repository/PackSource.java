// Stand-in for Minecraft's PackSource: where a pack comes from (built in, or the world's pack folder).
package net.minecraft.server.packs.repository;

public enum PackSource {
    f_10528_, WORLD
}
