/*
 * Reads the mod's bullet extra holder off a BulletData; the helper casts, so the data must be
 * non-null and implement this interface.
 */
package group.taczexpands.common.accessor;

import com.tacz.guns.resource.pojo.data.gun.BulletData;
import group.taczexpands.dist.BulletExtraHolder;

public interface IAccessorBulletData {
    BulletExtraHolder taczexpands$getExtraHolder();

    static BulletExtraHolder getBulletExtraHolder(BulletData data) {
        return ((IAccessorBulletData) data).taczexpands$getExtraHolder();
    }
}
