/*
 * Serializable condition that checks the player's current world weather against a list of accepted
 * weather types. Three separate checks cover rain without thunder, thunder, and clear sky, and the
 * first one that succeeds returns true.
 */
package group.taczexpands.dist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import net.minecraft.world.level.Level

@Serializable
@SerialName("Weather")
data class WeatherFilter(val weathers: List<WeatherType>) : Condition {
    override fun matches(context: ActionContext): Boolean {
        val world: Level = context.player.m_9236_()
        if (world.m_46471_() && !world.m_46470_() && weathers.contains(WeatherType.RAIN)) return true
        if (world.m_46470_() && weathers.contains(WeatherType.THUNDER)) return true
        // NONE in the list matches clear weather (it thunders only while it rains)
        if (!world.m_46471_() && weathers.contains(WeatherType.NONE)) return true
        return false
    }

    override fun toString(): String = "Weather(weathers=$weathers)"

    companion object {
        /**
         * All three types are listed, so every combination of the two world checks hits one of the
         * branches and this instance always matches.
         */
        val example : WeatherFilter = WeatherFilter(listOf(WeatherType.THUNDER,WeatherType.RAIN,WeatherType.NONE))
    }
}
