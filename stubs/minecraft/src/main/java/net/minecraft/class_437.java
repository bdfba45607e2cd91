// Stand-in for the game's Screen (intermediary class_437). A player reads a screen, types into its fields and
// presses Save; the launcher does the same through the three methods below.
package net.minecraft;

import java.util.List;

public abstract class class_437 {

    /** What the screen shows, a line each. */
    public abstract List<String> lines();

    /** Types text into the field with this label: null when it is taken, else the message the screen shows. */
    public abstract String type(String label, String text);

    /** Presses Save. */
    public abstract void save();
}
