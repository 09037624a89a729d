/*
 * Keeps two fixed lists of example condition and action entries, and writes three plain-text dumps
 * to files whose paths come from a table of decoded strings. The table is built when the object is
 * initialized, so it is ready before exportDumps reads it. exportDumps collects event types,
 * display variables and dump entries, puts one item per line using the platform line separator,
 * and overwrites each target file.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import java.io.File

/**
 * 条件与动作的注册表，并可将相关列表转储到文件。
 */
object RegistryExporter {

    /** 运行时解码的字符串表。 */
    private val stringTable: Array<String> = initStringTable()

    /** 全部条件注册条目 */
    val conditions: List<Condition> =
        listOf(
            PlayerTargetCondition.getExample(),
            TargetIsEntities.EXAMPLE,
            SelfStandsOnCondition.getExample(),
            HitBlockType.EXAMPLE,
            WeatherFilter.example,
            ItemRequirement.EXAMPLE,
            HasEffectCheck.getExample(),
            ConsumeItem.getExample(),
            BulletFlyingTimeCondition.example,
            ConditionGroup.EXAMPLE,
            BracedFlag.EXAMPLE,
            SignalState.EXAMPLE,
            HasPermissionCondition.example,
            ChainCondition.EXAMPLE,
            AmmoCountCondition.EXAMPLE,
            TimeCondition.EXAMPLE,
        )

    /** 全部可触发效果动作注册条目 */
    val actions: List<Effect> =
        listOf(
            RunCommand.EXAMPLE,
            Modify.EXAMPLE,
            ParticleEmitter.EXAMPLE,
            Summon.default,
            FlashEmitter.EXAMPLE,
            SudoAction.getExample(),
            CancelSkill.example,
            InvalidateCache.getExample(),
            TriggerSignal.EXAMPLE,
            HurtEffect.EXAMPLE,
            IgniteEffect.EXAMPLE,
            ChainAction.example,
            BranchNode.exampleBranch,
            SetAmmoType.EXAMPLE,
            MythicMobsSkill.EXAMPLE,
            SetTexture.DEFAULT,
            SoundEffect.EXAMPLE,
            ScreenShakeEffect.EXAMPLE,
            VelocityEffect.EXAMPLE,
            DashEffect.EXAMPLE,
            PullEffect.EXAMPLE,
            ProjectileEffect.EXAMPLE,
            CameraPathEffect.EXAMPLE,
        )

    /**
     * The order of entries here fixes the indices that exportDumps uses as file paths.
     */
    private fun initStringTable(): Array<String> {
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
        )
    }

    /**
     * The writes run in order; if one write throws, the exception propagates and the later files
     * are not written.
     */
    fun exportDumps() {
        val eventTypes = SwitchEventType.entries
        val variables = GunDisplayVariables.variables.values
        val lines = DumpEntries.values()
        // Each event type becomes "name(label)", so an entry named A with label B is written as
        // "A(B)".
        File(stringTable[0]).writeText(
            eventTypes.joinToString(System.lineSeparator()) { "${it.name}(${it.label})" },
        )
        // Variables with no name are filtered out first, which keeps the !! from failing; if none
        // have a name, the file is written empty.
        val variableNames = variables
            .filter { it.nameOrNull != null }
            .joinToString(System.lineSeparator()) { it.nameOrNull!! }
        File(stringTable[2]).writeText(variableNames)
        // Entries are written using their string form, and an empty set gives an empty file.
        File(stringTable[4]).writeText(
            lines.joinToString(System.lineSeparator()),
        )
    }
}
