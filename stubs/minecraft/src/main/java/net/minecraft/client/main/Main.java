// Stand-in launcher: plays the game's, Fabric Loader's and Mod Menu's part for the mods on the class path.
// It starts them by their fabric.mod.json files, then reads commands from standard input, one a line:
//   tick X Y Z YAW ONGROUND SPRINTING [MOVEMENT_SPEED]   the player stands there for one client tick
//   tick none                                          one tick with no world loaded
//   png FILE                                           writes the last frame
//   screen                                             Mod Menu's Configure button
//   set LABEL=VALUE                                    types VALUE into the open screen's field LABEL
//   save                                               presses Save
// Ticks run at 20 a second; after each, one frame of the HUD is drawn. Lines starting with # are skipped.
package net.minecraft.client.main;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_746;
import net.minecraft.class_9779;

public final class Main {
    public static final int WIDTH = 320;
    public static final int HEIGHT = 240;
    public static final int BACKGROUND = 0xFF303030;
    public static final int XP_GREEN = 0xFF80FF20;
    private static final long TICK_NANOS = 50_000_000L;

    private final class_310 client = new class_310();
    private final class_9779 tickCounter = new class_9779();
    private final List<ModMenuApi> menus;
    private class_332 frame = new class_332(WIDTH, HEIGHT, BACKGROUND);
    private class_437 screen;

    private Main() {
        // The game's own elements: a plain XP bar where the vanilla bar sits, and a mark for the level above it.
        HudElementRegistry.addLast(VanillaHudElements.INFO_BAR, (context, tickCounter) -> {
            int x = (context.method_51421() - 182) / 2, y = context.method_51443() - 29;
            context.method_25294(x, y, x + 182, y + 5, XP_GREEN);
        });
        HudElementRegistry.addLast(VanillaHudElements.EXPERIENCE_LEVEL, (context, tickCounter) -> {
            int x = context.method_51421() / 2, y = context.method_51443() - 29;
            context.method_25294(x - 4, y - 6, x + 4, y - 2, XP_GREEN);
        });
        FabricLoader loader = FabricLoader.getInstance();
        for (ClientModInitializer mod : loader.getEntrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }
        menus = loader.getEntrypoints("modmenu", ModMenuApi.class);
    }

    /** Starts the game and its mods. */
    public static Main start() {
        return new Main();
    }

    /** The last frame drawn. */
    public BufferedImage frame() {
        return frame.image();
    }

    /** Runs one command line; returns what it prints, or an empty string. */
    public String run(String line) {
        String[] words = line.trim().split("\\s+");
        String rest = line.trim().substring(words[0].length()).trim();
        return switch (words[0]) {
            case "tick" -> tick(words);
            case "png" -> png(rest);
            case "screen" -> openScreen();
            case "set" -> set(rest);
            case "save" -> save();
            default -> "Unknown command: " + line;
        };
    }

    private String tick(String[] words) {
        client.field_1724 = words[1].equals("none") ? null : new class_746(
                Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]),
                Float.parseFloat(words[4]), Boolean.parseBoolean(words[5]), Boolean.parseBoolean(words[6]),
                words.length > 7 ? Double.parseDouble(words[7]) : 0.1);
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        frame = new class_332(WIDTH, HEIGHT, BACKGROUND);
        HudElementRegistry.render(frame, tickCounter);
        return "";
    }

    private String png(String file) {
        try {
            File out = new File(file).getAbsoluteFile();
            out.getParentFile().mkdirs();
            ImageIO.write(frame.image(), "png", out);
            return "Wrote " + file;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private String openScreen() {
        screen = null;
        for (ModMenuApi menu : menus) screen = menu.getModConfigScreenFactory().create(null);
        return screen == null ? "No screen came" : String.join("\n", screen.lines());
    }

    private String set(String assignment) {
        if (screen == null) return "No screen is open";
        int eq = assignment.indexOf('=');
        String label = assignment.substring(0, eq).trim(), value = assignment.substring(eq + 1).trim();
        String refused = screen.type(label, value);
        return refused == null ? label + " = " + value : refused;
    }

    private String save() {
        if (screen == null) return "No screen is open";
        screen.save();
        screen = null;
        return "Saved";
    }

    public static void main(String[] args) throws IOException {
        Main game = start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        long nextTick = System.nanoTime();
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank() || line.startsWith("#")) continue;
            if (line.startsWith("tick")) {
                for (long wait; (wait = nextTick - System.nanoTime()) > 0; ) LockSupport.parkNanos(wait);
                nextTick = System.nanoTime() + TICK_NANOS;
            }
            try {
                String out = game.run(line);
                if (!out.isEmpty()) System.out.println(out);
            } catch (RuntimeException e) {
                System.out.println("Could not run \"" + line + "\": " + e);
            }
        }
    }
}
