// Stand-in for Minecraft's GsonHelper: reads JSON from a reader into the type a TypeToken names.
package net.minecraft.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.Reader;

public final class GsonHelper {
    private GsonHelper() {}

    public static <T> T m_13767_(Gson gson, Reader reader, TypeToken<T> type) { return gson.fromJson(reader, type); }
}
