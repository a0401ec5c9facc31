// Stand-in for the game's Guardian.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Adds a level-only constructor that fixes GUARDIAN, which the game's class lacks.
 */
public class Guardian extends LivingEntity {
    public Guardian(Level level) {
        this(EntityType.GUARDIAN, level);
    }

    protected Guardian(EntityType type, Level level) {
        super(type, level);
    }
}
