// Stand-in for the gun mod's ModCreativeTabs: creative tabs listing the loaded ammo, attachments by type and guns by type.
package com.tacz.guns.init;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.api.item.builder.AmmoItemBuilder;
import com.tacz.guns.api.item.builder.AttachmentItemBuilder;
import com.tacz.guns.api.item.builder.GunItemBuilder;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, "tacz");

    public static final RegistryObject<CreativeModeTab> AMMO_TAB = TABS.register("ammo", () -> new CreativeModeTab(() ->
            TimelessAPI.getAllCommonAmmoIndex().stream().map(e -> AmmoItemBuilder.create().setId(e.getKey()).build()).toList()));
    public static final RegistryObject<CreativeModeTab> ATTACHMENT_SCOPE_TAB = attachments("scope", AttachmentType.SCOPE);
    public static final RegistryObject<CreativeModeTab> ATTACHMENT_MUZZLE_TAB = attachments("muzzle", AttachmentType.MUZZLE);
    public static final RegistryObject<CreativeModeTab> ATTACHMENT_STOCK_TAB = attachments("stock", AttachmentType.STOCK);
    public static final RegistryObject<CreativeModeTab> ATTACHMENT_GRIP_TAB = attachments("grip", AttachmentType.GRIP);
    public static final RegistryObject<CreativeModeTab> ATTACHMENT_EXTENDED_MAG_TAB = attachments("extended_mag", AttachmentType.EXTENDED_MAG);
    public static final RegistryObject<CreativeModeTab> ATTACHMENT_LASER_TAB = attachments("laser", AttachmentType.LASER);
    public static final RegistryObject<CreativeModeTab> GUN_PISTOL_TAB = guns("pistol");
    public static final RegistryObject<CreativeModeTab> GUN_SNIPER_TAB = guns("sniper");
    public static final RegistryObject<CreativeModeTab> GUN_RIFLE_TAB = guns("rifle");
    public static final RegistryObject<CreativeModeTab> GUN_SHOTGUN_TAB = guns("shotgun");
    public static final RegistryObject<CreativeModeTab> GUN_SMG_TAB = guns("smg");
    public static final RegistryObject<CreativeModeTab> GUN_RPG_TAB = guns("rpg");
    public static final RegistryObject<CreativeModeTab> GUN_MG_TAB = guns("mg");

    static { TABS.register(MinecraftForge.EVENT_BUS); }

    private static RegistryObject<CreativeModeTab> attachments(String name, AttachmentType type) {
        return TABS.register("attachment_" + name, () -> new CreativeModeTab(() -> TimelessAPI.getAllCommonAttachmentIndex().stream()
                .filter(e -> e.getValue().getType() == type).map(e -> AttachmentItemBuilder.create().setId(e.getKey()).build()).toList()));
    }

    private static RegistryObject<CreativeModeTab> guns(String type) {
        return TABS.register(type, () -> new CreativeModeTab(() -> TimelessAPI.getAllCommonGunIndex().stream()
                .filter(e -> type.equals(e.getValue().getType()))
                .map(e -> GunItemBuilder.create().setId(e.getKey()).setAmmoCount(e.getValue().getGunData().getAmmoAmount()).build()).toList()));
    }
}
