/*
 * Changes combat and tool behavior based on the attacking or mining player's protection
 * capability. Damage dealt by a ServerPlayer passes through up to three protections in a fixed
 * order, and each one works on the amount the previous one left, so a flat bonus gets multiplied
 * by the later factors. Mining with a pickaxe, axe, shovel or hoe runs at double speed. Breaking a
 * block with one of those tools may also remove one point of damage from it.
 */
package com.telnotia.divineprotections.event;

import com.telnotia.divineprotections.capability.PlayerProtectionsProvider;
import com.telnotia.divineprotections.registry.protections.HandlingProtection;
import com.telnotia.divineprotections.registry.protections.SheddingBloodProtection;
import com.telnotia.divineprotections.registry.protections.UnarmedCombatProtection;
import com.telnotia.divineprotections.registry.protections.WeaponGodProtection;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * No dist is given, so this subscribes on both sides. The ServerPlayer checks below limit the
 * damage and repair effects to the server; break speed is changed on both sides.
 */
@Mod.EventBusSubscriber(modid = "divineprotections")
public class CombatAndToolEvents {

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // The attacker is read from the damage source's m_7639_ entity, not from the victim, so
        // the bonuses follow the player who caused the hit.
        if (event.getSource().m_7639_() instanceof ServerPlayer player) {
            player.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(cap -> {
                ItemStack mainHand = player.m_21205_();

                // Unarmed Combat: +4 Dmg and Knockback
                if (cap.hasProtection(UnarmedCombatProtection.ID) && mainHand.m_41619_()) {
                    // The flat +4 comes first, so the later multipliers scale it. A base of 1
                    // becomes 5, and then 8.75 at half health with Shedding Blood.
                    event.setAmount(event.getAmount() + 4.0f);
                    LivingEntity target = event.getEntity();
                    // The offsets run from the target toward the player. They are passed
                    // unchanged, with strength 1.5, to the target's m_147240_.
                    double xRatio = player.m_20185_() - target.m_20185_();
                    double zRatio = player.m_20189_() - target.m_20189_();
                    target.m_147240_(1.5D, xRatio, zRatio);
                }

                // Weapon God: Sword/Projectile x2 Damage and 50% to keep durability
                if (cap.hasProtection(WeaponGodProtection.ID)) {
                    boolean isSword = mainHand.m_41720_() instanceof SwordItem;
                    // A hit counts as a projectile only when the source's m_269014_ flag is set
                    // and it has a non-null m_7640_ entity. Projectile hits get the doubling but
                    // never the repair.
                    boolean isProjectile = event.getSource().m_269014_() && event.getSource().m_7640_() != null;
                    if (isSword || isProjectile) {
                        event.setAmount(event.getAmount() * 2.0f);
                        // The repair needs a damageable stack that already carries damage, so it
                        // can never push damage below zero. A random boolean from the player's
                        // generator decides whether one point is taken off.
                        if (isSword && mainHand.m_41763_() && mainHand.m_41773_() > 0) {
                            if (player.m_217043_().m_188499_()) {
                                mainHand.m_41721_(mainHand.m_41773_() - 1);
                            }
                        }
                    }
                }


                // Shedding Blood: Damage increases as health decreases (full health = 1x, zero health = 2.5x)
                if (cap.hasProtection(SheddingBloodProtection.ID)) {
                    float maxHp = player.m_21233_();
                    float currentHp = player.m_21223_();

                    // Example: with 20 max health and 10 current, the ratio is 0.5 and the
                    // multiplier is 1.75.
                    float missingHpRatio = 1.0f - (currentHp / maxHp); // 0.0f to 1.0f

                    float multiplier = 1.0f + (missingHpRatio * 1.5f); // 2.2x multiplier at 20% health

                    // This multiplier is applied last, so it also scales the doubling. A sword hit
                    // of 5 at 10 of 20 health becomes 5 × 2 × 1.75 = 17.5.
                    event.setAmount(event.getAmount() * multiplier);
                }
            });
        }
    }

    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        // Break speed is changed on both sides, since the client times the breaking too.
        Player player = event.getEntity();
        player.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(cap -> {
            if (cap.hasProtection(HandlingProtection.ID)) {
                Item item = player.m_21205_().m_41720_();
                if (item instanceof PickaxeItem || item instanceof AxeItem || item instanceof ShovelItem || item instanceof HoeItem) {
                    // The new speed is always computed from getOriginalSpeed. It replaces any new
                    // speed an earlier handler set instead of stacking with it.
                    event.setNewSpeed(event.getOriginalSpeed() * 2.0f);
                }
            }
        });
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (event.getPlayer() instanceof ServerPlayer player) {
            player.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(cap -> {
                if (cap.hasProtection(HandlingProtection.ID)) {
                    ItemStack mainHand = player.m_21205_();
                    Item item = mainHand.m_41720_();
                    if (item instanceof PickaxeItem || item instanceof AxeItem || item instanceof ShovelItem || item instanceof HoeItem) {
                        // This uses the same rule as the sword repair: only a damaged, damageable
                        // stack loses one point of damage, on a random boolean. Unlike break
                        // speed, this happens only for a ServerPlayer.
                        if (mainHand.m_41763_() && mainHand.m_41773_() > 0) {
                            if (player.m_217043_().m_188499_()) {
                                mainHand.m_41721_(mainHand.m_41773_() - 1);
                            }
                        }
                    }
                }
            });
        }
    }
}
