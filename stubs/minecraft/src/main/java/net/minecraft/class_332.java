// Stand-in for the game's DrawContext (intermediary class_332): paints into an ARGB image of the scaled window.
// The game's art is not shipped, so a sprite is a blank white placeholder tinted by the colour it is drawn with.
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.awt.image.BufferedImage;

public final class class_332 {
    private final BufferedImage image;

    public class_332(int width, int height, int clearArgb) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        method_25294(0, 0, width, height, clearArgb);
    }

    public BufferedImage image() {
        return image;
    }

    public int method_51421() {
        return image.getWidth();
    }

    public int method_51443() {
        return image.getHeight();
    }

    /** Fills the rectangle, alpha-blended over what is there. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        int a = color >>> 24;
        for (int y = Math.max(0, Math.min(y1, y2)); y < Math.min(image.getHeight(), Math.max(y1, y2)); y++) {
            for (int x = Math.max(0, Math.min(x1, x2)); x < Math.min(image.getWidth(), Math.max(x1, x2)); x++) {
                int under = image.getRGB(x, y);
                int out = (a + (under >>> 24) * (255 - a) / 255) << 24;
                for (int shift = 0; shift < 24; shift += 8) {
                    int mixed = (((color >> shift) & 0xFF) * a + ((under >> shift) & 0xFF) * (255 - a) + 127) / 255;
                    out |= mixed << shift;
                }
                image.setRGB(x, y, out);
            }
        }
    }

    /** Draws a sprite: the white placeholder, tinted by color, fills the target rectangle. */
    public void method_52708(RenderPipeline pipeline, class_2960 sprite, int textureWidth, int textureHeight,
                             int u, int v, int x, int y, int width, int height, int color) {
        method_25294(x, y, x + width, y + height, color);
    }
}
