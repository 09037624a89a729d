// Stand-in for the gun mod's GunProperties: the keys of a gun's cached attachment properties.
package com.tacz.guns.api;

public class GunProperties {
    // Pair<Integer, Boolean>: how far the shot is heard, and whether the silenced sound plays
    public static final String SILENCE = "silence";
}
