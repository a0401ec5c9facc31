// Stand-in for the game's DamageTypes: the keys of the damage types, with the message id of each.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.HashMap;
import java.util.Map;

/**
 * Only the damage types listed here exist in this stub, while the game has many more, so
 * DamageSource.m_19385_ finds no entry for any other key.
 */
public class DamageTypes {
    static final Map<ResourceKey<DamageType>, DamageType> TYPES = new HashMap<>();
    public static final ResourceKey<DamageType> f_268631_ = create("in_fire", "inFire");
    public static final ResourceKey<DamageType> f_268468_ = create("on_fire", "onFire");
    public static final ResourceKey<DamageType> f_268546_ = create("lava", "lava");
    public static final ResourceKey<DamageType> f_268434_ = create("hot_floor", "hotFloor");
    public static final ResourceKey<DamageType> f_268722_ = create("drown", "drown");
    public static final ResourceKey<DamageType> f_268714_ = create("trident", "trident");
    public static final ResourceKey<DamageType> f_268493_ = create("wither", "wither");
    public static final ResourceKey<DamageType> f_268515_ = create("magic", "magic");
    public static final ResourceKey<DamageType> f_268530_ = create("dragon_breath", "dragonBreath");
    public static final ResourceKey<DamageType> INDIRECT_MAGIC = create("indirect_magic", "indirectMagic");
    public static final ResourceKey<DamageType> GENERIC = create("generic", "generic");
    public static final ResourceKey<DamageType> MOB_ATTACK = create("mob_attack", "mob");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = create("player_attack", "player");
    public static final ResourceKey<DamageType> ARROW = create("arrow", "arrow");
    public static final ResourceKey<DamageType> LIGHTNING_BOLT = create("lightning_bolt", "lightningBolt");
    public static final ResourceKey<DamageType> IN_WALL = create("in_wall", "inWall");
    public static final ResourceKey<DamageType> FALLING_BLOCK = create("falling_block", "fallingBlock");
    public static final ResourceKey<DamageType> FREEZE = create("freeze", "freeze");

    private static ResourceKey<DamageType> create(String path, String msgId) {
        ResourceKey<DamageType> key = new ResourceKey<>(new ResourceLocation(path));
        TYPES.put(key, new DamageType(msgId));
        return key;
    }
}
