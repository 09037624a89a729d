/*
 * Lists the seventeen triggers: four action keys, ammo, weapon and attachment switches, the laser
 * and flashlight toggles, inspect, tick and slot events, signals, and hits.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder

// The triggers a skill's `Trigger` names
enum class SwitchEventType {
    ON_ACTION_1, ON_ACTION_2, ON_ACTION_3, ON_ACTION_4,
    ON_SWITCH_AMMO, ON_SWITCH_TO_UNDER_BARREL, ON_SWITCH_TO_GUN, ON_CHANGE_ATTACHMENT,
    ON_SWITCH_LASER, ON_SWITCH_FLASHLIGHT, ON_INSPECT,
    ON_PLAYER_TICK, ON_OFF_HAND, ON_HOT_BAR, ON_SIGNAL,
    ON_HIT_ENTITY, ON_HIT_BLOCK;

    val label: String get() = StringDecoder.decode("", longArrayOf())
}
