// Stand-in for the gun mod's DefaultAssets: the ids that stand for "none".
package com.tacz.guns.api;

import net.minecraft.resources.ResourceLocation;

public class DefaultAssets {
    public static final ResourceLocation EMPTY_GUN_ID = new ResourceLocation("tacz", "empty");
    public static final ResourceLocation EMPTY_AMMO_ID = new ResourceLocation("tacz", "empty");
    public static final ResourceLocation EMPTY_ATTACHMENT_ID = new ResourceLocation("tacz", "empty");
    public static final ResourceLocation DEFAULT_GUN_DISPLAY_ID = new ResourceLocation("tacz", "default_gun_display");
}
