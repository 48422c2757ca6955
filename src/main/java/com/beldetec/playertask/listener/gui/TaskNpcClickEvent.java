/*
 * Handles the NPC task-offer GUI, where only a click on slot 13 that holds a PlayerNpcTaskParam
 * does anything. It closes the inventory and, in an asynchronous task, reloads the NPC record. It
 * copies the NPC's task list entry into a new player task with one demand row per demand at zero
 * progress. It then tells the player whether taking the task succeeded.
 */
package com.beldetec.playertask.listener.gui;

import com.beldetec.playertask.PlayerTask;
import com.beldetec.playertask.constants.GuiTypeEnum;
import com.beldetec.playertask.entity.TaskDemand;
import com.beldetec.playertask.entity.TaskList;
import com.beldetec.playertask.entity.TaskNpc;
import com.beldetec.playertask.entity.TaskPlayer;
import com.beldetec.playertask.entity.TaskPlayerDemand;
import com.beldetec.playertask.lib.core.CollUtil;
import com.beldetec.playertask.lib.core.StrUtil;
import com.beldetec.playertask.lib.inventory.HandyInventory;
import com.beldetec.playertask.lib.inventory.IHandyClickEvent;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.param.PlayerNpcTaskParam;
import com.beldetec.playertask.service.TaskDemandService;
import com.beldetec.playertask.service.TaskListService;
import com.beldetec.playertask.service.npc.TaskNpcPlayerDemandService;
import com.beldetec.playertask.service.npc.TaskNpcPlayerService;
import com.beldetec.playertask.service.npc.TaskNpcService;
import com.beldetec.playertask.util.TaskUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * @ClassName TaskNpcClickEvent
 */
public class TaskNpcClickEvent implements IHandyClickEvent {

    @Override
    public String guiType() {
        return GuiTypeEnum.TASK_NPC.getType();
    }

    @Override
    public void rawSlotClick(HandyInventory handyInventory, InventoryClickEvent event) {
        Map<Integer, Object> map = handyInventory.getObjMap();
        Player player = handyInventory.getPlayer();
        // The map lookup comes before the slot test, so slot 13 is ignored unless it holds an
        // entry.
        PlayerNpcTaskParam playerNpcTaskParam = (PlayerNpcTaskParam) map.get(event.getRawSlot());
        if (playerNpcTaskParam == null) {
            return;
        }
        if (event.getRawSlot() == 13) {
            player.closeInventory();
            // The database work runs asynchronously, off the server's main thread, after the GUI
            // is closed.
            new BukkitRunnable() {
                @Override
                public void run() {
                    // The NPC is reloaded by the entry's id, and its task id picks the task list
                    // definition to copy.
                    TaskNpc taskNpc = TaskNpcService.getInstance().findById(playerNpcTaskParam.getId());
                    boolean rst = addPlayerTask(player, taskNpc);
                    if (rst) {
                        player.sendMessage(BaseUtil.getLangMsg("taskNpc.takeSucceedMsg"));
                    } else {
                        player.sendMessage(BaseUtil.getLangMsg("taskNpc.takeFailureMsg"));
                    }
                }

            }.runTaskAsynchronously(PlayerTask.getInstance());
        }

    }


    /**
     * Builds an unfinished TaskPlayer from the task list definition, copying its name, demand
     * string and rewards, stamping the current time and NPC id, and saves it. A positive id means
     * the row was stored. Only then are demand rows created, each linked back through
     * taskNpcPlayerId with completion 0 and the demand's amount, type, item and NPC id.
     */
    private boolean addPlayerTask(Player player, TaskNpc taskNpc) {
        TaskList taskList = TaskListService.getInstance().findById(taskNpc.getTaskId());
        TaskPlayer taskNpcPlayer = new TaskPlayer();
        taskNpcPlayer.setPlayerName(player.getName());
        taskNpcPlayer.setTaskId(taskNpc.getTaskId());
        taskNpcPlayer.setTaskName(taskList.getTaskName());
        taskNpcPlayer.setTaskDemand(taskList.getTaskDemand());
        taskNpcPlayer.setTaskRewards(taskList.getTaskRewards());
        taskNpcPlayer.setNpcId(taskNpc.getNpcId());
        taskNpcPlayer.setTaskDate(new Date());
        taskNpcPlayer.setStatus(false);

        long id = TaskNpcPlayerService.getInstance().add(taskNpcPlayer);
        if (id > 0) {
            // The stored demand field is parsed into ids by StrUtil.strToLongList, and the
            // matching demands are loaded.
            List<TaskDemand> taskDemandList = TaskDemandService.getInstance().
                    findByIds(StrUtil.strToLongList(taskNpcPlayer.getTaskDemand()));
            if (CollUtil.isNotEmpty(taskDemandList)) {
                for (TaskDemand taskDemand : taskDemandList) {
                    TaskPlayerDemand taskNpcPlayerDemand = new TaskPlayerDemand();
                    taskNpcPlayerDemand.setTaskNpcPlayerId(id);
                    taskNpcPlayerDemand.setPlayerName(player.getName());
                    taskNpcPlayerDemand.setType(taskDemand.getType());
                    taskNpcPlayerDemand.setCompletionAmount(0);
                    taskNpcPlayerDemand.setAmount(taskDemand.getAmount());
                    taskNpcPlayerDemand.setItemStack(taskDemand.getItemStack());
                    taskNpcPlayerDemand.setNpcId(taskNpc.getNpcId());
                    TaskNpcPlayerDemandService.getInstance().add(taskNpcPlayerDemand);
                }
            }

        }
        // taskPut runs whether or not the task was saved.
        TaskUtil.taskPut(player);
        // The result depends only on the task row; whether demand rows were added does not change
        // it.
        return id > 0;
    }


}
