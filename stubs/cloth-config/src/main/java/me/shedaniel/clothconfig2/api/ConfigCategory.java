// Stand-in for Cloth Config's ConfigCategory: one tab of the settings screen, its fields in order.
package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.List;

public final class ConfigCategory {
    final String name;
    final List<AbstractConfigListEntry<?>> entries = new ArrayList<>();

    ConfigCategory(String name) {
        this.name = name;
    }

    public ConfigCategory addEntry(AbstractConfigListEntry<?> entry) {
        entries.add(entry);
        return this;
    }
}
