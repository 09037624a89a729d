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
            PlayerTargetCondition.example,
            TargetIsEntities.example,
            SelfStandsOnCondition.example,
            HitBlockType.example,
            WeatherFilter.example,
            GunExpandRuleFh.example,
            GunExpandRuleEf.example,
            ItemRequirement.example,
            HasEffectCheck.example,
            ConsumeItem.example,
            BulletFlyingTimeCondition.example,
            ConditionGroup.example,
            GunExpandRuleBf.example,
            BracedFlag.default,
            SignalState.example,
            GunExpandRulef.example,
            GunExpandRuleGZ.example,
            GunExpandRuleDd.example,
            GunExpandRuleBU.example,
            HasPermissionCondition.example,
            ChainCondition.example,
            GunExpandRuleK.example,
            AmmoCountCondition.example,
            GunExpandRuleGQ.example,
            GunExpandRuleHB.example,
            GunExpandRuleIa.example,
        )

    /** 全部可触发效果动作注册条目 */
    val actions: List<Effect> =
        listOf(
            RunCommand.exampleInstance,
            ModifyParams.example,
            GunExpandRuleFk.example,
            ParticleEmitter.example,
            SummonCommand.default,
            GunExpandRuleKT.example,
            FlashEmitter.example,
            SudoAction.default,
            GunExpandRuleEN.example,
            CancelSkill.example,
            GunExpandRuleIr.example,
            InvalidateCache.example,
            GunExpandRuleDO.example,
            GunExpandRuleDF.example,
            GunExpandRuleLE.example,
            GunExpandRuleT.example,
            TriggerSignal.example,
            GunExpandRuleD.example,
            GunExpandRuleEp.example,
            HurtEffect.exampleValue,
            IgniteEffect.example,
            GunExpandRuleIv.example,
            ChainAction.example,
            BranchNode.exampleBranch,
            GunExpandRuleO.example,
            GunExpandRuleI.example,
            GunExpandRuleLS.example,
            SetAmmoType.example,
            GunExpandRuleIe.example,
            MythicMobsSkill.example,
            GunExpandRuleDA.example,
            SetTexture.example,
            GunExpandRuleKf.example,
            GunExpandRuleHO.exampleA,
            GunExpandRuleHO.exampleB,
            GunExpandRuleHO.exampleC,
            GunExpandRuleHO.exampleD,
            GunExpandRuleJW.example,
        )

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

    fun exportDumps() {
        val eventTypes = SwitchEventType.entries
        val variables = GunDisplayVariables.variables.values
        val lines = DumpEntries.values()
        File(stringTable[0]).writeText(
            eventTypes.joinToString(System.lineSeparator()) { "${it.name}(${it.label})" },
        )
        val random = variables
            .filter { it.nameOrNull != null }
            .joinToString(System.lineSeparator()) { it.nameOrNull!! }
        File(stringTable[2]).writeText(random)
        File(stringTable[4]).writeText(
            lines.joinToString(System.lineSeparator()),
        )
    }
}
