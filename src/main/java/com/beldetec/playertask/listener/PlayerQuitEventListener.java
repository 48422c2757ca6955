/*
 * Drops a player's three UUID-keyed caches when the player is kicked or quits, with both events
 * going through removeCache. Removing an absent key does nothing, so running twice for one player
 * is harmless.
 */
package com.beldetec.playertask.listener;

import com.beldetec.playertask.constants.TaskConstants;
import com.beldetec.playertask.lib.annotation.HandyListener;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * PlayerQuitEventListener
 */
@HandyListener
public class PlayerQuitEventListener implements Listener {

	@EventHandler
	public void onKick(PlayerKickEvent event) {
		removeCache(event.getPlayer());
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent event) {
		removeCache(event.getPlayer());
	}

	private void removeCache(Player player){
		// This includes TASK_LIST_MAP, so any unfinished task-creation draft is discarded when the
		// player leaves.
		TaskConstants.TASK_PLAYER_MAP.remove(player.getUniqueId());
		TaskConstants.TASK_LIST_MAP.remove(player.getUniqueId());
		TaskConstants.MYTHIC_MOBS_MAP.remove(player.getUniqueId());
	}

}
