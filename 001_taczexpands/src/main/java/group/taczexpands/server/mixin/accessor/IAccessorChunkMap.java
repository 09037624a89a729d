/*
 * Exposes a ChunkMap's int-keyed fastutil map of TrackedEntity values through one getter.
 */
package group.taczexpands.server.mixin.accessor;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import net.minecraft.server.level.ChunkMap;

public interface IAccessorChunkMap {
    Int2ObjectMap<ChunkMap.TrackedEntity> getEntityMap();
}
