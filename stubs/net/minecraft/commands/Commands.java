// Stand-in for Minecraft's Commands: the server's command dispatcher with the game commands the mod's jobs run
// (weather, time set, effect give); a failed command reports to its source and yields 0.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        // Takes no duration argument, unlike the game's weather command.
        dispatcher.register("weather", c -> {
            String w = args(c, 2, 2)[1];
            if (!w.matches("clear|rain|thunder")) throw fail(c, "Unknown weather " + w);
            c.getSource().getLevel().setWeather(!w.equals("clear"), w.equals("thunder"));
            return 1;
        });
        // As the game's: yields the new time of day
        dispatcher.register("time", c -> {
            // Only "time set" with a tick count is read here; the game's named times and its add
            // and query forms are rejected.
            String[] a = args(c, 3, 3);
            if (!a[1].equals("set") || !a[2].matches("\\d+")) throw fail(c, "Expected time set <ticks>");
            c.getSource().getLevel().setDayTime(Long.parseLong(a[2]));
            return (int) (c.getSource().getLevel().m_46468_() % 24000);
        });
        // effect give <@s or player name> <effect id> [seconds, 30 when absent]: yields how many entities got it
        dispatcher.register("effect", c -> {
            // Targets only @s or an exact player name and takes no amplifier, unlike the game's
            // entity selectors and optional amplifier.
            String[] a = args(c, 4, 5);
            MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(a[3]));
            if (!a[1].equals("give") || effect == null || a.length == 5 && !a[4].matches("\\d+")) throw fail(c, "Expected effect give <target> <effect> [seconds]");
            int count = 0;
            for (Entity e : a[2].equals("@s") ? java.util.Collections.singletonList(c.getSource().getEntity())
                    : c.getSource().getServer().m_6846_().m_11314_().stream().filter(p -> p.m_6084_() && p.m_6302_().equals(a[2])).toList())
                if (e instanceof LivingEntity l && l.m_7292_(new MobEffectInstance(effect, (a.length == 5 ? Integer.parseInt(a[4]) : 30) * 20, 0))) count++;
            if (count == 0) throw fail(c, "No entity was found");
            return count;
        });
    }

    private static String[] args(CommandContext<CommandSourceStack> c, int min, int max) throws CommandSyntaxException {
        String[] a = c.getInput().trim().split("\\s+");
        if (a.length < min || a.length > max) throw fail(c, "Wrong number of arguments");
        return a;
    }

    private static CommandSyntaxException fail(CommandContext<CommandSourceStack> c, String message) {
        return new CommandSyntaxException(message, c.getInput(), 0);
    }

    public CommandDispatcher<CommandSourceStack> m_82094_() { return dispatcher; }

    public int m_242674_(ParseResults<CommandSourceStack> parse, String command) {
        CommandSourceStack source = parse.getContext().getSource();
        try {
            return dispatcher.execute(parse);
        } catch (Exception e) {
            source.m_243053_(Component.m_237113_("Command failed: " + command + ": " + e.getMessage()));
            return 0;
        }
    }
}
