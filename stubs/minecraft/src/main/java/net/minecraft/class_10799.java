// Stand-in for the game's RenderPipelines (intermediary class_10799): field_56883 is the textured-GUI pipeline.
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public final class class_10799 {
    public static final RenderPipeline field_56883 = new RenderPipeline();

    private class_10799() {
    }
}
