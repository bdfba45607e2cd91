/*
 * Reads yaw, on-ground state and sprinting from the player object through reflection, resolving
 * all three accessors once on the first call to any reader. For each accessor, the name mapped at
 * runtime from its intermediary name is tried first, then fixed alternative names, searching the
 * player's class and its superclasses. A reader whose invoke throws drops its accessor for good
 * and from then on returns NaN, null or false.
 */
package dev.ralrovex.speedbar;

import java.lang.reflect.Method;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.MappingResolver;

/** Best-effort player reflection (yaw/onGround/isSprinting). The runtime-mapped name is tried first, then known
 *  fallbacks. Every read returns null/NaN/false on failure so callers stay safe. */
public final class PlayerProbe {

    private static final String ENTITY = "net.minecraft.class_1297";
    /**
     * Set before resolution starts, so init runs at most once even when nothing is found; later
     * players reuse the methods found on the first player's class.
     */
    private static boolean initialised;
    private static Method yawMethod;
    private static Method onGroundMethod;
    private static Method sprintingMethod;

    private PlayerProbe() {
    }

    /** Player yaw in degrees, or NaN when unavailable. */
    public static float yawDegrees(Object player) {
        init(player);
        if (yawMethod == null) return Float.NaN;
        try {
            return ((Number) yawMethod.invoke(player)).floatValue();
        } catch (Exception ignored) {
            // Clearing the field makes every later call return NaN at once instead of retrying a
            // failing invoke.
            yawMethod = null;
            return Float.NaN;
        }
    }

    /** True grounded state, or null when the accessor could not be resolved. */
    public static Boolean onGround(Object player) {
        init(player);
        if (onGroundMethod == null) return null;
        try {
            // Null rather than false lets a caller tell an unresolved accessor apart from a real
            // airborne state.
            return (Boolean) onGroundMethod.invoke(player);
        } catch (Exception ignored) {
            onGroundMethod = null;
            return null;
        }
    }

    /** isSprinting, or false when unavailable. */
    public static boolean sprinting(Object player) {
        init(player);
        if (sprintingMethod == null) return false;
        try {
            return (Boolean) sprintingMethod.invoke(player);
        } catch (Exception ignored) {
            sprintingMethod = null;
            return false;
        }
    }

    /** Resolves the accessors once, on first player contact. */
    private static synchronized void init(Object player) {
        if (initialised) return;
        initialised = true;
        String yaw = mapped("method_36454", "()F");
        yawMethod = find(player, yaw, "getYRot", "getYaw", "method_36454");
        String ground = mapped("method_24828", "()Z"); // Entity.onGround/isOnGround
        onGroundMethod = find(player, ground, "onGround", "isOnGround", "method_24828");
        String sprinting = mapped("method_5624", "()Z");
        sprintingMethod = find(player, sprinting, "isSprinting", "method_5624");
        if (yawMethod == null)
            SpeedBarClient.LOGGER.warn("[Klis Speedbar] Could not resolve player yaw - backwards colors disabled");
        if (onGroundMethod == null)
            SpeedBarClient.LOGGER.info("[Klis Speedbar] Could not resolve the on-ground flag - using motion-based jump detection");
    }

    /**
     * Returns null if the loader or resolver throws; find skips null names, so the fixed
     * alternatives are then tried.
     */
    private static String mapped(String intermediaryMethod, String descriptor) {
        try {
            MappingResolver resolver = FabricLoader.getInstance().getMappingResolver();
            return resolver.mapMethodName("intermediary", ENTITY, intermediaryMethod, descriptor);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Tries the names in order and, for each, walks from the runtime class up to but excluding
     * Object, so a method declared on a superclass is still found. Only methods without parameters
     * match, and null is returned when no name resolves.
     */
    private static Method find(Object target, String... names) {
        for (String name : names) {
            if (name == null || name.isEmpty()) continue;
            Class<?> c = target.getClass();
            while (c != null && c != Object.class) {
                try {
                    Method m = c.getDeclaredMethod(name);
                    m.setAccessible(true);
                    return m;
                } catch (NoSuchMethodException | SecurityException ignored) {
                    // getDeclaredMethod sees only the methods a class declares itself, hence the
                    // climb to the superclass.
                    c = c.getSuperclass();
                }
            }
        }
        return null;
    }

}
