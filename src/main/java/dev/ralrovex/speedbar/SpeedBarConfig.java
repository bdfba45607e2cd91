package dev.ralrovex.speedbar;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * All user-facing settings for the speedbar.
 *
 * <p>Fields are plain and readable in the config screen and in the JSON file
 * ({@code config/klis-speedbar.json}). Rarely changed settings live in {@link Advanced}.
 * Anything out of range is clamped instead of rejected, so no value in the file can
 * crash the game.
 *
 * <p>Note: {@code Gson} fills these in reflectively and not every field is read by
 * the code, which makes javac think they are never assigned or used.
 * {@code @SuppressWarnings("unused")} silences that. It does not change how the
 * fields behave at all.
 */
@SuppressWarnings("unused")
public final class SpeedBarConfig {

    /** Plain language notes. Written to the config file so anyone can edit it. Never read back. */
    public String[] _readme = {
            "KLIS SPEEDBAR - the XP bar shows how fast you are moving.",
            "You can edit this file while the game is running. Changes apply after about a second.",
            "",
            "maxSpeed = how fast you must go for the bar to be completely full.",
            "   It is in blocks per second. Sneak 1.3, walk 4.3, sprint 5.6, sprint-jump 7.1.",
            "   Lower it to fill the bar sooner, raise it to make a full bar harder to reach.",
            "",
            "colorPreset = a ready made set of colors. Pick one of:",
            "   rainbow, classic, fire, ice, toxic, hotpink, mono",
            "   Set it to custom if you want to pick the colors yourself in speedColors.",
            "",
            "speedColors = the bar colors, from the left end to the right end.",
            "   Write them like \"#RRGGBB\". Three colors gives three colored parts, five gives five.",
            "backwardsColors = the same colors, used when you walk backwards or get knocked back.",
            "smoothGradient = false keeps each color separate, true blends them into each other.",
            "vividness = how bright the colors are. The bar texture darkens colors, so this paints the",
            "   color back over it. 0.55 is the default, 1 is fully bright and flat, 0 is the dull one.",
            "",
            "barPreset = a ready made bar shape. Pick one of:",
            "   clean    18 pieces with thin gaps",
            "   chunky   3 long pieces with wide gaps",
            "   blocks   9 pieces with wide gaps",
            "   fine     26 small pieces",
            "   solid    one long bar, no gaps",
            "   Set it to custom to use segments and cutWidth yourself.",
            "",
            "segments = how many pieces the bar is chopped into. cutWidth = how wide the gaps are.",
            "",
            "jumpLine = the blue line. Sprinting fills the bar, and sprint-jumping is faster than",
            "   sprinting, so the extra speed shows as a blue line coming in from the right.",
            "jumpRange = how much faster than maxSpeed turns the whole bar blue.",
            "",
            "showXpLevel = true puts the green XP level number back above the bar.",
            "   You still gain levels either way, the number is just hidden by default.",
            "",
            "advanced = size, position and other things most people never need to change.",
            "   Delete this file at any time to get the defaults back."
    };

    // --- things anyone might tweak ------------------------------------------------

    public boolean replaceXpBar = true;
    /** The green XP level number above the bar. Off by default. */
    public boolean showXpLevel = false;

    /** Blocks per second for a full bar. */
    public double maxSpeed = 5.62;
    /** Higher = steadier but slower to react. */
    public double smoothing = 0.30;
    /** Lets speed effects change what counts as a full bar. */
    public boolean scaleWithSpeedEffects = true;

    /** A ready made color set. "custom" uses speedColors. */
    public String colorPreset = "classic";
    /** Every step of the bar, left to right. Three colors make three parts, five make five. */
    public String[] speedColors = {"#00FF5A", "#FFF200", "#FF1A1A"}; // "#RRGGBB" / "#AARRGGBB"
    /** The same colors, used when you are going backwards or being knocked back. */
    public String[] backwardsColors = {"#FF1744", "#C400FF", "#1A0026"};
    /** false = every segment has one flat color. true = the colors blend into each other. */
    public boolean smoothGradient = false;
    /** How bright the colors are. The bar texture darkens colors, so colors get
     *  redrawn on top of it. 1 is fully solid and flat, 0 keeps the dull texture. */
    public double vividness = 0.55;

    /**
     * A ready made bar shape. "custom" uses {@link #segments} and {@link #cutWidth}.
     */
    public String barPreset = "clean";
    /** Pieces the filled bar is broken into. Only used with barPreset "custom". */
    public int segments = 18;
    /** Width of the background gap between pieces, in pixels. 0 draws no gap. */
    public int cutWidth = 1;

    /** The blue line that shows speed above maxSpeed. */
    public boolean jumpLine = true;
    /** How far above maxSpeed turns the whole bar the jump color. */
    public double jumpRange = 3.0;
    /** Color of the jump line. */
    public String jumpLineColor = "#FF00D0FF";

    /**
     * sanitize replaces a null here with a fresh Advanced before anything else reads it, so the
     * flat accessors below never see null.
     */
    public Advanced advanced = new Advanced();

    /** Size, position and other settings most people never need to change. */
    public static final class Advanced {
        /** Hide the whole bar when you are standing still. Off, the bar is always there. */
        public boolean hideWhenStill = false;
        /** Draw the bar with the sprites below. */
        public boolean useVanillaTexture = true;
        // Sprite ids, not file paths. Sprites come from resource packs and can live
        // anywhere under assets/<namespace>/textures/gui/sprites/...
        /** The sprites that make up the bar. Set both to your own sprites if you
         *  want a different bar. */
        public String progressSprite = "minecraft:hud/jump_bar_progress";
        public String backgroundSprite = "minecraft:hud/jump_bar_background";
        /** Pixel size of the texture you point those sprites at. The default is the vanilla bar. */
        public int spriteTextureWidth = 182;
        public int spriteTextureHeight = 5;
        public int barWidth = 182;
        public int barHeight = 5;
        /** Moves the whole bar in pixels from its vanilla centered spot. */
        public int offsetX = 0;
        public int offsetY = 0;
        /** 0 is invisible, 1 is solid. */
        public double opacity = 1.0;

        /** Only draws the jump line while you are in the air. */
        public boolean jumpLineOnlyAirborne = true;
        /** Draws a bright head on the jump line. */
        public boolean jumpLineHead = true;
        public int jumpLineWidth = 0;
        public String jumpLineHeadColor = "#FFE8F7FF";
        public double maxSpeedScale = 4.0;
        /** Where the backwards color mix begins and where it is complete. */
        public double backwardsStart = 0.15;
        public double backwardsFull = 0.55;

        public boolean drawTrack = true;
        public String trackColor = "#FF25252B";
        public boolean drawBorder = true;
        public String borderColor = "#FF000000";
        public String cutColor = "#FF000000";

        /**
         * Brightness profiles for the drawn bar, listed from top to bottom (rows) or
         * left to right (segment columns).
         */
        public boolean drawnBarShading = true;
        /**
         * Spread evenly over the bar height by sampleProfile, so five entries on a 5 pixel bar
         * give one value per row. A null or empty array is replaced by the default on load.
         */
        public double[] rowShading = {1.55, 1.25, 1.05, 0.80, 0.50};
        public double[] backgroundRowShading = {0.35, 1.0, 0.95, 0.75, 0.45};
        /**
         * Spread the same way across the width of one segment, so the low first and last values
         * darken each piece's edges.
         */
        public double[] segmentShading = {0.45, 1.18, 1.14, 1.06, 1.00, 1.00, 0.94, 0.84, 0.45};
    }

    // --- parsed forms the renderer reads every frame. Rebuilt on load, never serialized. --

    private transient int[] speedArgb = new int[0];
    /**
     * Empty until sanitize runs. With an empty array pick returns -1, which as an int color is
     * opaque white.
     */
    private transient int[] backwardsArgb = new int[0];
    private transient int trackArgb = 0xFF25252B;
    private transient int borderArgb = 0xFF000000;
    private transient int cutArgb = 0xFF000000;
    private transient int jumpArgb = 0xFF3FA9FF;
    private transient int jumpHeadArgb = 0xFFE8F7FF;

    // --- flat accessors so the rest of the mod reads as intent, not nesting depth ----

    public int barWidth() {
        return advanced.barWidth;
    }

    public int barHeight() {
        return advanced.barHeight;
    }

    public int offsetX() {
        return advanced.offsetX;
    }

    public int offsetY() {
        return advanced.offsetY;
    }

    public double opacity() {
        return advanced.opacity;
    }

    public boolean hideWhenStill() {
        return advanced.hideWhenStill;
    }

    public boolean useVanillaTexture() {
        return advanced.useVanillaTexture;
    }

    public boolean drawTrack() {
        return advanced.drawTrack;
    }

    public boolean drawBorder() {
        return advanced.drawBorder;
    }

    public int trackArgb() {
        return trackArgb;
    }

    public int borderArgb() {
        return borderArgb;
    }

    public int cutArgb() {
        return cutArgb;
    }

    public int jumpArgb() {
        return jumpArgb;
    }

    public int jumpHeadArgb() {
        return jumpHeadArgb;
    }

    public double backwardsStart() {
        return advanced.backwardsStart;
    }

    public double backwardsFull() {
        return advanced.backwardsFull;
    }

    /**
     * Gaps are drawn only when there is more than one piece and the gap is at least one pixel
     * wide.
     */
    public boolean cut() {
        return segments > 1 && cutWidth > 0;
    }

    /**
     * Which color a piece or slice of the bar is at, at this point along the bar,
     * leaning (0..1) toward the backwards color.
     */
    public int speedColor(double position, double backwards) {
        // The forward color is always computed. The backwards color is mixed in only when
        // backwards is above 0.
        int forward = pick(speedArgb, position);
        if (backwards <= 0) return forward;
        return ColorUtil.lerp(forward, pick(backwardsArgb, position), backwards);
    }

    private int pick(int[] colors, double position) {
        // -1 is 0xFFFFFFFF, opaque white.
        if (colors.length == 0) return -1;
        if (colors.length == 1) return colors[0];
        double p = ColorUtil.clamp01(position);

        if (!smoothGradient) {
            // One flat color per segment
            int index = (int) (p * colors.length);
            return colors[Math.min(index, colors.length - 1)];
        }
        // With 3 colors, p = 0.75 gives scaled 1.5, so the result is halfway between colors 1 and
        // 2. At p = 1.0, scaled is 2 and the index is capped at 1, so the blend weight is 1 and
        // the last color is returned.
        double scaled = p * (colors.length - 1);
        int index = Math.min((int) scaled, colors.length - 2);
        return ColorUtil.lerp(colors[index], colors[index + 1], scaled - index);
    }

    /** Samples a shading profile; 1 when drawn bar shading is off. */
    public double rowShade(int row, int height) {
        return advanced.drawnBarShading ? sampleProfile(advanced.rowShading, row, height) : 1;
    }

    public double backgroundRowShade(int row, int height) {
        return advanced.drawnBarShading ? sampleProfile(advanced.backgroundRowShading, row, height) : 1;
    }

    public double segmentShade(int column, int segmentWidth) {
        return advanced.drawnBarShading ? sampleProfile(advanced.segmentShading, column, segmentWidth) : 1;
    }

    /**
     * A null or empty profile, or a zero height, gives 1 (no shading). A row outside 0..height-1
     * is clamped to the first or last entry.
     */
    private static double sampleProfile(double[] profile, int row, int height) {
        if (profile == null || profile.length == 0 || height <= 0) return 1;
        // Integer division. A 5 entry profile on a 10 pixel bar maps row 7 to 7*5/10 = 3. A height
        // of 1 always uses the first entry.
        int index = height == 1 ? 0 : row * profile.length / height;
        return profile[Math.max(0, Math.min(profile.length - 1, index))];
    }

    /**
     * Must run after every load and every settings-screen save. It clamps the stored values and
     * rebuilds the transient ARGB fields the renderer reads.
     */
    private void sanitize() {
        // Comes first because everything below reads advanced.
        if (advanced == null) advanced = new Advanced();
        Advanced adv = advanced;

        maxSpeed = clamp(maxSpeed, 0.1, 1000);
        smoothing = clamp(smoothing, 0, 1);
        vividness = clamp(vividness, 0, 1);

        // A preset overrides segments/cutWidth so picking one in the UI does something
        // even when a hand-edited file already has segments set.
        int[] shape = BarPresets.shape(barPreset);
        if (shape != null) {
            segments = shape[0];
            cutWidth = shape[1];
        } else {
            barPreset = BarPresets.CUSTOM;
        }
        // Clamped after the preset is applied, so preset values go through the same limits.
        segments = (int) clamp(segments, 1, 128);
        cutWidth = (int) clamp(cutWidth, 0, 32);

        jumpRange = clamp(jumpRange, 0.1, 1000);
        adv.barWidth = (int) clamp(adv.barWidth, 1, 4096);
        adv.barHeight = (int) clamp(adv.barHeight, 1, 256);
        adv.offsetX = (int) clamp(adv.offsetX, -4096, 4096);
        adv.offsetY = (int) clamp(adv.offsetY, -4096, 4096);
        adv.opacity = clamp(adv.opacity, 0, 1);
        adv.spriteTextureWidth = (int) clamp(adv.spriteTextureWidth, 1, 4096);
        adv.spriteTextureHeight = (int) clamp(adv.spriteTextureHeight, 1, 4096);
        adv.jumpLineWidth = (int) clamp(adv.jumpLineWidth, 0, 256);
        adv.maxSpeedScale = clamp(adv.maxSpeedScale, 1, 64);
        adv.backwardsStart = clamp(adv.backwardsStart, -1, 1);
        adv.backwardsFull = clamp(adv.backwardsFull, -1, 1);
        // A blank or missing sprite id falls back to the vanilla jump bar sprites.
        if (adv.progressSprite == null || adv.progressSprite.isBlank()) {
            adv.progressSprite = "minecraft:hud/jump_bar_progress";
        }
        if (adv.backgroundSprite == null || adv.backgroundSprite.isBlank()) {
            adv.backgroundSprite = "minecraft:hud/jump_bar_background";
        }

        // A fresh Advanced supplies default shading arrays for null or empty entries.
        Advanced defaults = new Advanced();
        adv.rowShading = orDefault(adv.rowShading, defaults.rowShading);
        adv.backgroundRowShading = orDefault(adv.backgroundRowShading, defaults.backgroundRowShading);
        adv.segmentShading = orDefault(adv.segmentShading, defaults.segmentShading);

        // A preset stamps its colors over whatever was there. "custom" keeps speedColors.
        String[] preset = ColorPresets.colors(colorPreset);
        if (preset != null) speedColors = preset;
        else colorPreset = ColorPresets.CUSTOM;

        // Null or empty color lists fall back to the built-in defaults, so speedArgb and
        // backwardsArgb always hold at least one entry after sanitize.
        speedArgb = parseAll(speedColors, new String[]{"#00FF5A", "#FFF200", "#FF1A1A"});
        backwardsArgb = parseAll(backwardsColors, new String[]{"#FF1744", "#C400FF", "#1A0026"});
        trackArgb = ColorUtil.parse(adv.trackColor, 0xFF25252B);
        borderArgb = ColorUtil.parse(adv.borderColor, 0xFF000000);
        cutArgb = ColorUtil.parse(adv.cutColor, 0xFF000000);
        jumpArgb = ColorUtil.parse(jumpLineColor, 0xFF00D0FF);
        jumpHeadArgb = ColorUtil.parse(adv.jumpLineHeadColor, 0xFFE8F7FF);
    }

    /**
     * Each entry is parsed with 0xFFFFFFFF (opaque white) as its fallback.
     */
    private static int[] parseAll(String[] colors, String[] fallback) {
        String[] source = (colors == null || colors.length == 0) ? fallback : colors;
        int[] out = new int[source.length];
        for (int i = 0; i < source.length; i++) out[i] = ColorUtil.parse(source[i], 0xFFFFFFFF);
        return out;
    }

    private static double[] orDefault(double[] value, double[] fallback) {
        return (value == null || value.length == 0) ? fallback : value;
    }

    /** NaN-safe: a stray NaN in a hand-edited file must not survive into draw math. */
    private static double clamp(double v, double min, double max) {
        // Infinities need no special case; Math.max and Math.min pull them to the nearest bound.
        if (Double.isNaN(v)) return min;
        return Math.max(min, Math.min(max, v));
    }

    // =====================================================================
    // Loading, saving, hot reload
    // =====================================================================

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * About once a second at the usual 20 client ticks per second.
     */
    private static final long RELOAD_CHECK_TICKS = 20; // watch once a second

    /**
     * Starts as sanitized defaults so get() never returns null, even before load() runs.
     */
    private static SpeedBarConfig instance = createDefault();
    private static long lastModified = -1;
    private static long tickCounter;

    /**
     * sanitize is needed even for defaults. Without it the transient color arrays stay empty and
     * every color comes out white.
     */
    public static SpeedBarConfig createDefault() {
        SpeedBarConfig config = new SpeedBarConfig();
        config.sanitize();
        return config;
    }

    public static SpeedBarConfig get() {
        return instance;
    }

    public static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve("klis-speedbar.json");
    }

    /** Reads the config file, creating one with defaults if it does not exist yet. */
    public static synchronized void load() {
        Path file = path();
        // A missing file gets written with defaults. save() records its timestamp, so the next
        // hot-reload check does not reload it at once.
        if (!Files.exists(file)) {
            instance = createDefault();
            save();
            return;
        }
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            SpeedBarConfig loaded = GSON.fromJson(reader, SpeedBarConfig.class);
            if (loaded == null) loaded = new SpeedBarConfig(); // empty file
            // Whatever notes the file held are replaced, so the next save writes the current text.
            loaded._readme = new SpeedBarConfig()._readme; // keep the file self-explanatory
            loaded.sanitize();
            instance = loaded;
        } catch (Exception e) {
            // A broken config must never stop the game. Fall back and say so in the log.
            SpeedBarClient.LOGGER.warn("[Klis Speedbar] Could not read {} - using defaults ({})", file, e.toString());
            instance = createDefault();
        }
        // Recorded even when reading failed. A broken file is therefore not re-read every second,
        // only once it changes again.
        lastModified = lastModified(file);
    }

    /** Applies values from the in-game settings screen and saves them to the config file. */
    public static synchronized void applyChanges() {
        // Clamped before writing, so the file holds the same values the renderer uses.
        instance.sanitize();
        save();
    }

    /** Writes the current values to the config file. */
    public static synchronized void save() {
        Path file = path();
        try {
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                GSON.toJson(instance, writer);
            }
            // Records the timestamp of our own write, so hot reload does not treat it as an
            // outside edit.
            lastModified = lastModified(file);
        } catch (IOException e) {
            SpeedBarClient.LOGGER.warn("[Klis Speedbar] Could not write {} ({})", file, e.toString());
        }
    }

    /** Called every client tick; reloads the file about once a second after it changes. */
    public static void tickHotReload() {
        // Runs every tick but only touches the file system on every 20th call.
        if (++tickCounter % RELOAD_CHECK_TICKS != 0) return;
        Path file = path();
        long current = lastModified(file);
        // A deleted file reports -1 here. That counts as a change, so load() recreates the file
        // with defaults.
        if (current != lastModified) {
            load();
            SpeedBarClient.LOGGER.info("[Klis Speedbar] Reloaded config");
        }
    }

    private static long lastModified(Path file) {
        try {
            // -1 means the file is missing or its time could not be read.
            return Files.exists(file) ? Files.getLastModifiedTime(file).toMillis() : -1;
        } catch (IOException e) {
            return -1;
        }
    }
}
