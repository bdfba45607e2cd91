/*
 * Checks that ColorUtil.parse trims spaces, takes a # or 0x prefix, makes six hex digits opaque,
 * keeps the alpha of eight digits, and returns the given fallback for null, empty, short, non-hex
 * or overlong text.
 */
package dev.ralrovex.speedbar;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ColorUtilTest {

    @Test
    void parseTakesSixOrEightHexDigitsAndFallsBackOnAnythingElse() {
        assertEquals(0xFF00FF5A, ColorUtil.parse(" #00ff5a ", 1));
        assertEquals(0x80FF0000, ColorUtil.parse("#80FF0000", 1));
        assertEquals(0xFF123456, ColorUtil.parse("0x123456", 1));
        for (String bad : new String[]{null, "", "#12345", "#GG0000", "#1234567890"}) {
            assertEquals(7, ColorUtil.parse(bad, 7), String.valueOf(bad));
        }
    }
}
