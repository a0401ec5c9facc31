// Stand-in for the game's AbstractHorse: tamed by a player, saddled or not.
package net.minecraft.world.entity.animal.horse;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class AbstractHorse extends LivingEntity {
    private Player owner;
    private boolean saddled;

    protected AbstractHorse(Level level) {
        super(EntityType.HORSE, level);
    }

    public boolean m_30614_() {
        return owner != null;
    }

    public boolean m_30637_(Player player) {
        owner = player;
        return true;
    }

    public Player getOwner() {
        return owner;
    }

    public boolean m_6254_() {
        return saddled;
    }

    /**
     * The sound source is ignored here, while the game plays the saddle sound with it.
     */
    public void m_5853_(SoundSource source) {
        saddled = true;
    }
}
