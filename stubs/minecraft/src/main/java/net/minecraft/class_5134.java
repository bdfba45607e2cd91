// Stand-in for the game's entity attributes (intermediary class_5134): field_23719 is the movement speed.
package net.minecraft;

public final class class_5134 {
    public static final class_6880<class_1320> field_23719 = new class_6880<>();

    private class_5134() {
    }
}
