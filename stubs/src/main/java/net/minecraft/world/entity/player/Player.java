// Stand-in for the game's Player: a named living entity with food data, which keeps the chat that
// reaches it in received.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.level.Level;

import java.util.ArrayList;
import java.util.List;

public abstract class Player extends LivingEntity {
    public final String name;
    public final List<Component> received = new ArrayList<>();
    private final FoodData foodData = new FoodData();

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    public FoodData m_36324_() {
        return foodData;
    }

    public void m_5661_(Component message, boolean actionBar) {
        received.add(message);
    }

    @Override
    public Component m_6302_() {
        return Component.m_237113_(name);
    }

    @Override
    protected float eyeHeight() {
        return 1.62F;
    }
}
