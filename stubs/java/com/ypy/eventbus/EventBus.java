// A thin class under the name the code imports: the code's com.ypy.eventbus.EventBus is a copy of
// greenrobot's EventBus 2.x, so each call hands on to de.greenrobot.event.EventBus.
package com.ypy.eventbus;

public class EventBus {
    private static final EventBus defaultInstance = new EventBus();

    public static EventBus getDefault() {
        return defaultInstance;
    }

    private de.greenrobot.event.EventBus bus() {
        return de.greenrobot.event.EventBus.getDefault();
    }

    public void register(Object subscriber) {
        bus().register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus().unregister(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return bus().isRegistered(subscriber);
    }

    public void post(Object event) {
        bus().post(event);
    }

    public void clearCaches() {
        de.greenrobot.event.EventBus.clearCaches();
    }
}
