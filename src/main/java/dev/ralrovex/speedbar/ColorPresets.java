/*
 * Holds a fixed, ordered table of named colour lists for the speed gradient and answers lookups by
 * lowercased name. names() puts the custom sentinel ahead of the table keys for a chooser,
 * exists() tests membership, and colors() hands back a copy of the stored list.
 */
package dev.ralrovex.speedbar;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named colour sets for the speed gradient, each listed slow to fast.
 * "custom" has no colours of its own.
 */
public final class ColorPresets {

    public static final String CUSTOM = "custom";

    private static final Map<String, String[]> PRESETS = new LinkedHashMap<>();

    static {
        PRESETS.put("rainbow",
                new String[]{"#0080FF", "#00FF5A", "#FFF200", "#FF9500", "#FF1A1A"});
        PRESETS.put("classic",
                new String[]{"#00FF5A", "#FFF200", "#FF1A1A"});
        PRESETS.put("fire",
                new String[]{"#FFF200", "#FF8A00", "#FF1A1A"});
        PRESETS.put("ice",
                new String[]{"#D6FBFF", "#33D6FF", "#0066FF"});
        PRESETS.put("toxic",
                new String[]{"#C6FF00", "#00FFA3", "#C400FF"});
        PRESETS.put("hotpink",
                new String[]{"#FFB3E6", "#FF29C3", "#E6008C"});
        PRESETS.put("mono",
                new String[]{"#5A5A64", "#B4B4C0", "#FFFFFF"});
    }

    private ColorPresets() {
    }

    /** "custom" first, then the presets in insertion order. */
    public static String[] names() {
        // The extra slot is for CUSTOM, which is not a map key, so with the seven presets here the
        // array holds eight names.
        String[] out = new String[PRESETS.size() + 1];
        out[0] = CUSTOM;
        int i = 1;
        for (String name : PRESETS.keySet()) out[i++] = name;
        return out;
    }

    public static boolean exists(String name) {
        return name != null && PRESETS.containsKey(name.toLowerCase());
    }

    public static String[] colors(String name) {
        String[] colors = PRESETS.get(name == null ? "" : name.toLowerCase());
        // clone() returns a fresh array, so writing into the result leaves the preset table
        // unchanged.
        return colors == null ? null : colors.clone();
    }

}
