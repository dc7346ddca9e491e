// Stand-in for Minecraft's Player: a message sent to it is printed as one line and kept in messages.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    public final List<String> messages = new ArrayList<>();

    public Player(Level level) {
        super(new EntityType<>("player"), level);
    }

    public void m_240418_(Component message, boolean actionBar) {
        String line = (actionBar ? "[action bar] " : "[chat] ") + message.getString();
        System.out.println(line);
        messages.add(line);
    }
}
