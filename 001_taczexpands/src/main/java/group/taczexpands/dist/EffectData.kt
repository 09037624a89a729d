/*
 * Pairs an effect id with a duration range string to test a player's active effect. The range is
 * parsed at construction, the effect is looked up in the Forge registry on first use, and
 * appliesTo combines both.
 */
package group.taczexpands.dist

import com.mojang.brigadier.StringReader
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import net.minecraft.advancements.critereon.MinMaxBounds
import net.minecraft.commands.arguments.RangeArgument
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.effect.MobEffect
import net.minecraftforge.registries.ForgeRegistries

@Serializable
data class EffectData(
    val effect : String,
    val range : String,
)
{
    @Transient
    @SerialName("timeRange")
    val timeRange : MinMaxBounds.Ints = RangeArgument.Ints().parse(StringReader(range))
    @Transient
    val effectType : MobEffect by lazy { resolveMobEffect(this) }
    // True when the player has the effect and its remaining duration lies within timeRange
    fun appliesTo(context:ActionContext):Boolean
    {
        if(!context.player.m_21023_(effectType))return false
        val instance = context.player.m_21124_(effectType)!!
        return timeRange.m_55390_(instance.m_19557_())
    }

}


private fun resolveMobEffect(data: EffectData):MobEffect
{
    val rl = ResourceLocation(data.effect)
    if(ForgeRegistries.MOB_EFFECTS.containsKey(rl))
    {
        return ForgeRegistries.MOB_EFFECTS.getValue(rl)!!
    }
    else
    {
        throw Exception("Unknown effect type ${data.effect}.")
    }
}
