// Stand-in for the game's RenderPipeline (Blaze3D): names how a draw is made. The stand-in draw context ignores it.
package com.mojang.blaze3d.pipeline;

public final class RenderPipeline {
}
