// Stand-in for Brigadier's CommandDispatcher: commands under their first word; parse finds one, execute runs it.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final Map<String, Command<S>> commands = new HashMap<>();

    public void register(String literal, Command<S> command) { commands.put(literal, command); }

    /**
     * Only the first word is matched against registered names; unlike Brigadier, no argument nodes
     * are parsed.
     */
    public ParseResults<S> parse(String command, S source) {
        StringReader reader = new StringReader(command);
        Command<S> found = commands.get(reader.readUnquotedString());
        if (found != null && reader.canRead() && reader.peek() != ' ') found = null;
        return new ParseResults<>(new CommandContext<>(source, command), reader, found);
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.getCommand() == null) throw parse.getReader().error("Unknown command");
        return parse.getCommand().run(parse.getContext());
    }
}
