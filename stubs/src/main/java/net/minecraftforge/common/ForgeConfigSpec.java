// Stand-in for Forge's ForgeConfigSpec: typed settings with defaults, ranges and comments, loaded from a TOML file.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.toml.TomlFormat;

import org.apache.commons.lang3.tuple.Pair;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> comments;
    @Nullable
    private CommentedConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> comments) {
        this.values = values;
        this.comments = comments;
    }

    public boolean isLoaded() {
        return config != null;
    }

    /** Reads the file; a missing or unreadable file, missing values and bad values get the defaults, and the file is rewritten. */
    public void load(Path file) {
        // Forge's ForgeConfigSpec has no load(Path); there the mod config system reads the file
        // and corrects it through the spec.
        try {
            boolean rewrite = !Files.exists(file);
            Files.createDirectories(file.toAbsolutePath().getParent());
            CommentedFileConfig data = CommentedFileConfig.builder(file, TomlFormat.instance()).preserveInsertionOrder().build();
            try {
                data.load();
            } catch (ParsingException broken) {
                data.clear();
                rewrite = true;
            }
            for (ConfigValue<?> v : values) {
                // Forge clamps an out-of-range number to the nearest bound, so with range 1 ~ 10 a
                // stored 15 becomes 10; this stub replaces any value that fails the check with the
                // default instead.
                if (v.valid.test(data.get(v.path))) continue;
                data.set(v.path, stored(v.defaultValue));
                rewrite = true;
            }
            comments.forEach(data::setComment);
            if (rewrite) data.save();
            data.close();
            config = data;
            values.forEach(ConfigValue::clearCache);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void unload() {
        config = null;
        values.forEach(ConfigValue::clearCache);
    }

    private static Object stored(Object value) {
        return value instanceof Enum<?> e ? e.name() : value;
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Predicate<Object> valid;
        private final Function<Object, T> read;
        private ForgeConfigSpec spec;
        @Nullable
        private T cached;

        ConfigValue(List<String> path, T defaultValue, Predicate<Object> valid, Function<Object, T> read) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.valid = valid;
            this.read = read;
        }

        @Override
        public T get() {
            if (!spec.isLoaded()) throw new IllegalStateException("Cannot get config value before config is loaded: " + String.join(".", path));
            if (cached == null) cached = read.apply(spec.config.get(path));
            return cached;
        }

        public T getDefault() {
            return defaultValue;
        }

        public void clearCache() {
            cached = null;
        }

        public void set(T value) {
            spec.config.set(path, stored(value));
            cached = null;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, Boolean defaultValue) {
            super(path, defaultValue, o -> o instanceof Boolean, o -> (Boolean) o);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, defaultValue, o -> (o instanceof Integer || o instanceof Long) && ((Number) o).longValue() >= min && ((Number) o).longValue() <= max,
                    o -> ((Number) o).intValue());
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, double min, double max) {
            super(path, defaultValue, o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max, o -> ((Number) o).doubleValue());
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(List<String> path, T defaultValue) {
            super(path, defaultValue, o -> constant(defaultValue.getDeclaringClass(), o) != null, o -> constant(defaultValue.getDeclaringClass(), o));
        }

        @Nullable
        private static <T extends Enum<T>> T constant(Class<T> type, Object o) {
            for (T t : type.getEnumConstants()) if (o instanceof String s && t.name().equalsIgnoreCase(s)) return t;
            return null;
        }
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> comments = new LinkedHashMap<>();
        private String[] comment = {};

        public Builder comment(String... lines) {
            comment = lines;
            return this;
        }

        public Builder push(String name) {
            section.add(name);
            note(List.copyOf(section));
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(name), defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(path(name), defaultValue, min, max), "Range: " + min + " ~ " + max);
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(name), defaultValue, min, max), "Range: " + min + " ~ " + max);
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String name, V defaultValue) {
            return add(new EnumValue<>(path(name), defaultValue), "Allowed Values: "
                    + Arrays.stream(defaultValue.getDeclaringClass().getEnumConstants()).map(Enum::name).collect(Collectors.joining(", ")));
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(path(name), defaultValue,
                    o -> o instanceof List<?> list && list.stream().allMatch(elementValidator), o -> (List<? extends T>) o));
        }

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T made = consumer.apply(this);
            return Pair.of(made, build());
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(List.copyOf(values), comments);
            values.forEach(v -> v.spec = spec);
            return spec;
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(section);
            path.add(name);
            return List.copyOf(path);
        }

        private <V extends ConfigValue<?>> V add(V value, String... extra) {
            values.add(value);
            note(((ConfigValue<?>) value).path, extra);
            return value;
        }

        private void note(List<String> path, String... extra) {
            String text = Stream.concat(Arrays.stream(comment), Arrays.stream(extra)).collect(Collectors.joining("\n"));
            if (!text.isEmpty()) comments.put(path, text);
            comment = new String[0];
        }
    }
}
