// Stand-in for Curios' CuriosApi: each living entity's curio inventory, of the slots the mods' data grant its type; one set per entity UUID, so the client and server copies see the same contents (as Curios' sync gives them).
package top.theillusivec4.curios.api;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import standin.Host;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosApi {
    private static final ClassLoader LOADER = CuriosApi.class.getClassLoader();
    private static final ResourceLocation PLAYER = new ResourceLocation("player");
    private static final Map<UUID, Map<String, List<ItemStack>>> SLOTS = new HashMap<>();

    private CuriosApi() {}

    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        return LazyOptional.of(() -> new ICuriosItemHandler(entity, SLOTS.computeIfAbsent(entity.m_20148_(), id -> granted(entity))));
    }

    /**
     * The slots that the data/&lt;mod&gt;/curios/entities files grant the entity's type (only players have a type here), each
     * as large as its data/&lt;mod&gt;/curios/slots/&lt;slot&gt;.json says (1 where it says nothing); a slot with no such file is none.
     */
    private static Map<String, List<ItemStack>> granted(LivingEntity entity) {
        Map<String, List<ItemStack>> slots = new LinkedHashMap<>();
        if (!(entity instanceof Player)) return slots;
        for (String mod : Host.mods()) {
            for (JsonObject grant : folder("data/" + mod + "/curios/entities")) {
                boolean granted = false;
                for (JsonElement type : grant.getAsJsonArray("entities"))
                    granted |= new ResourceLocation(type.getAsString()).equals(PLAYER);
                if (!granted) continue;
                for (JsonElement slot : grant.getAsJsonArray("slots")) {
                    Integer size = size(slot.getAsString());
                    if (size != null) slots.put(slot.getAsString(), new ArrayList<>(Collections.nCopies(size, ItemStack.f_41583_)));
                }
            }
        }
        return slots;
    }

    /** The size of the slot type from the first curios/slots file that defines it, or null where none does. */
    private static Integer size(String slot) {
        for (String mod : Host.mods()) {
            URL url = LOADER.getResource("data/" + mod + "/curios/slots/" + slot + ".json");
            if (url == null) continue;
            try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject type = new JsonParser().parse(in).getAsJsonObject();
                return type.has("size") ? type.get("size").getAsInt() : 1;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return null;
    }

    /** Every JSON file in a resource folder, in the class path's folders and jars. */
    private static List<JsonObject> folder(String name) {
        List<JsonObject> files = new ArrayList<>();
        try {
            for (URL url : Collections.list(LOADER.getResources(name))) files.addAll(Host.onPath(url, CuriosApi::read));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return files;
    }

    private static List<JsonObject> read(Path folder) throws IOException {
        List<JsonObject> files = new ArrayList<>();
        try (Stream<Path> paths = Files.list(folder)) {
            for (Path file : (Iterable<Path>) paths.filter(f -> f.toString().endsWith(".json")).sorted()::iterator)
                files.add(new JsonParser().parse(Files.readString(file)).getAsJsonObject());
        }
        return files;
    }
}
