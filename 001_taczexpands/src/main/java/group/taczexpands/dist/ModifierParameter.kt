/*
 * Describes one named modification read from serialized config and applies it to every entity that
 * a selector tree resolves for an action context. For each entity, the expression is evaluated
 * again with that entity in scope, and the result is routed by `name`. Depending on the name, the
 * value is written into the held gun's item data, the bullet in the context, entity attributes or
 * motion, player saved state, a hurt event's damage, or a named variable or scoreboard objective.
 * Unknown action values fail when the object is built, and unknown entity ids fail when the entity
 * list is first read.
 */
package group.taczexpands.dist

import com.tacz.guns.init.ModItems
import com.tacz.guns.item.ModernKineticGunItem
import com.tacz.guns.resource.pojo.data.gun.InaccuracyType

import group.taczexpands.server.accessor.IAccessorBullet
import group.taczexpands.server.mixin.accessor.IAccessorEntityKineticBullet
import group.taczexpands.dist.AnimationRequest as PlayerMotionMessage

import java.math.BigDecimal

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

import net.minecraft.network.chat.Component
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.entity.ai.attributes.AttributeModifier
import net.minecraft.world.entity.ai.attributes.Attributes
import net.minecraft.world.item.ItemStack
import net.minecraft.world.scores.criteria.ObjectiveCriteria
import net.minecraftforge.registries.ForgeRegistries
import net.minecraftforge.server.ServerLifecycleHooks

/**
 * Deserialized from config; the JSON key `expression` fills `expressionStr`, and `action` defaults
 * to the dynamic action when absent.
 */
@Serializable
data class ModifierParameter(
    val name: String,
    val action: String = ModifierKeys.DYNAMIC_ACTION,
    val selector: EntitySelector? = null,
    @SerialName("expression")
    val expressionStr: String,
    val entities: List<String>? = null,
) {
    /**
     * Not serialized; it exists only so the initializer runs at construction and rejects bad
     * actions. The dynamic action always passes, and the reset action passes only when `name` is
     * the DAMAGE key; any other combination throws.
     */
    @Transient
    val actionType: Unit = when (action) {
        ModifierKeys.DYNAMIC_ACTION -> Unit
        ModifierKeys.RESET_ACTION -> if (name == ModifierKeys.DAMAGE) Unit else throw Exception("Unknown action $action, only Damage can be reset. ")
        else -> throw Exception("Unknown action $action, only Damage can be reset. ")
    }
    /**
     * Resolved on first access, not at load time, so an unknown id throws only when a DAMAGE
     * modifier with a non-empty list first filters. A null `entities` gives null, which that
     * filter treats the same as an empty list: no filtering.
     */
    val entityTypeList: List<EntityType<*>>? by lazy {
        if (entities == null) null
        else entities.map {
            val loc = ResourceLocation(it)
            // The check comes before the lookup, so the `!!` on the next line cannot see a missing
            // key.
            if (!ForgeRegistries.ENTITY_TYPES.containsKey(loc)) throw Exception("Unknown target entity type $loc. " )
            ForgeRegistries.ENTITY_TYPES.getValue(loc)!!
        }.toList()
    }

    /**
     * The selector tree is resolved once, then each selected entity is handled on its own.
     * `continue` inside a branch skips only that entity. Because the expression is evaluated per
     * entity, it may yield a different value for each target.
     */
    fun applyToEntities(context: ActionContext, node: TreeNode) {
        for (entity in node.resolve().selectEntities(context)) {
            when (name) {
                ModifierKeys.EXPOSE -> {
                    // Writes the truncated value into the player's food data; non-players are
                    // skipped silently.
                    val exposeTicks = evaluateNumber(context, entity).toInt()
                    (entity as? ServerPlayer)?.m_36324_()?.m_38705_(exposeTicks)
                }
                ModifierKeys.INACCURACY_AIM -> {
                    val wd = evaluateNumber(context, entity).toFloat()
                    entity.applyToHeldGun { GunNbtHelper.setInaccuracyMultiplier(it, InaccuracyType.LIE, wd) }
                }
                ModifierKeys.FRICTION -> {
                    val friction = evaluateNumber(context, entity).toFloat()
                    // Bullet-related branches act on `context.bullet`, not on the selected entity,
                    // so with several selected entities the same bullet is written once per entity
                    // and the last value wins.
                    val bkb = context.bullet as? IAccessorEntityKineticBullet
                    bkb?.setFriction(friction)
                }
                ModifierKeys.LIFE -> {
                    val ct = evaluateNumber(context, entity).toInt()
                    // Overwrites the bullet's tick counter directly, so the value sets how old the
                    // bullet is considered to be.
                    context.bullet?.let { it.f_19797_ = ct }
                }
                ModifierKeys.INACCURACY_CRAWL -> {
                    val wd = evaluateNumber(context, entity).toFloat()
                    entity.applyToHeldGun { GunNbtHelper.setInaccuracyMultiplier(it, InaccuracyType.SNEAK, wd) }
                }
                ModifierKeys.BULLET -> {
                    val nt = evaluateNumber(context, entity).toInt()
                    // `getOrNull` turns a negative or too-large index into a skip; for example 1
                    // picks the second flight profile, while -1 does nothing.
                    val redirectTo =
                        FlightProfile.entries.getOrNull(nt)
                            ?: continue
                    val bullet =
                        (context.bullet as? IAccessorBullet)
                            ?: continue
                    val extra =
                        bullet.`taczexpands$getBulletExtraData`()
                            ?: continue
                    extra.setFlightProfile(redirectTo)
                }
                ModifierKeys.INACCURACY_MOVE -> {
                    val wd = evaluateNumber(context, entity).toFloat()
                    entity.applyToHeldGun { GunNbtHelper.setSpreadInaccuracy(it, InaccuracyType.MOVE, wd) }
                }
                ModifierKeys.WEIGHT ->{
                    val wd = evaluateNumber(context, entity).toFloat()
                    entity.applyToHeldGun { GunNbtHelper.setWeightMultiplier(it, wd) }
                }
                ModifierKeys.INACCURACY_HIP -> {
                    val wd = evaluateNumber(context, entity).toFloat()
                    entity.applyToHeldGun { GunNbtHelper.setSpreadInaccuracy(it, null, wd) }
                }
                ModifierKeys.FIRE_MODE -> {
                    val modeIdx = evaluateNumber(context, entity).toInt()
                    entity.applyToHeldGun {
                        // Tri-state mapping used by several branches: 0 gives false, any positive
                        // value gives true, and any negative value gives null. For example, -2
                        // gives null.
                        GunNbtHelper.setFireOverride(it, if (modeIdx == 0) false else if (modeIdx > 0) true else null)
                    }
                }
                ModifierKeys.TEMPERATURE -> {
                    val heat = evaluateNumber(context, entity).toInt()
                    entity.applyToHeldGun { GunNbtHelper.setShotCount(it, heat) }
                }
                ModifierKeys.BACKSTAB -> {
                    // Only living entities that have the attribute are touched; others are
                    // skipped.
                    val ent = entity as? LivingEntity ?: continue
                    val attr = (ent.m_21051_(Attributes.f_22279_) ?: continue)
                    val m = evaluateNumber(context, entity).toDouble()
                    // The `!!` throws if the registry has no UUID for this attribute. Removing by
                    // that UUID first makes a repeated application replace the previous modifier
                    // instead of stacking it.
                    val uid = AttributeUuidRegistry.modifierUuids()[Attributes.f_22279_]!!
                    attr.m_22120_(uid)
                    // MULTIPLY_BASE adds base × m; with base 0.1 and m 0.5 the attribute gains
                    // 0.05.
                    attr.m_22118_(
                        AttributeModifier(
                            uid,
                            Constants.UUID_BACKSTAB,
                            m,
                            AttributeModifier.Operation.MULTIPLY_BASE
                        )
                    )
                }
                ModifierKeys.PUSH -> {
                    val power = evaluateNumber(context, entity).toDouble()
                    // The entity is flagged so its new motion is resent. Players also get an
                    // explicit velocity message below, because their client drives its own
                    // movement.
                    entity.f_19812_ = true
                    // Keeps the current direction and replaces the magnitude with `power`. An
                    // entity with (near) zero motion normalizes to zero and is not pushed.
                    entity.m_20256_(entity.m_20184_().m_82541_().m_82490_(power))
                    if (entity is ServerPlayer)
                        NetworkSender.sendToPlayer(
                            PlayerMotionMessage(PlayerMotionMessage.Action.SetVelocity, velocity = entity.m_20184_()),
                            entity
                        )
                }
                ModifierKeys.INACCURACY_SIGHT -> {
                    val wd = evaluateNumber(context, entity).toFloat()
                    entity.applyToHeldGun { GunNbtHelper.setInaccuracyMultiplier(it, InaccuracyType.AIM, wd) }
                }
                ModifierKeys.EXPLOSION_RANGE -> {
                    val range = evaluateNumber(context, entity).toFloat()
                    val bkb = context.bullet as? IAccessorEntityKineticBullet
                    bkb?.setExplosionDamage(range)
                }
                ModifierKeys.GRAVITY -> {
                    val g = evaluateNumber(context, entity).toFloat()
                    val bkb = context.bullet as? IAccessorEntityKineticBullet
                    bkb?.setGravity(g)
                }
                ModifierKeys.DURABILITY -> {
                    val t = evaluateNumber(context, entity).toInt()
                    entity.applyToHeldGun { GunNbtHelper.setReloadOverride(it, if (t == 0) false else if (t > 0) true else null) }
                }
                ModifierKeys.INACCURACY -> {
                    val wd = evaluateNumber(context, entity).toFloat()
                    entity.applyToHeldGun { GunNbtHelper.setInaccuracyMultiplier(it, InaccuracyType.STAND, wd) }
                }
                ModifierKeys.EXPLOSION_RANGE2 -> {
                    val range = evaluateNumber(context, entity).toFloat()
                    val bkb = context.bullet as? IAccessorEntityKineticBullet
                    bkb?.setExplosionRadius(range)
                }
                ModifierKeys.DAMAGE2 -> {
                    val kd = evaluateNumber(context, entity).toFloat()
                    entity.applyToHeldGun { GunNbtHelper.setDamageMultiplier(it, kd) }
                }
                ModifierKeys.HEALTH -> {
                    val health = evaluateNumber(context, entity).toFloat()
                    // Living entities take the value directly. Other entities change only when the
                    // compat module reports loaded; otherwise nothing happens.
                    if (entity is LivingEntity) {
                        entity.m_21153_(health)
                    } else if (ModCheck.isLoaded()) {
                        CompatHealth.setHealth(entity, health)
                    }
                }
                ModifierKeys.INACCURACY_LIE -> {
                    val wd = evaluateNumber(context, entity).toFloat()
                    entity.applyToHeldGun { GunNbtHelper.setSpreadInaccuracy(it, InaccuracyType.LIE, wd) }
                }
                ModifierKeys.DAMPING -> {
                    val d = evaluateNumber(context, entity).toFloat()
                    (entity as? LivingEntity)?.m_21051_(Attributes.f_22276_)?.m_22100_(d.toDouble())
                }
                ModifierKeys.FLY_TIME -> {
                    val t = evaluateNumber(context, entity).toFloat()
                    val bkb = context.bullet as? IAccessorEntityKineticBullet
                    // The expression is in seconds and the counter in ticks: 1.5 gives 30.
                    bkb?.setExplosionDelayCount((t * 20).toInt())
                }
                ModifierKeys.INITIAL_SPEED -> {
                    val tt = evaluateNumber(context, entity).toFloat()
                    val bkb = context.bullet as? IAccessorEntityKineticBullet
                    bkb?.setSpeed(tt)
                }
                ModifierKeys.INACCURACY_CROUCH -> {
                    val wd = evaluateNumber(context, entity).toFloat()
                    entity.applyToHeldGun { GunNbtHelper.setSpreadInaccuracy(it, InaccuracyType.SNEAK, wd) }
                }
                ModifierKeys.INACCURACY_CRAWL2 -> {
                    val wd = evaluateNumber(context, entity).toFloat()
                    entity.applyToHeldGun { GunNbtHelper.setInaccuracyMultiplier(it, InaccuracyType.MOVE, wd) }
                }
                ModifierKeys.INACCURACY2 -> {
                    val wd = evaluateNumber(context, entity).toFloat()
                    entity.applyToHeldGun { GunNbtHelper.setInaccuracyMultiplier(it, null, wd) }
                }
                ModifierKeys.CUR_AMMO_COUNT -> {
                    val ammo = evaluateNumber(context, entity).toInt()
                    entity.applyToHeldGun { setCurrentAmmoCount(it, ammo) }
                }
                ModifierKeys.ADHEREND -> {
                    val ad = evaluateNumber(context, entity).toInt()
                    entity.applyToHeldGun { GunNbtHelper.setDummyAmmo(it, ad) }
                }
                ModifierKeys.EXPLOSION -> {
                    val ex = evaluateNumber(context, entity).toInt()
                    val bkb = context.bullet as? IAccessorEntityKineticBullet
                    bkb?.setExplosion(
                        when (ex) {
                            0 -> false
                            else -> true
                        }
                    )
                }
                ModifierKeys.FIRE_ANIMATION -> {
                    val endFireHand = evaluateNumber(context, entity).toInt()
                    entity.applyToHeldGun { GunNbtHelper.setAimOverride(it, if (endFireHand==0) false else if (endFireHand>0) true else null) }
                }
                ModifierKeys.KD2 -> {
                    val player = entity as? ServerPlayer ?: continue
                    val kd = evaluateNumber(context, entity).toInt()
                    // Only server players carry this saved state; `markChanged` flags it so the
                    // change is persisted.
                    val save = PlayerGunDataAccess.getState(player)
                    save.setCount(kd)
                    save.markChanged()
                }
                ModifierKeys.INVIS -> {
                    val t = evaluateNumber(context, entity).toInt()
                    entity.applyToHeldGun { GunNbtHelper.setBoltOpen(it, t != 0) }
                }
                ModifierKeys.INACCURACY_ADS -> {
                    val wd = evaluateNumber(context, entity).toFloat()
                    entity.applyToHeldGun { GunNbtHelper.setSpreadInaccuracy(it, InaccuracyType.AIM, wd) }
                }
                ModifierKeys.RECOIL_CAM -> {
                    val wd = evaluateNumber(context, entity).toFloat()
                    entity.applyToHeldGun { GunNbtHelper.setSpreadMultiplier(it, wd) }
                }
                ModifierKeys.INACCURACY_X -> {
                    val wd = evaluateNumber(context, entity).toFloat()
                    entity.applyToHeldGun { GunNbtHelper.setSpreadInaccuracy(it, InaccuracyType.STAND, wd) }
                }
                ModifierKeys.ADS_ENLARGE -> {
                    val wd = evaluateNumber(context, entity).toFloat()
                    entity.applyToHeldGun { GunNbtHelper.setZoomMultiplier(it, wd) }
                }
                ModifierKeys.RELOAD -> {
                    val num = evaluateNumber(context, entity).toInt()
                    entity.applyToHeldGun { GunNbtHelper.setAmmoInMagazine(it, num) }
                }
                ModifierKeys.KD_3 -> {
                    val player = entity as? ServerPlayer ?: continue
                    val entityId = evaluateNumber(context, entity).toInt()
                    val level = player.m_9236_()
                    // The id comes from the expression; an id with no entity in the player's level
                    // yields null, which is passed on as the target.
                    val target = level.m_6815_(entityId)
                    val save = PlayerGunDataAccess.getState(player)
                    save.setTarget(target)
                }
                ModifierKeys.DAMAGE -> {
                    // Only apply when the hit entity matches the configured entity types
                    if (!entityTypeList.isNullOrEmpty()) {
                        if (context is EntityActionContext) {
                            if (!entityTypeList!!.contains(context.sourceEntity.m_6095_())) continue
                        } else if (context is EntityHurtContext) {
                            if (!entityTypeList!!.contains(context.target.m_6095_())) continue
                        } else {
                            continue
                        }
                    }
                    // Only hurt contexts carry damage, so other contexts pass the filter but
                    // change nothing. `hurtEvent!!` assumes every hurt context reaching here has
                    // its event set.
                    if (context is EntityHurtContext) {
                        if (action == ModifierKeys.DYNAMIC_ACTION) {
                            val damage = evaluateNumber(context, entity).toFloat()
                            context.hurtEvent!!.setBaseAmount(damage)
                        } else {
                            // The reset action, which construction permits only for DAMAGE,
                            // restores the damage recorded before any modification; the expression
                            // is not evaluated.
                            context.hurtEvent!!.setBaseAmount(context.originalDamage)
                        }
                    }
                }
                ModifierKeys.BULLET_VELOCITY -> {
                    // This check guards the `!!` below. As with PUSH, direction is kept and only
                    // speed changes.
                    if (context.bullet == null) continue
                    val speed = evaluateNumber(context, entity).toDouble()
                    context.bullet!!.m_20256_(context.bullet!!.m_20184_().m_82541_().m_82490_(speed))
                }
                ModifierKeys.CR -> {
                    val cr = evaluateNumber(context, entity).toFloat()
                    entity.applyToHeldGun { GunNbtHelper.setRecoilMultiplier(it, cr) }
                }
                else -> {
                    // Lookup order matters: a registered display variable wins over any prefix
                    // match, then float, string and scoreboard prefixes are tried in turn. A name
                    // matching none is only logged.
                    val v = GunDisplayVariables.find(name)
                    if (v != null) {
                        val ee = TaczExpressionEvaluator.build(expressionStr, context, entity)
                        val result = ee.evaluate()
                        val value = v.parseValue(result)
                        v.setValue(context, entity, value)
                    } else if (name.startsWith(ModifierKeys.DYNAMIC_FLOAT_PREFIX)) {
                        val vn = name.removePrefix(ModifierKeys.DYNAMIC_FLOAT_PREFIX)
                        val entry =
                            TypedSavedData.getInstance().getOrCreateEntry(NbtValueType.getFloat(), vn)
                        entry.setValue(
                            entity,
                            TaczExpressionEvaluator.build(expressionStr, context, entity).evaluate().numberValue.toFloat()
                        )
                    } else if (name.startsWith(ModifierKeys.DYNAMIC_STRING_PREFIX)) {
                        val vn = name.removePrefix(ModifierKeys.DYNAMIC_STRING_PREFIX)
                        val entry =
                            TypedSavedData.getInstance().getOrCreateEntry(NbtValueType.getString(), vn)
                        entry.setValue(entity, TaczExpressionEvaluator.build(expressionStr, context, entity).evaluate().stringValue)
                    } else if (name.startsWith(ModifierKeys.SCOREBOARD_PREFIX)) {
                        val scoreboard = ServerLifecycleHooks.getCurrentServer().m_129896_()
                        // With the scoreboard prefix followed by `kills`, the objective is
                        // `tacz_kills`. The prefix keeps these objectives apart from others.
                        val objectiveName = "tacz_" + name.removePrefix(ModifierKeys.SCOREBOARD_PREFIX)
                        // A missing objective is created with the dummy criterion before lookup,
                        // so the `m_83469_` call below finds it.
                        if (!scoreboard.m_83459_(objectiveName)) {
                            scoreboard.m_83436_(
                                objectiveName,
                                ObjectiveCriteria.f_83588_,
                                Component.m_237113_(objectiveName),
                                ObjectiveCriteria.f_83588_.m_83622_()
                            )
                        }
                        val objective = scoreboard.m_83469_(objectiveName)
                        val score = scoreboard.m_83471_(entity.m_6302_(), objective)
                        // The number is truncated to Int before storing, as scores are integers;
                        // 3.7 becomes 3.
                        val value = TaczExpressionEvaluator.build(expressionStr, context, entity).evaluate().numberValue.toInt()
                        score.m_83402_(value)
                    } else {
                        logger.warn("Modify unknown variable $name")
                    }
                }
            }
        }
    }

    /**
     * Runs the setter only when the entity is living and its main-hand stack holds the modern
     * kinetic gun item. Non-living entities return before the sync step. For server players, the
     * inventory menu then broadcasts changes, even when the held item was not a gun, so the client
     * receives the edited NBT.
     */
    private inline fun Entity.applyToHeldGun(set: ModernKineticGunItem.(ItemStack) -> Unit) {
        val gun = ModItems.MODERN_KINETIC_GUN.get()
        if (this is LivingEntity){
            val stack = this.m_21205_()
            if (stack.m_41720_() == gun) {
                gun.set(stack)
            }
        } else {
            return
        }
        (this as? ServerPlayer)?.f_36095_?.m_38946_()
    }

    fun evaluateNumber(context: ActionContext, entity: Entity?): BigDecimal =
        TaczExpressionEvaluator.build(expressionStr, context, entity)
            .evaluate().numberValue

    /**
     * Lists the same fields as the generated form but labels the class `Parameter`.
     */
    override fun toString(): String =
        "Parameter(name=$name, action=$action, selector=$selector, expressionStr=$expressionStr, entities=$entities)"
}
