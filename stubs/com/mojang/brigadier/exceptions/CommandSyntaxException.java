// Stand-in for Brigadier's CommandSyntaxException: a parse or command failure with the input and cursor where it happened.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message, String input, int cursor) {
        super(input == null ? message : message + " at position " + cursor + ": " + input);
    }
}
