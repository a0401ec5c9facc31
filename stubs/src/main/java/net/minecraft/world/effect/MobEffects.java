// Stand-in for the game's MobEffects: the effects the mod names.
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffect f_19596_ = new MobEffect(true); // speed
    public static final MobEffect f_19598_ = new MobEffect(true); // haste
    public static final MobEffect f_19600_ = new MobEffect(true); // strength
    public static final MobEffect f_19604_ = new MobEffect(false); // nausea
    public static final MobEffect f_19605_ = new MobEffect(true); // regeneration
    public static final MobEffect f_19606_ = new MobEffect(true); // resistance
    public static final MobEffect f_19611_ = new MobEffect(true); // night vision
    public static final MobEffect f_19612_ = new MobEffect(false); // hunger
    public static final MobEffect f_19614_ = new MobEffect(false); // poison
    public static final MobEffect f_19615_ = new MobEffect(false); // wither
}
