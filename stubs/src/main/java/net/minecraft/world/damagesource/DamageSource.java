// Stand-in for the game's DamageSource: a damage type, the entity that dealt the hit and the one
// that caused it.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

/**
 * Tag checks read the members fixed in the stub's DamageTypeTags, not tags loaded from data.
 */
public class DamageSource {
    private final ResourceKey<DamageType> type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(ResourceKey<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public Entity m_7639_() {
        return causingEntity;
    }

    public Entity m_7640_() {
        return directEntity;
    }

    public boolean m_269014_() {
        return causingEntity != directEntity;
    }

    public boolean m_269533_(TagKey<DamageType> tag) {
        return tag.members().contains(type);
    }

    public boolean m_276093_(ResourceKey<DamageType> key) {
        return type.equals(key);
    }

    public String m_19385_() {
        return DamageTypes.TYPES.get(type).msgId();
    }
}
