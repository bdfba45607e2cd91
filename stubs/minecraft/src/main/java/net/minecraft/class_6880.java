// Stand-in for the game's registry entry (intermediary class_6880); no member is called.
package net.minecraft;

public final class class_6880<T> {
}
