// Stand-in for the game's MobEffect: a status effect, beneficial or harmful.
package net.minecraft.world.effect;

public class MobEffect {
    private final boolean beneficial;

    public MobEffect(boolean beneficial) {
        this.beneficial = beneficial;
    }

    public boolean m_19486_() {
        return beneficial;
    }
}
