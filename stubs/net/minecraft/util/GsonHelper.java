// Stand-in for Minecraft's GsonHelper: typed reads of a JSON object's keys; the required getters throw on a missing or
// mistyped key, the defaulted ones return the default when the key is absent.
package net.minecraft.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.function.Function;

/**
 * Any JSON primitive passes the type check here, so a string read as a boolean is parsed rather
 * than rejected as in Minecraft's GsonHelper, which throws for a non-boolean value.
 */
public class GsonHelper {
    private static <T> T get(JsonObject json, String key, String type, Function<JsonElement, T> read) {
        JsonElement element = json.get(key);
        if (element == null) throw new JsonSyntaxException("Missing " + key + ", expected to find a " + type);
        if (!element.isJsonPrimitive()) throw new JsonSyntaxException("Expected " + key + " to be a " + type + ", was " + element);
        try {
            return read.apply(element);
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException("Expected " + key + " to be a " + type + ", was " + element);
        }
    }

    public static String m_13906_(JsonObject json, String key) { return get(json, key, "string", JsonElement::getAsString); }

    public static String m_13851_(JsonObject json, String key, String fallback) {
        return json.has(key) ? m_13906_(json, key) : fallback;
    }

    public static double m_144784_(JsonObject json, String key) { return get(json, key, "number", JsonElement::getAsDouble); }

    public static double m_144742_(JsonObject json, String key, double fallback) {
        return json.has(key) ? m_144784_(json, key) : fallback;
    }

    public static int m_13927_(JsonObject json, String key) { return get(json, key, "int", JsonElement::getAsInt); }

    public static int m_13824_(JsonObject json, String key, int fallback) {
        return json.has(key) ? m_13927_(json, key) : fallback;
    }

    public static boolean m_13912_(JsonObject json, String key) { return get(json, key, "boolean", JsonElement::getAsBoolean); }

    public static boolean m_13855_(JsonObject json, String key, boolean fallback) {
        return json.has(key) ? m_13912_(json, key) : fallback;
    }
}
