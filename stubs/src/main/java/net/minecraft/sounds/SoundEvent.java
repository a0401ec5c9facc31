// Stand-in for the game's SoundEvent: a kind of sound (nothing is played here).
package net.minecraft.sounds;

public class SoundEvent {
}
