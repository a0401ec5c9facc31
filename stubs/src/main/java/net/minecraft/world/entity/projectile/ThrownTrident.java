// Stand-in for the game's ThrownTrident.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Carries no trident item here, unlike the game.
 */
public class ThrownTrident extends Projectile {
    public ThrownTrident(Level level) {
        super(EntityType.TRIDENT, level);
    }
}
