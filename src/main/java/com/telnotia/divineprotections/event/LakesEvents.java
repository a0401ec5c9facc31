/*
 * Replaces blocks under a player with the lakes protection by ModBlocks.SOLID_WATER for a short
 * time, then puts the originals back. At the start of each player tick it first restores expired
 * entries. Then, unless m_6047_ is true, it covers a 3x3 area under the player and another 3x3
 * area under a point projected from the player's motion. TEMP_WATER_BLOCKS is the only record of
 * what to restore. applyPlatformArea adds or extends entries, cleanupTempBlocks removes them when
 * due, and onServerStopping restores whatever is left.
 */
package com.telnotia.divineprotections.event;

import com.telnotia.divineprotections.capability.PlayerProtectionsProvider;
import com.telnotia.divineprotections.registry.ModBlocks;
import com.telnotia.divineprotections.registry.ProtectionRegistry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "divineprotections", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class LakesEvents {

    /**
     * Static and shared by every player, keyed by position only. An entry stays until its
     * expirationTick is reached, or until the server stops, and is restored in its own level.
     */
    private static final Map<BlockPos, TempWaterData> TEMP_WATER_BLOCKS = new ConcurrentHashMap<>();

    /**
     * Holds what cleanup needs: the state to put back, the level to put it in, and an expiry that
     * applyPlatformArea pushes forward.
     */
    private static class TempWaterData {
        /**
         * Restored at this position of this level when the entry expires.
         */
        public final BlockState originalState;
        public final Level level;
        /**
         * This field is not final because an entry that is still under the player is extended
         * instead of replaced.
         */
        public long expirationTick;

        public TempWaterData(BlockState originalState, Level level, long expirationTick) {
            this.originalState = originalState;
            this.level = level;
            this.expirationTick = expirationTick;
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs on START and skips when m_5776_ is true. Cleanup therefore happens before new
        // blocks are placed in the same tick.
        if (event.phase != TickEvent.Phase.START || event.player.m_9236_().m_5776_()) return;

        Player player = event.player;
        Level level = player.m_9236_();

        // This runs for every player, holder or not, so entries expire after their owner loses the
        // protection or leaves. With several players it runs once per player per tick.
        cleanupTempBlocks(level);

        player.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(protections -> {
            if (!protections.hasProtection(ProtectionRegistry.LAKES.getId())) return;
            if (player.m_6047_()) return;

            Vec3 motion = player.m_20184_();
            BlockPos currentBelow = player.m_20183_().m_7495_();
            // Projects 2.5 ticks of horizontal motion ahead, so motion of 0.4 along x moves the
            // second centre 1.0 further along x. Its y is m_20186_ minus 0.5.
            double futureX = player.m_20185_() + (motion.f_82479_ * 2.5D);
            double futureZ = player.m_20189_() + (motion.f_82481_ * 2.5D);
            BlockPos futureBelow = BlockPos.m_274561_(futureX, player.m_20186_() - 0.5D, futureZ);

            // Raio 1 cria uma plataforma 3x3
            int radius = 1;
            applyPlatformArea(level, currentBelow, radius);
            // When the player stands still, the two centres can fall on the same spot. The second
            // call then only refreshes the entries the first call made.
            applyPlatformArea(level, futureBelow, radius);
        });
    }

    private static void applyPlatformArea(Level level, BlockPos centerPos, int radius) {
        long currentTick = level.m_46467_();
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                BlockPos targetPos = centerPos.m_7918_(x, 0, z);
                BlockState state = level.m_8055_(targetPos);

                // Both conditions must hold. A block that fails either, such as one already
                // replaced, is only refreshed if the map holds it.
                boolean isWater = state.m_60713_(Blocks.f_49990_) && state.m_60819_().m_76170_();

                if (isWater && !TEMP_WATER_BLOCKS.containsKey(targetPos)) {
                    // The original state is stored before the block is overwritten, and the expiry
                    // is set 10 ticks from now.
                    TEMP_WATER_BLOCKS.put(targetPos.m_7949_(), new TempWaterData(state, level, currentTick + 10));
                    level.m_46597_(targetPos, ModBlocks.SOLID_WATER.get().m_49966_());
                } else if (TEMP_WATER_BLOCKS.containsKey(targetPos)) {
                    // Being covered again pushes the expiry to 10 ticks from now. The block lasts
                    // while the player keeps standing on it or heading toward it.
                    TEMP_WATER_BLOCKS.get(targetPos).expirationTick = currentTick + 10; // Dura 0.5 segundos
                }
            }
        }
    }

    private static void cleanupTempBlocks(Level level) {
        if (TEMP_WATER_BLOCKS.isEmpty()) return;
        long currentTick = level.m_46467_();

        // removeIf restores and drops each due entry in one pass and keeps the rest. An entry
        // added at tick 100 expires at 110 and is restored by the first cleanup at tick 110 or
        // later.
        TEMP_WATER_BLOCKS.entrySet().removeIf(entry -> {
            BlockPos pos = entry.getKey();
            TempWaterData data = entry.getValue();

            if (currentTick >= data.expirationTick) {
                // The block is written into the level stored with the entry, while the tick
                // compared above comes from the level passed in.
                data.level.m_46597_(pos, data.originalState);
                return true;
            }
            return false;
        });
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // The map lives in memory only, so every block still solid is put back before the world
        // is saved.
        TEMP_WATER_BLOCKS.forEach((pos, data) -> data.level.m_46597_(pos, data.originalState));
        // Clearing after restoring means a later call finds nothing to put back.
        TEMP_WATER_BLOCKS.clear();
    }
}
