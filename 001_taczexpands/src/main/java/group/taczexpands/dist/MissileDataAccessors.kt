/*
 * Eight getters, each returning one MissileHooks field as is; the object keeps no state of its
 * own.
 */
package group.taczexpands.dist

// MissileHooks' synched bullet data under the getters the guidance reads them by
object MissileDataAccessors {
    /**
     * Each getter reads its field at call time, so it returns whatever MissileHooks holds at that
     * moment.
     */
    fun getIsMissileTickDataAccessor() = MissileHooks.IS_MISSILE_TICK_DATA_ACCESSOR
    fun getOverlayTextureDataAccessor() = MissileHooks.OVERLAY_TEXTURE_DATA_ACCESSOR
    fun getTvSpeedDataAccessor() = MissileHooks.TV_SPEED_DATA_ACCESSOR
    fun getMaxSpeedDataAccessor() = MissileHooks.MAX_SPEED_DATA_ACCESSOR
    fun getAccelerationLimitDataAccessor() = MissileHooks.ACCELERATION_LIMIT_DATA_ACCESSOR
    fun getTvRotationClampDataAccessor() = MissileHooks.TV_ROTATION_CLAMP_DATA_ACCESSOR
    fun getTvRotationLockDataAccessor() = MissileHooks.TV_ROTATION_LOCK_DATA_ACCESSOR
    fun getTvRotationClampModifierDataAccessor() = MissileHooks.TV_ROTATION_CLAMP_MODIFIER_DATA_ACCESSOR
}
