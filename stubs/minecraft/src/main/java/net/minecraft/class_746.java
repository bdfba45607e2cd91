// Stand-in for the game's client player (intermediary class_746): an entity with a movement-speed attribute.
package net.minecraft;

public class class_746 extends class_1297 {
    private final double movementSpeed;

    public class_746(double x, double y, double z, float yaw, boolean onGround, boolean sprinting, double movementSpeed) {
        super(x, y, z, yaw, onGround, sprinting);
        this.movementSpeed = movementSpeed;
    }

    /** The attribute's value; like the game, an attribute the player lacks is refused. */
    public double method_45325(class_6880<class_1320> attribute) {
        if (attribute != class_5134.field_23719) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return movementSpeed;
    }
}
