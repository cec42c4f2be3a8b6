/* Stand-in for Forge: a config layout (sections, keys, defaults, ranges) and its TOML file. */
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.io.ParsingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ForgeConfigSpec {

    private static final Logger LOGGER = LoggerFactory.getLogger(ForgeConfigSpec.class);

    /** Every value, in definition order. */
    private final List<ConfigValue<?>> values;
    /** Comments given just before a push, by section path. */
    private final Map<List<String>, String> sectionComments;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    /**
     * Used by the loader. Reads the TOML file, or writes it with every default when absent; a
     * missing key gets its default, a value out of range or of the wrong type is corrected to its
     * default, and the file is saved when anything changed. Afterwards each ConfigValue.get()
     * returns the file's value. May be called again to reload.
     */
    public synchronized void load(Path file) {
        // Forge's spec has no method that takes a path; there its config tracker opens the file
        // and hands the parsed config to the spec.
        Path parent = file.toAbsolutePath().getParent();
        try {
            Files.createDirectories(parent);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot create config directory " + parent, e);
        }
        boolean exists = Files.exists(file);
        List<Object> loaded = new ArrayList<>();
        // The config is closed when this block ends and no file watch is set up, so edits to the
        // file take effect only at the next load call, whereas Forge watches its config files and
        // reloads them when they change.
        try (CommentedFileConfig config = CommentedFileConfig.builder(file).sync().preserveInsertionOrder().build()) {
            if (exists) {
                try {
                    config.load();
                } catch (ParsingException e) {
                    throw new IllegalStateException("Cannot read config file " + file + ": " + e.getMessage(), e);
                }
            }
            boolean changed = !exists;
            for (ConfigValue<?> value : values) {
                Object raw = config.get(value.path);
                Object accepted = raw == null ? null : value.accept(raw);
                if (accepted == null) {
                    if (exists) {
                        LOGGER.warn("Config {}: {} is {}, set to its default {}", file.getFileName(),
                                String.join(".", value.path), raw == null ? "missing" : "invalid (" + raw + ")",
                                value.defaultValue);
                    }
                    config.set(value.path, value.defaultValue);
                    accepted = value.defaultValue;
                    changed = true;
                }
                String comment = value.fileComment();
                if (!comment.equals(config.getComment(value.path))) {
                    config.setComment(value.path, comment);
                    changed = true;
                }
                loaded.add(accepted);
            }
            for (Map.Entry<List<String>, String> section : sectionComments.entrySet()) {
                if (!section.getValue().equals(config.getComment(section.getKey()))) {
                    config.setComment(section.getKey(), section.getValue());
                    changed = true;
                }
            }
            if (changed) {
                config.save();
            }
        }
        for (int i = 0; i < values.size(); i++) {
            values.get(i).setLoaded(loaded.get(i));
        }
    }

    /** Builds a spec: push/pop open and close sections, comment applies to the next define. */
    public static class Builder {

        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Set<List<String>> paths = new HashSet<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private String comment;

        public Builder push(String path) {
            List<String> parts = split(path);
            currentPath.addAll(parts);
            if (comment != null) {
                sectionComments.put(List.copyOf(currentPath), comment);
                comment = null;
            }
            return this;
        }

        public Builder pop() {
            if (currentPath.isEmpty()) {
                throw new IllegalStateException("pop() without a matching push()");
            }
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(fullPath(path), takeComment(), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(fullPath(path), takeComment(), defaultValue, min, max));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(List.copyOf(values), new LinkedHashMap<>(sectionComments));
        }

        private <V extends ConfigValue<?>> V add(V added) {
            ConfigValue<?> value = added;
            if (value.accept(value.defaultValue) == null) {
                throw new IllegalArgumentException("Default of " + value.path + " is outside its range");
            }
            if (!paths.add(value.path)) {
                throw new IllegalArgumentException("Config key defined twice: " + value.path);
            }
            values.add(value);
            return added;
        }

        private List<String> fullPath(String path) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(split(path));
            return List.copyOf(full);
        }

        private String takeComment() {
            String taken = comment;
            comment = null;
            return taken;
        }

        private static List<String> split(String path) {
            return Arrays.asList(path.split("\\."));
        }
    }

    /** A handle on one key; get() returns the value the loaded file holds. */
    public abstract static class ConfigValue<T> implements Supplier<T> {

        private final List<String> path;
        private final String comment;
        private final T defaultValue;
        private volatile T value;
        private volatile boolean loaded;

        private ConfigValue(List<String> path, String comment, T defaultValue) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
        }

        @Override
        public T get() {
            if (!loaded) {
                throw new IllegalStateException("Cannot get config value before config is loaded: "
                        + String.join(".", path));
            }
            return value;
        }

        /** The file value converted to T when it has the right type and lies in range, else null. */
        abstract T accept(Object raw);

        /** The range line written above the key, e.g. "Range: 1.0 ~ 2.5". */
        abstract String rangeLine();

        private String fileComment() {
            return comment == null ? rangeLine() : comment + "\n" + rangeLine();
        }

        @SuppressWarnings("unchecked")
        private void setLoaded(Object loadedValue) {
            this.value = (T) loadedValue;
            this.loaded = true;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {

        private final int min;
        private final int max;

        private IntValue(List<String> path, String comment, int defaultValue, int min, int max) {
            super(path, comment, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        Integer accept(Object raw) {
            long v;
            if (raw instanceof Integer i) {
                v = i;
            } else if (raw instanceof Long l) {
                v = l;
            } else {
                return null;
            }
            return v >= min && v <= max ? (int) v : null;
        }

        @Override
        String rangeLine() {
            return "Range: " + min + " ~ " + max;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {

        private final double min;
        private final double max;

        private DoubleValue(List<String> path, String comment, double defaultValue, double min, double max) {
            super(path, comment, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        Double accept(Object raw) {
            if (!(raw instanceof Number n)) {
                return null;
            }
            double v = n.doubleValue();
            return v >= min && v <= max ? v : null;
        }

        @Override
        String rangeLine() {
            return "Range: " + min + " ~ " + max;
        }
    }
}
