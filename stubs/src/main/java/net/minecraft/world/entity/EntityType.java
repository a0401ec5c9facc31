// Stand-in for the game's EntityType: a kind of entity with its size, registered under its id.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Elder guardian and horse sizes are rounded here, where the game uses 1.9975 and 1.3964844 wide.
 */
public class EntityType {
    public static final EntityType PLAYER = register("player", 0.6F, 1.8F);
    public static final EntityType GUARDIAN = register("guardian", 0.85F, 0.85F);
    public static final EntityType ELDER_GUARDIAN = register("elder_guardian", 2.0F, 2.0F);
    public static final EntityType HORSE = register("horse", 1.4F, 1.6F);
    public static final EntityType ITEM = register("item", 0.25F, 0.25F);
    public static final EntityType TRIDENT = register("trident", 0.5F, 0.5F);
    final float width;
    final float height;

    private EntityType(float width, float height) {
        this.width = width;
        this.height = height;
    }

    private static EntityType register(String id, float width, float height) {
        EntityType type = new EntityType(width, height);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation(id), type);
        return type;
    }
}
