// Stand-in for the game's Entity: position, motion, look, bounding box, persistent data, and the
// capabilities that AttachCapabilitiesEvent attached when it was created.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.registries.ForgeRegistries;

import java.util.ArrayList;
import java.util.List;

/**
 * Position, motion and look live in plain fields with no ticking, collision or chunk tracking, so
 * they change only through the setters, unlike in the game.
 */
public abstract class Entity implements ICapabilityProvider {
    private final EntityType type;
    private final Level level;
    private final List<ICapabilityProvider> capabilities = new ArrayList<>();
    private boolean capabilitiesValid = true;
    private final CompoundTag persistentData = new CompoundTag();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround, crouching;
    private int ticksFrozen;
    public int f_19797_;
    public int f_19802_;
    public float f_19789_;

    protected Entity(EntityType type, Level level) {
        this.type = type;
        this.level = level;
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(this);
        MinecraftForge.EVENT_BUS.post(event);
        capabilities.addAll(event.getCapabilities().values());
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
        for (ICapabilityProvider provider : capabilitiesValid ? capabilities : List.<ICapabilityProvider>of()) {
            LazyOptional<T> found = provider.getCapability(capability, side);
            if (found.isPresent()) return found;
        }
        return LazyOptional.empty();
    }

    public void invalidateCaps() {
        capabilitiesValid = false;
    }

    public void reviveCaps() {
        capabilitiesValid = true;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public Level m_9236_() {
        return level;
    }

    public EntityType m_6095_() {
        return type;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    public BlockPos m_20183_() {
        return BlockPos.m_274561_(x, y, z);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20334_(double x, double y, double z) {
        deltaMovement = new Vec3(x, y, z);
    }

    public AABB m_20191_() {
        double half = type.width / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + type.height, z + half);
    }

    /** Sets the look: yRot turns from south (0) towards west (90), xRot looks down when positive. */
    public void setRot(float yRot, float xRot) {
        // Angles are stored as given, while the game's setRot takes each one modulo 360.
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    protected float eyeHeight() {
        return type.height * 0.85F;
    }

    public Vec3 m_146892_() {
        return new Vec3(x, y + eyeHeight(), z);
    }

    public double m_20280_(Entity other) {
        Vec3 difference = m_20182_().m_82546_(other.m_20182_());
        return difference.m_82526_(difference);
    }

    public boolean m_20096_() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean m_6047_() {
        return crouching;
    }

    public void setCrouching(boolean crouching) {
        this.crouching = crouching;
    }

    public int m_146888_() {
        return ticksFrozen;
    }

    public void m_146917_(int ticksFrozen) {
        this.ticksFrozen = ticksFrozen;
    }

    public boolean m_6084_() {
        // Always true here, unlike the game, where an entity stops being alive once it is removed.
        return true;
    }

    public Component m_6302_() {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
        return Component.m_237115_("entity." + id.toString().replace(':', '.'));
    }

    /** Sounds are for a client to play; there is none to play them here. */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
    }
}
