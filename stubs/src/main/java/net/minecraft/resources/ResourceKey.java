// Stand-in for the game's ResourceKey: the typed id of a registry entry such as a level or a damage type.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
}
