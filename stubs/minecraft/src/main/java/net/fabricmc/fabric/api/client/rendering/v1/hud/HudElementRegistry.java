// Stand-in for Fabric API's HudElementRegistry: the HUD elements by id, drawn in the order they were added.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public final class HudElementRegistry {
    private static final Map<class_2960, HudElement> ELEMENTS = new LinkedHashMap<>();

    private HudElementRegistry() {
    }

    public static void addLast(class_2960 id, HudElement element) {
        ELEMENTS.put(id, element);
    }

    /** Wraps the element registered under id in what replacer makes of it. */
    public static void replaceElement(class_2960 id, Function<HudElement, HudElement> replacer) {
        HudElement element = ELEMENTS.get(id);
        if (element == null) throw new IllegalArgumentException("No HUD element " + id);
        ELEMENTS.put(id, replacer.apply(element));
    }

    /** The game's part: draws every element, in order. */
    public static void render(class_332 context, class_9779 tickCounter) {
        for (HudElement element : ELEMENTS.values()) element.render(context, tickCounter);
    }
}
