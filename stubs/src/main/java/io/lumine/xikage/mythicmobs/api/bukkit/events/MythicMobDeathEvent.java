// Stand-in for the MythicMobs 4.x API (io.lumine.xikage.mythicmobs.api.bukkit.events.MythicMobDeathEvent).
package io.lumine.xikage.mythicmobs.api.bukkit.events;

import io.lumine.xikage.mythicmobs.mobs.MythicMob;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

import java.util.List;

public class MythicMobDeathEvent extends Event {
    private static final HandlerList handlers = new HandlerList();

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    private final MythicMob mobType;
    private final LivingEntity killer;

    /**
     * Entity and drops are ignored; unlike MythicMobs, this stub has no getEntity or getDrops.
     */
    public MythicMobDeathEvent(MythicMob mobType, Entity entity, LivingEntity killer, List<ItemStack> drops) {
        this.mobType = mobType;
        this.killer = killer;
    }

    public MythicMob getMobType() {
        return mobType;
    }

    public LivingEntity getKiller() {
        return killer;
    }
}
