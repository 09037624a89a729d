// Stand-in for PlaceholderAPI: replaces %name% tokens with the values of the placeholders registered under those names.
package me.clip.placeholderapi;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.bukkit.entity.Player;

public class PlaceholderAPI {
    private static final Pattern TOKEN = Pattern.compile("%([^%\\s]+)%");
    private static final Map<String, Function<Player, String>> PLACEHOLDERS = new HashMap<>();

    public static void registerPlaceholder(String name, Function<Player, String> value) { PLACEHOLDERS.put(name, value); }

    // Unknown tokens stay as written
    public static String setPlaceholders(Player player, String text) {
        Matcher m = TOKEN.matcher(text);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            Function<Player, String> value = PLACEHOLDERS.get(m.group(1));
            m.appendReplacement(out, Matcher.quoteReplacement(value == null ? m.group() : value.apply(player)));
        }
        return m.appendTail(out).toString();
    }
}
