/*
 * Runs one configured skill: checkConditions decides whether it may fire for a player, and
 * onTrigger then applies the cooldown, rolls the probability and runs the action list, with
 * optional repeats. checkConditions applies the cooldown, tick-interval, target-item and condition
 * checks in order, and the first failure ends it. Cooldowns are kept in one of two places: per
 * instance in coolDownMap when no cooldown group is set, or otherwise in the shared
 * GlobalCooldowns map keyed by player UUID and group name. runActionsIfEnabled runs the optional
 * reverse action list, and the four item matchers pick which held item the skill applies to.
 */
package group.taczexpands.dist

import com.tacz.guns.api.DefaultAssets
import com.tacz.guns.api.item.attachment.AttachmentType
import com.tacz.guns.init.ModItems
import com.tacz.guns.item.ModernKineticGunItem
import group.taczexpands.client.accessor.IAccessorGunDisplay
import net.minecraft.nbt.Tag
import net.minecraft.network.chat.Component
import net.minecraft.world.item.ItemStack
import net.minecraftforge.server.ServerLifecycleHooks
import java.util.UUID

// The entries are the patterns and the gun's or attachment's id is the text, as the lore is matched
private fun listContainsMatching(entries: List<String>, text: String, matchWithRegex: Boolean): Boolean =
    if (matchWithRegex) entries.any { matchesPattern(text, it, true) } else text in entries

/** One skill trigger instance. */
class ExpandTrigger(val config: SkillConfig) {
    /**
     * valueOf throws IllegalArgumentException when triggerText is not the exact name of a
     * SwitchEventType constant, so a bad config fails when this instance is built.
     */
    val trigger: SwitchEventType = SwitchEventType.valueOf(config.triggerText)
    /**
     * Holds the server tick at which each player last fired this trigger; it is only read and
     * written when no cooldown group is configured.
     */
    val coolDownMap = mutableMapOf<UUID, Int>()

    /**
     * Returns false only when the probability roll fails; otherwise it returns true even if some
     * actions threw.
     */
    fun onTrigger(context: ActionContext): Boolean {
        // set cooldown
        if (config.flags.cooldownTicks() > 0) {
            if (config.flags.cooldownGroup().isNullOrEmpty()) {
                // Stores the start tick; checkConditions blocks while now minus start is at most
                // cooldownTicks, so with 20 ticks and a start at 100, ticks up to 120 are blocked
                // and 121 passes.
                coolDownMap[context.player.m_20148_()] = ServerLifecycleHooks.getCurrentServer().tickCount
            } else {
                // Stores the expiry tick instead of the start tick, because every trigger sharing
                // the group compares the current tick against this one value.
                GlobalCooldowns.getCooldownGroupMap()[Pair(context.player.m_20148_(), config.flags.cooldownGroup())] =
                    ServerLifecycleHooks.getCurrentServer().tickCount + config.flags.cooldownTicks()
            }
        }
        // probability
        if (config.flags.probability() <= 0) {
            return false
        }
        if (config.flags.probability() < 100) {
            // nextInt(0, 100) yields 0 to 99, so a probability of 30 passes for the 30 values 0 to
            // 29.
            val i = GlobalCooldowns.getGlobalRandom().nextInt(0, 100)
            if (i >= config.flags.probability()) {
                return false
            }
        }
        // do actions after probability
        for (action in config.actionList) {
            try {
                action.execute(this, context)
            } catch (e: Exception) {
                // Each action gets its own try block, so one failing action is logged and the
                // later ones still run.
                logger.error(IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), e)
            }
        }
        // do repeat actions
        if (config.flags.repeatCount() > 0) {
            // A zero or negative interval runs all repeats at once, right after the first pass,
            // giving repeatCount + 1 passes in total.
            if (config.flags.repeatInterval() <= 0) {
                for (it in 0..<config.flags.repeatCount()) {
                    for (action in config.actionList) {
                        try {
                            action.execute(this, context)
                        } catch (e: Exception) {
                            logger.error(IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), e)
                        }
                    }
                }
            } else {
                // The counter is captured by the callback and shared across its reschedules; with
                // repeatCount 3 it reaches 3 after the third run and stops rescheduling.
                var counter = 0
                scheduleShotWithoutCallback(this, null, config.flags.repeatInterval()) {
                    for (action in config.actionList) {
                        try {
                            action.execute(this, context)
                        } catch (e: Exception) {
                            logger.error(IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), e)
                        }
                    }
                    counter += 1
                    if (counter < config.flags.repeatCount()) {
                        it.reschedule(config.flags.repeatInterval())
                    }
                }
            }
        }
        return true
    }

    /**
     * The slot is only read for hot-bar and signal triggers; other triggers look at the off hand
     * or the main hand.
     */
    fun checkConditions(
        context: ActionContext,
        slot: Int
    ): Boolean {
        // check cooldown
        if (!config.flags.cooldownGroup().isNullOrEmpty()) {
            if (ServerLifecycleHooks.getCurrentServer()
                    .tickCount <= GlobalCooldowns.getCooldownGroupMap().getOrDefault(
                    Pair(context.player.m_20148_(), config.flags.cooldownGroup()),
                    0
                )
            ) {
                return false
            }
        } else {
            // With no stored entry, the default makes the difference tick + cooldownTicks + 1,
            // which is always above cooldownTicks for a non-negative tick, so a player with no
            // history passes.
            if (config.flags.cooldownTicks() > 0 && (ServerLifecycleHooks.getCurrentServer()
                    .tickCount - coolDownMap.getOrDefault(
                    context.player.m_20148_(),
                    -config.flags.cooldownTicks() - 1 // never used: not cooling down
                ))
                <= config.flags.cooldownTicks()
            ) {
                return false
            }
        }
        // check player tick interval
        if (trigger == SwitchEventType.ON_PLAYER_TICK) {
            // A tickInterval of 0 disables this check; with an interval of 20, player tick 40
            // passes and 41 fails.
            if (config.flags.tickInterval() != 0 && context.player.tickCount % config.flags.tickInterval() != 0) {
                return false
            }
        }
        // get current target item stack
        val targetItem = if (trigger == SwitchEventType.ON_OFF_HAND) {
            context.player.offhandItem
        } else if (trigger == SwitchEventType.ON_HOT_BAR || trigger == SwitchEventType.ON_SIGNAL) {
            context.player.inventory.getItem(slot)
        } else {
            context.player.mainHandItem
        }
        // The item qualifies if any one of the four matchers accepts it.
        if (!isInGunList(targetItem) && !matchesGunWhitelist(targetItem) && !matchesAttachmentWhitelist(targetItem) && !hasMatchingLore(
                targetItem
            )
        ) {
            // no matched target item
            return false
        }
        // The logic string is compared against decoded constants to choose all-must-match or
        // any-must-match, and any other value is treated as an expression.
        if (config.flags.conditionLogic() == IAccessorGunDisplay.StringDecoder.decode("", longArrayOf())) {
            // AND case
            for (condition in config.conditionList) {
                if (!condition.matches(context)) {
                    return false
                }
            }
            return true
        } else if (config.flags.conditionLogic() == IAccessorGunDisplay.StringDecoder.decode("", longArrayOf())) {
            // OR case
            for (condition in config.conditionList) {
                if (condition.matches(context)) {
                    return true
                }
            }
            return false
        } else {
            // Expression case
            val expression = TaczExpressionEvaluator.buildExpression(
                config.flags.conditionLogic(),
                context,
                null
            )

            // condition results are bound as variables named from 1
            config.conditionList.map { it.matches(context) }
                .forEachIndexed { i, matched -> expression.with((i + 1).toString(), matched) }

            return expression.evaluate().booleanValue
        }
    }

    /**
     * Reverse actions are isolated in the same way, so a throwing action is logged and the rest
     * continue.
     */
    fun runActionsIfEnabled(context: ActionContext) {
        if (config.hasReverseActions()) {
            for (action in config.reverseActions!!) {
                try {
                    action.execute(this, context)
                } catch (e: Exception) {
                    logger.error(IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), e)
                }
            }
        }
    }

    /**
     * Here the roles are swapped: the pack entries registered for the held gun's id are searched
     * for this skill's name.
     */
    fun isInGunList(item: ItemStack): Boolean {
        if (item.item != ModItems.MODERN_KINETIC_GUN.get()) {
            return false
        }
        val gunItem = item.item as ModernKineticGunItem
        if (listContainsMatching(
                PackSkillDataLoader.getEntries(gunItem.getGunId(item)),
                config.name,
                config.flags.useRegex()
            )
        ) {
            return true
        }
        return false
    }

    fun matchesGunWhitelist(item: ItemStack): Boolean {
        if (config.guns.isNullOrEmpty()) {
            return false
        }
        if (item.item != ModItems.MODERN_KINETIC_GUN.get()) {
            return false
        }
        val gunItem = item.item as ModernKineticGunItem
        return listContainsMatching(
            config.guns,
            gunItem.getGunId(item).toString(),
            config.flags.useRegex()
        )
    }

    fun matchesAttachmentWhitelist(item: ItemStack): Boolean {
        if (config.attachments.isNullOrEmpty()) {
            return false
        }
        if (item.item != ModItems.MODERN_KINETIC_GUN.get()) {
            return false
        }
        val gunItem = item.item as ModernKineticGunItem
        // Collects both the installed and the built-in attachment id for every type except NONE,
        // then drops the empty placeholder id, so each real attachment on the gun is tested
        // against the whitelist.
        val availableAttachments = AttachmentType.entries
            .filter { it != AttachmentType.NONE }
            .map { type ->
                listOf(
                    gunItem.getAttachmentId(item, type),
                    gunItem.getBuiltInAttachmentId(item, type)
                )
            }
            .flatten()
            .filter { it != DefaultAssets.EMPTY_ATTACHMENT_ID }
        for (it in availableAttachments) {
            if (listContainsMatching(config.attachments, it.toString(), config.flags.useRegex())) {
                return true
            }
        }
        return false
    }

    fun hasMatchingLore(item: ItemStack): Boolean {
        if (!item.hasTag()) {
            return false
        }
        val tag = item.tag!!
        // The lore is read through a compound inside the item tag, which must hold a list of
        // strings; a missing or wrongly typed entry means no match.
        if (!tag.contains(IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), Tag.TAG_COMPOUND.toInt())) {
            return false
        }
        val display = tag.getCompound(IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()))
        if (!display.contains(IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), Tag.TAG_LIST.toInt())) {
            return false
        }
        val lore = display.getList(IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), Tag.TAG_STRING.toInt())
        if (lore.size <= 0) {
            return false
        }
        var loreMatched = false
        for (i in 0..<lore.size) {
            // Each lore line is stored as JSON text, so it is parsed into a component and its
            // plain string is what gets matched; the loop stops at the first matching line.
            val line = Component.Serializer.fromJson(lore.getString(i))!!.string
            if (matchesPattern(line, config.loreText, config.flags.useRegex())) {
                loreMatched = true
                break
            }
        }
        if (!loreMatched) {
            return false
        }
        return true
    }

}
