/*
 * Starts the game with no config file and checks the start: the ready log names the config path,
 * the default file is written with maxSpeed 5.62, the speed bar replaces the XP bar and no level
 * number is drawn.
 */
package dev.ralrovex.speedbar;

import static dev.ralrovex.speedbar.Play.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void startWritesTheDefaultConfigTakesOverTheXpBarAndLogsReady() throws Exception {
        // The file is deleted first, so the start has to write the defaults itself.
        Files.deleteIfExists(CONFIG);
        String log = stderrOf(Play::game);

        assertTrue(log.contains("Ready - config: " + CONFIG), log);
        assertTrue(Files.readString(CONFIG).contains("\"maxSpeed\": 5.62"));
        run("tick 0 64 0 0 true false");
        assertEquals(WHITE, bar(0, 2), "the speed bar's background, not the game's XP bar");
        assertEquals(Main.BACKGROUND, pixel(160, 207), "no level number");
    }
}
