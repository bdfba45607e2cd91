package dev.ralrovex.speedbar;

import static dev.ralrovex.speedbar.Play.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Runs with the Cloth Config stand-in left off the class path (see pom.xml). */
class WithoutClothConfigTest {

    @Test
    void noScreenComesAndTheLogSaysToEditTheFile() {
        game();
        String[] shown = new String[1];
        String log = stderrOf(() -> shown[0] = run("screen"));

        assertEquals("No screen came", shown[0]);
        assertTrue(log.contains("edit config/klis-speedbar.json"), log);
    }
}
