package dev.ralrovex.speedbar;

import net.minecraft.class_2561;

/**
 * Creates literal text components for the rest of the mod.
 */
public final class Label {

    private Label() {
    }

    /**
     * The text is shown exactly as given for this mod's labels.
     */
    public static class_2561 of(String text) {
        return class_2561.method_43470(text);
    }

}
