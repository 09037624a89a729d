/*
 * Pairs a getter for a ServerEntity with a setter for an int range.
 */
package group.taczexpands.server.mixin.accessor;

import net.minecraft.server.level.ServerEntity;

public interface IAccessorTrackedEntity {
    ServerEntity getServerEntity();

    void setRange(int range);
}
