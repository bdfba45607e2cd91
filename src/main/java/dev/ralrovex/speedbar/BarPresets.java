package dev.ralrovex.speedbar;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named cut-shape presets: each maps to a segment count and gap width.
 * "custom" has no shape of its own.
 */
public final class BarPresets {

    public static final String CUSTOM = "custom";

    // name -> {segments, cutWidth}
    private static final Map<String, int[]> PRESETS = new LinkedHashMap<>();

    static {
        PRESETS.put("clean", new int[]{18, 1});
        PRESETS.put("chunky", new int[]{3, 2});
        PRESETS.put("blocks", new int[]{9, 2});
        PRESETS.put("fine", new int[]{26, 1});
        PRESETS.put("solid", new int[]{1, 0});
    }

    private BarPresets() {
    }

    /**
     * Lists "custom" first, then the presets in insertion order, as the options for the bar shape
     * choice.
     */
    public static String[] names() {
        String[] out = new String[PRESETS.size() + 1];
        out[0] = CUSTOM;
        int i = 1;
        for (String name : PRESETS.keySet()) out[i++] = name;
        return out;
    }

    /** {segments, cutWidth} for a preset, or null for "custom" / unknown. */
    public static int[] shape(String name) {
        // Lookup ignores case. Null and unknown names, including "custom", give null.
        int[] shape = PRESETS.get(name == null ? "" : name.toLowerCase());
        // Returns a copy so callers cannot alter the shared preset table.
        return shape == null ? null : shape.clone();
    }

}
