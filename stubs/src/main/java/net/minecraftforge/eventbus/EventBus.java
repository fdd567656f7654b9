// Stand-in for Forge's EventBus: hands each event to the listeners of its type.
package net.minecraftforge.eventbus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.IEventBus;

public class EventBus implements IEventBus {
    private final List<Consumer<Object>> listeners = new ArrayList<>();

    @SuppressWarnings("unchecked")
    @Override
    public <T> void addListener(Consumer<T> listener) {
        listeners.add((Consumer<Object>) listener);
    }

    /** Takes an object's subscribing methods; the stand-in's events reach mods only through addListener. */
    @Override
    public void register(Object target) {
    }

    /**
     * A listener keeps no event type at run time: one of another type fails its cast where the
     * lambda is entered, before its body runs, and is passed over.
     */
    @Override
    public void post(Object event) {
        for (Consumer<Object> listener : listeners) {
            try {
                listener.accept(event);
            } catch (ClassCastException e) {
                if (!e.getStackTrace()[0].getClassName().equals(EventBus.class.getName())) throw e;
            }
        }
    }
}
