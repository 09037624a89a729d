/*
 * Loads skills from YAML written into a temp data pack, starts a Launcher game, and fires triggers
 * through ChainRegistry, by key, tick or shot. Each test counts runs by reading a float variable
 * that its skill's Modify action adds 1 to, and a variable never written reads as 0. Flags such as
 * cooldowns, probability, repeats, reverse actions, cancelling, signals and regex matching are
 * each checked against these counts. The last test decodes one SkillConfig directly and runs every
 * condition and action class on it.
 */
package group.taczexpands

import group.taczexpands.dist.ActionContext
import group.taczexpands.dist.ChainRegistry
import group.taczexpands.dist.ExpandTrigger
import group.taczexpands.dist.GunNbtHelper
import group.taczexpands.dist.SignalManager
import group.taczexpands.dist.SkillConfig
import group.taczexpands.dist.SwitchEventType
import group.taczexpands.dist.SwitchEventType.*
import group.taczexpands.dist.TaczExpressionEvaluator
import group.taczexpands.dist.yaml
import java.nio.file.Files
import kotlin.io.path.createDirectories
import kotlin.io.path.writeText
import launcher.Launcher
import net.minecraft.world.entity.Mob
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

// Skills read from a data pack's YAML file, fired through ChainRegistry; each skill's Modify action counts its runs
class SkillFrameworkTest {
    private lateinit var game: Launcher

    /**
     * Builds a one-action list that adds 1 to the float variable v; count(v) reads that value
     * back.
     */
    private fun inc(v: String) = """[!<Modify> {params: [{name: "float:$v", expression: "$v + 1"}]}]"""

    /**
     * By default a skill has no flags or conditions, no reverse actions, and actions that count
     * its own name.
     */
    private fun skill(name: String, trigger: SwitchEventType, flags: String = "{}", conditions: String = "[]",
                      actions: String = inc(name), reverse: String = "[]") = """
  - {Name: $name, Lore: "", Guns: [tacz:rifle], Trigger: $trigger, Flags: $flags, Conditions: $conditions,
     Actions: $actions, ReverseActions: $reverse}"""

    /**
     * The gun pack gives tacz:rifle 30 rounds of tacz:round, a 0.1 reload time, a built-in scope
     * tacz:scope_a and bullet damage 6. With no skills the list becomes " []", and extra text such
     * as Chains or Groups goes after it.
     */
    private fun load(vararg skills: String, extra: String = "") {
        val dir = Files.createTempDirectory("skills")
        dir.resolve("rifle.gunpack.json").writeText("""{"guns": {"tacz:rifle": {"data": {"ammo": "tacz:round", "ammo_amount": 30,
            "reload_time": 0.1, "builtin_attachments": {"scope": "tacz:scope_a"}, "bullet": {"damage": 6, "speed": 100}}}},
            "ammo": {"tacz:round": {}}, "attachments": {"tacz:scope_a": {"type": "scope"}}}""")
        dir.resolve("p/data/t").createDirectories()
        dir.resolve("p/pack.mcmeta").writeText("""{"pack":{"pack_format":15,"description":""}}""")
        dir.resolve("p/data/t/skills.yml").writeText("Skills:" + skills.joinToString("").ifEmpty { " []" } + "\n" + extra)
        game = Launcher.start(dir)
    }

    /**
     * Calls ChainRegistry.fire directly, without any key or tick.
     */
    private fun fire(type: SwitchEventType, times: Int = 1) = repeat(times) { ChainRegistry.fire(type, ActionContext(game.player)) }

    /**
     * Reloads, waits 3 ticks, spawns a zombie ahead of the player, shoots and waits 2 ticks for
     * the hit. single() throws unless exactly one Mob is present.
     */
    private fun shootZombie(): Mob {
        game.run("reload")
        game.tick(3)
        game.run("spawn minecraft:zombie 0.5 1 5")
        game.run("shoot")
        game.tick(2)
        return game.level.getAllEntities().filterIsInstance<Mob>().single()
    }

    private fun count(v: String) =
        TaczExpressionEvaluator.build(v, ActionContext(game.player), game.player).evaluate().numberValue.toInt()

    @Test
    fun `a skill file loads through the reload listeners and fires with shared chains and groups`() {
        // Skill a takes its conditions from the shared chain level and its actions from the group
        // count, so firing it runs the group's counter.
        load(skill("a", ON_ACTION_1, conditions = "[!<Chain> {from: level}]", actions = "[!<Chain> {from: count}]"),
            extra = """
Chains: [{name: level, conditions: [!<IsBraced> {is: false}]}]
Groups: {count: {actions: ${inc("a")}}}""")
        fire(ON_ACTION_2)
        // ON_ACTION_2 has no skill here, so nothing counts. ON_ACTION_1 then counts once.
        assertEquals(0, count("a"))
        fire(ON_ACTION_1)
        assertEquals(1, count("a"))
    }

    @Test
    fun `each action key fires its own trigger's skill, switch_underbarrel on a gun without an under-barrel grip none`() {
        val keys = listOf("action_1" to ON_ACTION_1, "action_2" to ON_ACTION_2, "action_3" to ON_ACTION_3, "action_4" to ON_ACTION_4,
            "switch_underbarrel" to ON_SWITCH_TO_UNDER_BARREL, "laser" to ON_SWITCH_LASER, "flashlight" to ON_SWITCH_FLASHLIGHT, "inspect" to ON_INSPECT)
        load(*keys.map { (key, trigger) -> skill(key, trigger) }.toTypedArray())
        keys.forEach { game.run("key key.taczexpands.${it.first}") }
        // The fifth key, switch_underbarrel, stays at 0 because the rifle has no under-barrel
        // grip.
        assertEquals(listOf(1, 1, 1, 1, 0, 1, 1, 1), keys.map { count(it.first) })
    }

    @Test
    fun `after swap the gun in the off hand fires the off hand skills each tick`() {
        load(skill("off", ON_OFF_HAND))
        game.tick(2)
        assertEquals(0, count("off"))
        game.run("swap")
        game.tick(2)
        // Before the swap, 2 ticks give 0. After it, each of the 2 ticks runs the off-hand skill
        // once.
        assertEquals(2, count("off"))
    }

    @Test
    fun `player tick skills run each tick interval`() {
        load(skill("t", ON_PLAYER_TICK, flags = "{TickInterval: 2}"))
        game.tick(4)
        // With TickInterval 2, 4 ticks give 2 runs.
        assertEquals(2, count("t"))
    }

    @Test
    fun `cooldowns hold a skill back, and a cooldown group holds back every skill of the group`() {
        val group = "{CooldownTicks: 3, CooldownGroup: g}"
        load(skill("c", ON_ACTION_1, flags = "{CooldownTicks: 3}"), skill("g1", ON_ACTION_2, group), skill("g2", ON_ACTION_3, group))
        game.tick(5)
        fire(ON_ACTION_1, 2)
        fire(ON_ACTION_2)
        fire(ON_ACTION_3)
        game.tick(3)
        fire(ON_ACTION_1)
        fire(ON_ACTION_3)
        // The first c runs and the second is blocked. g1 runs and blocks the whole group g, so g2
        // stays 0. Three ticks later both are still blocked.
        assertEquals(listOf(1, 1, 0), listOf(count("c"), count("g1"), count("g2")))
        game.tick(1)
        fire(ON_ACTION_1)
        fire(ON_ACTION_3)
        // After a fourth tick the 3-tick cooldowns have ended, so c reaches 2 and g2 runs once.
        assertEquals(listOf(2, 1, 1), listOf(count("c"), count("g1"), count("g2")))
    }

    @Test
    fun `conditions combine by AND unless an expression decides`() {
        val yes = "!<IsBraced> {is: false}"
        val no = "!<IsBraced> {is: true}"
        load(skill("and1", ON_ACTION_1, conditions = "[$yes, $no]"), skill("and2", ON_ACTION_1, conditions = "[$yes, $yes]"),
            skill("ex1", ON_ACTION_1, flags = "{ConditionLogic: '1 < 2'}", conditions = "[$no]"),
            skill("ex2", ON_ACTION_1, flags = "{ConditionLogic: '1 > 2'}", conditions = "[$yes]"))
        fire(ON_ACTION_1)
        // and1 has a failing condition, so it gives 0, while and2 gives 1. ConditionLogic replaces
        // the AND: '1 < 2' passes ex1 despite its failing condition, and '1 > 2' fails ex2 despite
        // its passing one.
        assertEquals(listOf(0, 1, 1, 0), listOf("and1", "and2", "ex1", "ex2").map(::count))
    }

    @Test
    fun `probability 0 never fires, 100 always, 1 and 99 now and then`() {
        load(*listOf(0, 1, 99, 100).map { skill("p$it", ON_ACTION_1, flags = "{Probability: $it}") }.toTypedArray())
        fire(ON_ACTION_1, 1000)
        val (p0, p1, p99, p100) = listOf("p0", "p1", "p99", "p100").map(::count)
        assertEquals(listOf(0, 1000), listOf(p0, p100))
        // Over 1000 fires, 0 and 100 are exact, while 1 and 99 only have to fall in wide bands.
        assertTrue(p1 in 1..40 && p99 in 960..999, "p1 $p1, p99 $p99")
    }

    @Test
    fun `repeats run at once without an interval and one each interval with it`() {
        load(skill("r0", ON_ACTION_1, flags = "{RepeatCount: 2}"),
            skill("r3", ON_ACTION_2, flags = "{RepeatCount: 2, RepeatInterval: 3}"))
        fire(ON_ACTION_1)
        fire(ON_ACTION_2)
        // Without an interval, RepeatCount 2 runs the actions 1 + 2 = 3 times at once. With
        // interval 3, only the first run happens now.
        assertEquals(listOf(3, 1), listOf(count("r0"), count("r3")))
        game.tick(2)
        assertEquals(1, count("r3"))
        game.tick(1)
        // The first repeat comes 3 ticks after firing, and 10 more ticks bring only the second,
        // for a total of 3.
        assertEquals(2, count("r3"))
        game.tick(10)
        assertEquals(3, count("r3"))
    }

    @Test
    fun `reverse actions run once when the switched state ends`() {
        load(skill("rv", ON_SWITCH_TO_UNDER_BARREL, reverse = inc("back")))
        fire(ON_SWITCH_TO_UNDER_BARREL)
        // A plain fire turns nothing on, so no reverse actions run.
        assertEquals(0, count("back"))
        repeat(2) { ChainRegistry.fireSwitch(ON_SWITCH_TO_UNDER_BARREL, ActionContext(game.player)) }
        // The first fireSwitch turns the state on and runs rv. The second turns it off and runs
        // the reverse actions once.
        assertEquals(listOf(1, 1), listOf(count("rv"), count("back")))
    }

    @Test
    fun `CancelSkill drops the skill's pending actions and blocks it for its duration`() {
        load(skill("x", ON_ACTION_1, actions = "[!<CancelSkill> {skillName: y, duration: 5}]"),
            skill("y", ON_ACTION_2, actions = """[!<Modify> {delay: 2, params: [{name: "float:y", expression: "y + 1"}]}]"""))
        fire(ON_ACTION_2)
        fire(ON_ACTION_1)
        game.tick(3)
        fire(ON_ACTION_2)
        game.tick(3)
        // y's Modify was pending with delay 2 when x cancelled y for 5 ticks. That dropped the
        // pending action, and the fire 3 ticks later was still blocked.
        assertEquals(0, count("y"))
        fire(ON_ACTION_2)
        game.tick(2)
        // After 6 ticks the block is over, so y runs and its delayed Modify lands 2 ticks later.
        assertEquals(1, count("y"))
    }

    @Test
    fun `a signal fires the signal skills, whose SignalState sees it pending`() {
        load(skill("s", ON_ACTION_1, actions = "[!<TriggerSignal> {signal: go, duration: 5}]"),
            skill("on", ON_SIGNAL, conditions = "[!<SignalState> {signal: go, range: '1..'}]"),
            skill("off", ON_SIGNAL, conditions = "[!<SignalState> {signal: stop, range: '1..'}]"))
        fire(ON_ACTION_1)
        // TriggerSignal go fires the ON_SIGNAL skills. Only the one checking go sees it pending;
        // the one checking stop does not.
        assertEquals(listOf(1, 0), listOf(count("on"), count("off")))
    }

    @Test
    fun `the server's weather, time and effect commands make their conditions pass, and a RunCommand succeeds`() {
        load(skill("rain", ON_PLAYER_TICK, conditions = "[!<Weather> {weathers: [RAIN]}]"),
            skill("clear", ON_PLAYER_TICK, conditions = "[!<Weather> {weathers: [NONE]}]"),
            skill("time", ON_PLAYER_TICK, conditions = "[!<Time> {range: '1000..1010'}]"),
            skill("speed", ON_PLAYER_TICK, conditions = "[!<HasEffect> {effects: [{effect: 'minecraft:speed', range: '1..'}]}]"),
            skill("run", ON_ACTION_1, actions = "[!<RunCommand> {command: 'weather thunder', succeeded: {actions: ${inc("ok")}}}]"))
        game.run("command time set 0")
        game.run("tick")
        game.run("command weather rain")
        game.run("command time set 1000")
        game.run("command effect give Player minecraft:speed 5")
        game.run("tick")
        // clear weather held for the first tick only
        assertEquals(listOf(1, 1, 1, 1), listOf("rain", "clear", "time", "speed").map(::count))
        fire(ON_ACTION_1)
        // The command succeeds, so its succeeded branch counts ok once, and the level check after
        // it must hold.
        assertTrue(count("ok") == 1 && game.level.m_46470_())
        game.run("command weather clear")
    }

    @Test
    fun `every condition and action class reads from YAML and runs`() {
        load()
        game.run("spawn minecraft:zombie 2 1 0")
        // Decodes the skill straight from YAML without the data pack, so nothing fires it until
        // its parts are called below.
        val skill = yaml.decodeFromString(SkillConfig.serializer(), """
Name: all
Lore: ""
Trigger: ON_ACTION_1
Flags: {}
Conditions:
  - !<AmmoCount> {range: "0.."}
  - !<IsBraced> {is: false}
  - !<Chain> {conditions: []}
  - !<Variables> {variables: [{expression: "1 < 2"}]}
  - !<ConsumeItem> {items: [{item: "tacz:ammo", count: 4}]}
  - !<HasEffect> {effects: [{effect: "minecraft:speed", range: "1.."}]}
  - !<HasPermission> {node: x}
  - !<HitBlockType> {blocks: ["minecraft:stone"]}
  - !<HasItem> {items: [{item: "tacz:modern_kinetic_gun", count: 1}]}
  - !<SelfStandsOn> {blocks: ["minecraft:air"]}
  - !<Time> {range: "0.."}
  - !<Weather> {weathers: [NONE]}
  - !<SignalState> {signal: all, range: "1.."}
Actions:
  - !<Hurt> {type: "minecraft:generic", amount: "3"}
  - !<Ignite> {time: 5}
  - !<Summon> {type: "minecraft:zombie", x: "0", y: "1", z: "5"}
  - !<TriggerSignal> {signal: all}
  - !<Modify> {params: [{name: "float:m", expression: "m + 1"}]}
  - !<Branch> {chainCondition: {}, succeeded: {actions: ${inc("b")}}}
  - !<Chain> {actions: ${inc("c")}}
  - !<RunCommand> {command: nothing, failed: {actions: ${inc("rc")}}}
  - !<CancelSkill> {skillName: all, duration: 5}
  - !<SetTexture> {id: "t:x"}
""")
        val context = ActionContext(game.player)
        // The false results are HasEffect, HasPermission, HitBlockType, SelfStandsOn and
        // SignalState. SignalState fails because TriggerSignal has not run yet.
        assertEquals(listOf(true, true, true, true, true, false, false, false, true, false, true, true, false),
            skill.conditionList.map { it.matches(context) })
        val trigger = ExpandTrigger(skill)
        // Runs every action in order, each given an ExpandTrigger built on this skill.
        skill.actionList.forEach { it.execute(trigger, context) }
        assertEquals(listOf(1, 1, 1, 1), listOf("m", "b", "c", "rc").map(::count))
        // 17 is the player's starting 20 less the Hurt amount of 3.
        assertEquals(17f, game.player.m_21223_())
        assertTrue(game.player.m_6060_() && game.level.getAllEntities().any { it.m_20185_() == 0.0 && it.m_20189_() == 5.0 })
        // TriggerSignal leaves all pending, and the skill's own CancelSkill blocks it.
        assertTrue(SignalManager.isSignalPending("all") && ChainRegistry.isBlocked(game.player, trigger))
        // SetTexture's id is read back where GunNbtHelper.getFireModeName looks.
        assertEquals("t:x", GunNbtHelper.getFireModeName(game.player.m_21205_()))
    }

    @Test
    fun `with UseRegex the Guns and Attachments entries are patterns for the held gun's and its attachments' ids`() {
        fun regex(name: String, key: String, pattern: String) = """
  - {Name: $name, Lore: "", $key: ["$pattern"], Trigger: ON_HIT_ENTITY, Flags: {UseRegex: true}, Conditions: [], Actions: ${inc(name)}}"""
        load(regex("g", "Guns", "tacz:ri.*"), regex("gx", "Guns", "tacz:x.*"), regex("a", "Attachments", "tacz:scope_.*"),
            regex("ax", "Attachments", "tacz:x.*"))
        shootZombie()
        // The gun patterns are matched against the held gun's id and the attachment patterns
        // against the built-in scope, so only g and a run.
        assertEquals(listOf(1, 0, 1, 0), listOf("g", "gx", "a", "ax").map(::count))
    }

    @Test
    fun `a TARGET selector on a hit skill holds the entity being hit`() {
        load(skill("t", ON_HIT_ENTITY, actions = """[!<Hurt> {type: "minecraft:generic", amount: "5", selector: {type: TARGET}}]"""))
        // From 20, the bullet takes 6 and the Hurt on the TARGET selector takes another 5.
        assertEquals(20f - 6 - 5, shootZombie().m_21223_())
    }

    @Test
    fun `a bullet hurting an entity fires the hit skills, with the target and bullet conditions`() {
        load(skill("hit", ON_HIT_ENTITY, conditions = """[!<TargetIsPlayer> {is: false}, !<BulletFlyingTime> {range: "0.."}]"""),
            skill("miss", ON_HIT_ENTITY, conditions = "[!<TargetIsPlayer> {is: true}]"),
            // with its hidden prefix "" every entry reads as an entity tag
            skill("type", ON_HIT_ENTITY, conditions = """[!<TargetIsEntities> {entities: ["minecraft:zombie"]}]"""))
        shootZombie()
        // The zombie is not a player, and the flight time is within "0..", so hit counts once and
        // miss never does.
        assertEquals(listOf(1, 0, 0), listOf("hit", "miss", "type").map(::count))
    }
}
