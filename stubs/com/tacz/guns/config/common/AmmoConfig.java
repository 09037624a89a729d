// Stand-in for the gun mod's AmmoConfig: the ids of the blocks bullets pass through.
package com.tacz.guns.config.common;

import java.util.List;
import net.minecraftforge.common.ForgeConfigSpec;

public class AmmoConfig {
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> PASS_THROUGH_BLOCKS;
    public static final ForgeConfigSpec SPEC;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder().push("ammo");
        PASS_THROUGH_BLOCKS = builder.defineList("pass_through_blocks", List.of(), id -> id instanceof String);
        SPEC = builder.pop().build();
    }
}
