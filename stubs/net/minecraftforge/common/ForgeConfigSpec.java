// Stand-in for Forge's ForgeConfigSpec: ranged double values by dotted path, each holding its default until set.
// No config file is read or written.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ForgeConfigSpec {
    public final Map<String, DoubleValue> values;

    private ForgeConfigSpec(Map<String, DoubleValue> values) {
        this.values = values;
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final Map<String, DoubleValue> values = new LinkedHashMap<>();

        public Builder push(String section) {
            path.add(section);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        /**
         * The text is dropped in this stub, while Forge keeps it and writes it into the config
         * file above the next entry.
         */
        public Builder comment(String comment) { return this; }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            DoubleValue value = new DoubleValue(defaultValue, min, max);
            path.add(name);
            values.put(String.join(".", path), value);
            path.remove(path.size() - 1);
            return value;
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(values); }
    }

    public static class DoubleValue {
        public final double defaultValue;
        public final double min;
        public final double max;
        private double value;

        DoubleValue(double defaultValue, double min, double max) {
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
            this.value = defaultValue;
        }

        public Double get() { return value; }

        public void set(double value) { this.value = value; }
    }
}
