package dev.ralrovex.speedbar;

import java.util.List;

public final class ColorUtil {

    private ColorUtil() {
    }

    /** Parses a hex colour (#RRGGBB or aarrggbb) to ARGB int. Returns fallback on bad input. */
    public static int parse(String hex, int fallback) {
        // A leading "#" or "0x" is stripped. Six digits become fully opaque. Eight digits are read
        // alpha first. Any other length gives fallback.
        if (hex == null) return fallback;
        String s = hex.trim();
        if (s.startsWith("#")) {
            s = s.substring(1);
        } else if (s.startsWith("0x") || s.startsWith("0X")) {
            s = s.substring(2);
        }
        try {
            if (s.length() == 6) {
                return 0xFF000000 | Integer.parseInt(s, 16);
            }
            if (s.length() == 8) {
                // Parsed as a long because values from 80000000 upward overflow Integer.parseInt.
                // The cast keeps the low 32 bits, so "80FF0000" gives 0x80FF0000.
                return (int) Long.parseLong(s, 16);
            }
        } catch (NumberFormatException ignored) {
        }
        return fallback;
    }

    /** Scales the RGB channels by factor (0 = black, 1 = unchanged), keeping alpha. */
    public static int scaleRgb(int argb, double factor) {
        // Factors above 1 brighten, and each channel is clamped to 255.
        if (factor == 1.0) return argb;
        int r = channel(((argb >> 16) & 0xFF) * factor);
        int g = channel(((argb >> 8) & 0xFF) * factor);
        int b = channel((argb & 0xFF) * factor);
        return (argb & 0xFF000000) | (r << 16) | (g << 8) | b;
    }

    private static int channel(double v) {
        int i = (int) Math.round(v);
        return i < 0 ? 0 : Math.min(i, 255);
    }

    /** #AARRGGBB. */
    public static String toHex(int argb) {
        return String.format("#%08X", argb);
    }

    /** Overrides the alpha, keeping RGB. opacity is clamped to 0..1. */
    public static int withOpacity(int argb, double opacity) {
        // The opacity multiplies the existing alpha, so it can only lower it. For example, alpha
        // 0x80 at 0.5 gives 64.
        int a = (argb >>> 24) & 0xFF;
        int scaled = (int) Math.round(a * clamp01(opacity));
        return (Math.max(0, Math.min(255, scaled)) << 24) | (argb & 0x00FFFFFF);
    }

    /** Linear blend from to to by t (0..1), per channel. */
    public static int lerp(int from, int to, double t) {
        double f = clamp01(t);
        int a = lerpChannel((from >>> 24) & 0xFF, (to >>> 24) & 0xFF, f);
        int r = lerpChannel((from >>> 16) & 0xFF, (to >>> 16) & 0xFF, f);
        int g = lerpChannel((from >>> 8) & 0xFF, (to >>> 8) & 0xFF, f);
        int b = lerpChannel(from & 0xFF, to & 0xFF, f);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Blends multiple stops. stops are 0..1 positions in slow to fast order, and
     * position here is 0..1 too. A single color is returned as is.
     */
    public static int sampleGradient(double[] stops, int[] colors, double position) {
        // Empty colours give opaque white. stops must match colors in length and ascend.
        if (colors.length == 0) return 0xFFFFFFFF;
        if (colors.length == 1) return colors[0];
        double p = clamp01(position);
        // Positions outside the stop range take the end colours.
        if (p <= stops[0]) return colors[0];
        if (p >= stops[stops.length - 1]) return colors[colors.length - 1];
        for (int i = 0; i < stops.length - 1; i++) {
            double a = stops[i];
            double b = stops[i + 1];
            if (p >= a && p <= b) {
                double span = b - a;
                // A zero-width span would divide by zero, so it takes the left colour.
                double local = span <= 1.0e-6 ? 0.0 : (p - a) / span;
                return lerp(colors[i], colors[i + 1], local);
            }
        }
        return colors[colors.length - 1];
    }

    public static double clamp01(double v) {
        // NaN fails every comparison and would pass through unclamped, so it maps to 0.
        if (Double.isNaN(v)) return 0.0;
        return v < 0.0 ? 0.0 : Math.min(v, 1.0);
    }

    /** Parses a list of hex strings, falling back to opaque white for bad entries. */
    public static int[] parseAll(List<String> hexes, int[] fallback) {
        // Null or empty input returns the fallback array itself, not a copy. Bad single entries
        // become opaque white, not fallback.
        if (hexes == null || hexes.isEmpty()) return fallback;
        int[] out = new int[hexes.size()];
        for (int i = 0; i < hexes.size(); i++) {
            out[i] = parse(hexes.get(i), 0xFFFFFFFF);
        }
        return out;
    }

    private static int lerpChannel(int from, int to, double t) {
        // Rounds to nearest. For example, 0 to 255 at t 0.5 gives 127.5, which rounds to 128.
        return (int) Math.round(from + (to - from) * t);
    }

}
