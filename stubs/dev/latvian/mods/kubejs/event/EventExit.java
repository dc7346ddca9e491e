// Stand-in for KubeJS's EventExit: thrown to end an event's post with a result.
package dev.latvian.mods.kubejs.event;

public class EventExit extends Exception {
    public final Object result;

    public EventExit(Object result) {
        super(null, null, false, false);
        this.result = result;
    }
}
