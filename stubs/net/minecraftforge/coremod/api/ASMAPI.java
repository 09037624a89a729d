// Stand-in for Forge's coremod helper (net.minecraftforge.coremod.api.ASMAPI). The stand-in game runs
// under the names the mod calls, so a method name maps to itself.
package net.minecraftforge.coremod.api;

public final class ASMAPI {
    private ASMAPI() {
    }

    public static String mapMethod(String name) {
        return name;
    }
}
