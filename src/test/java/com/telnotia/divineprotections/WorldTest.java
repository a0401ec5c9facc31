/*
 * Tests the server-side protection handlers by posting Forge events straight onto the event bus
 * through TestHost, then reading back effects, drops, blocks and food values. Every test takes its
 * players from the one shared server, and each player is placed 1000 blocks from the last, so
 * blocks set around one player stay out of another's reach. LEVEL is that server's overworld,
 * shared by all tests, so any test that depends on weather, day time or game time sets them first.
 * Small static helpers set up a block or item, post one event and return the single value or list
 * an assertion compares.
 */
package com.telnotia.divineprotections;

import static com.telnotia.divineprotections.TestHost.player;
import static com.telnotia.divineprotections.TestHost.post;
import static com.telnotia.divineprotections.TestHost.protections;
import static com.telnotia.divineprotections.TestHost.tick;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.BLUE_SKIES;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.FLAVOR_KING;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.GARDENING;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.HANDLING;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.INSTRUCTION;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.LAKES;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.NEW_SKIES;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.NIGHT_SKIES;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.RIDING_ANIMALS;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.SANDPLAY;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.SWIFTNESS;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.TEARY_SKIES;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.TRAINING;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.VEGETATION;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telnotia.divineprotections.api.DivineProtection;
import com.telnotia.divineprotections.registry.ModBlocks;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.ChatFormatting;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.enchanting.EnchantmentLevelSetEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerXpEvent;
import net.minecraftforge.event.level.BlockEvent;
import org.junit.jupiter.api.Test;

class WorldTest {
    /**
     * Reading this during class initialisation starts the server and loads the mod if no earlier
     * test has done so.
     */
    static final ServerLevel LEVEL = TestHost.server().overworld();

    static int amplifier(ServerPlayer player, MobEffect effect) {
        MobEffectInstance instance = player.m_21124_(effect);
        // An absent effect yields -1, so "no effect" and "amplifier 0" stay distinct in the lists
        // compared below.
        return instance == null ? -1 : instance.getAmplifier();
    }

    // strength, resistance, regeneration, night vision, speed, haste after one END tick
    static List<Integer> amplifiersAfterTick(ServerPlayer player) {
        tick(player, TickEvent.Phase.END);
        return Stream.of(MobEffects.f_19600_, MobEffects.f_19606_, MobEffects.f_19605_, MobEffects.f_19611_, MobEffects.f_19596_, MobEffects.f_19598_)
                .map(effect -> amplifier(player, effect)).toList();
    }

    @Test
    void swiftnessAndSkiesGiveEffectsByWeatherAndTime() {
        DivineProtection[] allSkies = {BLUE_SKIES, TEARY_SKIES, NIGHT_SKIES, NEW_SKIES};
        // Clear weather at day time 1000 is the daytime case; the last case switches to rain at
        // 18000.
        LEVEL.setRaining(false);
        LEVEL.setDayTime(1000);
        // With all four skies in clear daytime, the first three effects come at amplifier 1 and
        // speed and haste at 0, while the fourth entry stays absent.
        assertEquals(List.of(1, 1, 1, -1, 0, 0), amplifiersAfterTick(player("SkyDawn", 0, allSkies)));
        ServerPlayer blueSkied = player("SkyBlue", 0, BLUE_SKIES);
        // Blue Skies alone gives the first three effects at amplifier 0, so the extra level in the
        // row above comes from holding the other skies as well.
        assertEquals(List.of(0, 0, 0, -1, -1, -1), amplifiersAfterTick(blueSkied));
        // Regeneration heals as its time runs down past a multiple of 50: it must not be restarted.
        MobEffectInstance regeneration = blueSkied.m_21124_(MobEffects.f_19605_);
        tick(blueSkied, TickEvent.Phase.END);
        assertSame(regeneration, blueSkied.m_21124_(MobEffects.f_19605_));
        assertEquals(0, regeneration.m_19557_() % 50);
        // Swiftness alone gives speed at amplifier 1 and no other effect.
        assertEquals(List.of(-1, -1, -1, -1, 1, -1), amplifiersAfterTick(player("Swift", 0, SWIFTNESS)));
        // A player with no protections gets none of the six effects, which is the baseline for the
        // other rows.
        assertEquals(List.of(-1, -1, -1, -1, -1, -1), amplifiersAfterTick(player("SkyNone", 0)));
        LEVEL.setRaining(true);
        LEVEL.setDayTime(18000);
        // In rain at 18000, the fourth entry appears at 0 and speed and haste drop out, while the
        // first three stay at 1.
        assertEquals(List.of(1, 1, 1, 0, -1, -1), amplifiersAfterTick(player("SkyNight", 0, allSkies)));
    }

    static int speedAmplifierWith(ServerPlayer player, int dy, Block block) {
        // A dy of -1 puts the block under the player's feet, and a dy of 0 puts it at the feet, as
        // the cobweb case uses.
        BlockPos pos = player.m_20183_().m_7918_(0, dy, 0);
        LEVEL.m_46597_(pos, block.m_49966_());
        player.m_21219_();
        tick(player, TickEvent.Phase.END);
        // The block is set back to air after the tick so that each call tests one block only; the
        // amplifier is read afterwards, so it reflects what that single tick applied.
        LEVEL.m_46597_(pos, Blocks.AIR.m_49966_());
        return amplifier(player, MobEffects.f_19596_);
    }

    @Test
    void sandplayThawsAndSpeedsUpOnSlowBlocks() {
        ServerPlayer sandplayer = player("Sandy", 0, SANDPLAY), withoutSandplay = player("Unsandy", 0);
        // Both players start this value at 100; after one END tick only the Sandplay holder's
        // value drops to 0, and the other player's is left unchanged.
        sandplayer.m_146917_(100);
        withoutSandplay.m_146917_(100);
        tick(sandplayer, TickEvent.Phase.END);
        tick(withoutSandplay, TickEvent.Phase.END);
        assertEquals(List.of(0, 100), List.of(sandplayer.m_146888_(), withoutSandplay.m_146888_()));
        // on soul sand, in cobweb, on stone, and a player without Sandplay on soul sand
        assertEquals(List.of(2, 2, -1, -1), List.of(speedAmplifierWith(sandplayer, -1, Blocks.f_50135_), speedAmplifierWith(sandplayer, 0, Blocks.f_50033_),
                speedAmplifierWith(sandplayer, -1, Blocks.STONE), speedAmplifierWith(withoutSandplay, -1, Blocks.f_50135_)));
        // Leaves the block that gave amplifier 2 under the holder, so the next two ticks only
        // differ by the speed already running.
        LEVEL.m_46597_(sandplayer.m_20183_().m_7495_(), Blocks.f_50135_.m_49966_());
        sandplayer.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 15, 0, false, false, false));
        tick(sandplayer, TickEvent.Phase.END);
        // A speed effect with 15 ticks left is kept at amplifier 0, while the one with 14 left
        // below is replaced by amplifier 2, so the handler's cut-off lies between 14 and 15
        // remaining ticks.
        assertEquals(0, amplifier(sandplayer, MobEffects.f_19596_));
        sandplayer.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 14, 0, false, false, false));
        tick(sandplayer, TickEvent.Phase.END);
        assertEquals(2, amplifier(sandplayer, MobEffects.f_19596_));
    }

    @Test
    void trainingDoublesXpOfHolderAndPlayersWithin16Blocks() {
        ServerPlayer trainer = player("Trainer", 0, TRAINING), near = player("Trainee", 0), far = player("Truant", 0);
        // near stands 10 blocks east of the trainer and far stands 20, one on each side of the
        // 16-block radius.
        near.setPos(trainer.m_20185_() + 10, 64, 0.5);
        far.setPos(trainer.m_20185_() + 20, 64, 0.5);
        // A gain of 7 XP doubles to 14 for the trainer and for near, and stays 7 for far.
        assertEquals(List.of(14, 14, 7), Stream.of(trainer, near, far).map(player -> {
            PlayerXpEvent.XpChange event = new PlayerXpEvent.XpChange(player, 7);
            post(event);
            return event.getAmount();
        }).toList());
    }

    @Test
    void flavorKingSignsFoodAndFullyFeedsHolderEatingIt() {
        ServerPlayer chef = player("Chef", 0, FLAVOR_KING), cook = player("Cook", 0);
        Item bread = new Item("bread", true, 0);
        ItemStack crafted = new ItemStack(bread), smelted = new ItemStack(bread), plain = new ItemStack(bread), stick = new ItemStack(Items.f_42398_);
        // Crafting and smelting by the holder both sign the bread, while the stick crafted by the
        // chef and the bread crafted by the cook stay untagged, as the two null checks show.
        post(new PlayerEvent.ItemCraftedEvent(chef, crafted));
        post(new PlayerEvent.ItemSmeltedEvent(chef, smelted));
        post(new PlayerEvent.ItemCraftedEvent(chef, stick));
        post(new PlayerEvent.ItemCraftedEvent(cook, plain));
        for (ItemStack signed : List.of(crafted, smelted)) {
            assertTrue(signed.m_41783_().m_128471_("DivineChef"));
            assertEquals(Set.of(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC), ((MutableComponent) signed.m_41786_()).getStyle());
            // Signing changes only the style, so the name text must match that of the unsigned
            // stack.
            assertEquals(plain.m_41786_().getString(), signed.m_41786_().getString());
        }
        assertNull(stick.m_41783_());
        assertNull(plain.m_41783_());
        for (ServerPlayer eater : List.of(chef, cook)) {
            // Both eaters are put in the same starting state, which the final check reads back as
            // food 5 and saturation 0.
            eater.m_36324_().m_38705_(5);
            eater.m_36324_().m_38717_(0);
        }
        post(new LivingEntityUseItemEvent.Finish(chef, plain));
        // Unsigned bread eaten by the holder leaves food at 5, so only signed food triggers the
        // refill.
        assertEquals(5, chef.m_36324_().getFoodLevel());
        post(new LivingEntityUseItemEvent.Finish(chef, crafted));
        post(new LivingEntityUseItemEvent.Finish(cook, smelted));
        // Signed bread fills the chef to 20 food and 20 saturation, while the cook eating the
        // chef's signed bread stays at 5 and 0, so both the signature and the protection are
        // needed.
        assertEquals(List.of(20, 20f, 5, 0f), List.of(chef.m_36324_().getFoodLevel(), chef.m_36324_().getSaturationLevel(),
                cook.m_36324_().getFoodLevel(), cook.m_36324_().getSaturationLevel()));
    }

    static List<ItemEntity> dropsOfBreaking(ServerPlayer player, BlockPos pos, BlockState state) {
        LEVEL.m_46597_(pos, state);
        // The break event is posted without removing the block, so every item entity found in the
        // block's box was spawned by a handler.
        post(new BlockEvent.BreakEvent(LEVEL, pos, state, player));
        return LEVEL.m_45976_(ItemEntity.class, new AABB(pos));
    }

    @Test
    void gardeningDropsAnExtraSetFromMatureCrops() {
        ServerPlayer gardener = player("Gardener", 0, GARDENING), digger = player("Digger", 0);
        // The state built with 7 counts as ripe, and the one built with 6 does not, as the empty
        // drop list below confirms.
        BlockState ripe = Blocks.WHEAT.m_52289_(7);
        BlockPos pos = gardener.m_20183_().m_7918_(2, 0, 0);
        List<ItemEntity> drops = dropsOfBreaking(gardener, pos, ripe);
        // The extra drops must match, item for item and in order, the loot the block itself gives
        // this player with what they hold.
        assertEquals(Block.m_49874_(ripe, LEVEL, pos, null, gardener, gardener.m_21205_()).stream().map(ItemStack::m_41720_).toList(),
                drops.stream().map(drop -> drop.getItem().m_41720_()).toList());
        // Each drop lands at the block centre: the block's x plus .5, y 64.5, and z .5, since the
        // player stands at y 64 and z 0.5.
        for (ItemEntity drop : drops) assertEquals(List.of(pos.m_123341_() + .5, 64.5, .5), List.of(drop.m_20185_(), drop.m_20186_(), drop.m_20189_()));
        // Unripe wheat gives no extra set, and neither does ripe wheat broken by a player without
        // Gardening.
        assertEquals(List.of(), dropsOfBreaking(gardener, pos.m_7918_(-4, 0, 0), Blocks.WHEAT.m_52289_(6)));
        assertEquals(List.of(), dropsOfBreaking(digger, digger.m_20183_(), ripe));
    }

    static float breakSpeed(Player player, Item heldItem) {
        player.setMainHandItem(new ItemStack(heldItem));
        // The event starts at speed 3, and the returned value is the speed after every handler has
        // run.
        PlayerEvent.BreakSpeed event = new PlayerEvent.BreakSpeed(player, 3);
        post(event);
        return event.getNewSpeed();
    }

    @Test
    void handlingDoublesToolSpeedAndMendsToolsOnBreaks() {
        ServerPlayer handler = player("Handy", 0, HANDLING), withoutHandling = player("Clumsy", 0);
        Item pickaxe = new PickaxeItem("iron_pickaxe", 1000);
        // Handling doubles 3 to 6 only for the pickaxe; the sword keeps 3, and a player without
        // Handling keeps 3 even when holding the pickaxe.
        assertEquals(List.of(3f, 6f, 3f), List.of(breakSpeed(handler, new SwordItem("iron_sword", 9)), breakSpeed(handler, pickaxe), breakSpeed(withoutHandling, pickaxe)));
        LocalPlayer clientHandler = new LocalPlayer(new Level(true), "Handy");
        protections(clientHandler).addProtection(HANDLING.getId());
        // A LocalPlayer in a level built with true also gets 6 once Handling is added to it, so
        // the speed boost does not require a ServerPlayer.
        assertEquals(6f, breakSpeed(clientHandler, pickaxe));
        for (ServerPlayer breaker : List.of(handler, withoutHandling)) {
            breaker.m_21205_().m_41721_(500);
            for (int i = 0; i < 400; i++) post(new BlockEvent.BreakEvent(LEVEL, breaker.m_20183_(), Blocks.STONE.m_49966_(), breaker));
        }
        int mended = 500 - handler.m_21205_().m_41773_();
        // After 400 stone breaks from 500, the holder's value must fall by more than 120 and less
        // than 280, while the other breaker's stays exactly 500.
        assertTrue(mended > 120 && mended < 280, "" + mended);
        assertEquals(500, withoutHandling.m_21205_().m_41773_());
    }

    @Test
    void ridingAnimalsTamesAndSaddlesHorses() {
        ServerPlayer rider = player("Rider", 0, RIDING_ANIMALS), walker = player("Walker", 0);
        // Anonymous subclasses are needed because AbstractHorse is abstract.
        AbstractHorse wild = new AbstractHorse(LEVEL) {}, owned = new AbstractHorse(LEVEL) {}, other = new AbstractHorse(LEVEL) {};
        owned.m_30637_(walker);
        post(new PlayerInteractEvent.EntityInteract(rider, wild));
        post(new PlayerInteractEvent.EntityInteract(rider, owned));
        post(new PlayerInteractEvent.EntityInteract(walker, other));
        // The rider becomes owner of wild, owned keeps walker as its owner yet still has its
        // second value set, and walker, lacking the protection, leaves other unowned with the
        // value false.
        assertEquals(Arrays.asList(rider, true, walker, true, null, false),
                Arrays.asList(wild.getOwner(), wild.m_6254_(), owned.getOwner(), owned.m_6254_(), other.getOwner(), other.m_6254_()));
    }

    static int enchantLevelAt(ServerPlayer player, int dx) {
        // The table sits dx blocks east of the player and starts at level 5; the helper returns
        // the level after the handlers have run.
        EnchantmentLevelSetEvent event = new EnchantmentLevelSetEvent(LEVEL, player.m_20183_().m_7918_(dx, 0, 0), 5);
        post(event);
        return event.getEnchantLevel();
    }

    @Test
    void instructionRaisesEnchantingTablesWithin15Blocks() {
        ServerPlayer teacher = player("Teacher", 0, INSTRUCTION), pupil = player("Pupil", 0);
        // A table 15 blocks from the teacher rises from 5 to 30, but at 16 blocks, or near a
        // player without Instruction, it stays at 5.
        assertEquals(List.of(30, 5, 5), List.of(enchantLevelAt(teacher, 15), enchantLevelAt(teacher, 16), enchantLevelAt(pupil, 5)));
    }

    // ticks the player until a flower stands on the grass and the wheat has grown: [flower, grown]
    static List<Boolean> garden(ServerPlayer player, int ticks) {
        BlockPos centre = player.m_20183_(), crop = centre.m_7918_(1, 2, 1);
        // Lays a 7 by 7 grass floor under the player; the wheat goes two blocks up, outside the
        // scanned layer, so only a new block on the grass counts as a flower.
        for (int x = -3; x <= 3; x++) for (int z = -3; z <= 3; z++) LEVEL.m_46597_(centre.m_7918_(x, -1, z), Blocks.GRASS_BLOCK.m_49966_());
        LEVEL.m_46597_(crop, Blocks.WHEAT.m_49966_());
        boolean flower = false, grown = false;
        // The loop stops early once both results hold, so the ticks value is only an upper bound.
        for (int i = 0; i < ticks && !(flower && grown); i++) {
            tick(player, TickEvent.Phase.END);
            grown = LEVEL.m_8055_(crop).getAge() > 0;
            for (int x = -3; x <= 3; x++) for (int z = -3; z <= 3; z++) flower |= !LEVEL.m_8055_(centre.m_7918_(x, 0, z)).m_60795_();
        }
        return List.of(flower, grown);
    }

    @Test
    void vegetationGrowsFlowersAndCropsAroundHolderEvery100Ticks() {
        ServerPlayer offBeat = player("Druid2", 0, VEGETATION);
        offBeat.f_19797_ = 150;
        // Druid gets up to 100 ticks and must see both a flower and growth, while Farmer, without
        // Vegetation, sees neither in 20 ticks.
        assertEquals(List.of(true, true), garden(player("Druid", 0, VEGETATION), 100));
        assertEquals(List.of(false, false), garden(player("Farmer", 0), 20));
        // offBeat's counter is set to 150 first, so it has Vegetation but stays off the 100-tick
        // beat for its 20 ticks.
        assertEquals(List.of(false, false), garden(offBeat, 20));
    }

    // the 5 by 6 blocks around centre: ~ water, # solid water, ? anything else; one row a z
    static String lake(BlockPos centre) {
        StringBuilder rows = new StringBuilder();
        // Reading z from -2 to 3 and x from -2 to 2 gives six rows of five characters, each row
        // followed by a space.
        for (int z = -2; z <= 3; z++) {
            for (int x = -2; x <= 2; x++) {
                BlockState state = LEVEL.m_8055_(centre.m_7918_(x, 0, z));
                rows.append(state.m_60713_(Blocks.f_49990_) ? '~' : state.m_60713_(ModBlocks.SOLID_WATER.get()) ? '#' : '?');
            }
            rows.append(' ');
        }
        return rows.toString();
    }

    @Test
    void lakesSolidifiesWaterUnderAndAheadOfHolderUntilLeft() {
        ServerPlayer strider = player("Strider", 0, LAKES), swimmer = player("Swimmer", 0);
        BlockPos centre = strider.m_20183_().m_7495_();
        // A 7 by 8 water sheet is laid one block below the strider's feet, extending one row
        // further along positive z.
        for (int x = -3; x <= 3; x++) for (int z = -3; z <= 4; z++) LEVEL.m_46597_(centre.m_7918_(x, 0, z), Blocks.f_49990_.m_49966_());
        swimmer.setPos(strider.m_20185_(), 64, strider.m_20189_());
        // Moving 0.4 along z makes the solid patch reach two rows ahead (z 2) but only one row
        // behind (z -1), across x -1 to 1, as the solid string shows.
        strider.m_20334_(0, 0, 0.4);
        String water = "~~~~~ ".repeat(6), solid = "~~~~~ ~###~ ~###~ ~###~ ~###~ ~~~~~ ";
        LEVEL.setGameTime(500);
        tick(strider, TickEvent.Phase.START);
        assertEquals(solid, lake(centre));
        LEVEL.setGameTime(505);
        tick(strider, TickEvent.Phase.START);
        LEVEL.setGameTime(514);
        // At 514 the swimmer, who lacks Lakes, still sees solid water, but at 515 their tick
        // restores it, so the restore runs on any player's tick once its time has come.
        tick(swimmer, TickEvent.Phase.START);
        assertEquals(solid, lake(centre));
        LEVEL.setGameTime(515);
        tick(swimmer, TickEvent.Phase.START);
        assertEquals(water, lake(centre));
        strider.setCrouching(true);
        tick(strider, TickEvent.Phase.START);
        // A crouching holder leaves the water unsolidified.
        assertEquals(water, lake(centre));
        // Expired while a player ticks in another level: restored in its own level alone.
        strider.setCrouching(false);
        tick(strider, TickEvent.Phase.START);
        ServerLevel otherLevel = new ServerLevel(TestHost.server());
        otherLevel.setGameTime(525);
        tick(new ServerPlayer(otherLevel, "Elsewhere"), TickEvent.Phase.START);
        assertEquals(water, lake(centre));
        assertTrue(otherLevel.m_46859_(centre));
        // After one more solidifying tick, stopping the server must put the water back.
        tick(strider, TickEvent.Phase.START);
        TestHost.server().stop();
        assertEquals(water, lake(centre));
        Block solidWater = ModBlocks.SOLID_WATER.get();
        assertTrue(solidWater.m_6104_(solidWater.m_49966_(), solidWater.m_49966_(), Direction.UP));
        // Solid water answers true only against its own state on the UP face, and false against
        // stone.
        assertFalse(solidWater.m_6104_(solidWater.m_49966_(), Blocks.STONE.m_49966_(), Direction.UP));
    }
}
