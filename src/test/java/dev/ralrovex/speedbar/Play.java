package dev.ralrovex.speedbar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Main;

/**
 * Test helper: one game a test class (each class runs in a JVM of its own, in target/game), driven with the
 * launcher's commands as a player drives it.
 */
final class Play {
    static final Path CONFIG = Path.of("config", "klis-speedbar.json").toAbsolutePath();
    static final int GREEN = 0xFF00FF5A, YELLOW = 0xFFFFF200, RED = 0xFFFF1A1A, WHITE = 0xFFFFFFFF;
    static final int BLACK = 0xFF000000, JUMP = 0xFF00D0FF, JUMP_HEAD = 0xFFE8F7FF;
    /** About 3.09 blocks a second: fills 100 of the bar's 182 columns at the default 5.62 for a full bar. */
    static final String WALK = "0 64 0.1544 0 true false";
    /** 7.1 blocks a second in the air: a sprint-jump. */
    static final String SPRINT_JUMP = "0 64.4 0.355 0 false true";
    private static Main game;

    private Play() {
    }

    static Main game() {
        if (game == null) game = Main.start();
        return game;
    }

    static String run(String command) {
        return game().run(command);
    }

    /** Writes the config file and reads it, as the start does. */
    static SpeedBarConfig load(String json) throws IOException {
        Files.createDirectories(CONFIG.getParent());
        Files.writeString(CONFIG, json);
        SpeedBarConfig.load();
        return SpeedBarConfig.get();
    }

    /** Loads a config file with smoothing 0 and these fields. */
    static void config(String fields) throws IOException {
        load("{\"smoothing\": 0" + (fields.isEmpty() ? "" : ", " + fields) + "}");
    }

    /** In a fresh world, one tick at 0 64 0 and one at the given place. */
    static void moveTo(String place) {
        run("tick none");
        run("tick 0 64 0 0 true false");
        run("tick " + place);
    }

    /** A pixel of the last frame, from the bar's top left corner (69, 211 in the 320x240 window). */
    static int bar(int column, int row) {
        return pixel(69 + column, 211 + row);
    }

    static int pixel(int x, int y) {
        return game().frame().getRGB(x, y);
    }

    static String stderrOf(Runnable action) {
        PrintStream old = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            action.run();
        } finally {
            System.setErr(old);
        }
        return out.toString();
    }
}
