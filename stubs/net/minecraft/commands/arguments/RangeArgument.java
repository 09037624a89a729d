// Stand-in for Minecraft's RangeArgument: the command argument that reads a number range (MinMaxBounds).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.advancements.critereon.MinMaxBounds;

/**
 * Unlike the game's RangeArgument, this is not a Brigadier ArgumentType; only the parsers remain.
 */
public interface RangeArgument {
    class Ints implements RangeArgument {
        public MinMaxBounds.Ints parse(StringReader reader) throws CommandSyntaxException { return MinMaxBounds.Ints.fromReader(reader); }
    }

    class Floats implements RangeArgument {
        public MinMaxBounds.Doubles parse(StringReader reader) throws CommandSyntaxException { return MinMaxBounds.Doubles.fromReader(reader); }
    }
}
