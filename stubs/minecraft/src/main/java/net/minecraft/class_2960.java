// Stand-in for the game's Identifier (intermediary class_2960): keeps its string.
package net.minecraft;

public final class class_2960 {
    private final String id;

    private class_2960(String id) {
        this.id = id;
    }

    public static class_2960 method_60654(String id) {
        return new class_2960(id);
    }

    @Override
    public String toString() {
        return id;
    }
}
