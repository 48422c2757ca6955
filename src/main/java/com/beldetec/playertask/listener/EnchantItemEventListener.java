/*
 * Turns each enchant that goes through into task progress. For every enchantment being added, it
 * fires a PlayerTaskScheduleEvent of the enchantment demand type with amount 1 and a name:level
 * content string.
 */
package com.beldetec.playertask.listener;

import com.beldetec.playertask.constants.DemandTypeEnum;
import com.beldetec.playertask.event.PlayerTaskScheduleEvent;
import com.beldetec.playertask.lib.annotation.HandyListener;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.enchantment.EnchantItemEvent;

/**
 * @description: 物品附魔事件监听
 **/
@HandyListener
public class EnchantItemEventListener implements Listener {

	/**
	 * MONITOR priority runs after the other handlers have had their chance to cancel, so only the
	 * final outcome is counted.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onEnchantItem(EnchantItemEvent event) {
		if (event.isCancelled()) {
			return;
		}
		Player player = event.getEnchanter();
		Map<Enchantment, Integer> enchantsMap = event.getEnchantsToAdd();
		// Fires one event per enchantment, so an item gaining two enchantments advances progress
		// twice; a level 3 enchantment named X yields content X:3.
		for (Enchantment enchantment : enchantsMap.keySet()) {
			String content = enchantment.getName() + ":" + enchantsMap.get(enchantment);
			Bukkit.getServer().getPluginManager().callEvent(new PlayerTaskScheduleEvent(player, DemandTypeEnum.ENCHANTMENT.getType(),
					1, content));
		}
	}
}
