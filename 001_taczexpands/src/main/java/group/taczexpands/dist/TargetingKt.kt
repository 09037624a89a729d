/*
 * Shared helpers for the expansion's gameplay code: a YAML codec for polymorphic condition and
 * effect configs, experience totals, gun NBT tag comparison, name and regex matching, cached
 * block-resistance lookup, scheduling of repeating timers, and geometry for line of sight, cones
 * and raycasts. Most sight and hit checks follow one pattern: reject on distance or when
 * EmitterRegistry reports an emitter between the two points, then clip blocks with collider shapes
 * and no fluids, and report clear only on a MISS. Two caches are built lazily on the config
 * objects passed in (resistance tables and missile target predicates), so the first call fixes
 * what later calls see. NBT keys and predicate keywords are read by index from the private strings
 * table, which is filled when this file's class initialises.
 */
package group.taczexpands.dist

import com.charleskorn.kaml.Yaml
import com.charleskorn.kaml.YamlConfiguration
import com.tacz.guns.api.TimelessAPI
import com.tacz.guns.api.item.IGun
import com.tacz.guns.entity.EntityKineticBullet
import com.tacz.guns.init.ModItems
import com.tacz.guns.util.block.BlockRayTrace
import group.taczexpands.client.accessor.`IAccessorGunDisplay$StringDecoder`
import group.taczexpands.common.accessor.IAccessorBulletData
import group.taczexpands.common.accessor.IAccessorGunData
import java.util.function.BiFunction
import java.util.function.Function
import java.util.function.Predicate
import kotlin.jvm.optionals.getOrNull
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.core.registries.Registries
import net.minecraft.nbt.Tag
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerPlayer
import net.minecraft.tags.TagKey
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.entity.boss.EnderDragonPart
import net.minecraft.world.entity.player.Player
import net.minecraft.world.entity.projectile.ProjectileUtil
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.ClipContext
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.block.state.BlockState
import net.minecraft.world.phys.AABB
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.HitResult
import net.minecraft.world.phys.Vec3
import net.minecraftforge.registries.ForgeRegistries
import org.slf4j.Logger

/**
 * Alias of ModCore.logger, so helpers here log through the same logger as the rest of the mod.
 */
val logger: Logger = ModCore.logger

/**
 * Single YAML instance; only the Condition and Effect subclasses registered below can be decoded
 * polymorphically, so a new subclass must be added here or configs naming it fail to parse.
 */
val yaml: Yaml = run {
    // With encodeDefaults on, encoding writes properties that still hold their default values
    // instead of leaving them out.
    val config = YamlConfiguration(
        encodeDefaults = true
    )

    Yaml(
        serializersModule = SerializersModule {
            // Each subclass is paired with its generated serializer; the serial name that
            // serializer declares is what a config uses to pick the subclass.
            polymorphic(Condition::class) {
                subclass(AmmoCountCondition::class, AmmoCountCondition.serializer())
                subclass(ConsumeItem::class, ConsumeItem.serializer())
                subclass(HasEffectCheck::class, HasEffectCheck.serializer())
                subclass(TimeCondition::class, TimeCondition.serializer())
                subclass(SignalState::class, SignalState.serializer())
                subclass(WeatherFilter::class, WeatherFilter.serializer())
                subclass(BracedFlag::class, BracedFlag.serializer())
                subclass(BulletFlyingTimeCondition::class, BulletFlyingTimeCondition.serializer())
                subclass(ChainCondition::class, ChainCondition.serializer())
                subclass(ConditionGroup::class, ConditionGroup.serializer())
                subclass(HasPermissionCondition::class, HasPermissionCondition.serializer())
                subclass(HitBlockType::class, HitBlockType.serializer())
                subclass(ItemRequirement::class, ItemRequirement.serializer())
                subclass(PlayerTargetCondition::class, PlayerTargetCondition.serializer())
                subclass(SelfStandsOnCondition::class, SelfStandsOnCondition.serializer())
                subclass(TargetIsEntities::class, TargetIsEntities.serializer())
            }

            // Same scheme for effects; the condition and effect hierarchies are registered
            // separately, so a class listed only under one cannot be decoded where the other base
            // type is expected.
            polymorphic(Effect::class) {
                subclass(HurtEffect::class, HurtEffect.serializer())
                subclass(IgniteEffect::class, IgniteEffect.serializer())
                subclass(ParticleEmitter::class, ParticleEmitter.serializer())
                subclass(RunCommand::class, RunCommand.serializer())
                subclass(TriggerSignal::class, TriggerSignal.serializer())
                subclass(ChainAction::class, ChainAction.serializer())
                subclass(BranchNode::class, BranchNode.serializer())
                subclass(CancelSkill::class, CancelSkill.serializer())
                subclass(FlashEmitter::class, FlashEmitter.serializer())
                subclass(InvalidateCache::class, InvalidateCache.serializer())
                subclass(Modify::class, Modify.serializer())
                subclass(MythicMobsSkill::class, MythicMobsSkill.serializer())
                subclass(SetAmmoType::class, SetAmmoType.serializer())
                subclass(SetTexture::class, SetTexture.serializer())
                subclass(SudoAction::class, SudoAction.serializer())
                subclass(Summon::class, Summon.serializer())
                subclass(SoundEffect::class, SoundEffect.serializer())
                subclass(ScreenShakeEffect::class, ScreenShakeEffect.serializer())
                subclass(VelocityEffect::class, VelocityEffect.serializer())
                subclass(DashEffect::class, DashEffect.serializer())
                subclass(PullEffect::class, PullEffect.serializer())
                subclass(ProjectileEffect::class, ProjectileEffect.serializer())
                subclass(CameraPathEffect::class, CameraPathEffect.serializer())
            }
        },
        configuration = config
    )
}

/**
 * Returns a new Vec3 built from the three coordinate fields, so later changes to the copy cannot
 * affect the source.
 */
fun copyVec(vec: Vec3): Vec3 {
    return Vec3(vec.f_82479_, vec.f_82480_, vec.f_82481_)
}

/**
 * Sums the cost of every whole level below the current one, then adds the fractional progress into
 * the current level; e.g. f_36078_ = 2 and f_36080_ = 0.5 give 7 + 9 + (0.5 * 11).toInt() = 16 + 5
 * = 21.
 */
fun getTotalExperience(player: Player): Int {
    var currentExperience = 0
    // Loops from level 0 up to, but not including, f_36078_; when f_36078_ is 0 the loop does not
    // run and only the progress term counts.
    for (i in 0 until player.f_36078_) {
        currentExperience += getXpToNextLevel(i)
    }

    // Adjust for the player's current progress within the current level
    currentExperience += (player.f_36080_ * getXpToNextLevel(player.f_36078_)).toInt()

    return currentExperience
}

/**
 * Piecewise cost of one level with three linear bands: level 0 costs 7, level 14 costs 35, level
 * 15 costs 37, level 29 costs 107, level 30 costs 112 and level 31 costs 121.
 */
private fun getXpToNextLevel(level: Int): Int {
    return when {
        level >= 30 -> {
            112 + (level - 30) * 9
        }

        level >= 15 -> {
            37 + (level - 15) * 5
        }

        else -> {
            7 + level * 2
        }
    }
}

/**
 * Key table filled once by initStrings; callers index it by position, so its order must stay in
 * step with the indexes used below.
 */
private val strings: Array<String> = initStrings()

/**
 * Compares the gun tag lists of two stacks; because getGunTagList returns null both for a missing
 * tag and for an empty list, two stacks without any tags count as equal, and so does one with an
 * empty list and one with no tag.
 */
fun areTagsEqual(stack1: ItemStack, stack2: ItemStack): Boolean {
    return getGunTagList(stack1) == getGunTagList(stack2)
}

/**
 * Walks root compound, then nested compound, then string list, and returns null as soon as any
 * level is missing or has the wrong NBT type, so callers never receive an empty list.
 */
fun getGunTagList(stack: ItemStack): List<String>? {
    if (!stack.m_41782_()) return null
    val root = stack.m_41783_()!!

    // The nested entry must be a compound; any other type stops the lookup with null.
    if (!root.m_128425_(strings[9], Tag.TAG_COMPOUND.toInt())) return null

    // Read the nested compound by the key checked just above.
    val gunData = root.m_128469_(strings[10])

    // The check requires a list entry under strings[11] before reading strings[12].
    if (!gunData.m_128425_(strings[11], Tag.TAG_LIST.toInt())) return null

    // Only string elements are requested; the list is read with the string element type.
    val tagList = gunData.m_128437_(strings[12], Tag.TAG_STRING.toInt())

    // An empty list is reported as null, the same as an absent one.
    if (tagList.size <= 0) return null

    // Copies each string element by index into an immutable Kotlin list.
    return (0..<tagList.size).map { i ->
        tagList.m_128778_(i)
    }
}

// Checks whether the list holds the value, or with regex matching whether any entry matches the pattern
fun matchesHolderName(holderList: List<String>, pattern: String, matchWithRegex: Boolean): Boolean {
    // Without regex this is an exact element match, unlike matchesPattern's plain mode, which
    // accepts substrings.
    if (!matchWithRegex) {
        return holderList.contains(pattern)
    }

    // Each entry is tested as a full regex match against the pattern; an invalid pattern throws
    // when the first entry is tested, and an empty list returns false without compiling anything.
    for (currentValue in holderList) {
        if (matchesPattern(currentValue, pattern, true)) return true
    }

    return false
}

// Checks whether the set holds the value, or with regex matching whether any entry matches the pattern
fun containsMatching(holderSet: Set<String>, pattern: String, matchWithRegex: Boolean): Boolean {
    // Set membership is an exact match; e.g. pattern "stone" does not match an entry
    // "stone_bricks" here.
    if (!matchWithRegex) {
        return pattern in holderSet
    }

    // Regex mode scans the whole set, so its cost grows with the set size instead of using the
    // hash lookup.
    for (currentValue in holderSet) {
        if (matchesPattern(currentValue, pattern, true)) return true
    }

    return false
}

// Checks whether the text contains the pattern, or with regex matching whether the whole text matches it
fun matchesPattern(text: String, pattern: String, matchWithRegex: Boolean): Boolean {
    // Plain mode is a substring test; e.g. "minecraft:stone" contains "stone" and returns true.
    if (!matchWithRegex) {
        return text.contains(pattern)
    }

    // The pattern is compiled on every call and malformed patterns throw.
    val regex = Regex(pattern)

    // matches requires the whole text to match, so pattern "stone" fails on "minecraft:stone"
    // while ".*stone" passes.
    return regex.matches(text)
}

/**
 * Builds the holder's lookup function on first use and stores it on the resistance table; later
 * calls reuse it, so edits to entries after that point are not seen by this holder.
 */
fun getBlockResistance(holder: ResistanceHolder, blockState: BlockState): BlockResistanceData? {
    // The cache is null only before the first lookup for this table.
    if (holder.resistanceTable.blockResistanceCache == null) {
        val resistanceEntries = holder.resistanceTable.entries
        val blockResistanceMap = resistanceEntries.mapNotNull { resistanceSettings ->
            val resistanceData = with(resistanceSettings) {
                BlockResistanceData(resistance, destroyable, showParticle, accumulateDamage, deflectable)
            }

            // toMap keeps the last value for a duplicate key but leaves that key where it was
            // first inserted, so later duplicate entries overwrite earlier ones in place.
            ResistanceKey(Registries.f_256747_, resistanceSettings.key) to resistanceData
        }.toMap()

        // The closure captures the built map, so each table keeps its own snapshot.
        holder.resistanceTable.blockResistanceCache = Function { state: BlockState ->
            findResistance(blockResistanceMap, state)
        }
    }

    // The non-null assertion relies on the branch above having set the cache.
    return holder.resistanceTable.blockResistanceCache!!.apply(blockState)
}

/**
 * Returns the first matching entry, checking the holder's own map before the global registry
 * table, so per-holder settings take precedence over global ones.
 */
private fun findResistance(blockResistanceMap: Map<ResistanceKey, BlockResistanceData>, blockState: BlockState): BlockResistanceData? {
    // Map iteration follows insertion order, so with overlapping keys the entry listed earliest in
    // the config wins.
    for ((currentHolder, currentData) in blockResistanceMap) {
        if (currentHolder.matchesHolder(blockState.m_222976_())) {
            return currentData
        }
    }

    // The global table is fetched on every call, unlike the holder map, so registry changes are
    // seen immediately; null means neither source matched.
    for ((currentHolder, currentData) in BlockResistanceRegistry.getBlockResistanceTable()) {
        if (currentHolder.matchesHolder(blockState.m_222976_())) {
            return currentData
        }
    }

    return null
}

/**
 * Queues a repeating timer that carries both a per-tick action and an end callback; the interval
 * is passed through unchanged to RepeatTimer.
 */
fun scheduleShot(trigger: ExpandTrigger, player: ServerPlayer?, interval: Int, action: ((timer: RepeatTimer) -> Unit), endAction: (timer: RepeatTimer) -> Unit) {
    // A null player skips the ChainRegistry check, so such a timer is always queued.
    if(player != null && ChainRegistry.isBlocked(player, trigger)) return

    // The timer runs only once ModCore processes scheduledTasks; this call only enqueues it.
    ModCore.scheduledTasks.add(
        RepeatTimer(
            trigger,
            player,
            action,
            interval,
            false,
            endAction
        )
    )
}

/**
 * Same as scheduleShot but uses the RepeatTimer constructor without the flag and end callback.
 */
fun scheduleShotWithoutCallback(trigger: ExpandTrigger, player: ServerPlayer?, interval: Int, action: ((timer: RepeatTimer) -> Unit)) {
    if(player != null && ChainRegistry.isBlocked(player, trigger)) return

    ModCore.scheduledTasks.add(
        RepeatTimer(
            trigger,
            player,
            action,
            interval
        )
    )
}

/**
 * Queues a timer with no trigger and no player, so it is never subject to the ChainRegistry block
 * check.
 */
fun scheduleGlobal(interval: Int, action: ((timer: RepeatTimer) -> Unit)) {
    ModCore.scheduledTasks.add(
        RepeatTimer(
            null,
            null,
            action,
            interval
        )
    )
}

/**
 * The emitter check runs before every other test, so an emitter between the two eye points hides a
 * target even from a LivingEntity that would otherwise see it.
 */
fun hasLineOfSight(entity1: Entity, entity2: Entity): Boolean {
    // A particle cloud that blocks sight stands between the eyes
    if (EmitterRegistry.hasEmitterBetween(entity1.m_9236_(), entity1.m_146892_(), entity2.m_146892_())) return false
    // 实体是生物体时，直接使用其自带的视线检测
    if (entity1 is LivingEntity) {
        // Living entities defer entirely to their own method, so the dimension and 128-block
        // checks below apply only to other entities.
        return entity1.m_142582_(entity2)
    }

    // 不同维度之间视线不通
    if (entity2.m_9236_() !== entity1.m_9236_()) {
        return false
    }

    // The ray runs from entity1 to entity2 using the same coordinate accessors for both.
    val from = Vec3(entity1.m_20185_(), entity1.m_20188_(), entity1.m_20189_())
    val to = Vec3(entity2.m_20185_(), entity2.m_20188_(), entity2.m_20189_())
    val distance = to.m_82554_(from)

    // 限制检测距离
    if (distance > 128.0) {
        return false
    }

    // ClipContext.Fluid.NONE lets the ray pass through fluids; only collider shapes of blocks can
    // block sight.
    val blockHitResult = entity1.m_9236_().m_45547_(
        ClipContext(
            from,
            to,
            ClipContext.Block.COLLIDER,
            ClipContext.Fluid.NONE,
            entity1
        )
    )

    // 如果未击中方块，则视线畅通
    return blockHitResult.m_6662_() == HitResult.Type.MISS
}

/**
 * Same test as hasLineOfSight for a fixed point, but without a dimension check and without the
 * LivingEntity shortcut, so living entities also go through the block clip.
 */
fun hasLineOfSightTo(entity: Entity, vec3: Vec3): Boolean {
    // The start point uses the same accessors as the non-living path of hasLineOfSight.
    val from = Vec3(entity.m_20185_(), entity.m_20188_(), entity.m_20189_())
    // The target vector is rebuilt from its fields instead of used directly.
    val to = Vec3(vec3.f_82479_, vec3.f_82480_, vec3.f_82481_)
    // The distance check sits before the emitter check in the condition below, so points beyond
    // 128 blocks never query EmitterRegistry.
    val distance = to.m_82554_(from)

    // 限制检测距离
    if (distance > 128.0 || EmitterRegistry.hasEmitterBetween(entity.m_9236_(), from, to)) {
        return false
    }

    // Any collider block on the segment yields a non-MISS result and therefore false.
    val blockHitResult = entity.m_9236_().m_45547_(
        ClipContext(
            from,
            to,
            ClipContext.Block.COLLIDER,
            ClipContext.Fluid.NONE,
            entity
        )
    )

    // 如果未击中方块，则视线畅通
    return blockHitResult.m_6662_() == HitResult.Type.MISS
}

/**
 * Returns true only when the held item is the kinetic gun item, its gun id has a common index, and
 * the current bullet's extra data marks it as a missile; any failed step returns false.
 */
fun isHoldingMissileGun(player: LivingEntity): Boolean {
    val kineticGunItem = ModItems.MODERN_KINETIC_GUN.get()
    val heldItemStack = player.m_21205_()
    if (heldItemStack.m_41720_() != kineticGunItem) return false
    val gunId = kineticGunItem.getGunId(heldItemStack)
    // An unknown gun id gives an empty Optional, which becomes null and ends the check with false.
    val gunIndex = TimelessAPI.getCommonGunIndex(gunId).getOrNull() ?: return false
    val currentBulletData = IAccessorGunData.getCurrentBulletData(gunIndex.gunData, heldItemStack)
    val holder = IAccessorBulletData.getBulletExtraHolder(currentBulletData)
    val missileData = holder.missileData

    // The result is exactly missileData.isMissile.
    if (!missileData.isMissile) return false

    return true
}

/**
 * Looks one block from the player's block position in the facing direction and tests that block's
 * state against Direction.UP.
 */
fun isFacingBlockSolid(player: Player): Boolean {
    val world = player.m_9236_()
    val facing = player.m_6350_()
    val playerPos = player.m_20183_()
    val frontBlockPos = playerPos.m_121945_(facing)
    val blockState = world.m_8055_(frontBlockPos)

    // Only the single adjacent block at the same height is tested; blocks above or below it are
    // ignored.
    return blockState.m_60783_(world, frontBlockPos, Direction.UP)
}

/**
 * Living entities report their own value; other entities fall back to CompatHealth only when the
 * compat check passes, and otherwise 0f, so 0 does not by itself mean the entity is dead.
 */
fun getHealth(entity: Entity): Float {
    val livingEntity = entity as? LivingEntity
    if(livingEntity != null) return livingEntity.m_21223_()
    if(ModCheck.isCompatLoaded()) {
        val compatHealth = CompatHealth.getHealthOrNull(entity)
        if (compatHealth != null) return compatHealth
    }

    return 0f
}

/**
 * Mirrors getHealth with the max-health accessors, falling back to 0f in the same cases.
 */
fun getMaxHealth(entity: Entity): Float {
    val livingEntity = entity as? LivingEntity
    if(livingEntity != null) return livingEntity.m_21233_()
    if(ModCheck.isCompatLoaded()) {
        val compatHealth = CompatHealth.getMaxHealthOrNull(entity)
        if (compatHealth != null) return compatHealth
    }

    return 0f
}

/**
 * Rebuilds the hit with an immutable copy of the position when the position is a MutableBlockPos,
 * so a stored hit cannot change if that mutable position is reused later; other hits are returned
 * as they are.
 */
fun toImmutableHit(hit: BlockHitResult): BlockHitResult {
    return if(hit.m_82425_() is BlockPos.MutableBlockPos) {
        BlockHitResult(
            hit.m_82450_(),
            hit.m_82434_(),
            hit.m_82425_().m_7949_(),
            hit.m_82436_()
        )
    } else hit
}

/**
 * Collects entities whose centre lies within range of this entity's centre and within angle
 * degrees of its look vector; angle is the half-angle, so 30 selects a 60-degree cone.
 */
fun getEntitiesInCone(entity: Entity, range: Double, angle: Double): List<Entity> {
    val targets = mutableListOf<Entity>()
    val entityLookVector = entity.getLookVector()
    // Degrees to radians, then cosine, so the cone test is one dot-product comparison; e.g. angle
    // 30 gives about 0.866, and a target 45 degrees off axis has a dot product of about 0.707 and
    // is rejected.
    val angleRadians = angle * Math.PI / 180.0
    val angleCosine = Math.cos(angleRadians)
    val position = getCenter(entity)
    // A cube with side 2 * range serves as a coarse query; the squared-distance check below trims
    // it to a sphere.
    val aabb = AABB(
        position.f_82479_ - range,
        position.f_82480_ - range,
        position.f_82481_ - range,
        position.f_82479_ + range,
        position.f_82480_ + range,
        position.f_82481_ + range
    )

    // Every entity type in the box is fetched, including non-living ones.
    for (target in entity.m_9236_().m_45976_(Entity::class.java, aabb)) {
        if (target == entity) continue

        // Unit direction from this entity's centre to the target's centre, so the dot product with
        // the look vector is the cosine of the angle between them.
        val vector = getCenter(target).m_82546_(position).m_82541_()
        val dotProduct = entityLookVector.m_82526_(vector)

        // The comparison is strict, so angle 0 selects nothing and angle 180 still excludes a
        // target exactly behind.
        if (position.m_82557_(getCenter(target)) <= range * range && dotProduct > angleCosine) {
            targets.add(target)
        }
    }

    // Final pass drops entities by m_5833_ and m_6087_ before returning.
    return targets
        .filter { it != entity && !it.m_5833_() && it.m_6087_() }
}

/**
 * Same cone selection as getEntitiesInCone, but the apex and distance origin are the eye position
 * instead of the bounding-box centre, so results can differ for tall entities.
 */
fun getEyeEntitiesInCone(entity: Entity, range: Double, angle: Double): List<Entity> {
    val targets = mutableListOf<Entity>()
    // Both the query box and the distance test are centred on this eye position.
    val eyePosition = entity.m_146892_()
    val entityLookVector = entity.getLookVector()
    val angleRadians = angle * Math.PI / 180.0
    val angleCosine = Math.cos(angleRadians)
    val aabb = AABB(
        eyePosition.f_82479_ - range,
        eyePosition.f_82480_ - range,
        eyePosition.f_82481_ - range,
        eyePosition.f_82479_ + range,
        eyePosition.f_82480_ + range,
        eyePosition.f_82481_ + range
    )

    for (target in entity.m_9236_().m_45976_(Entity::class.java, aabb)) {
        if (target == entity) continue

        // Target centres still come from getCenter, so kinetic bullets are measured at their
        // position rather than a box centre.
        val vector = getCenter(target).m_82546_(eyePosition).m_82541_()
        val dotProduct = entityLookVector.m_82526_(vector)

        if (eyePosition.m_82557_(getCenter(target)) <= range * range && dotProduct > angleCosine) {
            targets.add(target)
        }
    }

    // Same final filter as getEntitiesInCone.
    return targets.filter { it != entity && !it.m_5833_() && it.m_6087_() }
}

/**
 * Casts a ray of length distant from the eyes along the look vector and returns the first entity
 * accepted by the combined filter, or null when none is hit.
 */
fun raycastEntity(
    entity: Entity,
    distant: Double,
    predicate: Predicate<Entity>? = null
): Entity? {
    val eyePos = entity.m_146892_()
    val lookVector = entity.getLookVector()
    // End point is the eye position plus the look vector scaled by distant.
    val endPos = eyePos.m_82549_(lookVector.m_82490_(distant))

    // The candidate box is this entity's bounding box stretched along the look vector by distant
    // and grown by 1 on every side, so entities just off the ray can still be tested.
    val hitResult = ProjectileUtil.m_37287_(
        entity,
        eyePos,
        endPos,
        entity.m_20191_().m_82369_(lookVector.m_82490_(distant)).m_82400_(1.0),
        {  target ->
            target != entity && !target.m_5833_() && target.m_6087_()
                    && (predicate?.test(target) ?: true) && canHitEntity(entity, target, distant)
                    },
        distant * distant)

    // 返回命中的实体
    return hitResult?.m_82443_()
}

/**
 * Two entities in different levels are never hittable; otherwise the segment from shooter to
 * target centre must be within distance, free of emitters, and clear of collider blocks.
 */
fun canHitEntity(entity: Entity, target: Entity, distance: Double): Boolean {
    if (target.m_9236_() !== entity.m_9236_()) return false

    // Kinetic bullets start the ray from their position; other entities use the same coordinate
    // accessors as hasLineOfSight.
    val from = if (entity is EntityKineticBullet) getCenter(entity) else Vec3(entity.m_20185_(), entity.m_20188_(), entity.m_20189_())
    val to = getCenter(target)
    val distanceSq = to.m_82557_(from)

    // Squared distances avoid a square root; e.g. distance 10 allows distanceSq up to 100.
    if(distanceSq > distance * distance || EmitterRegistry.hasEmitterBetween(entity.m_9236_(), from, to)) return false

    // The block clip goes through BlockRayTrace.rayTraceBlocks instead of the level's own clip
    // method used by the line-of-sight helpers.
    val blockHitResult = BlockRayTrace.rayTraceBlocks(entity.m_9236_(), ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity))

    return blockHitResult.m_6662_() == HitResult.Type.MISS
}

/**
 * Point version of canHitEntity; it has no level comparison because the target is a plain vector.
 */
fun canHitPosition(entity: Entity, target: Vec3, distance: Double): Boolean {
    // Origin is chosen the same way as in canHitEntity.
    val from = if (entity is EntityKineticBullet) getCenter(entity) else Vec3(entity.m_20185_(), entity.m_20188_(), entity.m_20189_())
    val to = target
    val distanceSq = to.m_82557_(from)

    if(distanceSq > distance * distance || EmitterRegistry.hasEmitterBetween(entity.m_9236_(), from, to)) return false

    val blockHitResult = BlockRayTrace.rayTraceBlocks(entity.m_9236_(), ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity))

    return blockHitResult.m_6662_() == HitResult.Type.MISS
}

/**
 * Reference point used by the cone, raycast and hit helpers, so changing it shifts all of their
 * distance and angle results.
 */
fun getCenter(entity: Entity): Vec3 {
    return when(entity) {
        is EntityKineticBullet -> {
            // Kinetic bullets use their position directly.
            entity.m_20182_()
        }
        else -> {
            // All other entities use the centre of their bounding box.
            entity.m_20191_().m_82399_()
        }
    }
}

/**
 * Block raycast from the partial-tick start point along the partial-tick direction for distance
 * blocks; with accurate set, fluids also stop the ray.
 */
fun rayTraceBlocks(entity: Entity, distance: Double, partialTicks: Float, accurate: Boolean): HitResult {
    val start = entity.m_20299_(partialTicks)
    val rotation = entity.m_20252_(partialTicks)
    // End point is start plus the direction scaled component-wise by distance.
    val end = start.m_82520_(rotation.f_82479_ * distance, rotation.f_82480_ * distance, rotation.f_82481_ * distance)
    // Fluid mode is ANY when accurate, so water surfaces count as hits; otherwise fluids are
    // ignored.
    return BlockRayTrace.rayTraceBlocks(
        entity.m_9236_(),
        ClipContext(
            start, end,
            ClipContext.Block.COLLIDER,
            if(accurate) ClipContext.Fluid.ANY else ClipContext.Fluid.NONE,
            entity
        )
    )
}

/**
 * Returns the nearer of the first entity hit and the first block hit within distance, or -1.0 when
 * neither is hit; e.g. an entity at 12.5 and a block at 8.0 give 8.0.
 */
fun getDistanceToHit(entity: Entity, distance: Double): Double {
    // 计算可能的命中实体距离
    val hitEntity = raycastEntity(entity, distance)
    // m_20270_ returns a Float, converted to Double below; the value is null when no entity was
    // hit.
    val entityDistance = hitEntity?.m_20270_(entity)

    // 计算可能的命中方块距离
    val hitBlock = rayTraceBlocks(entity, distance, 1.0f, false)
    // Block distance runs from the full-tick start point to the hit location and is only taken for
    // a non-MISS result.
    val blockDistance = if (hitBlock.m_6662_() != HitResult.Type.MISS)
        entity.m_20299_(1.0f).m_82554_(hitBlock.m_82450_()) else null

    // 返回最近的被命中点距离，如果都没有命中，则返回 -1.0
    return when {
        // With both hits present the smaller distance wins.
        entityDistance != null && blockDistance != null -> minOf(entityDistance.toDouble(), blockDistance)
        entityDistance != null -> entityDistance.toDouble()
        blockDistance != null -> blockDistance
        else -> -1.0
    }
}

/**
 * The gun interface is null when the held stack is not a gun; the stack is returned either way.
 */
fun getHeldGun(player: LivingEntity): Pair<IGun?, ItemStack> {
    return IGun.getIGunOrNull(player.m_21205_()) to player.m_21205_()
}

/**
 * Builds, once per missileData, a predicate that passes only if every configured type keyword
 * passes for the shooter and target; later calls return the cached predicate unchanged.
 */
fun buildTargetPredicate(missileData: MissileData): BiFunction<ServerPlayer, Entity, Boolean> {
    if (missileData.targetableEntityPredicatorCache == null) {
        // The type list must be non-null on the first call, or the assertion throws.
        val predicateTypes = missileData.targetableEntityTypes!!
        val predicates = predicateTypes.map<String, BiFunction<ServerPlayer, Entity, Boolean>> { predicateType ->
            when (predicateType) {
                // Fixed keywords map to fixed checks; an entry that matches none of them falls
                // through to the tag or registry-id branch.
                strings[42] -> return@map BiFunction { player, target -> isAirborne(player, target) }
                strings[43] -> return@map BiFunction { player, target -> isOtherPlayer(player, target) }
                strings[44] -> return@map BiFunction { player, target -> isNotDragonPart(player, target) }
                strings[45] -> return@map BiFunction { player, target -> isRiding(player, target) }
                strings[46] -> return@map BiFunction { player, target -> matchAny(player, target) }
                else -> {
                    // Entries starting with the prefix at strings[47] become entity-type tag
                    // checks; the tag key is built once here, not per target.
                    if (predicateType.startsWith(strings[47])) {
                        val tagKey = TagKey.m_203882_(
                            Registries.f_256939_,
                            ResourceLocation(predicateType.removePrefix(strings[48]))
                        )

                        return@map BiFunction { player, target -> hasEntityTag(tagKey, player, target) }
                    }

                    // Anything else is read as an entity-type id; an id missing from the Forge
                    // registry yields a predicate that never matches, which makes the combined
                    // predicate false for every target.
                    val entityType = ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation(predicateType))
                        ?: return@map BiFunction { player, target -> neverMatch(player, target) }

                    return@map BiFunction { player, target -> isEntityType(entityType, player, target) }
                }
            }
        }

        // Predicates are combined with AND, so an empty type list accepts every target.
        missileData.targetableEntityPredicatorCache = BiFunction { player, target -> allPredicatesMatch(predicates, player, target) }
    }

    // The non-null assertion relies on the branch above having stored the cache.
    return missileData.targetableEntityPredicatorCache!!
}

/**
 * Short-circuits on the first failing predicate, in config order.
 */
private fun allPredicatesMatch(predicates: List<BiFunction<ServerPlayer, Entity, Boolean>>, player: ServerPlayer, target: Entity): Boolean = predicates.all { predicate -> predicate.apply(player, target) }

private fun neverMatch(player: ServerPlayer, target: Entity): Boolean = false

/**
 * Exact type equality, so a subtype registered as a separate entity type does not match.
 */
private fun isEntityType(entityType: EntityType<*>, player: ServerPlayer, target: Entity): Boolean = target.m_6095_() == entityType

/**
 * True when the target's entity type carries the given tag.
 */
private fun hasEntityTag(tagKey: TagKey<EntityType<*>>, player: ServerPlayer, target: Entity): Boolean = target.m_6095_().m_204039_(tagKey)

private fun matchAny(player: ServerPlayer, target: Entity): Boolean = true

/**
 * Passes when the target's m_20202_ is non-null.
 */
private fun isRiding(player: ServerPlayer, target: Entity): Boolean = target.m_20202_() != null

/**
 * Excludes the sub-parts of a multi-part dragon so the parts themselves are not chosen as separate
 * targets.
 */
private fun isNotDragonPart(player: ServerPlayer, target: Entity): Boolean = target !is EnderDragonPart

/**
 * The target must be a Player whose m_5647_ differs from the shooter's; the shooter as its own
 * target always fails because both values are the same.
 */
private fun isOtherPlayer(player: ServerPlayer, target: Entity): Boolean = target is Player && target.m_5647_() != player.m_5647_()

// 目标下方 10 格内全是空气时才成立
private fun isAirborne(player: ServerPlayer, target: Entity): Boolean {
    // Only the blocks at offsets 1 to 10 below the target's block position are checked; the block
    // at that position itself is not.
    val level = target.m_9236_()
    val targetBlockPos = target.m_20183_()
    // Returns false at the first non-matching block, so at most ten block-state reads are made.
    for (i in 1 until 11) {
        if(!level.m_8055_(targetBlockPos.m_6625_(i)).m_60713_(Blocks.f_50016_))
            return false
    }

    return true
}

/**
 * Builds the key table used above by fixed indexes (9 to 12 and 42 to 48); entries are produced in
 * order, so inserting or removing one shifts every later index.
 */
private fun initStrings() = arrayOf(
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
    `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf())
)
