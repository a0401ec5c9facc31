// Stand-in for the game's TagKey; here a tag holds its members itself instead of loading them from data.
package net.minecraft.tags;

import net.minecraft.resources.ResourceKey;

import java.util.Set;

public record TagKey<T>(Set<ResourceKey<T>> members) {
}
