// Stand-in for the loader's LogicalSide: which side an event runs on.
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT, SERVER
}
