/*
 * Checks SegmentLayout.factors: one factor per pixel column, where a GAP value marks a column of
 * the black cut between pieces. Each piece but the last ends in cutWidth gap columns, and on
 * narrow bars the gaps shrink or vanish so every piece keeps at least one column.
 */
package dev.ralrovex.speedbar;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class SegmentLayoutTest {

    private static List<Integer> gaps(SpeedBarConfig config, int width) {
        double[] factors = SegmentLayout.factors(config, width);
        assertEquals(width, factors.length);
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < width; i++) if (factors[i] == SegmentLayout.GAP) out.add(i);
        return out;
    }

    @Test
    void everyPieceButTheLastEndsInAGap() {
        SpeedBarConfig config = SpeedBarConfig.createDefault(); // 18 pieces, 1-pixel gaps
        List<Integer> expected = new ArrayList<>();
        // Piece k ends at round(k * 182 / 18) - 1, so piece 1 ends at round(10.11) - 1 = 9.
        for (int piece = 1; piece < 18; piece++) expected.add((int) Math.round(piece * 182 / 18.0) - 1);
        assertEquals(expected, gaps(config, 182));

        config.segments = 3;
        config.cutWidth = 2;
        // Three pieces on 180 columns end at 59 and 119, and with cutWidth 2 each piece's last two
        // columns are gaps.
        assertEquals(List.of(58, 59, 118, 119), gaps(config, 180));
    }

    @Test
    void onNarrowBarsGapsNeverSwallowAPiece() {
        SpeedBarConfig config = SpeedBarConfig.createDefault();
        assertEquals(17, gaps(config, 182).size());
        // There are more pieces than columns, so every column is its own piece and none can be a
        // gap.
        assertEquals(List.of(), gaps(config, 10), "18 pieces on 10 pixels: 10 pieces of one pixel");

        config.segments = 4;
        config.cutWidth = 5;
        // Four 5-column pieces with 5-column cuts keep each piece's first column, 0, 5, 10 and 15.
        // The last piece, 15 to 19, has no gap.
        assertEquals(List.of(1, 2, 3, 4, 6, 7, 8, 9, 11, 12, 13, 14), gaps(config, 20));
    }
}
