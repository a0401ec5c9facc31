// Stand-in for Forge's GenericEvent: an event for one type of object; a listener of
// SomeEvent<T> hears only the events whose generic type is T.
package net.minecraftforge.eventbus.api;

public class GenericEvent<T> extends Event {
    private final Class<T> type;

    public GenericEvent(Class<T> type) {
        this.type = type;
    }

    public Class<T> getGenericType() {
        return type;
    }
}
