/*
 * Connects living entities to CallbackRegistry so that registered getters and setters can read and
 * write values for players. Getters treat the key as an expression: it is parsed by
 * TaczExpressionEvaluator with a new ActionContext for the entity, evaluated, and the result
 * converted. Setters pick a target by key prefix: a scoreboard objective, a TypedSavedData float
 * or string entry, or SignalManager. Every method except setLocalValue gives a non-ServerPlayer
 * entity a default (0, 0.0f, a fixed string or false) and changes nothing. Nothing reaches
 * CallbackRegistry until registerFunctions is called.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import net.minecraft.network.chat.Component
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.scores.criteria.ObjectiveCriteria
import net.minecraftforge.server.ServerLifecycleHooks

/**
 * 向回调注册表提供实体变量的读取与写入函数
 */
object EntityVariableBridge {

    /**
     * Hands seven function references to CallbackRegistry: three getters and four setters.
     */
    fun registerFunctions() {
        CallbackRegistry.registerIntGetter(::getIntVariable)
        CallbackRegistry.registerFloatGetter(::getFloatVariable)
        CallbackRegistry.registerStringGetter(::getStringVariable)
        CallbackRegistry.registerScoreboardSetter(::setScoreboardValue)
        CallbackRegistry.registerFloatSetter(::setFloatVariable)
        CallbackRegistry.registerStringSetter(::setStringVariable)
        CallbackRegistry.registerLocalValueSetter(::setLocalValue)
    }

    /**
     * The key is parsed and evaluated again on every call, and toInt truncates toward zero, so a
     * result of 2.9 gives 2.
     */
    fun getIntVariable(entity: LivingEntity, key: String): Int {
        if (entity !is ServerPlayer) return 0
        return TaczExpressionEvaluator.parse(key, ActionContext(entity), entity).evaluate().numberValue.toInt()
    }

    fun getFloatVariable(entity: LivingEntity, key: String): Float {
        if (entity !is ServerPlayer) return 0.0f
        return TaczExpressionEvaluator.parse(key, ActionContext(entity), entity).evaluate().numberValue.toFloat()
    }

    fun getStringVariable(entity: LivingEntity, key: String): String {
        // Entities that are not server players get entry 7 of the string table instead of an
        // evaluated value.
        if (entity !is ServerPlayer) return strings[7]
        return TaczExpressionEvaluator.parse(key, ActionContext(entity), entity).evaluate().stringValue
    }

    /**
     * Returns true only for a ServerPlayer whose key has the prefix in entry 10. The objective
     * name is tacz_ plus what remains of the key after the prefix in entry 11 is removed.
     */
    fun setScoreboardValue(entity: LivingEntity, key: String, value: Int): Boolean {
        if (entity !is ServerPlayer) return false
        if (!key.startsWith(strings[10])) return false
        val scoreboard = ServerLifecycleHooks.getCurrentServer().m_129896_()
        val objName = "tacz_" + key.removePrefix(strings[11])
        // 计分板目标不存在时先创建
        if (!scoreboard.m_83459_(objName)) {
            // Both criteria arguments come from the same ObjectiveCriteria field, and the display
            // component is built from objName itself.
            scoreboard.m_83436_(objName, ObjectiveCriteria.f_83588_, Component.m_237113_(objName), ObjectiveCriteria.f_83588_.m_83622_())
        }
        val objective = scoreboard.m_83469_(objName)
        // The score is keyed by the value m_6302_ returns for this entity, so each such name holds
        // its own score in the objective.
        val playerName = entity.m_6302_()
        scoreboard.m_83471_(playerName, objective).m_83402_(value)
        return true
    }

    /**
     * Accepts any entity, including non-players, and passes key and value to SignalManager
     * unchanged. It returns true whatever emitSignal does.
     */
    fun setLocalValue(entity: LivingEntity, key: String, value: Int): Boolean {
        SignalManager.emitSignal(key, value)
        return true
    }

    fun setStringVariable(entity: LivingEntity, key: String, value: String): Boolean {
        if (entity !is ServerPlayer) return false
        // Works like setFloatVariable but uses the string NbtValueType; the prefix is checked
        // against entry 19 and stripped using entry 20.
        if (!key.startsWith(strings[19])) return false
        val name = key.removePrefix(strings[20])
        val entry = TypedSavedData.getInstance().getOrCreateEntry(NbtValueType.getString(), name)
        entry.setValue(entity, value)
        return true
    }

    fun setFloatVariable(entity: LivingEntity, key: String, value: Float): Boolean {
        if (entity !is ServerPlayer) return false
        if (!key.startsWith(strings[14])) return false
        val name = key.removePrefix(strings[15])
        // getOrCreateEntry creates the entry on the first write to a new name and reuses it on
        // later writes; the value is stored through setValue with the entity.
        val entry = TypedSavedData.getInstance().getOrCreateEntry(NbtValueType.getFloat(), name)
        entry.setValue(entity, value)
        return true
    }

    /**
     * The methods read this table by fixed index, so reordering its entries changes which prefix
     * or default each method uses.
     */
    private val strings: Array<String> = initStrings()

    private fun initStrings(): Array<String> {
        return arrayOf(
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
        )
    }
}
