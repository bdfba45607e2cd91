package dev.ralrovex.speedbar;

import net.minecraft.class_10799;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_5134;
import net.minecraft.class_746;

/**
 * Thin adapter from this mod onto the game's drawing and attribute classes.
 */
public final class Hud {

    private Hud() {
    }

    /** Draws the bar, passing the fill and textured sprite drawing of the context to the renderer. */
    public static void render(class_332 context) {
        // The renderer receives only the fill call, a textured-sprite callback and the two context
        // size values, and never the context itself.
        SpeedBarRenderer.render(
            context::method_25294,
            (sprite, textureWidth, textureHeight, u, v, x, y, width, height, argb) -> context.method_52708(
                    class_10799.field_56883, class_2960.method_60654(sprite), textureWidth, textureHeight,
                    u, v, x, y, width, height, argb),
            context.method_51421(), context.method_51443());
    }

    /**
     * The player's movement speed attribute, read defensively.
     */
    public static double movementSpeed(class_746 player) {
        try {
            // Catches Throwable, Errors included. A -1 result means the speed could not be read,
            // so callers must treat negatives as unknown.
            return player.method_45325(class_5134.field_23719);
        } catch (Throwable t) {
            return -1.0; // unable to read
        }
    }

}
