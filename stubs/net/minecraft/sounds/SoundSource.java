// Stand-in for Minecraft's SoundSource: the sound categories, in the game's order (the mod picks one by index).
package net.minecraft.sounds;

public enum SoundSource { MASTER, MUSIC, RECORDS, WEATHER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT, VOICE }
