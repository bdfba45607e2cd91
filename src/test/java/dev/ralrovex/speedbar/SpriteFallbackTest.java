/*
 * Checks SpeedBarRenderer.render with a recording rect filler. When the sprite blitter throws, the
 * drawn bar is used instead, and a later render with a working blitter still draws that bar
 * without blitting.
 */
package dev.ralrovex.speedbar;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class SpriteFallbackTest {

    @Test
    void aSpriteBlitThatThrowsSwitchesToTheDrawnBarForGood() {
        List<String> fills = new ArrayList<>();
        SpeedBarRenderer.RectFiller fill = (x1, y1, x2, y2, color) -> fills.add(x1 + "," + y1 + "," + x2 + "," + y2);
        SpeedBarRenderer.render(fill, (sprite, tw, th, u, v, x, y, w, h, argb) -> {
            throw new IllegalStateException("no such sprite");
        }, 320, 240);
        // The bar spans x 69 to 250 and y 211 to 215, so its one-pixel border runs from (68, 210)
        // to (252, 217) with exclusive ends.
        assertTrue(fills.contains("68,210,252,217"), "the drawn bar's border");

        fills.clear();
        int[] blits = {0};
        SpeedBarRenderer.render(fill, (sprite, tw, th, u, v, x, y, w, h, argb) -> blits[0]++, 320, 240);
        assertEquals(0, blits[0]);
        assertTrue(fills.contains("68,210,252,217"));
    }
}
