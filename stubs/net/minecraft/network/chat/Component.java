// Stand-in for Minecraft's Component: chat text, literal or a translation key, with appended parts; no styling.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public interface Component extends FormattedText {
    static MutableComponent m_237113_(String text) { return new MutableComponent(text); }

    static MutableComponent m_237115_(String key) { return new MutableComponent(key); }

    // Reads the JSON text format: a string, an array of parts, or an object with "text" or "translate" and "extra"
    class Serializer {
        public static MutableComponent m_130701_(String json) {
            JsonElement element = JsonParser.parseString(json);
            return element.isJsonNull() ? null : read(element);
        }

        public static MutableComponent fromJson(String json) { return m_130701_(json); }

        private static MutableComponent read(JsonElement element) {
            if (element.isJsonPrimitive()) return m_237113_(element.getAsString());
            if (element.isJsonArray()) {
                MutableComponent first = null;
                for (JsonElement part : element.getAsJsonArray()) {
                    if (first == null) first = read(part);
                    else first.m_7220_(read(part));
                }
                return first == null ? m_237113_("") : first;
            }
            JsonObject object = element.getAsJsonObject();
            MutableComponent c = object.has("text") ? m_237113_(object.get("text").getAsString())
                : m_237115_(object.has("translate") ? object.get("translate").getAsString() : "");
            if (object.has("extra")) for (JsonElement part : object.getAsJsonArray("extra")) c.m_7220_(read(part));
            return c;
        }
    }
}
