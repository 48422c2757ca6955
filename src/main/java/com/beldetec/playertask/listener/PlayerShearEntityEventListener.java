/*
 * Turns a successful shear of a sheep or mushroom cow into one unit of shear-task progress by
 * firing a PlayerTaskScheduleEvent with the shear demand type, amount 1, and a content key that
 * names what was sheared.
 */
package com.beldetec.playertask.listener;

import com.beldetec.playertask.constants.DemandTypeEnum;
import com.beldetec.playertask.constants.ShearTypeEnum;
import com.beldetec.playertask.event.PlayerTaskScheduleEvent;
import com.beldetec.playertask.lib.annotation.HandyListener;

import org.bukkit.Bukkit;
import org.bukkit.DyeColor;
import org.bukkit.entity.Entity;
import org.bukkit.entity.MushroomCow;
import org.bukkit.entity.Sheep;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerShearEntityEvent;

/**
 * 玩家剪切实体
 */
@HandyListener
public class PlayerShearEntityEventListener implements Listener {

    @EventHandler
    public void onPlayerShearEntity(PlayerShearEntityEvent event) {
        // Shears another plugin has cancelled count toward no task.
        if (event.isCancelled()) {
            return;
        }
        Entity entity = event.getEntity();
        if (entity instanceof Sheep) {
            Sheep sheep = (Sheep) entity;
            DyeColor dyeColor = sheep.getColor();
            // A sheep without a colour produces no progress event.
            if (dyeColor == null) {
                return;
            }
            // The key joins the lower-cased colour name with the sheep type, so a red sheep gives
            // "red_" followed by ShearTypeEnum.SHEEP's type.
            String colorSheep = dyeColor.name().toLowerCase() + "_" + ShearTypeEnum.SHEEP.getType();
            Bukkit.getServer().getPluginManager().callEvent(
                    new PlayerTaskScheduleEvent(event.getPlayer(), DemandTypeEnum.SHEAR.getType(), 1, colorSheep));
        }
        // This is a separate check rather than an else branch.
        if (entity instanceof MushroomCow) {
            Bukkit.getServer().getPluginManager().callEvent(
                    new PlayerTaskScheduleEvent(event.getPlayer(), DemandTypeEnum.SHEAR.getType(), 1, ShearTypeEnum.MUSHROOM_COW.getType()));
        }
    }

}
