/*
 * Marks items that a FlavorKing player crafts or smelts, and rewards that player for eating them.
 * signFood writes a boolean under CHEF_TAG into the stack's tag and restyles its name. onEatFood
 * looks for that tag when an item use finishes. Both the maker and the eater must pass the same
 * hasProtection test, so a signed item eaten by a player without the protection gives nothing.
 */
package com.telnotia.divineprotections.event;

import com.telnotia.divineprotections.capability.PlayerProtectionsProvider;
import com.telnotia.divineprotections.registry.protections.FlavorKingProtection;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "divineprotections")
public class FlavorKingEvents {

    /**
     * The writer and the reader share this tag key. Renaming it means items signed under the old
     * key are no longer recognised.
     */
    private static final String CHEF_TAG = "DivineChef";

    @SubscribeEvent
    public static void onFoodCrafted(PlayerEvent.ItemCraftedEvent event) {
        signFood(event.getEntity(), event.getCrafting());
    }

    @SubscribeEvent
    public static void onFoodSmelted(PlayerEvent.ItemSmeltedEvent event) {
        signFood(event.getEntity(), event.getSmelting());
    }

    private static void signFood(Player player, ItemStack stack) {
        // Returns when f_46443_ is true or the player is not a ServerPlayer. Otherwise the pattern
        // binds serverPlayer for the capability lookup.
        if (player.m_9236_().f_46443_ || !(player instanceof ServerPlayer serverPlayer)) return;
        if (!stack.m_41614_()) return;

        serverPlayer.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(cap -> {
            if (!cap.hasProtection(FlavorKingProtection.ID)) return;

            // Assina a comida!
            stack.m_41784_().m_128379_(CHEF_TAG, true);

            // Builds the new name as an empty component with the old name appended, then styles it
            // light purple and italic. The text stays the same and only its look changes.
            Component originalName = stack.m_41786_();
            Component newName = Component.m_237119_().m_7220_(originalName).m_130944_(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC);
            stack.m_41714_(newName);
        });
    }

    @SubscribeEvent
    public static void onEatFood(LivingEntityUseItemEvent.Finish event) {
        if (event.getEntity().m_9236_().f_46443_ || !(event.getEntity() instanceof ServerPlayer player)) return;

        ItemStack stack = event.getItem();
        // All three checks must pass: m_41614_, m_41782_, and a true CHEF_TAG. m_41782_ is tested
        // before m_41783_ is used, because the || chain stops at the first failure.
        if (!stack.m_41614_() || !stack.m_41782_() || !stack.m_41783_().m_128471_(CHEF_TAG)) return;

        player.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(cap -> {
            if (!cap.hasProtection(FlavorKingProtection.ID)) return;
            // Both values are set to fixed numbers, 20 and 20.0f, rather than added to. Eating one
            // signed item gives the same result whatever the values were before.
            player.m_36324_().m_38705_(20);
            player.m_36324_().m_38717_(20.0f);
        });
    }
}
