// Stand-in for the game's render tick counter (intermediary class_9779), handed to every HUD element; no member is called.
package net.minecraft;

public final class class_9779 {
}
