// Stand-in for the game's SimpleParticleType: a particle kind with no settings.
package net.minecraft.core.particles;

public class SimpleParticleType implements ParticleOptions {
}
