// Stand-in for Cloth Config's AbstractConfigListEntry: one field of a settings screen, holding the value shown,
// taking typed text and handing the value to its save consumer on Save.
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;
import java.util.function.Function;

public class AbstractConfigListEntry<T> {
    private final String name;
    private final Function<String, T> parser;
    private final Function<T, String> printer;
    private final Consumer<T> saveConsumer;
    private T value;

    AbstractConfigListEntry(String name, T value, Function<String, T> parser, Function<T, String> printer,
                            Consumer<T> saveConsumer) {
        this.name = name;
        this.value = value;
        this.parser = parser;
        this.printer = printer;
        this.saveConsumer = saveConsumer;
    }

    String name() {
        return name;
    }

    String shown() {
        return printer.apply(value);
    }

    /** Takes the typed text: null when taken, else the message shown under the field. */
    String type(String text) {
        try {
            value = parser.apply(text);
            return null;
        } catch (IllegalArgumentException e) {
            return name + ": " + e.getMessage();
        }
    }

    void save() {
        saveConsumer.accept(value);
    }
}
