/*
 * A listener tied to an AlertHelper; on each event it passes the owner and the event, with their
 * labels, to j_2.f.
 */
package app.events;

import app.listeners.Event;
import app.listeners.Listener;

import li.j_2;

public final class EventObserver implements Listener {

    public final AlertHelper owner;

    public EventObserver(AlertHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(Event event) {
        j_2.f("this$0", owner);
        j_2.f("it", event);
    }
}
