// Stand-in for the game's LivingEntity: health, status effects (MobEffectEvent.Applicable decides
// whether one is added), the held item and knockback.
package net.minecraft.world.entity;

import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LivingEntity extends Entity {
    /**
     * Every living entity here has 20 maximum health, unlike the game, where attributes set it,
     * such as 30 for a guardian.
     */
    private final float maxHealth = 20.0F;
    private float health = maxHealth;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private ItemStack mainHand = ItemStack.EMPTY;
    private final RandomSource random = new RandomSource();

    protected LivingEntity(EntityType type, Level level) {
        super(type, level);
    }

    public float m_21223_() {
        return health;
    }

    public float m_21233_() {
        return maxHealth;
    }

    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, maxHealth));
    }

    public boolean m_21224_() {
        return health <= 0.0F;
    }

    @Override
    public boolean m_6084_() {
        return !m_21224_();
    }

    public boolean m_7292_(MobEffectInstance effect) {
        MobEffectEvent.Applicable event = new MobEffectEvent.Applicable(this, effect);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResult() == Event.Result.DENY) return false;
        // A new effect replaces one of the same kind outright, while the game merges them and
        // keeps the stronger or longer one.
        effects.put(effect.m_19544_(), effect);
        return true;
    }

    public MobEffectInstance m_21124_(MobEffect effect) {
        return effects.get(effect);
    }

    public boolean m_21219_() {
        boolean had = !effects.isEmpty();
        effects.clear();
        return had;
    }

    public ItemStack m_21205_() {
        return mainHand;
    }

    public void setMainHandItem(ItemStack stack) {
        this.mainHand = stack;
    }

    public RandomSource m_217043_() {
        return random;
    }

    /** Adds to the motion a push of the given strength away from the direction (x, z). */
    public void m_147240_(double strength, double x, double z) {
        Vec3 motion = m_20184_().m_82546_(new Vec3(x, 0.0, z).m_82541_().m_82490_(strength));
        m_20334_(motion.f_82479_, motion.f_82480_, motion.f_82481_);
    }
}
