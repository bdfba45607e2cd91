/*
 * Builds the ModMenu settings screen from the categories and entries that ConfigSchema describes,
 * turning each entry into a Cloth Config widget of the matching kind. The factory checks for Cloth
 * Config before touching any of its classes, and without it returns a factory that yields no
 * screen. Each widget hands its edited value to the entry's apply callback, and the builder's
 * saving runnable then calls SpeedBarConfig.applyChanges, which clamps the values and writes the
 * JSON file.
 */
package dev.ralrovex.speedbar;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.fabricmc.loader.api.FabricLoader;

/**
 * ModMenu integration. Opens the Cloth Config screen when Cloth Config is present; otherwise
 * the factory returns no screen. The JSON file stays the source of truth either way.
 */
public final class SpeedBarModMenu implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // The check runs each time ModMenu asks for the factory, so the mod's menu entry stays but
        // opens nothing when Cloth Config is absent.
        if (!FabricLoader.getInstance().isModLoaded("cloth-config")) {
            SpeedBarClient.LOGGER.info("[Klis Speedbar] Cloth Config is not installed - edit config/klis-speedbar.json instead");
            return parent -> null;
        }

        // The screen is rebuilt on every open, so each widget starts from the entry's current
        // value, including changes picked up by hot reload.
        return parent -> {
            // Using applyChanges as the saving runnable means values saved in the UI are sanitized
            // and written to the file in the same way as loaded ones.
            ConfigBuilder builder = ConfigBuilder.create()
                    .setParentScreen(parent)
                    .setTitle(Label.of("Klis Speedbar"))
                    .setSavingRunnable(SpeedBarConfig::applyChanges);

            ConfigEntryBuilder entries = builder.entryBuilder();

            // Tabs appear in the order ConfigSchema.build() returns them, and getOrCreateCategory
            // puts categories with the same name into one tab.
            for (ConfigSchema.Category category : ConfigSchema.build()) {
                ConfigCategory tab = builder.getOrCreateCategory(Label.of(category.name()));
                for (ConfigSchema.Entry entry : category.entries()) {
                    tab.addEntry(widget(entries, entry));
                }
            }
            return builder.build();
        };
    }

    private static AbstractConfigListEntry<?> widget(ConfigEntryBuilder entries, ConfigSchema.Entry entry) {
        if (entry instanceof ConfigSchema.Bool boolOption) {
            return entries.startBooleanToggle(Label.of(boolOption.label()), boolOption.current())
                    .setDefaultValue(boolOption.def())
                    .setTooltip(Label.of(boolOption.tooltip()))
                    .setSaveConsumer(boolOption.apply())
                    .build();
        }
        if (entry instanceof ConfigSchema.IntVal intOption) {
            // The min and max only limit typing in the UI; sanitize still clamps the value again
            // on save.
            return entries.startIntField(Label.of(intOption.label()), intOption.current())
                    .setDefaultValue(intOption.def())
                    .setMin(intOption.min()).setMax(intOption.max())
                    .setTooltip(Label.of(intOption.tooltip()))
                    .setSaveConsumer(value -> intOption.apply().accept(value))
                    .build();
        }
        if (entry instanceof ConfigSchema.Dbl doubleOption) {
            return entries.startDoubleField(Label.of(doubleOption.label()), doubleOption.current())
                    .setDefaultValue(doubleOption.def())
                    .setMin(doubleOption.min()).setMax(doubleOption.max())
                    .setTooltip(Label.of(doubleOption.tooltip()))
                    .setSaveConsumer(value -> doubleOption.apply().accept(value))
                    .build();
        }
        if (entry instanceof ConfigSchema.Choice choiceOption) {
            // The default is the first option, so an empty options array would throw here.
            return entries.startSelector(Label.of(choiceOption.label()), choiceOption.options(), choiceOption.current())
                    .setDefaultValue(choiceOption.options()[0])
                    .setTooltip(Label.of(choiceOption.tooltip()))
                    .setSaveConsumer(choiceOption.apply())
                    .build();
        }
        if (entry instanceof ConfigSchema.Color colorOption) {
            // Alpha mode lets the field edit full ARGB values such as "#FF00D0FF".
            return entries.startColorField(Label.of(colorOption.label()), colorOption.current())
                    .setAlphaMode(true)
                    .setDefaultValue(colorOption.def())
                    .setTooltip(Label.of(colorOption.tooltip()))
                    .setSaveConsumer(value -> colorOption.apply().accept(value))
                    .build();
        }
        // Every entry type needs its own branch above, or opening the screen fails with this
        // exception.
        throw new IllegalStateException("Unhandled config entry: " + entry.getClass());
    }
}
