// Stand-in for the game's ChatFormatting: the styles the mod gives text.
package net.minecraft;

public enum ChatFormatting {
    LIGHT_PURPLE, ITALIC
}
