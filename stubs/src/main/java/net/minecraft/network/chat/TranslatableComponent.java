// Stand-in for Minecraft 1.18.2's TranslatableComponent: a key looked up in the en_us language
// table, which holds the few vanilla strings shown here and each loaded mod's lang file.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class TranslatableComponent implements Component {
    private static final Map<String, String> LANGUAGE = new HashMap<>(Map.of(
            "container.inventory", "Inventory",
            "block.minecraft.water", "Water",
            "block.minecraft.lava", "Lava",
            "block.minecraft.air", "Air"));

    private final String key;

    public TranslatableComponent(String key) {
        this.key = key;
    }

    /** Adds assets/<namespace>/lang/en_us.json from the classpath, when there is one. */
    public static void loadLanguage(String namespace) throws java.io.IOException {
        try (InputStream in = TranslatableComponent.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
            if (in != null) {
                LANGUAGE.putAll(new Gson().<Map<String, String>>fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() {}.getType()));
            }
        }
    }

    @Override public String getString() { return LANGUAGE.getOrDefault(key, key); }
}
