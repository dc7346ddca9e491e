// Stand-in for Minecraft's ProfilerFiller: the reload's profiler; nothing is measured.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
}
