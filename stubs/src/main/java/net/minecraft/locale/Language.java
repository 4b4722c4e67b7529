// Stand-in for Minecraft's Language: the en_us translations, read from assets/<modid>/lang/en_us.json of every loaded mod on the class path.
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import standin.Host;

public final class Language {
    private static Language instance;
    private final Map<String, String> texts = new HashMap<>();

    private Language() {
        for (String mod : Host.mods()) {
            String file = "assets/" + mod + "/lang/en_us.json";
            try {
                for (URL url : Collections.list(Language.class.getClassLoader().getResources(file))) {
                    try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        for (Map.Entry<String, JsonElement> entry : new JsonParser().parse(in).getAsJsonObject().entrySet())
                            texts.put(entry.getKey(), entry.getValue().getAsString());
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException("Cannot read " + file, e);
            }
        }
    }

    public static Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    /** The text for the key, or the key itself where no mod translates it. */
    public String getOrDefault(String key) {
        return texts.getOrDefault(key, key);
    }
}
