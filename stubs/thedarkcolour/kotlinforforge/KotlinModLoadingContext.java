// Stand-in for the Kotlin language provider's KotlinModLoadingContext: holds the mod's own event bus (the mod bus).
package thedarkcolour.kotlinforforge;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class KotlinModLoadingContext {
    private static final KotlinModLoadingContext INSTANCE = new KotlinModLoadingContext();

    private final IEventBus kEventBus = new EventBus();

    public static KotlinModLoadingContext get() { return INSTANCE; }

    public IEventBus getKEventBus() { return kEventBus; }
}
