package dev.ralrovex.speedbar;

import java.util.function.IntUnaryOperator;

/**
 * Draws the speed bar, either with the configured vanilla progress sprites or, as a fallback,
 * from solid fills.
 */
public final class SpeedBarRenderer {

    // Distance from the bottom of the screen to the top of the bar.
    private static final int VANILLA_BAR_BOTTOM_OFFSET = 29;

    // Set once a sprite blit has thrown; the drawn bar is used from then on.
    private static boolean spriteBlitFailed;

    private SpeedBarRenderer() {
    }

    // Speed-effect multiplier, capped by the advanced setting; 1 when scaling is disabled.
    private static double speedScale(SpeedBarConfig c) {
        // With scaling off the bar's full point stays at the configured maxSpeed regardless of
        // speed effects.
        if (!c.scaleWithSpeedEffects) {
            return 1.0;
        }
        // The cap keeps strong speed effects from stretching the bar past the advanced limit.
        return Math.min(SpeedTracker.speedScale(), c.advanced.maxSpeedScale);
    }

    // Speed at which the bar is full, including the speed-effect scaling.
    // This is also the point where the overspeed indicator starts.
    private static double fullBarSpeed(SpeedBarConfig c) {
        // For example, maxSpeed 10 with a scale of 1.3 fills the bar at 13 blocks/sec.
        return c.maxSpeed * speedScale(c);
    }

    @FunctionalInterface
    public interface RectFiller {
        void fill(int x1, int y1, int x2, int y2, int color);
    }

    @FunctionalInterface
    public interface SpriteBlitter {
        void blit(String sprite, int textureWidth, int textureHeight, int u, int v, int x, int y, int width, int height, int argb);
    }

    public static void render(RectFiller fill, int screenW, int screenH) {
        render(fill, null, screenW, screenH);
    }

    public static void render(RectFiller fill, SpriteBlitter sprites, int screenW, int screenH) {
        SpeedBarConfig c = SpeedBarConfig.get();
        double speed = SpeedTracker.advance(c.smoothing);
        double backwards = SpeedTracker.backwards();
        double full = fullBarSpeed(c);

        // The fraction of the bar to fill is clamped to 0..1. For example, 6.5 out of 13 gives
        // 0.5, and any speed over full gives 1.
        double normalized = ColorUtil.clamp01(speed / full);

        // "Hide when still": don't render anything at rest. Sampled speed can't go below 0, so this
        // is simply speed ≤ 0.
        if (c.hideWhenStill() && speed <= 0.0) return;

        int barW = c.barWidth();
        int barH = c.barHeight();
        // The bar is centered, then shifted. For example, a 320-wide screen and a 182-wide bar
        // give x = 69 before offsetX.
        int x = (screenW - barW) / 2 + c.offsetX();
        int y = screenH - VANILLA_BAR_BOTTOM_OFFSET + c.offsetY();

        double baseOpacity = c.opacity();
        if (baseOpacity <= 0.0) return;   // opacity 0 → invisible, skip the whole bar

        // Because normalized is at most 1, fillW never exceeds barW. For example, 182 × 0.5 gives
        // 91.
        int fillW = (int) Math.round(barW * normalized);

        // Sprite rendering; if a blit ever fails, fall back to the drawn bar from then on.
        if (sprites != null && c.useVanillaTexture() && !spriteBlitFailed) {
            // On success the drawn bar is skipped entirely. Catching Throwable also covers errors
            // thrown by the blit, not just exceptions.
            try {
                renderTextured(fill, sprites, c, x, y, barW, barH, fillW, normalized, backwards, speed, baseOpacity);
                return;
            } catch (Throwable t) {
                // This static flag is never cleared here, so after one failure every later frame
                // uses the drawn bar. Blits made before the throw stay on screen under it.
                spriteBlitFailed = true;
                SpeedBarClient.LOGGER.warn("[Klis Speedbar] Vanilla sprite blit failed, falling back to the drawn bar", t);
            }
        }

        // Column weights from the segment layout; -1 marks a gap pixel.
        double[] cf = SegmentLayout.factors(c, barW);
        int sep = ColorUtil.withOpacity(c.cutArgb(), baseOpacity);

        // Border: an optional 1px frame around the bar.
        if (c.drawBorder()) {
            // The border goes first so the track and fill paint over its interior, leaving only
            // the 1px frame visible.
            fill.fill(x - 1, y - 1, x + barW + 1, y + barH + 1,
                    ColorUtil.withOpacity(c.borderArgb(), baseOpacity));
        }
        // Background: always the full width, tinted by the track color.
        if (c.drawTrack()) {
            int bgArgb = c.trackArgb();
            // Rows are painted one by one because the background shade can differ per row.
            for (int row = 0; row < barH; row++) {
                double bg = c.backgroundRowShade(row, barH);
                paintRow(fill, x, y + row, 0, barW,
                        cx -> shade(bgArgb, cf[cx], bg, baseOpacity, sep));
            }
        }

        // Fill: each column takes the speed color at its position along the bar,
        // adjusted by the backwards factor.
        if (fillW > 0) {
            for (int row = 0; row < barH; row++) {
                double rowShade = c.rowShade(row, barH);
                paintRow(fill, x, y + row, 0, fillW, cx -> {
                    // Each column samples the color at its center. For example, column 0 of a
                    // 182-wide bar reads position 0.0027.
                    double posInBar = (cx + 0.5) / barW;
                    return shade(c.speedColor(posInBar, backwards), cf[cx], rowShade, baseOpacity, sep);
                });
            }

            // Leading-edge shading (drawn bar only): a column of semi-transparent black at the tip,
            // drawn only where the tip is not a gap.
            if (c.advanced.drawnBarShading && fillW >= 2 && cf[fillW - 1] != SegmentLayout.GAP) {
                int edge = ColorUtil.withOpacity(0x50000000, baseOpacity);
                fill.fill(x + fillW - 1, y, x + fillW, y + barH, edge);
            }
        }

        // Overspeed: speed past full lights a window growing in from the right edge.
        drawOverspeed(fill, c, x, y, barW, barH, speed, backwards, baseOpacity, cf, sep);
    }

    /**
     * Renders the bar with the configured background and progress sprites. The fill is split into
     * runs of same-colored columns, each blitted as one tinted slice of the progress sprite; the
     * overspeed window uses the same slices, and gaps are drawn over the result.
     */
    private static void renderTextured(RectFiller fill, SpriteBlitter sprites, SpeedBarConfig c,
                                       int x, int y, int barW, int barH, int fillW, double normalized,
                                       double backwards, double speed, double baseOpacity) {
        int tw = c.advanced.spriteTextureWidth;
        int th = c.advanced.spriteTextureHeight;
        int white = ColorUtil.withOpacity(0xFFFFFFFF, baseOpacity);

        // Background sprite across the full width, untinted apart from opacity.
        if (c.drawTrack()) {
            sprites.blit(c.advanced.backgroundSprite, tw, th, 0, 0, x, y, barW, barH, white);
        }
        if (fillW > 0) {
            int runStart = 0;
            // Columns are grouped into runs of equal tint so each run is one blit. The first run
            // is seeded from column 0.
            int runColor = tint(c, 0.5 / barW, backwards, normalized, baseOpacity);
            for (int cx = 1; cx < fillW; cx++) {
                int col = tint(c, (cx + 0.5) / barW, backwards, normalized, baseOpacity);
                if (col != runColor) {
                    // A color change closes the pending run [runStart, cx).
                    paintSlice(fill, sprites, c, x, y, barW, barH, runStart, cx, runColor, baseOpacity);
                    runStart = cx;
                    runColor = col;
                }
            }
            // The loop only flushes on a change, so the last run is painted here.
            paintSlice(fill, sprites, c, x, y, barW, barH, runStart, fillW, runColor, baseOpacity);
        }

        // Overspeed past full, measured against the scaled full-bar speed and jump range.
        double over = ColorUtil.clamp01((speed - fullBarSpeed(c)) / (c.jumpRange * speedScale(c)));
        // When this is set, the window only shows to the extent the smoothed airborne factor
        // allows.
        if (c.advanced.jumpLineOnlyAirborne) over *= SpeedTracker.airGate();
        // Moving backwards fades the window out. A backwards factor of 1 removes it.
        over *= 1.0 - backwards;
        if (c.jumpLine && over > 0.0) {
            // Even a tiny overspeed shows at least one column. For example, speed 15, full 13 and
            // jumpRange 4 at scale 1 give over 0.5, so 91 of 182 columns.
            int windowW = Math.max(1, (int) Math.round(barW * over));
            int wx0 = barW - windowW;
            // A positive jumpLineWidth limits the window to that many columns from its left edge.
            // Otherwise it runs to the right edge.
            int wx1 = c.advanced.jumpLineWidth > 0 ? Math.min(barW, wx0 + c.advanced.jumpLineWidth) : barW;
            paintSlice(fill, sprites, c, x, y, barW, barH, wx0, wx1, ColorUtil.withOpacity(c.jumpArgb(), baseOpacity), baseOpacity);
            if (c.advanced.jumpLineHead) {
                fill.fill(x + wx0, y, x + wx0 + 1, y + barH, ColorUtil.withOpacity(c.jumpHeadArgb(), baseOpacity));
            }
        }

        // Cuts are drawn last so gaps show over the background, fill and overspeed slices.
        drawCuts(fill, c, x, y, barW, barH, baseOpacity);
    }

    /**
     * Draws each run of gap columns as one cut-colored rectangle across the bar's height.
     */
    private static void drawCuts(RectFiller fill, SpeedBarConfig c, int x, int y, int barW, int barH, double baseOpacity) {
        if (!c.cut()) return;
        double[] cf = SegmentLayout.factors(c, barW);
        int sep = ColorUtil.withOpacity(c.cutArgb(), baseOpacity);
        int separatorStart = -1;
        for (int cx = 0; cx < barW; cx++) {
            boolean s = cf[cx] == SegmentLayout.GAP;
            // Consecutive gap columns are merged into one rectangle.
            if (s && separatorStart < 0) {
                separatorStart = cx;
            } else if (!s && separatorStart >= 0) {
                fill.fill(x + separatorStart, y, x + cx, y + barH, sep);
                separatorStart = -1;
            }
        }
        // A gap run that reaches the right edge is still open after the loop and is closed here.
        if (separatorStart >= 0) fill.fill(x + separatorStart, y, x + barW, y + barH, sep);
    }

    // One tinted slice run: the sprite blit plus a flat overlay of the same color at vividness opacity.
    private static void paintSlice(RectFiller fill, SpriteBlitter sprites, SpeedBarConfig c,
                                   int x, int y, int barW, int barH, int cx0, int cx1, int color, double baseOpacity) {
        blitSlice(sprites, c, x, y, barW, barH, cx0, cx1, color);
        double vividness = c.vividness;
        if (vividness > 0.0 && cx1 > cx0) {
            fill.fill(x + cx0, y, x + cx1, y + barH, ColorUtil.withOpacity(color, vividness));
        }
    }

    // Blits columns cx0..cx1 from the matching horizontal part of the progress texture.
    private static void blitSlice(SpriteBlitter sprites, SpeedBarConfig c, int x, int y, int barW, int barH,
                                  int cx0, int cx1, int color) {
        if (cx1 <= cx0) return;
        int tw = c.advanced.spriteTextureWidth;
        int sliceW = cx1 - cx0;
        // This maps the bar column to a texture column, clamped to the last texel. For example,
        // cx0 91 on a 182-wide bar with a 364-wide texture gives u 182.
        int sliceU = Math.min(tw - 1, (int) Math.round((double) cx0 * tw / barW));
        // The slice is clipped so it does not read past the right edge of the texture.
        sliceW = Math.min(sliceW, tw - sliceU);
        sprites.blit(c.advanced.progressSprite, tw, c.advanced.spriteTextureHeight, sliceU, 0,
                x + cx0, y, Math.max(1, sliceW), barH, color);
    }

    // Speed color at a position along the bar, with the base opacity applied.
    private static int tint(SpeedBarConfig c, double pos, double backwards, double normalized, double baseOpacity) {
        return ColorUtil.withOpacity(c.speedColor(pos, backwards), baseOpacity);
    }

    // Applies a column's factor and the row shade to a base color; gap columns get the separator color.
    private static int shade(int argb, double colFactor, double rowShade, double baseOpacity, int separator) {
        // Gap columns are marked by exactly -1 and take the separator color unshaded.
        if (colFactor == SegmentLayout.GAP) return separator;
        return ColorUtil.withOpacity(ColorUtil.scaleRgb(argb, colFactor * rowShade), baseOpacity);
    }

    // Paints [cx0,cx1) of one row, merging runs of equal color into single fills.
    private static void paintRow(RectFiller fill, int x, int y, int cx0, int cx1, IntUnaryOperator colorFn) {
        if (cx1 <= cx0) return;
        int runStart = cx0;
        // The run is seeded with the first column's color. Ranges are half-open and each fill is
        // one row tall.
        int mergeColor = colorFn.applyAsInt(cx0);
        for (int cx = cx0 + 1; cx < cx1; cx++) {
            int c = colorFn.applyAsInt(cx);
            if (c != mergeColor) {
                fill.fill(x + runStart, y, x + cx, y + 1, mergeColor);
                runStart = cx;
                mergeColor = c;
            }
        }
        // The loop only flushes on a change, so the last run is painted here.
        fill.fill(x + runStart, y, x + cx1, y + 1, mergeColor);
    }

    // Overspeed on the drawn bar: a window in the jump color grows in from the right edge as speed
    // passes full, optionally capped in width, with a one-pixel head if turned on. Gated by the
    // airborne factor when configured and faded by the backwards factor.
    private static void drawOverspeed(RectFiller fill, SpeedBarConfig c, int x, int y, int barW, int barH,
                                      double speed, double backwards, double baseOpacity,
                                      double[] cf, int separator) {
        if (!c.jumpLine) return;
        // The overspeed value is computed the same way as for the sprite bar. It is 0 at the
        // full-bar speed and 1 at full + jumpRange, both scaled.
        double over = ColorUtil.clamp01((speed - fullBarSpeed(c)) / (c.jumpRange * speedScale(c)));
        if (c.advanced.jumpLineOnlyAirborne) over *= SpeedTracker.airGate();
        over *= 1.0 - backwards;
        if (over <= 0.0) return;

        // Because over is at most 1, windowW is between 1 and barW, so wx0 is always a valid
        // column.
        int windowW = Math.max(1, (int) Math.round(barW * over));
        int wx0 = barW - windowW;
        int wx1 = c.advanced.jumpLineWidth > 0 ? Math.min(barW, wx0 + c.advanced.jumpLineWidth) : barW;
        int body = c.jumpArgb();
        for (int row = 0; row < barH; row++) {
            double rowShade = c.rowShade(row, barH);
            paintRow(fill, x, y + row, wx0, wx1,
                    cx -> shade(body, cf[cx], rowShade, baseOpacity, separator));
        }
        // Head: one accent pixel column, when turned on, only on a non-gap column.
        if (c.advanced.jumpLineHead && cf[wx0] != SegmentLayout.GAP) {
            fill.fill(x + wx0, y, x + wx0 + 1, y + barH, ColorUtil.withOpacity(c.jumpHeadArgb(), baseOpacity));
        }
    }
}
