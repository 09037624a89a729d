// Stand-in for Brigadier's ParseResults: the parsed input, its context, and the command it names (null when unknown).
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;

public class ParseResults<S> {
    private final CommandContext<S> context;
    private final StringReader reader;
    private final Command<S> command;

    public ParseResults(CommandContext<S> context, StringReader reader, Command<S> command) {
        this.context = context;
        this.reader = reader;
        this.command = command;
    }

    public CommandContext<S> getContext() { return context; }

    public StringReader getReader() { return reader; }

    public Command<S> getCommand() { return command; }
}
