// Stand-in for the game's ServerLevel: a level of a server, with its saved data. Particles go to
// no renderer here: the level keeps the type and position of each one it is sent, in sentParticles,
// and sendParticles counts the players within 32 blocks that they would be sent to.
package net.minecraft.server.level;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import java.util.ArrayList;
import java.util.List;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    public final List<SentParticle> sentParticles = new ArrayList<>();

    public record SentParticle(ParticleOptions type, Vec3 position) {
    }

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public MinecraftServer m_7654_() {
        return server;
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        sentParticles.add(new SentParticle(type, new Vec3(x, y, z)));
        return m_45976_(ServerPlayer.class, new AABB(x - 32, y - 32, z - 32, x + 32, y + 32, z + 32)).size();
    }
}
