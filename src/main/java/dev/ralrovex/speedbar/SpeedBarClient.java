/*
 * Wires the mod into the client at start-up: loads the config, registers an end-of-tick hook and
 * replaces two vanilla HUD elements. Each tick either resets the tracker when there is no player
 * or feeds it position, yaw, ground state, sprinting and the speed attribute, then lets the config
 * check for a hot reload. The HUD replacements read the config at every draw, so changing
 * replaceXpBar or showXpLevel takes effect without a restart.
 */
package dev.ralrovex.speedbar;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.class_746;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * Client entry point: samples the player's movement every tick and draws the
 * speed bar in place of the vanilla experience bar.
 */
public final class SpeedBarClient implements ClientModInitializer {

    public static final String MOD_ID = "klis-speedbar";
    public static final Logger LOGGER = LoggerFactory.getLogger("KlisSpeedbar");

    @Override
    public void onInitializeClient() {
        // Loaded first, ahead of the tick hook and HUD wrappers that read it through
        // SpeedBarConfig.get().
        SpeedBarConfig.load();

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            class_746 player = client.field_1724;
            if (player == null) {
                // With no player the tracker is reset, so stale samples do not carry over to the
                // next player.
                SpeedTracker.reset();
            } else {
                SpeedTracker.sample(
                    player.method_23317(), player.method_23318(), player.method_23321(), PlayerProbe.yawDegrees(player),
                    PlayerProbe.onGround(player), PlayerProbe.sprinting(player),
                    Hud.movementSpeed(player)
                );
            }
            // Runs every tick, with or without a player, so config file edits are picked up
            // outside a world too.
            SpeedBarConfig.tickHotReload();
        });

        // Replace the vanilla XP bar and level number HUD elements.
        try {
            HudElementRegistry.replaceElement(VanillaHudElements.INFO_BAR, vanilla -> (graphics, tickCounter) -> {
                if (!SpeedBarConfig.get().replaceXpBar) {
                    vanilla.render(graphics, tickCounter);
                    return;
                }
                Hud.render(graphics);
            });
            HudElementRegistry.replaceElement(VanillaHudElements.EXPERIENCE_LEVEL, vanilla -> (graphics, tickCounter) -> {
                // The level number is hidden only when the bar is replaced and showXpLevel is off;
                // with replaceXpBar off, vanilla always draws it.
                if (SpeedBarConfig.get().replaceXpBar && !SpeedBarConfig.get().showXpLevel) return;
                vanilla.render(graphics, tickCounter);
            });
        } catch (Throwable t) {
            LOGGER.error("[Klis Speedbar] Failed to take over the vanilla experience bar HUD element", t);
        }

        LOGGER.info("[Klis Speedbar] Ready - config: {}", SpeedBarConfig.path());
    }

}
