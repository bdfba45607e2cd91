// Stand-in for the game client (intermediary class_310): field_1724 is the player, or null while no world is loaded.
package net.minecraft;

public class class_310 {
    public class_746 field_1724;
}
