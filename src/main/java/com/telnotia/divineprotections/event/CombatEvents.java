/*
 * Handles four protections, each read from a player's capability. Sword Saint is active only while
 * the main-hand item is a SwordItem or Items.f_42398_. It cancels close hits on its holder, adds
 * particles when attacking, and multiplies the holder's final damage by seven. Projectile Evasion
 * flips nearby projectiles owned by others on every tick. Projectile Striking re-aims a player's
 * newly spawned projectile once, at the living entity closest to the player's look direction.
 */
package com.telnotia.divineprotections.event;

import com.telnotia.divineprotections.capability.PlayerProtectionsProvider;
import com.telnotia.divineprotections.registry.protections.ProjectileEvasionProtection;
import com.telnotia.divineprotections.registry.protections.ProjectileStrikingProtection;
import com.telnotia.divineprotections.registry.protections.SwordSaintProtection;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "divineprotections")
public class CombatEvents {

    @SubscribeEvent
    public static void onPlayerHurt(LivingHurtEvent event) {
        // This handler checks the victim. onLivingDamage below handles the same protection from
        // the attacker's side.
        if (event.getEntity() instanceof Player player) {
            player.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(cap -> {
                Item heldItem = player.m_21205_().m_41720_();
                if (cap.hasProtection(SwordSaintProtection.ID) && (heldItem instanceof SwordItem || heldItem == Items.f_42398_)) {
                    Entity attackerEntity = event.getSource().m_7639_();
                    if (attackerEntity instanceof LivingEntity attacker) {
                        // 4 blocks squared = 16
                        if (player.m_20280_(attacker) <= 16.0D && !event.getSource().m_269014_()) {
                            // Cancel the damage
                            event.setCanceled(true);

                            // Particle effects
                            Level level = player.m_9236_();
                            if (level instanceof ServerLevel serverLevel) {
                                // Example: the player at (0, 64, 0) and the attacker at (2, 64, 4)
                                // give a midPoint of (1, 64, 2). The particles then spawn 1.0 and
                                // 1.2 above it.
                                Vec3 midPoint = player.m_20182_().m_82549_(attacker.m_20182_()).m_82490_(0.5);
                                serverLevel.m_8767_(ParticleTypes.f_123766_,
                                        midPoint.f_82479_, midPoint.f_82480_ + 1.0, midPoint.f_82481_,
                                        2, 0.1, 0.1, 0.1, 0.0);
                                serverLevel.m_8767_(ParticleTypes.f_123797_,
                                        midPoint.f_82479_, midPoint.f_82480_ + 1.2, midPoint.f_82481_,
                                        6, 0.2, 0.2, 0.2, 0.1);
                            }

                            // Knockback
                            Vec3 pushDir = attacker.m_20182_().m_82546_(player.m_20182_()).m_82541_();
                            // pushDir points from the player to the attacker. Both horizontal
                            // components are negated before they are passed with strength 1.4.
                            attacker.m_147240_(1.4D, -pushDir.f_82479_, -pushDir.f_82481_);
                        }
                    }
                }
            });
        }
    }

    @SubscribeEvent
    public static void onPlayerAttack(AttackEntityEvent event) {
        // The attack is neither canceled nor changed here. Only one particle is spawned, 3.0 units
        // along look from the m_146892_ position, and only on a ServerLevel.
        Player player = event.getEntity();
        player.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(cap -> {
            Item heldItem = player.m_21205_().m_41720_();
            if (cap.hasProtection(SwordSaintProtection.ID) && (heldItem instanceof SwordItem || heldItem == Items.f_42398_)) {
                Level level = player.m_9236_();
                if (level instanceof ServerLevel serverLevel) {
                    Vec3 look = player.m_20154_();
                    Vec3 targetPos = player.m_146892_().m_82549_(look.m_82490_(3.0));
                    
                    // Visual particles
                    serverLevel.m_8767_(ParticleTypes.f_123766_,
                            targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_,
                            1, 0.0, 0.0, 0.0, 0.0);
                }
            }
        });
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        // Here we change the final damage amount based on held item
        if (event.getSource().m_7639_() instanceof Player player) {
            // LivingDamageEvent comes after armor and other reductions and after LivingHurtEvent
            // handlers. So the ×7 applies to the amount already reduced, and to any bonus added by
            // onLivingHurt in CombatAndToolEvents.
            player.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(cap -> {
                Item heldItem = player.m_21205_().m_41720_();
                if (cap.hasProtection(SwordSaintProtection.ID)) {
                    if (heldItem instanceof SwordItem || heldItem == Items.f_42398_) {
                        
                        float initialDamage = event.getAmount();
                        if (heldItem == Items.f_42398_) {
                            // a stick gets +8 bonus damage
                            initialDamage += 8.0f; 
                        }
                            
                        // x7 Damage
                        float baseDamage = initialDamage * 7.0f;
                        
                        // Example: 3 damage arriving with Items.f_42398_ held becomes (3 + 8) × 7
                        // = 77, and with a sword it becomes 21. The source only needs a Player
                        // entity, so this also covers hits that are not melee while a sword is
                        // held.
                        event.setAmount(baseDamage);
                        
                        // Hit particles on the victim
                        Level level = player.m_9236_();
                        if (level instanceof ServerLevel serverLevel) {
                            LivingEntity victim = event.getEntity();
                            serverLevel.m_8767_(ParticleTypes.f_123797_,
                                    victim.m_20185_(), victim.m_20186_() + 1.0, victim.m_20189_(),
                                    12, 0.3, 0.3, 0.3, 0.15);
                        }
                    }
                }
            });
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs at the END phase, and only while the level's f_46443_ flag is false.
        if (event.phase == TickEvent.Phase.END && !event.player.m_9236_().f_46443_) {
            Player player = event.player;
            player.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(cap -> {
                if (cap.hasProtection(ProjectileEvasionProtection.ID)) {
                    AABB area = player.m_20191_().m_82400_(4.0);
                    List<Projectile> projectiles = player.m_9236_().m_45976_(Projectile.class, area);
                    for (Projectile projectile : projectiles) {
                        // Projectiles whose owner is this player are left alone, so the player's
                        // own shots pass through.
                        if (projectile.m_19749_() != player) {
                            Vec3 currentVel = projectile.m_20184_();
                            // Horizontal velocity is reversed and halved, and 0.2 is added to the
                            // vertical part: (1.0, -0.1, 0.4) becomes (-0.5, 0.1, -0.2). A
                            // projectile still in the area on the next tick is flipped again, so
                            // its speed keeps halving while it lingers.
                            projectile.m_20334_(
                                currentVel.f_82479_ * -0.5, 
                                currentVel.f_82480_ + 0.2, 
                                currentVel.f_82481_ * -0.5
                            );
                        }
                    }
                }
            });
        }
    }

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Redirection happens once, when the projectile is shot into the level, not when it is
        // loaded from disk. There is no homing afterwards.
        if (!event.getLevel().m_5776_() && !event.loadedFromDisk() && event.getEntity() instanceof Projectile projectile) {
            if (projectile.m_19749_() instanceof Player player) {
                player.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(cap -> {
                    if (cap.hasProtection(ProjectileStrikingProtection.ID)) {
                        double searchBox = 80.0D;
                        // The search uses the player's box with a margin of 80.0, not the
                        // projectile's box.
                        AABB searchArea = player.m_20191_().m_82400_(searchBox);

                        List<LivingEntity> targets = player.m_9236_().m_6443_(
                                LivingEntity.class, searchArea,
                                entity -> entity != player && entity.m_6084_()
                        );

                        if (!targets.isEmpty()) {
                            LivingEntity bestTarget = null;
                            // It starts at MAX_VALUE, so the first target inside the cone is
                            // always accepted.
                            double bestAngle = Double.MAX_VALUE;
                            Vec3 lookVec = player.m_20154_().m_82541_();

                            for (LivingEntity target : targets) {
                                Vec3 playerToTarget = target.m_146892_().m_82546_(player.m_146892_()).m_82541_();
                                double dotProduct = lookVec.m_82526_(playerToTarget);
                                // Both vectors are normalized, but rounding can push their dot
                                // product just past ±1, where acos returns NaN. The clamp keeps
                                // the angle defined.
                                double angle = Math.acos(Math.max(-1.0, Math.min(1.0, dotProduct)));

                                // Check if it's within 90 degrees (PI / 2 radians) of the look direction and better than the best found
                                if (angle < (Math.PI / 2.0) && angle < bestAngle) {
                                    // The comparison is strict, so on a tie the earlier target in
                                    // the list is kept. A target at dot 0.5 (angle about 1.047)
                                    // beats one at dot 0.2 (about 1.369).
                                    bestAngle = angle;
                                    bestTarget = target;
                                }
                            }

                            if (bestTarget != null) {
                                // The direction runs from the projectile's current position, not
                                // the player's. The speed is forced to 4.0 whatever speed the
                                // projectile was launched with.
                                Vec3 targetVector = bestTarget.m_146892_().m_82546_(projectile.m_20182_()).m_82541_();
                                double speed = 4.0D; // Force high velocity for striking
                                projectile.m_20334_(
                                        targetVector.f_82479_ * speed,
                                        targetVector.f_82480_ * speed,
                                        targetVector.f_82481_ * speed
                                );
                            }
                        }
                    }
                });
            }
        }
    }
}
