// Stand-in for the game's Text (intermediary class_2561): a literal that keeps its string.
package net.minecraft;

public final class class_2561 {
    private final String text;

    private class_2561(String text) {
        this.text = text;
    }

    public static class_2561 method_43470(String text) {
        return new class_2561(text);
    }

    @Override
    public String toString() {
        return text;
    }
}
