/*
 * Reports whether the class named by classNames[0] can be loaded. The check runs once, on the
 * first hasBukkit call, and the Kotlin lazy caches the answer. Any exception from the lookup is
 * printed and counted as not present. The static block fills classNames before the lazy is
 * created, so the lookup has its name when it runs.
 */
package group.taczexpands.dist;

import group.taczexpands.client.accessor.IAccessorGunDisplay;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

public final class BukkitDetector {
    @NotNull
    private static final Lazy hasBukkit$delegate;
    @NotNull
    public static final BukkitDetector INSTANCE;

    public static boolean hasBukkit() {
        return (Boolean)hasBukkit$delegate.getValue();
    }

    private static final boolean detectBukkit() {
        try {
            Class.forName(classNames[0]);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    private static String[] classNames;

    private static void initStrings() {
        classNames = new String[]{
            IAccessorGunDisplay.StringDecoder.decode("", new long[]{}), };
    }

    private BukkitDetector() {
    }

    static {
        BukkitDetector.initStrings();
        INSTANCE = new BukkitDetector();
        hasBukkit$delegate = LazyKt.lazy(BukkitDetector::detectBukkit);
    }
}
