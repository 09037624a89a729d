// Stand-in for Minecraft's MoverType: who moves an entity.
package net.minecraft.world.entity;

public enum MoverType { SELF, PLAYER }
