/*
 * Handles clicks in the NPC task progress GUI. It reads the clicked slot's PlayerNpcTaskParam from
 * the inventory's object map and works against the NPC task and demand services. Finished tasks
 * are refused first. A task with no demands, or whose demands are all met, is completed and
 * rewarded through taskFinish, middle click hands items in through submitTask, and right click
 * opens the item view. Because the status and empty-demand checks come before the right-click
 * check, a finished task cannot be opened in the item view here, and a task without demands is
 * completed even on right click.
 */
package com.beldetec.playertask.listener.gui;

import com.beldetec.playertask.constants.DemandTypeEnum;
import com.beldetec.playertask.constants.GuiTypeEnum;
import com.beldetec.playertask.entity.TaskPlayerDemand;
import com.beldetec.playertask.inventory.ItemStackViewGui;
import com.beldetec.playertask.lib.core.CollUtil;
import com.beldetec.playertask.lib.inventory.HandyInventory;
import com.beldetec.playertask.lib.inventory.IHandyClickEvent;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.lib.util.ItemStackUtil;
import com.beldetec.playertask.param.PlayerNpcTaskParam;
import com.beldetec.playertask.reward.RewardStrategy;
import com.beldetec.playertask.service.npc.TaskNpcPlayerDemandService;
import com.beldetec.playertask.service.npc.TaskNpcPlayerService;
import com.beldetec.playertask.util.TaskUtil;

import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * @ClassName TaskNpcScheduleClickEvent
 */
public class TaskNpcScheduleClickEvent implements IHandyClickEvent {

    @Override
    public String guiType() {
        return GuiTypeEnum.TASK_NPC_SCHEDULE.getType();
    }

    @Override
    public void rawSlotClick(HandyInventory handyInventory, InventoryClickEvent event) {
        Map<Integer, Object> map = handyInventory.getObjMap();
        Player player = handyInventory.getPlayer();
        // Slots with no entry give null, and the click is ignored.
        PlayerNpcTaskParam playerNpcTaskParam = (PlayerNpcTaskParam) map.get(event.getRawSlot());
        if (playerNpcTaskParam == null) {
            return;
        }
        if (playerNpcTaskParam.getStatus()) {
            player.sendMessage(BaseUtil.getLangMsg("open.isFinish"));
            return;
        }
        List<TaskPlayerDemand> taskNpcPlayerDemands = playerNpcTaskParam.getTaskNpcPlayerDemands();
        if (CollUtil.isEmpty(taskNpcPlayerDemands)) {
            taskFinish(player, playerNpcTaskParam);
            player.closeInventory();
            return;
        }
        // Middle click only hands items in; if that meets every demand, completion waits for a
        // later click.
        if (ClickType.MIDDLE.equals(event.getClick())) {
            submitTask(player, playerNpcTaskParam);
            player.closeInventory();
            return;
        }
        // Right click stores the selected entry on the inventory and opens the item view.
        if (ClickType.RIGHT.equals(event.getClick())) {
            handyInventory.setObj(playerNpcTaskParam);
            ItemStackViewGui.getInstance().setNpcInventoryDate(handyInventory);
            return;
        }
        // With progress 4/4 and 0/2, num is 1 of 2, so the player is told the task is not
        // finished; at 4/4 and 2/2 the task completes.
        int num = 0;
        for (TaskPlayerDemand taskNpcPlayerDemand : taskNpcPlayerDemands) {
            if (taskNpcPlayerDemand.getCompletionAmount() >= taskNpcPlayerDemand.getAmount()) {
                num++;
            }
        }
        if (num == taskNpcPlayerDemands.size()) {
            taskFinish(player, playerNpcTaskParam);
            player.closeInventory();
            return;
        }
        player.sendMessage(BaseUtil.getLangMsg("open.notTaskFinish"));
        player.closeInventory();


    }

    /**
     * For each SUBMIT demand not yet met, takes the demand's full amount from the inventory and
     * passes that amount to updateCompletionAmount, so a demand at 1 of 5 still needs and removes
     * 5 items. Other demand types are skipped, and a failed removal only sends a message before
     * the next demand.
     */
    private void submitTask(Player player, PlayerNpcTaskParam playerNpcTaskParam) {
        for (TaskPlayerDemand taskNpcPlayerDemand : playerNpcTaskParam.getTaskNpcPlayerDemands()) {
            if (DemandTypeEnum.SUBMIT.getType().equals(taskNpcPlayerDemand.getType())) {
                //如果没完成全部进度则逐个提交

                if (taskNpcPlayerDemand.getCompletionAmount() < taskNpcPlayerDemand.getAmount()) {
                    ItemStack itemStack = ItemStackUtil.itemStackDeserialize(taskNpcPlayerDemand.getItemStack());
                    // Stacks with null meta are skipped without a message.
                    if (itemStack.getItemMeta() == null) {
                        continue;
                    }
                    String displayName = BaseUtil.getDisplayName(itemStack.getItemMeta().getDisplayName(), itemStack.getType().toString());
                    //移除物品

                    PlayerInventory playerInventory = player.getInventory();
                    Boolean removeItemRst = ItemStackUtil.removeItem(playerInventory, itemStack, taskNpcPlayerDemand.getAmount());
                    if (!removeItemRst) {
                        player.sendMessage(BaseUtil.getLangMsg("submitFailureMsg").replace("${item}", displayName));
                        continue;
                    }
                    //更新需求完成数量
                    Boolean rst = TaskNpcPlayerDemandService.getInstance().updateCompletionAmount(taskNpcPlayerDemand.getId(), taskNpcPlayerDemand.getAmount());
                    if (rst) {
                        player.sendMessage(BaseUtil.getLangMsg("submitSucceedMsg").replace("${item}", displayName));
                        // taskPut runs once for each demand saved.
                        TaskUtil.taskPut(player);
                    }
                }

            }
        }


    }


    /**
     * Sets the NPC task's status to finished and rewards only if that update succeeded; otherwise
     * the failure message is sent and nothing is given.
     */
    private void taskFinish(Player player, PlayerNpcTaskParam playerNpcTaskParam) {
        Boolean rst = TaskNpcPlayerService.getInstance().updateStatusById(playerNpcTaskParam.getId(), true);
        if (rst) {
            player.sendMessage(BaseUtil.getLangMsg("open.taskFinish"));
            RewardStrategy.getInstance().reward(player, playerNpcTaskParam.getTaskRewardsList());
        } else {
            player.sendMessage(BaseUtil.getLangMsg("open.taskFinishFailure"));
        }
    }


}
