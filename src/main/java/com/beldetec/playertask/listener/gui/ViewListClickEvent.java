/*
 * Handles clicks in the task-list view: slots 48 and 50 turn the page, other bottom-row slots set
 * a demand-type filter, and any other slot that maps to a task id deletes that task and its
 * dependent records. The HandyInventory holds the page number, page count, filter and a slot-to-id
 * map that ViewListGui fills when drawing. Each branch that changes something ends by calling
 * ViewListGui.setInventoryDate so the view is redrawn from that inventory state. After a deletion,
 * TaskUtil.taskPut is called for every online player before the redraw.
 */
package com.beldetec.playertask.listener.gui;

import com.beldetec.playertask.constants.DemandTypeEnum;
import com.beldetec.playertask.constants.GuiTypeEnum;
import com.beldetec.playertask.entity.TaskPlayer;
import com.beldetec.playertask.entity.TaskReel;
import com.beldetec.playertask.inventory.ViewListGui;
import com.beldetec.playertask.lib.core.CollUtil;
import com.beldetec.playertask.lib.inventory.HandyInventory;
import com.beldetec.playertask.lib.inventory.IHandyClickEvent;
import com.beldetec.playertask.service.TaskDayService;
import com.beldetec.playertask.service.TaskListService;
import com.beldetec.playertask.service.TaskPlayerService;
import com.beldetec.playertask.service.TaskReelPlayerDemandService;
import com.beldetec.playertask.service.TaskReelService;
import com.beldetec.playertask.service.npc.TaskNpcPlayerDemandService;
import com.beldetec.playertask.service.npc.TaskNpcPlayerService;
import com.beldetec.playertask.service.npc.TaskNpcService;
import com.beldetec.playertask.util.TaskUtil;

import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * 任务记录
 *
 */
public class ViewListClickEvent implements IHandyClickEvent {

    @Override
    public String guiType() {
        return GuiTypeEnum.VIEW_LIST.getType();
    }

    @Override
    public void rawSlotClick(HandyInventory handyInventory, InventoryClickEvent event) {
        Map<Integer, Long> map = handyInventory.getMap();
        Integer pageNum = handyInventory.getPageNum();
        Integer pageCount = handyInventory.getPageCount();
        //上一页
        if (event.getRawSlot() == 48) {
            // Page numbers start at 0, so a click on page 0 does nothing.
            if (pageNum > 0) {
                handyInventory.setPageNum(--pageNum);
                ViewListGui.getInstance().setInventoryDate(handyInventory);
            }
            return;
        }
        //下一页
        if (event.getRawSlot() == 50) {
            // With pageCount 3, pages 0 to 2 exist; from page 2 the test 2 + 1 < 3 fails and the
            // page stays.
            if (pageNum + 1 < pageCount) {
                handyInventory.setPageNum(++pageNum);
                ViewListGui.getInstance().setInventoryDate(handyInventory);
            }
            return;
        }
        //最后一行菜单栏
        if (event.getRawSlot() > 44 
                && event.getRawSlot() < 54) {
            // The menu row is slots 45 to 53, with 48 and 50 already handled above; the id the map
            // holds for the clicked slot is converted by DemandTypeEnum.getType and becomes the
            // search filter.
            handyInventory.setSearchType(DemandTypeEnum.getType(map.get(event.getRawSlot())));
            ViewListGui.getInstance().setInventoryDate(handyInventory);
            return;
        }
        Long taskListId = map.get(event.getRawSlot());
        // Slots with no map entry, such as empty cells, are ignored.
        if (taskListId == null) {
            return;
        }
        // 删除 TaskList
        TaskListService.getInstance().deleteById(taskListId);
        // 删除 TaskDay
        TaskDayService.getInstance().deleteByTaskId(taskListId);
        // 删除 TaskPlayer
        TaskPlayerService.getInstance().deleteByTaskId(taskListId);
        // 删除 TaskNpc
        TaskNpcService.getInstance().deleteByTaskId(taskListId);
        // 查询 TaskNpcPlayer列表
        List<TaskPlayer> taskPlayers = TaskNpcPlayerService.getInstance().findByTaskId(taskListId);
        // The npc-player records are read before any of them are deleted because their ids are the
        // only key used here to remove their demand rows.
        if (CollUtil.isNotEmpty(taskPlayers)){
            // 删除 TaskNpcPlayerDemand
            for (TaskPlayer taskPlayer : taskPlayers) {
                TaskNpcPlayerDemandService.getInstance().deleteByTaskNpcPlayerId(taskPlayer.getId());
            }
            // 删除 TaskNpcPlayer
            TaskNpcPlayerService.getInstance().deleteByTaskId(taskListId);
        }
        // 查询 TaskReel列表
        List<TaskReel> taskReels = TaskReelService.getInstance().findByTaskId(taskListId);
        // As above, the reel ids are collected first so that each reel's player demand rows can be
        // removed before the reels themselves.
        if (CollUtil.isNotEmpty(taskReels)){
            // 删除 TaskReelPlayerDemand
            for (TaskReel taskReel : taskReels) {
                TaskReelPlayerDemandService.getInstance().deleteByReelId(taskReel.getId());
            }
            // 删除 TaskReel
            TaskReelService.getInstance().deleteByTaskId(taskListId);
        }
        // 刷新所有在线的玩家的任务
        for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
            // The deleted task is no longer stored for anyone, so every online player's task data
            // is rebuilt, not just the clicker's.
            TaskUtil.taskPut(onlinePlayer);
        }
        // 刷新任务GUI
        ViewListGui.getInstance().setInventoryDate(handyInventory);
    }
}
