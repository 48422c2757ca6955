/*
 * Opens the menu of an NPC whose task the player still has in progress, as if the player had
 * clicked that NPC. The lookup runs in a Bukkit asynchronous task, so the service query does not
 * hold up the server's main thread.
 */
package com.beldetec.playertask.command.function;

import com.beldetec.playertask.PlayerTask;
import com.beldetec.playertask.entity.TaskPlayer;
import com.beldetec.playertask.lib.command.IHandyCommandEvent;
import com.beldetec.playertask.lib.core.CollUtil;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.listener.NpcClickEventListener;
import com.beldetec.playertask.service.npc.TaskNpcPlayerService;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 打开自己进行中的npc任务, 与点击该任务的npc相同
 */
public class OpenMeNpcTaskCommand implements IHandyCommandEvent {

    @Override
    public String command() {
        return "openMeNpcTask";
    }

    @Override
    public String permission() {
        return "playerTask.openMeNpcTask";
    }

    @Override
    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (BaseUtil.isNotPlayer(sender)) {
            sender.sendMessage(BaseUtil.getLangMsg("noPlayerFailureMsg"));
            return;
        }
        Player player = (Player) sender;
        // The player reference is captured by the anonymous runnable. The command method returns
        // before the lookup finishes.
        new BukkitRunnable() {
            @Override
            public void run() {
                // 未完成的npc任务, 最新的在前
                List<TaskPlayer> taskNpcPlayers = TaskNpcPlayerService.getInstance().findByPlayer(player.getName());
                // Both a null and an empty result reply with taskNpc.noTask and open nothing.
                if (CollUtil.isEmpty(taskNpcPlayers)) {
                    player.sendMessage(BaseUtil.getLangMsg("taskNpc.noTask"));
                    return;
                }
                // Only the first entry's NPC is opened. With several tasks in progress the others
                // are reached only through their NPCs.
                NpcClickEventListener.openNpcTask(player, taskNpcPlayers.get(0).getNpcId());
            }
        }.runTaskAsynchronously(PlayerTask.getInstance());
    }
}
