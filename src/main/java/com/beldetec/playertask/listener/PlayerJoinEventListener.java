/*
 * Two independent handlers run on player join. One assigns the player's daily tasks and fills the
 * task cache off the main thread. The other checks GitHub for a newer release when the config flag
 * allows it and sends the player the update text.
 */
package com.beldetec.playertask.listener;

import com.beldetec.playertask.PlayerTask;
import com.beldetec.playertask.lib.annotation.HandyListener;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.lib.util.HandyHttpUtil;
import com.beldetec.playertask.util.ConfigUtil;
import com.beldetec.playertask.util.SetTodayTaskUtil;
import com.beldetec.playertask.util.TaskUtil;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * PlayerJoinEventListener
 */
@HandyListener
public class PlayerJoinEventListener implements Listener {

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		new BukkitRunnable() {
			@Override
			public void run() {
				// Both calls run in one async task, so taskPut always runs after setPlayerTask has
				// returned.
				SetTodayTaskUtil.getInstance().setPlayerTask(event.getPlayer());
				TaskUtil.taskPut(event.getPlayer());
			}
		}.runTaskAsynchronously(PlayerTask.getInstance());
	}

	@EventHandler
	public void onOpPlayerJoin(PlayerJoinEvent event) {
		// The flag is read on every join. When it is false, no version request is made.
		if (!ConfigUtil.config.getBoolean("isCheckUpdateToOpMsg")) {
			return;
		}
		// The second argument is the fallback text used when the language key is missing.
		// ${version} and ${body} are placeholders.
		String updateLog = BaseUtil.getLangMsg("updateLog", "&a 检测到最新版本: ${version},更新内容: ${body}");
		HandyHttpUtil.checkVersion(event.getPlayer(), "https://api.github.com/repos/example-owner/PlayerTaskVersions/releases/latest", updateLog);
    }
}
