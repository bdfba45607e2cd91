package dev.ralrovex.speedbar;

/**
 * Where the cuts are and how each piece is shaded. The renderer takes one
 * factor per pixel rather than knowing anything about segments, and this
 * produces them. The result is cached per width, segment count, cut width and
 * shading setting.
 *
 * Factor -1 means a gap pixel.
 */
public final class SegmentLayout {

    /** Factor for a gap pixel. */
    public static final double GAP = -1.0;

    private static double[] factors = new double[0];
    private static int cachedWidth = -1;
    private static int cachedSegments = -1;
    private static int cachedCut = -1;
    private static boolean cachedShading;

    private SegmentLayout() {
    }

    /**
     * Per-pixel shading factors for a bar spanning width pixels, sized to
     * width with all gaps included. Cached, so the same array comes back
     * untouched until the bar layout changes.
     */
    public static double[] factors(SpeedBarConfig config, int width) {
        // Callers get the shared cached array and must not modify it. Only these four inputs
        // invalidate it.
        if (width == cachedWidth && config.segments == cachedSegments
                && config.cutWidth == cachedCut
                && config.advanced.drawnBarShading == cachedShading) {
            return factors;
        }
        cachedWidth = width;
        cachedSegments = config.segments;
        cachedCut = config.cutWidth;
        cachedShading = config.advanced.drawnBarShading;
        // A negative width yields an empty array.
        factors = new double[Math.max(width, 0)];

        // Pieces never outnumber pixels, and there is at least one piece.
        int count = Math.max(1, Math.min(config.segments, width));
        int cut = Math.max(0, config.cutWidth);

        for (int segment = 0; segment < count; segment++) {
            // Rounded boundaries spread the remainder. For example, width 182 with 18 pieces gives
            // about 10.1 pixels per piece: 0 to 10, then 10 to 20.
            int start = (int) Math.round(segment * (double) width / count);
            int end = (int) Math.round((segment + 1) * (double) width / count);

            // The last piece has no cut after it (nothing follows to leave the
            // gap between). Cap it so the gap can never eat a whole piece on a
            // narrow bar.
            int cutHere = segment == count - 1 ? 0 : Math.min(cut, Math.max(0, end - start - 1));
            int bodyEnd = end - cutHere;
            int bodyWidth = bodyEnd - start;

            for (int i = start; i < bodyEnd && i < width; i++) {
                // Shade depends on the offset within the piece and its body width, excluding the
                // gap.
                factors[i] = config.segmentShade(i - start, bodyWidth);
            }
            for (int i = bodyEnd; i < end && i < width; i++) {
                factors[i] = GAP;
            }
        }
        return factors;
    }

}
