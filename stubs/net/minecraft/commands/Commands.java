// Stand-in for Minecraft's Commands: the server's command dispatcher; a failed command reports to its source and yields 0.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import net.minecraft.network.chat.Component;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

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
