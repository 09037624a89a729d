package group.taczexpands.dist

// What the mod adds to a gun's bullet data: the missile settings and the bullet's own block resistances
class BulletExtraHolder {
    val missileData = MissileData()
    val resistanceTable = ResistanceTable()
}

typealias ResistanceHolder = BulletExtraHolder
