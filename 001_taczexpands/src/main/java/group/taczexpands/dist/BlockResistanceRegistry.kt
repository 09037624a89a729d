/*
 * Keeps a table of block resistance settings parsed from a config string list, and sends bullet
 * state to clients. reloadBlockResistances empties the table and rebuilds it, so if no line parses
 * the table stays empty; getBlockResistanceTable exposes the live map. notifyBulletHit packs
 * values read from the bullet into a BulletSyncPacket for clients that track it.
 */
package group.taczexpands.dist

import com.tacz.guns.entity.EntityKineticBullet

import group.taczexpands.client.accessor.IAccessorGunDisplay

import net.minecraft.core.registries.Registries
import net.minecraft.world.level.block.Block

object BlockResistanceRegistry {

    private val blockResistanceTable = mutableMapOf<TypeHolder<Block>, BlockResistanceData>()

    fun getBlockResistanceTable(): Map<TypeHolder<Block>, BlockResistanceData> = blockResistanceTable

    fun notifyBulletHit(bullet: EntityKineticBullet) {
        val vel = bullet.m_20184_()
        val pkt = BulletSyncPacket(
            bullet.m_19879_(),
            bullet.m_20185_(),
            bullet.m_20186_(),
            bullet.m_20189_(),
            bullet.m_146908_(),
            bullet.m_146909_(),
            vel.f_82479_,
            vel.f_82480_,
            vel.f_82481_
        )
        // Only players tracking this bullet receive the packet.
        NetworkSender.sendToTracking(pkt.toBuffer(), bullet)
    }

    fun reloadBlockResistances() {
        blockResistanceTable.clear()

        val lines = ClientConfig.dataBlockResistances.get()
        for (line in lines) {
            // Entry layout: block id, resistance, then four boolean flags
            val parts = line.replace(
                IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
                IAccessorGunDisplay.StringDecoder.decode("", longArrayOf())
            ).split(
                IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
                ignoreCase = false
            )
            // Lines with any other field count are skipped without notice.
            if (parts.size != 6) continue

            val blockId = parts[0]
            // A bad number or flag skips the whole line; toBooleanStrictOrNull accepts only exact
            // lowercase "true" or "false".
            val resistance = parts[1].toIntOrNull() ?: continue

            val destroyable = parts[2].toBooleanStrictOrNull() ?: continue
            val lethalOnImpact = parts[3].toBooleanStrictOrNull() ?: continue
            val createsExplosion = parts[4].toBooleanStrictOrNull() ?: continue
            val createsFire = parts[5].toBooleanStrictOrNull() ?: continue

            // A repeated block id overwrites the earlier entry, so the last matching line wins.
            blockResistanceTable[TypeHolder(Registries.f_256747_, blockId)] = BlockResistanceData(
                resistance,
                destroyable,
                lethalOnImpact,
                createsExplosion,
                createsFire
            )
        }
    }
}
