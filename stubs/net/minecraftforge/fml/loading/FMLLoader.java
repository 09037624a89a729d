// Stand-in for the loader's FMLLoader: the game runs as a client (client and server in one process).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLLoader {
    public static Dist getDist() { return Dist.CLIENT; }
}
