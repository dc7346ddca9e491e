// Stand-in for KubeJS's EventHandler: runs its listeners in order on post; a listener that exits ends the post.
package dev.latvian.mods.kubejs.event;

import java.util.ArrayList;
import java.util.List;

public class EventHandler {
    /** Stands in for a script's listener function. */
    public interface Listener {
        void onEvent(EventJS event) throws EventExit;
    }

    private final List<Listener> listeners = new ArrayList<>();

    public EventHandler hasResult() { return this; }

    public void listen(Listener listener) { listeners.add(listener); }

    public Object post(EventJS event) {
        for (Listener listener : listeners) {
            try {
                listener.onEvent(event);
            } catch (EventExit exit) {
                return exit.result;
            }
        }
        return null;
    }
}
