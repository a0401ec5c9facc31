package com.telnotia.divineprotections;

import static com.telnotia.divineprotections.TestHost.*;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.*;
import static net.minecraft.ChatFormatting.*;
import static net.minecraft.world.effect.MobEffects.*;
import static net.minecraftforge.event.TickEvent.Phase.*;
import static org.junit.jupiter.api.Assertions.*;

import com.telnotia.divineprotections.api.DivineProtection;
import com.telnotia.divineprotections.registry.ModBlocks;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.enchanting.EnchantmentLevelSetEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerXpEvent;
import net.minecraftforge.event.level.BlockEvent;
import org.junit.jupiter.api.Test;

class WorldTest {
    static final ServerLevel L = server().overworld();

    static int amp(ServerPlayer p, MobEffect e) {
        MobEffectInstance i = p.m_21124_(e);
        return i == null ? -1 : i.getAmplifier();
    }

    // strength, resistance, regeneration, night vision, speed, haste after one END tick
    static List<Integer> amps(ServerPlayer p) {
        tick(p, END);
        return Stream.of(f_19600_, f_19606_, f_19605_, f_19611_, f_19596_, f_19598_).map(e -> amp(p, e)).toList();
    }

    @Test
    void swiftnessAndSkiesGiveEffectsByWeatherAndTime() {
        DivineProtection[] all = {BLUE_SKIES, TEARY_SKIES, NIGHT_SKIES, NEW_SKIES};
        L.setRaining(false);
        L.setDayTime(1000);
        assertEquals(List.of(1, 1, 1, -1, 0, 0), amps(player("SkyDawn", 0, all)));
        assertEquals(List.of(0, 0, 0, -1, -1, -1), amps(player("SkyBlue", 0, BLUE_SKIES)));
        assertEquals(List.of(-1, -1, -1, -1, 1, -1), amps(player("Swift", 0, SWIFTNESS)));
        assertEquals(List.of(-1, -1, -1, -1, -1, -1), amps(player("SkyNone", 0)));
        L.setRaining(true);
        L.setDayTime(18000);
        assertEquals(List.of(1, 1, 1, 0, -1, -1), amps(player("SkyNight", 0, all)));
    }

    static int speedOn(ServerPlayer p, int dy, Block b) {
        BlockPos pos = p.m_20183_().m_7918_(0, dy, 0);
        L.m_46597_(pos, b.m_49966_());
        p.m_21219_();
        tick(p, END);
        L.m_46597_(pos, Blocks.AIR.m_49966_());
        return amp(p, f_19596_);
    }

    @Test
    void sandplayThawsAndSpeedsUpOnSlowBlocks() {
        ServerPlayer s = player("Sandy", 0, SANDPLAY), n = player("Unsandy", 0);
        s.m_146917_(100);
        n.m_146917_(100);
        tick(s, END);
        tick(n, END);
        assertEquals(List.of(0, 100), List.of(s.m_146888_(), n.m_146888_()));
        assertEquals(List.of(2, 2, 2, 2, -1, -1), List.of(speedOn(s, -1, Blocks.f_50135_), speedOn(s, -1, Blocks.f_50719_),
                speedOn(s, 0, Blocks.f_50033_), speedOn(s, 0, Blocks.f_50685_), speedOn(s, -1, Blocks.STONE), speedOn(n, -1, Blocks.f_50135_)));
        L.m_46597_(s.m_20183_().m_7495_(), Blocks.f_50135_.m_49966_());
        s.m_7292_(new MobEffectInstance(f_19596_, 15, 0, false, false, false));
        tick(s, END);
        assertEquals(0, amp(s, f_19596_));
        s.m_7292_(new MobEffectInstance(f_19596_, 14, 0, false, false, false));
        tick(s, END);
        assertEquals(2, amp(s, f_19596_));
    }

    @Test
    void trainingDoublesXpOfHolderAndPlayersWithin16Blocks() {
        ServerPlayer h = player("Trainer", 0, TRAINING), near = player("Trainee", 0), far = player("Truant", 0);
        near.setPos(h.m_20185_() + 10, 64, 0.5);
        far.setPos(h.m_20185_() + 20, 64, 0.5);
        assertEquals(List.of(14, 14, 7), Stream.of(h, near, far).map(p -> {
            PlayerXpEvent.XpChange e = new PlayerXpEvent.XpChange(p, 7);
            post(e);
            return e.getAmount();
        }).toList());
    }

    @Test
    void flavorKingSignsFoodAndFullyFeedsHolderEatingIt() {
        ServerPlayer h = player("Chef", 0, FLAVOR_KING), n = player("Cook", 0);
        Item bread = new Item("bread", true, 0);
        ItemStack crafted = new ItemStack(bread), smelted = new ItemStack(bread), plain = new ItemStack(bread), stick = new ItemStack(Items.f_42398_);
        post(new PlayerEvent.ItemCraftedEvent(h, crafted));
        post(new PlayerEvent.ItemSmeltedEvent(h, smelted));
        post(new PlayerEvent.ItemCraftedEvent(h, stick));
        post(new PlayerEvent.ItemCraftedEvent(n, plain));
        for (ItemStack s : List.of(crafted, smelted)) {
            assertTrue(s.m_41783_().m_128471_("DivineChef"));
            assertEquals(Set.of(LIGHT_PURPLE, ITALIC), ((MutableComponent) s.m_41786_()).getStyle());
            assertEquals(plain.m_41786_().getString(), s.m_41786_().getString());
        }
        assertNull(stick.m_41783_());
        assertNull(plain.m_41783_());
        for (ServerPlayer p : List.of(h, n)) {
            p.m_36324_().m_38705_(5);
            p.m_36324_().m_38717_(0);
        }
        post(new LivingEntityUseItemEvent.Finish(h, plain));
        assertEquals(5, h.m_36324_().getFoodLevel());
        post(new LivingEntityUseItemEvent.Finish(h, crafted));
        post(new LivingEntityUseItemEvent.Finish(n, smelted));
        assertEquals(List.of(20, 20f, 5, 0f), List.of(h.m_36324_().getFoodLevel(), h.m_36324_().getSaturationLevel(),
                n.m_36324_().getFoodLevel(), n.m_36324_().getSaturationLevel()));
    }

    static List<ItemEntity> broken(ServerPlayer p, BlockPos pos, BlockState s) {
        L.m_46597_(pos, s);
        post(new BlockEvent.BreakEvent(L, pos, s, p));
        return L.m_45976_(ItemEntity.class, new AABB(pos));
    }

    @Test
    void gardeningDropsAnExtraSetFromMatureCrops() {
        ServerPlayer h = player("Gardener", 0, GARDENING), n = player("Digger", 0);
        BlockState ripe = Blocks.WHEAT.m_52289_(7);
        BlockPos pos = h.m_20183_().m_7918_(2, 0, 0);
        List<ItemEntity> drops = broken(h, pos, ripe);
        assertEquals(Block.m_49874_(ripe, L, pos, null, h, h.m_21205_()).stream().map(ItemStack::m_41720_).toList(),
                drops.stream().map(e -> e.getItem().m_41720_()).toList());
        for (ItemEntity e : drops) assertEquals(List.of(pos.m_123341_() + .5, 64.5, .5), List.of(e.m_20185_(), e.m_20186_(), e.m_20189_()));
        assertEquals(List.of(), broken(h, pos.m_7918_(-4, 0, 0), Blocks.WHEAT.m_52289_(6)));
        assertEquals(List.of(), broken(n, n.m_20183_(), ripe));
    }

    static float speed(ServerPlayer p, Item i) {
        p.setMainHandItem(new ItemStack(i));
        PlayerEvent.BreakSpeed e = new PlayerEvent.BreakSpeed(p, Blocks.STONE.m_49966_(), 3, p.m_20183_());
        post(e);
        return e.getNewSpeed();
    }

    @Test
    void handlingDoublesToolSpeedAndMendsToolsOnBreaks() {
        ServerPlayer h = player("Handy", 0, HANDLING), n = player("Clumsy", 0);
        Item pick = new PickaxeItem("iron_pickaxe", 1000);
        assertEquals(List.of(6f, 6f, 6f, 3f, 3f, 6f, 3f), List.of(speed(h, new AxeItem("iron_axe", 9)),
                speed(h, new ShovelItem("iron_shovel", 9)), speed(h, new HoeItem("iron_hoe", 9)),
                speed(h, new SwordItem("iron_sword", 9)), speed(h, null), speed(h, pick), speed(n, pick)));
        for (ServerPlayer p : List.of(h, n)) {
            p.m_21205_().m_41721_(500);
            for (int i = 0; i < 400; i++) post(new BlockEvent.BreakEvent(L, p.m_20183_(), Blocks.STONE.m_49966_(), p));
        }
        int mended = 500 - h.m_21205_().m_41773_();
        assertTrue(mended > 120 && mended < 280, "" + mended);
        assertEquals(500, n.m_21205_().m_41773_());
    }

    @Test
    void ridingAnimalsTamesAndSaddlesHorses() {
        ServerPlayer h = player("Rider", 0, RIDING_ANIMALS), n = player("Walker", 0);
        AbstractHorse wild = new AbstractHorse(L) {}, owned = new AbstractHorse(L) {}, other = new AbstractHorse(L) {};
        owned.m_30637_(n);
        post(new PlayerInteractEvent.EntityInteract(h, wild));
        post(new PlayerInteractEvent.EntityInteract(h, owned));
        post(new PlayerInteractEvent.EntityInteract(n, other));
        assertEquals(Arrays.asList(h, true, n, true, null, false),
                Arrays.asList(wild.getOwner(), wild.m_6254_(), owned.getOwner(), owned.m_6254_(), other.getOwner(), other.m_6254_()));
    }

    static int enchant(ServerPlayer p, int dx) {
        EnchantmentLevelSetEvent e = new EnchantmentLevelSetEvent(L, p.m_20183_().m_7918_(dx, 0, 0), 5);
        post(e);
        return e.getEnchantLevel();
    }

    @Test
    void instructionRaisesEnchantingTablesWithin15Blocks() {
        ServerPlayer h = player("Teacher", 0, INSTRUCTION), n = player("Pupil", 0);
        assertEquals(List.of(30, 5, 5), List.of(enchant(h, 15), enchant(h, 16), enchant(n, 5)));
    }

    // ticks p until a flower stands on the grass and the wheat has grown: [flower, grown]
    static List<Boolean> garden(ServerPlayer p, int ticks) {
        BlockPos c = p.m_20183_(), crop = c.m_7918_(1, 2, 1);
        for (int x = -3; x <= 3; x++) for (int z = -3; z <= 3; z++) L.m_46597_(c.m_7918_(x, -1, z), Blocks.GRASS_BLOCK.m_49966_());
        L.m_46597_(crop, Blocks.WHEAT.m_49966_());
        boolean flower = false, grown = false;
        for (int i = 0; i < ticks && !(flower && grown); i++) {
            tick(p, END);
            grown = L.m_8055_(crop).getAge() > 0;
            for (int x = -3; x <= 3; x++) for (int z = -3; z <= 3; z++) flower |= !L.m_8055_(c.m_7918_(x, 0, z)).m_60795_();
        }
        return List.of(flower, grown);
    }

    @Test
    void vegetationGrowsFlowersAndCropsAroundHolderEvery100Ticks() {
        ServerPlayer off = player("Druid2", 0, VEGETATION);
        off.f_19797_ = 150;
        assertEquals(List.of(true, true), garden(player("Druid", 0, VEGETATION), 100));
        assertEquals(List.of(false, false), garden(player("Farmer", 0), 20));
        assertEquals(List.of(false, false), garden(off, 20));
    }

    static String lake(BlockPos c) {
        StringBuilder b = new StringBuilder();
        for (int z = -2; z <= 3; z++) {
            for (int x = -2; x <= 2; x++) {
                BlockState s = L.m_8055_(c.m_7918_(x, 0, z));
                b.append(s.m_60713_(Blocks.f_49990_) ? '~' : s.m_60713_(ModBlocks.SOLID_WATER.get()) ? '#' : '?');
            }
            b.append(' ');
        }
        return b.toString();
    }

    @Test
    void lakesSolidifiesWaterUnderAndAheadOfHolderUntilLeft() {
        ServerPlayer h = player("Strider", 0, LAKES), n = player("Swimmer", 0);
        BlockPos c = h.m_20183_().m_7495_();
        for (int x = -3; x <= 3; x++) for (int z = -3; z <= 4; z++) L.m_46597_(c.m_7918_(x, 0, z), Blocks.f_49990_.m_49966_());
        n.setPos(h.m_20185_(), 64, h.m_20189_());
        h.m_20334_(0, 0, 0.4);
        String water = "~~~~~ ".repeat(6), solid = "~~~~~ ~###~ ~###~ ~###~ ~###~ ~~~~~ ";
        L.setGameTime(500);
        tick(h, START);
        assertEquals(solid, lake(c));
        L.setGameTime(505);
        tick(h, START);
        L.setGameTime(514);
        tick(n, START);
        assertEquals(solid, lake(c));
        L.setGameTime(515);
        tick(n, START);
        assertEquals(water, lake(c));
        h.setCrouching(true);
        tick(h, START);
        assertEquals(water, lake(c));
        Block sw = ModBlocks.SOLID_WATER.get();
        assertTrue(sw.m_6104_(sw.m_49966_(), sw.m_49966_(), Direction.UP));
        assertFalse(sw.m_6104_(sw.m_49966_(), Blocks.STONE.m_49966_(), Direction.UP));
    }
}
