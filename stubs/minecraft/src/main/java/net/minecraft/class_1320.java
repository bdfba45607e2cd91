// Stand-in for the game's entity attribute (intermediary class_1320); no member is called.
package net.minecraft;

public final class class_1320 {
}
