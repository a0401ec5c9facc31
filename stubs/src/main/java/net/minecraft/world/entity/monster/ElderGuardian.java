// Stand-in for the game's ElderGuardian.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Always builds an ELDER_GUARDIAN, unlike the game's, which takes the type.
 */
public class ElderGuardian extends Guardian {
    public ElderGuardian(Level level) {
        super(EntityType.ELDER_GUARDIAN, level);
    }
}
