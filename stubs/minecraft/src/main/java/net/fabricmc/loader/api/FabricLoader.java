// Stand-in for Fabric Loader's FabricLoader: the mods are the fabric.mod.json files on the class path, and the
// game directory is the working directory.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private static final MappingResolver INTERMEDIARY = (namespace, owner, name, descriptor) -> {
        if (!"intermediary".equals(namespace)) throw new IllegalArgumentException("Unknown namespace " + namespace);
        return name;
    };

    private final List<JsonObject> mods = new ArrayList<>();

    private FabricLoader() {
        try {
            Enumeration<URL> files = FabricLoader.class.getClassLoader().getResources("fabric.mod.json");
            while (files.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return Path.of("config").toAbsolutePath();
    }

    public boolean isModLoaded(String id) {
        return mods.stream().anyMatch(mod -> id.equals(mod.get("id").getAsString()));
    }

    public MappingResolver getMappingResolver() {
        return INTERMEDIARY;
    }

    /** Creates every mod's entrypoints under key, in class path order. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (JsonObject mod : mods) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has(key)) continue;
            for (JsonElement name : entrypoints.getAsJsonArray(key)) {
                try {
                    // Each entry is read only as a class name built with its no-argument
                    // constructor. Fabric Loader also takes Class::member references and object
                    // entries naming a language adapter, which fail here.
                    out.add(type.cast(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Could not create entrypoint " + name, e);
                }
            }
        }
        return out;
    }
}
