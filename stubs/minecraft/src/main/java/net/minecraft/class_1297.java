// Stand-in for the game's Entity (intermediary class_1297): where it stands, where it looks, and how it moves.
package net.minecraft;

public class class_1297 {
    /**
     * Fixed at construction, unlike the game's Entity, whose position and yaw change as it moves.
     */
    private final double x;
    private final double y;
    private final double z;
    private final float yaw;
    private final boolean onGround;
    private final boolean sprinting;

    public class_1297(double x, double y, double z, float yaw, boolean onGround, boolean sprinting) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.onGround = onGround;
        this.sprinting = sprinting;
    }

    public final double method_23317() {
        return x;
    }

    public final double method_23318() {
        return y;
    }

    public final double method_23321() {
        return z;
    }

    public float method_36454() {
        return yaw;
    }

    public boolean method_24828() {
        return onGround;
    }

    public boolean method_5624() {
        return sprinting;
    }
}
