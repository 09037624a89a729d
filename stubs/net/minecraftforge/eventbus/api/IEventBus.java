// Stand-in for the loader's IEventBus: listeners by event type; post calls those whose type matches, in order, until one cancels.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    // An object's @SubscribeEvent instance methods, or a class's static ones
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> listener);

    // Whether the event was canceled
    boolean post(Event event);
}
