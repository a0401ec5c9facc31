// Stand-in for the game's ParticleOptions: what kind of particle a level sends.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
