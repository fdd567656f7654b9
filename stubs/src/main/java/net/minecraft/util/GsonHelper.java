// Stand-in for Minecraft 1.18.2's GsonHelper: typed reads of JSON members.
package net.minecraft.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

public class GsonHelper {
    private static JsonElement member(JsonObject json, String key) {
        if (!json.has(key)) throw new JsonSyntaxException("Missing " + key);
        return json.get(key);
    }

    public static JsonObject m_13930_(JsonObject json, String key) {
        JsonElement element = member(json, key);
        if (!element.isJsonObject()) throw new JsonSyntaxException("Expected " + key + " to be a JsonObject");
        return element.getAsJsonObject();
    }

    public static String m_13906_(JsonObject json, String key) {
        JsonElement element = member(json, key);
        if (!element.isJsonPrimitive()) throw new JsonSyntaxException("Expected " + key + " to be a string");
        return element.getAsString();
    }

    public static int m_13927_(JsonObject json, String key) {
        JsonElement element = member(json, key);
        if (!element.isJsonPrimitive() || !element.getAsJsonPrimitive().isNumber()) throw new JsonSyntaxException("Expected " + key + " to be an int");
        return element.getAsInt();
    }

    public static int m_13824_(JsonObject json, String key, int fallback) {
        return json.has(key) ? m_13927_(json, key) : fallback;
    }
}
