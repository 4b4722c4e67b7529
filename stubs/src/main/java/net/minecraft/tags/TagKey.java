// Stand-in for Minecraft's TagKey: a named tag whose members come from data/<ns>/tags/<folder>/<path>.json on the class path.
package net.minecraft.tags;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(String folder, ResourceLocation location) {
    private static final Map<String, Set<ResourceLocation>> LOADED = new ConcurrentHashMap<>();

    public boolean contains(ResourceLocation id) {
        return members(folder, location).contains(id);
    }

    /** Every id in the tag, following #tag entries; files of the same name on the class path add up. */
    private static Set<ResourceLocation> members(String folder, ResourceLocation tag) {
        String file = "data/" + tag.getNamespace() + "/tags/" + folder + "/" + tag.getPath() + ".json";
        Set<ResourceLocation> known = LOADED.get(file);
        if (known != null) return known;
        LOADED.put(file, Collections.emptySet()); // a tag that includes itself ends here
        Set<ResourceLocation> ids = new HashSet<>();
        try {
            for (URL url : Collections.list(TagKey.class.getClassLoader().getResources(file))) {
                try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    for (JsonElement entry : new JsonParser().parse(in).getAsJsonObject().getAsJsonArray("values")) {
                        String id = entry.isJsonObject() ? ((JsonObject) entry).get("id").getAsString() : entry.getAsString();
                        if (id.startsWith("#")) ids.addAll(members(folder, new ResourceLocation(id.substring(1))));
                        else ids.add(new ResourceLocation(id));
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
        LOADED.put(file, ids);
        return ids;
    }
}
