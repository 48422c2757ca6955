/*
 * Opens the NPC task screen when a player left-clicks a Citizens NPC, through a static method that
 * other callers can also use. The work runs in an asynchronous task. It looks up the NPC's task,
 * checks a parent-task prerequisite, then reads the player's records for that NPC. From these it
 * picks the progress screen for an unfinished record, a limit or cooldown message, or the task
 * screen. Each screen is built on the asynchronous thread and then opened through runTask on the
 * main server thread.
 */
package com.beldetec.playertask.listener;

import com.beldetec.playertask.PlayerTask;
import com.beldetec.playertask.entity.TaskList;
import com.beldetec.playertask.entity.TaskNpc;
import com.beldetec.playertask.entity.TaskPlayer;
import com.beldetec.playertask.inventory.TaskNpcGui;
import com.beldetec.playertask.inventory.TaskNpcScheduleGui;
import com.beldetec.playertask.lib.annotation.HandyListener;
import com.beldetec.playertask.lib.core.CollUtil;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.service.TaskListService;
import com.beldetec.playertask.service.npc.TaskNpcPlayerService;
import com.beldetec.playertask.service.npc.TaskNpcService;

import java.util.List;
import java.util.stream.Collectors;

import net.citizensnpcs.api.event.NPCLeftClickEvent;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitRunnable;

@HandyListener
public class NpcClickEventListener implements Listener {

    @EventHandler
    public void onNpcLeftClick(NPCLeftClickEvent event) {
        if (event.isCancelled()) {
            return;
        }
        // The Citizens numeric NPC id is the key used to find the configured task.
        openNpcTask(event.getClicker(), event.getNPC().getId());
    }

    /**
     * 点击npc打开的界面 (openNpc, openMeNpcTask 命令同用)
     */
    public static void openNpcTask(Player player, int npcId) {
        new BukkitRunnable() {
            @Override
            public void run() {
                // 根据npcId获取任务
                TaskNpc taskNpc = TaskNpcService.getInstance().findByNpcId(npcId);
                // An NPC without a configured task produces no screen and no message.
                if (taskNpc == null) {
                    return;
                }
                // 如果当前npc任务存在父任务，判断父任务是否完成
                if (taskNpc.getParentId() != null && taskNpc.getParentId() != 0) {
                    // The query returns only finished records (status 1), so a parent task that is
                    // taken but not finished does not satisfy the prerequisite.
                    List<TaskPlayer> taskPlayers = TaskNpcPlayerService.getInstance().findByPlayerAndTaskId(player.getName(), taskNpc.getParentId());
                    // A parent id of null or 0 means no prerequisite. Otherwise an empty result
                    // stops here, and the message names the parent task in place of ${task}.
                    if (CollUtil.isEmpty(taskPlayers)) {
                        TaskList parentTaskList = TaskListService.getInstance().findById(taskNpc.getParentId());
                        String msg = BaseUtil.getLangMsg("taskNpc.parentTaskMsg").replace("${task}", parentTaskList.getTaskName());
                        player.sendMessage(BaseUtil.replaceChatColor(msg));
                        return;
                    }
                }
                // 根据玩家和npcId获取记录
                List<TaskPlayer> taskNpcPlayers = TaskNpcPlayerService.getInstance().findByPlayerAndNpcId(player.getName(), taskNpc.getNpcId());
                if (CollUtil.isNotEmpty(taskNpcPlayers)) {
                    //优先提交正在进行的任务
                    List<TaskPlayer> unfinishedTasks = taskNpcPlayers.stream().filter(s -> !s.getStatus()).collect(Collectors.toList());
                    // Unfinished records (status false) take priority: the first one opens the
                    // progress screen, and the limit and cooldown checks below are not reached.
                    if (unfinishedTasks.size() > 0) {
                        Inventory inventory = TaskNpcScheduleGui.getInstance().createGui(player, unfinishedTasks.get(0));
                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                player.closeInventory();
                                player.openInventory(inventory);
                            }
                        }.runTask(PlayerTask.getInstance());
                        return;
                    }
                    // isEver不为1时，需要判断完成数量是否到了上限
                    if (taskNpc.getIsEver() != 1) {
                        // When isEver is not 1 the record count acts as a cap: with number 3 and
                        // three existing records, the player is told the limit is reached.
                        if (taskNpcPlayers.size() >= taskNpc.getNumber()) {
                            String msg = BaseUtil.getLangMsg("taskNpc.upperLimit").replace("${task}", taskNpc.getTaskName());
                            player.sendMessage(BaseUtil.replaceChatColor(msg));
                            return;
                        }
                    }
                    // 任务存在CD
                    long time = taskNpc.getCd() - ((System.currentTimeMillis() - taskNpcPlayers.get(0).getTaskDate().getTime()) / 1000);
                    // Remaining cooldown is the NPC's cd minus the seconds since the first
                    // record's task date. For cd 3600 and a record taken 600 seconds ago, time is
                    // 3000 and the player is told to wait.
                    if (time > 0) {
                        String timeMsg = BaseUtil.getLangMsg("taskNpc.timeMsg").replace("${time}", time + "");
                        player.sendMessage(BaseUtil.replaceChatColor(timeMsg));
                        return;
                    }
                }

                // Reached when there are no records, or when every record is finished and neither
                // the limit nor the cooldown applies.
                Inventory inventory = TaskNpcGui.getInstance().createGui(player, taskNpc, taskNpcPlayers);

                new BukkitRunnable() {
                    @Override
                    public void run() {
                        // Any open inventory is closed before the new one opens, and both calls
                        // run on the main thread.
                        player.closeInventory();
                        player.openInventory(inventory);
                    }
                }.runTask(PlayerTask.getInstance());
            }
        }.runTaskAsynchronously(PlayerTask.getInstance());
    }
}
