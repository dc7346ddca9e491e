// Stand-in for Minecraft's ChatFormatting: the text colours that the mod uses; colours are not rendered.
package net.minecraft;

public enum ChatFormatting {
    GRAY, DARK_GRAY, GREEN, GOLD, RED
}
