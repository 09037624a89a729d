package group.taczexpands.dist

import com.tacz.guns.resource.pojo.data.gun.BulletData

class GunBulletHolder(val dataHolder: BulletExtraData, val bulletData: BulletData, val bulletExtraData: BulletExtraData2)
