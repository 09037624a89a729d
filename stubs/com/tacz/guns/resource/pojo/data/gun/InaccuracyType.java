// Stand-in for the gun mod's InaccuracyType: the shooter's stance that picks a gun's spread.
package com.tacz.guns.resource.pojo.data.gun;

import com.google.gson.annotations.SerializedName;
import com.tacz.guns.api.entity.IGunOperator;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;

public enum InaccuracyType {
    @SerializedName("stand") STAND,
    @SerializedName("move") MOVE,
    @SerializedName("sneak") SNEAK,
    @SerializedName("lie") LIE,
    @SerializedName("aim") AIM;

    /**
     * Checks run in order, so aiming gives AIM even while swimming, sneaking or moving.
     */
    public static InaccuracyType getInaccuracyType(LivingEntity shooter) {
        if (IGunOperator.fromLivingEntity(shooter).getSynIsAiming()) return AIM;
        if (shooter.m_20089_() == Pose.SWIMMING) return LIE;
        if (shooter.m_6047_()) return SNEAK;
        return shooter.m_20184_().m_82556_() > 1.0E-4 ? MOVE : STAND;
    }
}
