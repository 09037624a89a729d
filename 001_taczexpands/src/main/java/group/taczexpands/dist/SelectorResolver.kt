/*
 * Turns a configured EntitySelector into a concrete list of entities for an ActionContext. Each
 * resolver wraps one selector. When that selector names a source, it builds a nested resolver, and
 * that resolver's first entity becomes the origin in place of the context's player. Parameter
 * strings go through TaczExpressionEvaluator with the selector's arguments before parsing, so
 * counts, radii and positions can depend on the context. ensureCache handles the source chain
 * first and then, if the selector asks for it, stores the result; from then on, every
 * selectEntities call returns that stored list unchanged.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.phys.AABB
import net.minecraft.world.phys.Vec3
import net.minecraftforge.server.ServerLifecycleHooks

/**
 * Source selectors become chained resolvers, so a chain resolves recursively: each level asks its
 * source for an origin before selecting its own entities.
 */
class SelectorResolver(val selectorData: EntitySelector) {
    /**
     * This is null when the selector has no source. selectEntities falls back to context.player
     * both when there is no source and when the source selects nothing.
     */
    val source = selectorData.source()?.let { SelectorResolver(it) }
    /**
     * Stays null until ensureCache stores a result. Nothing here clears it, so later calls get the
     * same list even with a different context.
     */
    var cache: List<Entity>? = null

    /**
     * Reads the raw parameter by key and substitutes the selector's arguments through the
     * evaluator. Callers treat a null result as a missing value and either use a default or hit a
     * !! assertion.
     */
    fun resolveParam(context: ActionContext, s: String): String? {
        return TaczExpressionEvaluator.substituteArguments(selectorData.params().get(s), selectorData.arguments(), context, null)
    }

    /**
     * Returns at once if a list is already stored. The source is cached first, so the origin used
     * in this selector's own selection comes from the source's stored result. If shouldCache is
     * false, nothing is stored and later calls run the selection again.
     */
    fun ensureCache(context: ActionContext) {
        if (cache != null) return
        source?.ensureCache(context)
        if (selectorData.shouldCache()) {
            cache = selectEntities(context)
        }
    }

    /**
     * Picks entities by selector type. A stored cache skips everything, including parameter
     * resolution. Most branches end with an optional take(count): a count of 0 gives an empty
     * list, and a negative count makes take throw IllegalArgumentException.
     */
    fun selectEntities(context: ActionContext): List<Entity> {
        cache?.let { return it }
        // This origin is used by SELF, ENTITY and RAYCAST, and it leads the list in the
        // HurtByGunEventHandler case of TARGET.
        val src = source?.selectEntity(context) ?: context.player
        val entities = when (selectorData.type()) {
            SelectorType.NULL -> emptyList()
            SelectorType.SELF -> listOf(src)
            SelectorType.ENTITY -> {
                // The count is parsed as an Int and is null when missing or unparseable, which
                // means no limit. For example, "3" keeps the first three matches, while "abc"
                // keeps all of them.
                val countStr = resolveParam(context, strings[6])
                val count = countStr?.toIntOrNull()
                // The type key is read raw rather than through resolveParam, so arguments are not
                // substituted into it. A missing key falls back to strings[8].
                val typeStr = selectorData.params().get(strings[7]) ?: strings[8]
                val radiusStr = resolveParam(context, strings[9])
                // A missing or unparseable radius defaults to 5.0, which gives a box 10 wide on
                // each axis around the three src coordinates used below.
                val radius = radiusStr?.toDoubleOrNull() ?: 5.0
                // A negative radius switches to the server's player list, filtered by matching
                // m_9236_() with src. The exception is when the type string equals strings[10];
                // then the box query is used even with a negative radius.
                val entities = if (radius < 0 && typeStr != strings[10]) {
                    val server = ServerLifecycleHooks.getCurrentServer()
                    server.m_6846_().m_11314_().filter { it.m_9236_() == src.m_9236_() }
                } else {
                    src.m_9236_().m_45933_(src, AABB(
                        src.m_20185_() - radius, src.m_20186_() - radius, src.m_20189_() - radius,
                        src.m_20185_() + radius, src.m_20186_() + radius, src.m_20189_() + radius))
                }
                // Any entity is dropped unless the type matches one of the three recognised
                // strings, so an unknown type yields an empty list.
                val filtered = entities.filter { e ->
                    when (typeStr) {
                        strings[12] -> e is Entity
                        strings[13] -> e is LivingEntity
                        strings[14] -> e is ServerPlayer
                        else -> false
                    }
                }
                if (count != null) filtered.take(count) else filtered
            }
            SelectorType.TARGET -> {
                val countStr = resolveParam(context, strings[15])
                val count = countStr?.toIntOrNull()
                val typeStr = selectorData.params().get(strings[16]) ?: strings[17]
                // selectAll is true only on an exact match with strings[19]. Any other value, or a
                // missing key, leaves it false.
                val selectAll = selectorData.params().get(strings[18]) == strings[19]
                when {
                    // This case is checked before the context.entity case, so a
                    // HurtByGunEventHandler context is always handled here.
                    context is HurtByGunEventHandler -> {
                        val bullet = context.bullet ?: return emptyList()
                        // src always comes first in the list and is never type-filtered. With
                        // count 1, only src is returned.
                        val targets = mutableListOf(src)
                        // hurtEvents values are Booleans. With selectAll, only entries whose value
                        // is true survive; otherwise every key is kept. Keys whose getHurtEntity
                        // is null are skipped.
                        val	hurtEntities = BulletExtraData.of(bullet)
                            .hurtEvents().filter { if (selectAll) it.value else true }
                            .keys.mapNotNull { it.getHurtEntity() }
                        targets += hurtEntities.filter { entity ->
                            when (typeStr) {
                                strings[20] -> true
                                strings[21] -> entity is LivingEntity
                                strings[22] -> entity is ServerPlayer
                                else -> false
                            }
                        }
                        if (count != null) targets.take(count) else targets
                    }
                    // Works like the case above, except that context.entity leads the list instead
                    // of src. A null bullet still returns an empty list.
                    context.entity != null -> {
                        val bullet = context.bullet ?: return emptyList()
                        val targets = mutableListOf(context.entity!!)
                        val	hurtEntities = BulletExtraData.of(bullet)
                            .hurtEvents().filter { if (selectAll) it.value else true }
                            .keys.mapNotNull { it.getHurtEntity() }
                        targets += hurtEntities.filter { entity ->
                            when (typeStr) {
                                strings[23] -> true
                                strings[24] -> entity is LivingEntity
                                strings[25] -> entity is ServerPlayer
                                else -> false
                            }
                        }
                        if (count != null) targets.take(count) else targets
                    }
                    // Only hurt entities are returned here, with no leading origin entity. The
                    // bullet is asserted non-null, so these contexts must carry a bullet.
                    context is BlockHitEvent || context is BulletContext -> {
                        // 使用子弹的命中信息来选取目标实体
                        val bullet = context.bullet!!
                        val	hurtEntities = BulletExtraData.of(bullet)
                            .hurtEvents().filter { if (selectAll) it.value else true }
                            .keys.mapNotNull { it.getHurtEntity() }
                        val filtered = hurtEntities.filter { e ->
                            when (typeStr) {
                                strings[26] -> true
                                strings[27] -> e is LivingEntity
                                strings[28] -> e is ServerPlayer
                                else -> false
                            }
                        }
                        if (count != null) filtered.take(count) else filtered
                    }
                    else -> emptyList()
                }
            }
            // Two modes, chosen by whether the condition count parses. Without it, the branch runs
            // a box query around context.position. With it, the branch uses the bullet's recorded
            // hurt entities within radius, and returns them only if at least condcount remain.
            SelectorType.BULLET -> {
                val countStr = resolveParam(context, strings[29])
                val count = countStr?.toIntOrNull()
                val typeStr = selectorData.params().get(strings[30]) ?: strings[31]
                val radiusStr = resolveParam(context, strings[32])
                val radius = radiusStr?.toDoubleOrNull() ?: 5.0
                val condcountStr = resolveParam(context, strings[33])
                val condcount = condcountStr?.toIntOrNull()
                val selectAll = selectorData.params().get(strings[34]) == strings[35]
                val bullet = context.bullet ?: return emptyList()
                // A position is required, and a null one throws. This check comes only after a
                // null bullet has already returned an empty list.
                val pos = context.position!!
                if (condcount == null) {
                    val area = AABB(pos.f_82479_ - radius, pos.f_82480_ - radius, pos.f_82481_ - radius,
                        pos.f_82479_ + radius, pos.f_82480_ + radius, pos.f_82481_ + radius)
                    bullet.m_9236_().m_45933_(bullet, area)
                        .filterNotNull()
                        .filter { hasLineOfSightTo(it, pos) }
                        .filter { entity ->
                            when (typeStr) {
                                strings[37] -> true
                                strings[38] -> entity is LivingEntity
                                strings[39] -> entity is ServerPlayer
                                else -> false
                            }
                        }.let { if (count != null) it.take(count) else it }
                } else {
                    val filtered = BulletExtraData.of(bullet)
                        .hurtEvents().filter { if (selectAll) it.value else true }
                    val hurtEntities = filtered.keys.mapNotNull { it.getHurtEntity() }
                    val	genericEntities = hurtEntities.filter { entity ->
                        when (typeStr) {
                            strings[40] -> true
                            strings[41] -> entity is LivingEntity
                            strings[42] -> entity is ServerPlayer
                            else -> false
                        }
                    }.filter { e ->
                        e.m_20238_(pos) <= radius * radius
                    }
                    // The threshold is checked before the count limit. With condcount 2 and one
                    // match, the result is empty. With three matches and count 1, only the first
                    // match is returned.
                    if (genericEntities.size >= condcount)
                        genericEntities.let { if (count != null) it.take(count) else it }
                    else emptyList()
                }
            }
            // The query box is built from the bullet: m_20191_() goes through m_82400_(radius),
            // then m_82369_ with m_20184_() scaled by -1.0, then m_82400_(1.0). Line of sight is
            // checked against m_20182_().
            SelectorType.BULLET_PREDICATE -> {
                val countStr = resolveParam(context, strings[43])
                val count = countStr?.toIntOrNull()
                val typeStr = selectorData.params().get(strings[44]) ?: strings[45]
                val radiusStr = resolveParam(context, strings[46])
                val radius = radiusStr?.toDoubleOrNull() ?: 5.0
                val bullet = context.bullet ?: return emptyList()
                val predicatePos = bullet.m_20182_()
                val predicateArea = bullet.m_20191_().m_82400_(radius).m_82369_(bullet.m_20184_().m_82490_(-1.0)).m_82400_(1.0)
                val predicateEntities = bullet.m_9236_().m_45933_(bullet, predicateArea)
                predicateEntities
                    .filterNotNull()
                    .filter { hasLineOfSightTo(it, predicatePos) }
                    .filter { entity ->
                        when (typeStr) {
                            strings[48] -> true
                            strings[49] -> entity is LivingEntity
                            strings[50] -> entity is ServerPlayer
                            else -> false
                        }
                    }.let { if (count != null) it.take(count) else it }
            }
            // coneAngle defaults to 45.0.
            SelectorType.RAYCAST -> {
                val countStr = resolveParam(context, strings[51])
                val count = countStr?.toIntOrNull()
                val typeStr = selectorData.params().get(strings[52]) ?: strings[53]
                val coneAngleStr = resolveParam(context, strings[54])
                val coneAngle = coneAngleStr?.toDoubleOrNull() ?: 45.0
                val rangeStr = resolveParam(context, strings[55])
                // A missing range falls back to the client config value truncated to a whole
                // number, so 32.7 becomes 32.0.
                val range = rangeStr?.toDoubleOrNull() ?: ClientConfig.raycastRange().get().toInt().toDouble()
                val rangeType = selectorData.params().get(strings[56]) ?: strings[57]
                // rangeType picks the mode. strings[58] returns at most the single entity from
                // raycastEntity and ignores count. strings[59] collects entities from
                // getEyeEntitiesInCone. Any other value gives an empty list.
                if (rangeType == strings[58]) {
                    val entity = raycastEntity(src, range)
                    if (entity != null) listOf(entity) else emptyList()
                } else if (rangeType == strings[59]) {
                    val inCone = getEyeEntitiesInCone(src, range, coneAngle)
                        .filter { hasLineOfSight(src, it) }
                        .filter { entity ->
                            typeStr == strings[60] || entity is ServerPlayer
                        }
                    if (count != null) inCone.take(count) else inCone
                } else emptyList()
            }
            SelectorType.FIXED_POS -> {
                val countStr = resolveParam(context, strings[61])
                val count = countStr?.toIntOrNull()
                val typeStr = selectorData.params().get(strings[62]) ?: strings[63]
                // Position, yaw, pitch, coneAngle and range are all required. A missing value
                // throws at !!, and a non-numeric one throws NumberFormatException.
                val posX = resolveParam(context, strings[64])!!.toDouble()
                val posY = resolveParam(context, strings[65])!!.toDouble()
                val posZ = resolveParam(context, strings[66])!!.toDouble()
                val yaw = resolveParam(context, strings[67])!!.toFloat()
                val pitch = resolveParam(context, strings[68])!!.toFloat()
                val coneAngle = resolveParam(context, strings[69])!!.toDouble()
                val coneYawStr = resolveParam(context, strings[70])
                // Only coneYaw is optional, and it defaults to 1f when missing or unparseable.
                val coneYaw = coneYawStr?.toFloatOrNull() ?: 1f
                val range = resolveParam(context, strings[71])!!.toDouble()
                val center = Vec3(posX, posY, posZ)
                val shape = SectorShape(center, yaw, pitch, coneAngle, coneYaw, range)
                // This box at center, passed through m_82400_(range), only gathers candidates.
                // Membership is then decided by shape.contains on getCenter, together with
                // hasLineOfSightTo against center.
                val area = AABB(center, center).m_82400_(range)
                // The query uses context.player's m_9236_() rather than src's, and passes null
                // where other branches pass an origin entity.
                val candidates = context.player.m_9236_().m_45933_(null, area)
                candidates.filterNotNull()
                    .filter { entity ->
                        when (typeStr) {
                            strings[73] -> true
                            strings[74] -> entity is LivingEntity
                            strings[75] -> entity is ServerPlayer
                            else -> false
                        }
                    }
                    .filter { shape.contains(getCenter(it)) && hasLineOfSightTo(it, center) }
                    .let { if (count != null) it.take(count) else it }
            }
        }
        return entities
    }

    /**
     * Returns null on an empty list. Source chaining relies on this, so the ordering produced by
     * each branch decides which entity becomes the origin.
     */
    fun selectEntity(context: ActionContext): Entity? {
        return selectEntities(context).firstOrNull()
    }


    companion object {
        /**
         * Holds the lookup keys and type names that selectEntities indexes by position. It is
         * built once when the companion initializes, so every index used above must fall within
         * the array.
         */
        private val strings: Array<String> = initStrings()
        private fun initStrings(): Array<String> {return arrayOf(
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()))}
    }
}
