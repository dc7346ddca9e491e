// Stand-in for KubeJS's EventJS: the base of script events; cancel exits the post.
package dev.latvian.mods.kubejs.event;

public class EventJS {
    public Object cancel() throws EventExit {
        throw new EventExit(false);
    }
}
