// Stand-in for Cloth Config's ConfigBuilder: collects the tabs and builds the settings screen. Like Cloth Config's
// own Save button, the screen's Save runs every field's save consumer with its current value, then the saving runnable.
package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_437;

public final class ConfigBuilder {
    private final Map<String, ConfigCategory> categories = new LinkedHashMap<>();
    private String title = "";
    private Runnable savingRunnable = () -> {
    };

    private ConfigBuilder() {
    }

    public static ConfigBuilder create() {
        return new ConfigBuilder();
    }

    /** The stand-in screen has nowhere to go back to, so the parent is not kept. */
    public ConfigBuilder setParentScreen(class_437 parent) {
        return this;
    }

    public ConfigBuilder setTitle(class_2561 title) {
        this.title = title.toString();
        return this;
    }

    public ConfigBuilder setSavingRunnable(Runnable savingRunnable) {
        this.savingRunnable = savingRunnable;
        return this;
    }

    public ConfigEntryBuilder entryBuilder() {
        return new ConfigEntryBuilder();
    }

    public ConfigCategory getOrCreateCategory(class_2561 name) {
        return categories.computeIfAbsent(name.toString(), ConfigCategory::new);
    }

    public class_437 build() {
        List<ConfigCategory> tabs = List.copyOf(categories.values());
        List<AbstractConfigListEntry<?>> fields = tabs.stream().flatMap(tab -> tab.entries.stream()).toList();
        Runnable onSave = savingRunnable;
        return new class_437() {
            @Override
            public List<String> lines() {
                List<String> out = new ArrayList<>(List.of(title));
                for (ConfigCategory tab : tabs) {
                    out.add("[" + tab.name + "]");
                    for (AbstractConfigListEntry<?> field : tab.entries) out.add("  " + field.name() + " = " + field.shown());
                }
                return out;
            }

            @Override
            public String type(String label, String text) {
                for (AbstractConfigListEntry<?> field : fields) {
                    if (field.name().equals(label)) return field.type(text);
                }
                return "No field " + label;
            }

            @Override
            public void save() {
                fields.forEach(AbstractConfigListEntry::save);
                onSave.run();
            }
        };
    }
}
