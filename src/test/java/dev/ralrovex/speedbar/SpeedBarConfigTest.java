/*
 * Loads config files through Play.load and checks how SpeedBarConfig treats bad input. Numbers out
 * of range or NaN are clamped to their bounds. Unknown preset names become custom and keep the
 * listed values. Empty or null lists and unreadable colours fall back to defaults.
 */
package dev.ralrovex.speedbar;

import static dev.ralrovex.speedbar.Play.load;
import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;

import org.junit.jupiter.api.Test;

class SpeedBarConfigTest {

    @Test
    void valuesOutOfRangeOrNaNAreClamped() throws IOException {
        // barPreset custom stops a preset from replacing segments and cutWidth, so their own
        // clamping can be seen.
        SpeedBarConfig c = load("{\"maxSpeed\": NaN, \"smoothing\": 5, \"barPreset\": \"custom\", \"segments\": 500,"
                + " \"cutWidth\": -3, \"advanced\": {\"opacity\": -1, \"barWidth\": 99999, \"offsetY\": -9999}}");
        // NaN becomes the lowest maxSpeed, 0.1, the same as a value that is too small.
        assertEquals(0.1, c.maxSpeed);
        assertEquals(1.0, c.smoothing);
        assertEquals(128, c.segments);
        assertEquals(0, c.cutWidth);
        assertEquals(0.0, c.opacity());
        assertEquals(4096, c.barWidth());
        assertEquals(-4096, c.offsetY());
    }

    @Test
    void unknownPresetsBecomeCustomAndKeepTheirValues() throws IOException {
        SpeedBarConfig c = load("{\"colorPreset\": \"sunset\", \"speedColors\": [\"#102030\"],"
                + " \"barPreset\": \"wavy\", \"segments\": 7, \"cutWidth\": 3}");
        assertEquals("custom", c.colorPreset);
        // A list with one colour gives that colour, made opaque, at any point of the bar.
        assertEquals(0xFF102030, c.speedColor(0.9, 0));
        assertEquals("custom", c.barPreset);
        assertEquals(7, c.segments);
        assertEquals(3, c.cutWidth);
    }

    @Test
    void emptyOrMissingListsAndProfilesAndBadColoursFallBack() throws IOException {
        SpeedBarConfig c = load("{\"colorPreset\": \"custom\", \"speedColors\": [], \"backwardsColors\": null,"
                + " \"advanced\": {\"rowShading\": [], \"segmentShading\": null, \"trackColor\": \"teal\"}}");
        // An empty speed list and a null backwards list give the classic colours. A second
        // argument of 1 picks from the backwards list.
        assertEquals(0xFF00FF5A, c.speedColor(0, 0));
        assertEquals(0xFFFF1744, c.speedColor(0, 1));
        assertEquals(1.55, c.rowShade(0, 5));
        assertEquals(0.45, c.segmentShade(0, 9));
        // "teal" is not hex, so the default track colour is used.
        assertEquals(0xFF25252B, c.trackArgb());

        c = load("{\"colorPreset\": \"custom\", \"speedColors\": [\"#00FF00\", \"nope\"]}");
        // One unreadable entry beside a good one does not reset the list; the top of the bar reads
        // as white.
        assertEquals(0xFFFFFFFF, c.speedColor(0.9, 0));
    }
}
