/*
 * Drives one running game through text commands. Each test writes a config file, moves the player
 * with tick commands and reads pixels of the last frame to check the bar's fill, colours, gaps,
 * overspeed line and hiding options. Later tests cover reloading the file and saving from the
 * settings screen. config() rewrites the whole file with smoothing 0, so one tick's motion shows
 * at once, and any field set by an earlier call goes back to its default.
 */
package dev.ralrovex.speedbar;

import static dev.ralrovex.speedbar.Play.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.attribute.FileTime;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

/** The jobs, played through the launcher. Column numbers count from the bar's left end. */
class PlayTest {

    @Test
    void theBarFillsWithTheSpeedAndFollowsSpeedEffects() throws Exception {
        config("");
        // 0.1544 blocks a tick is 3.088 blocks a second, and 3.088 / 5.62 of 182 columns is 100
        // columns, 0 to 99.
        moveTo(WALK);
        assertEquals(YELLOW, bar(99, 2));
        assertEquals(WHITE, bar(101, 2));

        moveTo(WALK + " 0.13"); // movement speed 1.3 times the base: a full bar takes 1.3 times the speed
        // The full bar now needs 5.62 * 1.3 = 7.306 blocks a second, and 3.088 / 7.306 of 182 is
        // about 77 columns, so column 76 is filled and 78 is not.
        assertEquals(YELLOW, bar(76, 2));
        assertEquals(WHITE, bar(78, 2));
    }

    @Test
    void theTexturedBarShowsPresetColoursGapsOverspeedAndBackwards() throws Exception {
        config("");
        moveTo(WALK);
        assertEquals(GREEN, bar(0, 2));
        // With the default 18 pieces the first piece ends at round(182 / 18) - 1 = 9, which makes
        // column 9 a gap.
        assertEquals(BLACK, bar(9, 2), "gap");
        assertEquals(YELLOW, bar(99, 2));
        assertEquals(WHITE, bar(101, 2), "background sprite");

        moveTo(SPRINT_JUMP); // (7.1 - 5.62) / 3 of the bar, from the right
        assertEquals(YELLOW, bar(91, 2));
        // 0.355 a tick is 7.1 blocks a second, and 1.48 / 3 of 182 is about 90 columns from the
        // right end, so the jump line starts at column 182 - 90 = 92.
        assertEquals(JUMP_HEAD, bar(92, 2));
        assertEquals(JUMP, bar(150, 2));

        // Moving toward -Z while yaw 0 faces +Z counts as fully backwards.
        moveTo("0 64 -0.1544 0 true false");
        assertEquals(0xFFFF1744, bar(0, 2), "first backwards colour");
    }

    @Test
    void overspeedShowsOnlyInTheAirGoingForwardAndKeepsItsWidth() throws Exception {
        config("");
        // Sprint speed with the on-ground flag set gives no overspeed line; the full bar's fill
        // shows at column 150.
        moveTo("0 64 0.355 0 true true");
        assertEquals(RED, bar(150, 2), "on the ground");
        moveTo("0 64.4 -0.355 0 false true");
        assertEquals(0xFF1A0026, bar(150, 2), "backwards");

        // The overspeed still starts at column 92 but covers only 3 columns, 92 to 94, and column
        // 95 shows the fill again.
        config("\"advanced\": {\"jumpLineWidth\": 3}");
        moveTo(SPRINT_JUMP);
        assertEquals(JUMP_HEAD, bar(92, 2));
        assertEquals(JUMP, bar(94, 2));
        assertEquals(YELLOW, bar(95, 2));
    }

    @Test
    void theDrawnBarHasBorderShadedTrackAndFillLeadingEdgeGapsAndOverspeed() throws Exception {
        config("\"advanced\": {\"useVanillaTexture\": false}");
        moveTo(WALK);
        // Column 68 is one column left of the bar, where the drawn bar's border sits.
        assertEquals(BLACK, pixel(68, 213), "border");
        // 0x5A * 1.05 = 94.5 gives 0x5F, and 0xFF * 1.05 stays at 0xFF.
        assertEquals(0xFF00FF5F, bar(4, 2), "green, times 1.0 for the column and 1.05 for the row");
        assertEquals(BLACK, bar(9, 2), "gap");
        assertEquals(0xFF524E00, bar(99, 2), "shaded yellow under the leading edge");
        // The default track 0x25252B times 1.06 * 0.35 = 0.371 gives 37 * 0.371 = 13.7, rounded to
        // 0x0E, and 43 * 0.371 = 15.95, rounded to 0x10.
        assertEquals(0xFF0E0E10, bar(104, 0), "track, times 1.06 for the column and 0.35 for the row");

        moveTo(SPRINT_JUMP);
        // 0xD0 * 1.05 = 218.4 gives 0xDA.
        assertEquals(0xFF00DAFF, bar(146, 2), "overspeed, times 1.0 and 1.05");
    }

    @Test
    void vanillaBarOptions() throws Exception {
        config("\"replaceXpBar\": false");
        run("tick none");
        assertEquals(Main.XP_GREEN, bar(0, 2));
        assertEquals(Main.XP_GREEN, pixel(160, 207), "level number");

        // This file no longer holds replaceXpBar: false, so the speed bar is back, with no motion
        // and so no fill, and the level number is still drawn.
        config("\"showXpLevel\": true");
        run("tick none");
        assertEquals(WHITE, bar(0, 2));
        assertEquals(Main.XP_GREEN, pixel(160, 207));

        config("\"advanced\": {\"hideWhenStill\": true}");
        run("tick none");
        assertEquals(Main.BACKGROUND, bar(0, 2));

        config("\"advanced\": {\"opacity\": 0}");
        // Opacity 0 hides the bar even while moving.
        moveTo(WALK);
        assertEquals(Main.BACKGROUND, bar(0, 2));
    }

    @Test
    void theConfigFileIsClampedTakesPresetsAndSurvivesBreakingAndDeleting() throws Exception {
        // maxSpeed 0 is raised to 0.1. The ice and chunky presets win over the listed speed colour
        // and the 50 segments.
        config("\"maxSpeed\": 0, \"colorPreset\": \"ice\", \"speedColors\": [\"#000000\"],"
                + " \"barPreset\": \"chunky\", \"segments\": 50");
        moveTo("0 64 0.01 0 true false"); // 0.2 blocks a second fills the bar at the lowest maxSpeed, 0.1
        // Column 0 shows ice's first colour, not the listed #000000.
        assertEquals(0xFFD6FBFF, bar(0, 2));
        assertEquals(0xFF0066FF, bar(181, 2));
        // Three pieces on 182 columns end near column 61, so column 60 falls in a two-pixel gap.
        assertEquals(BLACK, bar(60, 2), "chunky: three pieces with two-pixel gaps");
        // Column 9, a gap with the default 18 pieces, is filled, so 50 segments were not used
        // either.
        assertNotEquals(BLACK, bar(9, 2));

        Files.writeString(CONFIG, "{ broken");
        // A file that is not valid JSON is reported on standard error, and the defaults, with the
        // classic preset, are used.
        assertTrue(stderrOf(SpeedBarConfig::load).contains("Could not read"));
        assertEquals("classic", SpeedBarConfig.get().colorPreset);

        Files.delete(CONFIG);
        SpeedBarConfig.load();
        // Loading with no file writes the defaults back to it.
        assertTrue(Files.readString(CONFIG).contains("\"colorPreset\": \"classic\""));
    }

    @Test
    void anEditedFileIsReloadedWithinTwentyTicksAndADeletedOneWrittenAgain() throws Exception {
        config("");
        Files.writeString(CONFIG, "{\"smoothing\": 0, \"colorPreset\": \"ice\"}");
        // A modified time a minute ahead makes the file's time differ from the one seen at the
        // last load.
        Files.setLastModifiedTime(CONFIG, FileTime.fromMillis(System.currentTimeMillis() + 60_000));
        for (int i = 0; i < 20; i++) run("tick none");
        moveTo(WALK);
        assertEquals(0xFFD6FBFF, bar(0, 2));

        Files.delete(CONFIG);
        for (int i = 0; i < 20; i++) run("tick none");
        assertTrue(Files.readString(CONFIG).contains("\"colorPreset\": \"classic\""));
    }

    @Test
    void theSettingsScreenShowsFourTabsAndSaveWritesTheFileAndTheBar() throws Exception {
        config("");
        String shown = run("screen");
        for (String tab : new String[]{"[Speed]", "[Colors]", "[Bar]", "[Jump line]"}) assertTrue(shown.contains(tab), tab);
        // The settings screen shows colours as eight hex digits.
        assertTrue(shown.contains("Gap color = #FF000000"), shown);

        run("set Gap color=#FFFF0000");
        run("save");
        // The field labelled Gap color is stored in the file as cutColor.
        assertTrue(Files.readString(CONFIG).contains("\"cutColor\": \"#FFFF0000\""));
        moveTo(WALK);
        assertEquals(0xFFFF0000, bar(9, 2));
    }

    @Test
    void aPresetPickedOnTheScreenSticksAndAnEditedSwatchMakesItCustom() throws Exception {
        config("");
        run("screen");
        run("set Color preset=fire");
        run("save");
        assertTrue(Files.readString(CONFIG).contains("\"colorPreset\": \"fire\""));
        moveTo(WALK);
        // The fire preset's first colour is yellow, at column 0.
        assertEquals(YELLOW, bar(0, 2));

        run("screen");
        run("set Speed color 1=#FF0000FF");
        run("save");
        String file = Files.readString(CONFIG).replaceAll("\\s", "");
        // Only the edited first colour changes. The other two keep fire's values, and the preset
        // becomes custom.
        assertTrue(file.contains("\"colorPreset\":\"custom\",\"speedColors\":[\"#FF0000FF\",\"#FF8A00\",\"#FF1A1A\"]"), file);
        assertTrue(file.contains("\"backwardsColors\":[\"#FF1744\","), file);
    }
}
