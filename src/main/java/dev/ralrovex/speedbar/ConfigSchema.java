/*
 * Turns the live configuration into an ordered list of categories of typed entries for a settings
 * editor. build() reads the live instance and a newly created default instance, copies each
 * field's current and default value into a record, and attaches a lambda that writes an edited
 * value back into the live instance. Entry types differ only in the value they carry and the
 * bounds or options an editor needs. Values are copied at build time, so the list does not follow
 * later config changes until build() runs again.
 */
package dev.ralrovex.speedbar;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;
import java.util.function.IntConsumer;

/**
 * Builds the settings tree. Every Entry carries its current value and
 * default baked in, plus a callback that writes an edited value back to the
 * config.
 */
public final class ConfigSchema {

    private ConfigSchema() {
    }

    /**
     * Only label and tooltip are shared, so a consumer has to switch on the concrete record type
     * to reach its value, bounds and apply callback.
     */
    public interface Entry {
        String label();

        String tooltip();
    }

    /**
     * Entries keep the order in which build() added them.
     */
    public record Category(String name, List<Entry> entries) {
    }

    /**
     * current is the live value at build time, def the value from SpeedBarConfig.createDefault(),
     * and apply takes the edited value and stores it in the live config.
     */
    public record Bool(String label, String tooltip,
                       boolean current, boolean def, Consumer<Boolean> apply) implements Entry {
    }

    /**
     * min and max are only the bounds build() passes along; the record itself does not clamp, so
     * apply receives whatever the editor allows.
     */
    public record IntVal(String label, String tooltip,
                         int current, int def, int min, int max, IntConsumer apply) implements Entry {
    }

    public record Dbl(String label, String tooltip,
                      double current, double def, double min, double max, DoubleConsumer apply) implements Entry {
    }

    /**
     * Colours travel as ARGB ints; the apply lambdas turn them back into text with
     * ColorUtil.toHex, so stored colours come back in #AARRGGBB form.
     */
    public record Color(String label, String tooltip,
                        int current, int def, IntConsumer apply) implements Entry {
    }

    /**
     * options come from the preset name lists, which start with custom; unlike the other records
     * it carries no default value.
     */
    public record Choice(String label, String tooltip,
                         String current, String[] options, Consumer<String> apply) implements Entry {
    }

    public static List<Category> build() {
        // c is the live instance every apply lambda captures and mutates; d is read only to fill
        // in the def values.
        SpeedBarConfig c = SpeedBarConfig.get();
        SpeedBarConfig d = SpeedBarConfig.createDefault();
        List<Category> categories = new ArrayList<>();

        // Four groups: speed, colors, bar, jump line.

        List<Entry> speed = new ArrayList<>();
        speed.add(new Dbl("Speed for a full bar",
                "How fast you must go for the bar to fill up. 5.62 is a normal sprint.",
                c.maxSpeed, d.maxSpeed, 0.5, 60.0, v -> c.maxSpeed = v));
        speed.add(new Dbl("Smoothing",
                "How much the bar lags behind your real speed. 0 is instant, 1 is slow and floaty.",
                c.smoothing, d.smoothing, 0.0, 1.0, v -> c.smoothing = v));
        speed.add(new Bool("Replace the XP bar", "Turn off to get the normal XP bar back.",
                c.replaceXpBar, d.replaceXpBar, v -> c.replaceXpBar = v));
        speed.add(new Bool("Scale with Speed potions",
                "Keeps walking looking like walking when you have Speed. Off shows raw speed.",
                c.scaleWithSpeedEffects, d.scaleWithSpeedEffects, v -> c.scaleWithSpeedEffects = v));
        speed.add(new Bool("Show the XP level number",
                "Puts the green level number back above the bar. You gain levels either way.",
                c.showXpLevel, d.showXpLevel, v -> c.showXpLevel = v));
        // This field sits on the nested advanced object, so both the current value and the
        // write-back go through c.advanced.
        speed.add(new Bool("Hide when standing still",
                "Show nothing at all while you are not moving.",
                c.advanced.hideWhenStill, d.advanced.hideWhenStill,
                v -> c.advanced.hideWhenStill = v));
        categories.add(new Category("Speed", speed));

        // Editing a speed color swatch switches the color preset to custom.
        List<Entry> colors = new ArrayList<>();
        // Choosing a preset only stores its name; the colour lists added below are not rewritten
        // by this entry.
        colors.add(new Choice("Color preset",
                "Pick a ready made set of colors, or custom to choose them yourself below.",
                c.colorPreset, ColorPresets.names(), v -> c.colorPreset = v));
        colors.add(new Dbl("Brightness",
                "The bar texture darkens colors. Higher paints the color back over it. 1 is flat and bright.",
                c.vividness, d.vividness, 0.0, 1.0, v -> c.vividness = v));
        colors.add(new Bool("Blend the colors",
                "Off keeps each color separate. On fades them into each other.",
                c.smoothGradient, d.smoothGradient, v -> c.smoothGradient = v));
        // Each changed speed swatch sets the preset name to custom, so the stored name stops
        // pointing at a named set once the colours have been edited by hand.
        addColors(colors, "Speed color", c.speedColors, () -> c.colorPreset = ColorPresets.CUSTOM);
        // Backwards swatches pass a no-op, so editing them leaves the colour preset name as it is.
        addColors(colors, "Backwards color", c.backwardsColors, () -> {
        });
        categories.add(new Category("Colors", colors));

        List<Entry> bar = new ArrayList<>();
        // Like the colour preset, this only stores the name; Pieces and Gap size below write their
        // own fields independently.
        bar.add(new Choice("Bar shape", "Ready made shapes. Pick custom to set the pieces and gaps yourself.",
                c.barPreset, BarPresets.names(), v -> c.barPreset = v));
        bar.add(new IntVal("Pieces", "How many pieces the bar is chopped into.",
                c.segments, d.segments, 1, 64, v -> c.segments = v));
        bar.add(new IntVal("Gap size",
                "How wide the gaps between the pieces are. 0 means one long bar.",
                c.cutWidth, d.cutWidth, 0, 16, v -> c.cutWidth = v));
        // The default parses the default config's hex text and uses opaque black only if that text
        // cannot be parsed.
        bar.add(new Color("Gap color", "Color of the gaps between the pieces.",
                c.cutArgb(), ColorUtil.parse(d.advanced.cutColor, 0xFF000000),
                v -> c.advanced.cutColor = ColorUtil.toHex(v)));
        // Size, offsets, opacity and texture read their values through accessor methods on the
        // config but write straight into the c.advanced fields.
        bar.add(new IntVal("Bar width", "How wide the bar is. 182 matches the normal XP bar.",
                c.barWidth(), d.barWidth(), 1, 1024, v -> c.advanced.barWidth = v));
        bar.add(new IntVal("Bar height", "How tall the bar is. 5 matches the normal XP bar.",
                c.barHeight(), d.barHeight(), 1, 64, v -> c.advanced.barHeight = v));
        bar.add(new IntVal("Move sideways",
                "Move the bar left or right from where the XP bar normally sits.",
                c.offsetX(), d.offsetX(), -512, 512, v -> c.advanced.offsetX = v));
        bar.add(new IntVal("Move up or down",
                "Move the bar up or down from where the XP bar normally sits.",
                c.offsetY(), d.offsetY(), -512, 512, v -> c.advanced.offsetY = v));
        bar.add(new Dbl("See-through", "1 is solid, lower makes the whole bar fade out.",
                c.opacity(), d.opacity(), 0.0, 1.0, v -> c.advanced.opacity = v));
        bar.add(new Bool("Use the game's bar texture",
                "On colors the real Minecraft bar. Off draws a plain one instead.",
                c.useVanillaTexture(), d.useVanillaTexture(), v -> c.advanced.useVanillaTexture = v));
        categories.add(new Category("Bar", bar));

        List<Entry> jump = new ArrayList<>();
        jump.add(new Bool("Show the blue line", "Shows how much faster than a full bar you are going.",
                c.jumpLine, d.jumpLine, v -> c.jumpLine = v));
        jump.add(new Dbl("Blue line range",
                "How much faster than a full bar turns the whole bar blue.",
                c.jumpRange, d.jumpRange, 0.5, 40.0, v -> c.jumpRange = v));
        // The default parses the default config's line colour, falling back to the fixed ARGB
        // constant given here if that text is unparseable.
        jump.add(new Color("Blue line color", "Color of the line.",
                c.jumpArgb(), ColorUtil.parse(d.jumpLineColor, 0xFF00D0FF),
                v -> c.jumpLineColor = ColorUtil.toHex(v)));
        jump.add(new Bool("Only while jumping",
                "On shows the line only in the air, so ice and potions do not trigger it.",
                c.advanced.jumpLineOnlyAirborne, d.advanced.jumpLineOnlyAirborne,
                v -> c.advanced.jumpLineOnlyAirborne = v));
        jump.add(new Bool("Bright tip on the line",
                "The lighter pixel on the front of the blue line. Off makes it one flat color.",
                c.advanced.jumpLineHead, d.advanced.jumpLineHead,
                v -> c.advanced.jumpLineHead = v));
        jump.add(new IntVal("Blue line style",
                "0 fills in from the right. 3 shows a thin marker instead.",
                c.advanced.jumpLineWidth, d.advanced.jumpLineWidth, 0, 64,
                v -> c.advanced.jumpLineWidth = v));
        categories.add(new Category("Jump line", jump));

        return categories;
    }

    /**
     * Adds one Color entry per slot of the array, labelled with the prefix and a 1-based index,
     * e.g. Speed color 1, Speed color 2. The array is the live config's own, so apply writes
     * straight into it.
     */
    private static void addColors(List<Entry> out, String prefix, String[] colors, Runnable onEdit) {
        for (int i = 0; i < colors.length; i++) {
            final int index = i;
            // Unparseable stored text shows as opaque white, and current is also passed as def, so
            // a swatch's default is its value at build time rather than a value from the default
            // config.
            int current = ColorUtil.parse(colors[index], 0xFFFFFFFF);
            out.add(new Color(prefix + " " + (index + 1),
                    index == 0 ? "Color at the slow end of the bar." : "Color further along the bar.",
                    current, current, v -> {
                // Only a real change is written back and reported.
                if (v != current) {
                    // Stored text takes the eight-digit #AARRGGBB form on edit, e.g. the opaque
                    // value 0xFF0080FF is written as #FF0080FF.
                    colors[index] = ColorUtil.toHex(v);
                    onEdit.run();
                }
            }));
        }
    }

}
