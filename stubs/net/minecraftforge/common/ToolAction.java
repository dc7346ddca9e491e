// Stand-in for Forge's ToolAction: an action that an item can perform, by name.
package net.minecraftforge.common;

public record ToolAction(String name) {
}
