// Stand-in for Forge's MinecraftForge: the game's event bus; a host may put a fresh bus in its place.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;

public class MinecraftForge {
    public static EventBus EVENT_BUS = new EventBus();
}
