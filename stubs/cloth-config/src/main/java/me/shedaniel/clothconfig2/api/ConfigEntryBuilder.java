// Stand-in for Cloth Config's ConfigEntryBuilder and its field builders. Each builder's build() returns
// AbstractConfigListEntry itself. A field keeps its min and max, and typed text outside them is refused.
package me.shedaniel.clothconfig2.api;

import java.util.Arrays;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.class_2561;

public final class ConfigEntryBuilder {

    ConfigEntryBuilder() {
    }

    public FieldBuilder<Boolean> startBooleanToggle(class_2561 name, boolean value) {
        return new FieldBuilder<>(name, value, text -> switch (text) {
            case "true" -> true;
            case "false" -> false;
            default -> throw new IllegalArgumentException("\"" + text + "\" is neither true nor false");
        }, String::valueOf);
    }

    public FieldBuilder<Integer> startIntField(class_2561 name, int value) {
        return new FieldBuilder<>(name, value, Integer::valueOf, String::valueOf);
    }

    public FieldBuilder<Double> startDoubleField(class_2561 name, double value) {
        return new FieldBuilder<>(name, value, Double::valueOf, String::valueOf);
    }

    /**
     * Options must be Comparable here only because they share that one builder; Cloth Config's own
     * selector builder puts no such bound on its option type.
     */
    public <T extends Comparable<T>> FieldBuilder<T> startSelector(class_2561 name, T[] options, T value) {
        return new FieldBuilder<>(name, value, text -> Arrays.stream(options)
                .filter(option -> option.toString().equals(text)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("\"" + text + "\" is not one of " + Arrays.toString(options))),
                String::valueOf);
    }

    /** A colour is typed and shown as #AARRGGBB (#RRGGBB is taken as opaque). */
    public FieldBuilder<Integer> startColorField(class_2561 name, int value) {
        return new FieldBuilder<>(name, value, text -> {
            String hex = text.startsWith("#") ? text.substring(1) : text;
            if (hex.length() != 6 && hex.length() != 8) throw new IllegalArgumentException("\"" + text + "\" is not #AARRGGBB");
            return (int) Long.parseLong(hex, 16) | (hex.length() == 6 ? 0xFF000000 : 0);
        }, color -> String.format("#%08X", color));
    }

    /**
     * One builder stands in for all of Cloth Config's separate field builders, so setMin and
     * setMax exist here on boolean and selector fields too, which Cloth Config's builders for
     * those fields do not offer.
     */
    public static final class FieldBuilder<T extends Comparable<T>> {
        private final class_2561 name;
        private final T value;
        private final Function<String, T> parser;
        private final Function<T, String> printer;
        private T min;
        private T max;
        private Consumer<T> saveConsumer = value -> {
        };

        FieldBuilder(class_2561 name, T value, Function<String, T> parser, Function<T, String> printer) {
            this.name = name;
            this.value = value;
            this.parser = parser;
            this.printer = printer;
        }

        /** The stand-in screen has no reset button, so the default is not kept. */
        public FieldBuilder<T> setDefaultValue(T defaultValue) {
            return this;
        }

        /** The stand-in screen shows no tooltips. */
        public FieldBuilder<T> setTooltip(class_2561... tooltip) {
            return this;
        }

        /** The stand-in colour field always shows and takes alpha. */
        public FieldBuilder<T> setAlphaMode(boolean alphaMode) {
            return this;
        }

        public FieldBuilder<T> setMin(T min) {
            this.min = min;
            return this;
        }

        public FieldBuilder<T> setMax(T max) {
            this.max = max;
            return this;
        }

        public FieldBuilder<T> setSaveConsumer(Consumer<T> saveConsumer) {
            this.saveConsumer = saveConsumer;
            return this;
        }

        public AbstractConfigListEntry<T> build() {
            T low = min, high = max;
            return new AbstractConfigListEntry<>(name.toString(), value, text -> {
                T typed = parser.apply(text);
                if (low != null && typed.compareTo(low) < 0) throw new IllegalArgumentException(typed + " is below " + low);
                if (high != null && typed.compareTo(high) > 0) throw new IllegalArgumentException(typed + " is above " + high);
                return typed;
            }, printer, saveConsumer);
        }
    }
}
