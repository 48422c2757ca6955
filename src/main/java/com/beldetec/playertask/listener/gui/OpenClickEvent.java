/*
 * Handles clicks in the daily task GUI of type OPEN. rawSlotClick first checks the refresh and
 * shop slots, whose indices come from materialConfig. It then reads the clicked slot's
 * PlayerTaskParam from the inventory's object map. A right click opens the item view for that
 * task. Otherwise finished tasks are refused, a task with no demands or with every demand met is
 * completed and rewarded through taskFinish, and a middle click hands in items through submitTask.
 * setRefresh rerolls today's tasks, paid with money and points and limited per player by a count
 * kept in the static TaskConstants.PLAYER_TIMES_MAP.
 */
package com.beldetec.playertask.listener.gui;

import com.beldetec.playertask.PlayerTask;
import com.beldetec.playertask.constants.DemandTypeEnum;
import com.beldetec.playertask.constants.GuiTypeEnum;
import com.beldetec.playertask.constants.TaskConstants;
import com.beldetec.playertask.entity.TaskPlayer;
import com.beldetec.playertask.entity.TaskPlayerDemand;
import com.beldetec.playertask.inventory.ItemStackViewGui;
import com.beldetec.playertask.inventory.ShopGui;
import com.beldetec.playertask.lib.core.CollUtil;
import com.beldetec.playertask.lib.core.DateUtil;
import com.beldetec.playertask.lib.inventory.HandyInventory;
import com.beldetec.playertask.lib.inventory.IHandyClickEvent;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.lib.util.ItemStackUtil;
import com.beldetec.playertask.param.PlayerTaskParam;
import com.beldetec.playertask.reward.RewardStrategy;
import com.beldetec.playertask.service.TaskPlayerDemandService;
import com.beldetec.playertask.service.TaskPlayerService;
import com.beldetec.playertask.util.ConfigUtil;
import com.beldetec.playertask.util.SetTodayTaskUtil;
import com.beldetec.playertask.util.TaskUtil;

import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * @ClassName OpenClickEvent
 */
public class OpenClickEvent implements IHandyClickEvent {

    @Override
    public String guiType() {
        return GuiTypeEnum.OPEN.getType();
    }

    @Override
    public void rawSlotClick(HandyInventory handyInventory, InventoryClickEvent event) {
        Player player = handyInventory.getPlayer();
        Map<Integer, Object> map = handyInventory.getObjMap();
        // The refresh and shop slots are tested before the object map, so they take effect even if
        // the map held a task at that index. The inventory is closed before setRefresh runs, so a
        // refused refresh still closes the GUI.
        if (event.getRawSlot() == ConfigUtil.materialConfig.getInt("refresh.index")) {
            player.closeInventory();
            setRefresh(player);
            return;
        }
        if (event.getRawSlot() == ConfigUtil.materialConfig.getInt("shop.index")) {
            // The shop is drawn into the same HandyInventory, replacing this view in place.
            ShopGui.getInstance().setInventoryDate(handyInventory);
            return;
        }

        // Slots without an entry give null, and the click is ignored.
        PlayerTaskParam playerTaskParam = (PlayerTaskParam) map.get(event.getRawSlot());
        if (playerTaskParam == null) {
            return;
        }
        // Right click is checked before the finished status, so a completed task can still be
        // opened in the item view.
        if (ClickType.RIGHT.equals(event.getClick())) {

            handyInventory.setObj(playerTaskParam);
            ItemStackViewGui.getInstance().setInventoryDate(handyInventory);
            return;
        }
        // Status true marks a task already completed; taskFinish is what sets it.
        if (playerTaskParam.getStatus()) {
            player.sendMessage(BaseUtil.getLangMsg("open.isFinish"));
            return;
        }
        List<TaskPlayerDemand> taskPlayerDemands = playerTaskParam.getTaskPlayerDemands();
        // A task without demands is completed on any click but a right click, middle click
        // included.
        if (CollUtil.isEmpty(taskPlayerDemands)) {
            taskFinish(player, playerTaskParam);
            player.closeInventory();
            return;
        }
        // Middle click only hands items in; even if that meets every demand, the task is completed
        // on a later click.
        if (ClickType.MIDDLE.equals(event.getClick())) {
            submitTask(player, playerTaskParam);
            player.closeInventory();
            return;
        }
        // Counts demands whose progress has reached their amount. With progress 5/5, 2/3 and
        // 10/10, num is 2 of 3, so the player is told the task is not finished.
        int num = 0;
        for (TaskPlayerDemand taskPlayerDemand : taskPlayerDemands) {
            if (taskPlayerDemand.getCompletionAmount() >= taskPlayerDemand.getAmount()) {
                num++;
            }
        }
        if (num == taskPlayerDemands.size()) {
            taskFinish(player, playerTaskParam);
            player.closeInventory();
            return;
        }
        player.sendMessage(BaseUtil.getLangMsg("open.notTaskFinish"));
        player.closeInventory();


    }

    /**
     * Rerolls today's tasks for the player. It returns silently when refreshing is disabled, the
     * player has no tasks today, any of today's tasks is already finished, or the refresh count
     * has reached the limit. It returns with a message when a configured money or points price
     * cannot be paid.
     */
    private void setRefresh(Player player) {
        if (!ConfigUtil.materialConfig.getBoolean("refresh.enable")) {
            return;
        }
        List<TaskPlayer> taskPlayers = TaskPlayerService.getInstance().findByPlayer(player.getName(), DateUtil.getToday());
        if (CollUtil.isEmpty(taskPlayers)) {
            return;
        }
        boolean rst = false;
        for (TaskPlayer taskPlayer : taskPlayers) {
            if (taskPlayer.getStatus()) {
                rst = true;
                break;
            }
        }
        if (rst) {
            return;
        }
        // The limit starts at refresh.times.default, and every other key under refresh.times whose
        // permission playertask.<key> the player has overwrites it, so with several matches the
        // last in the section's key order wins. With default 1 and vip 3, a player holding
        // playertask.vip gets 3.
        int times = ConfigUtil.materialConfig.getInt("refresh.times.default");
        ConfigurationSection configurationSection = ConfigUtil.materialConfig.getConfigurationSection("refresh.times");
        if (configurationSection != null) {
            Map<String, Object> timesMap = configurationSection.getValues(false);
            for (String key : timesMap.keySet()) {
                // getValues(false) also returns the default entry, which is not a permission key.
                if ("default".equals(key)) {
                    continue;
                }
                if (player.hasPermission("playertask." + key)) {
                    times = (int) timesMap.get(key);
                }
            }
        }
        Integer playerTimes = TaskConstants.PLAYER_TIMES_MAP.get(player.getUniqueId());
        int num = 0;
        // The limit is only compared once a count exists, so the first refresh is not checked
        // against times. With times 2, stored counts 0 and 1 proceed and 2 stops.
        if (playerTimes != null) {
            num = playerTimes;
            if (playerTimes >= times) {
                return;
            }
        }

        int refreshCost = ConfigUtil.materialConfig.getInt("refresh.cost");
        // A cost of zero or less skips the money step; here the balance is only checked.
        if (refreshCost > 0) {
            if (PlayerTask.getEconomy() == null) {
                player.sendMessage(BaseUtil.getLangMsg("vaultFailureMsg"));
                return;
            }
            if (!PlayerTask.getEconomy().has(player, refreshCost)) {
                player.sendMessage(BaseUtil.getLangMsg("refresh.notSufficientFunds"));
                return;
            }
        }
        int refreshPoints = ConfigUtil.materialConfig.getInt("refresh.points");
        if (refreshPoints > 0) {
            if (PlayerTask.getPlayerPoints() == null) {
                player.sendMessage(BaseUtil.getLangMsg("playerPointsFailureMsg"));
                return;
            }
            // take both checks and deducts the points, and false means nothing was taken.
            if (!PlayerTask.getPlayerPoints().getAPI().take(player.getUniqueId(), refreshPoints)) {
                player.sendMessage(BaseUtil.getLangMsg("refresh.notSufficientFunds"));
                return;
            }
        }
        //扣费 (点券扣除成功后, 不足时金币不动)
        if (refreshCost > 0) {
            PlayerTask.getEconomy().withdrawPlayer(player, refreshCost);
        }

        SetTodayTaskUtil.getInstance().refreshPlayerTask(player);
        // The count rises after each refresh, for example from 1 to 2, and is kept in memory by
        // player UUID.
        TaskConstants.PLAYER_TIMES_MAP.put(player.getUniqueId(), num + 1);
    }


    /**
     * For each SUBMIT demand not yet met, removes the demand's full amount from the inventory, not
     * just what is missing, and passes that amount to updateCompletionAmount; a demand at 3 of 10
     * still takes 10 items. Other demand types are skipped, and a failure on one demand only sends
     * a message before the next one.
     */
    private void submitTask(Player player, PlayerTaskParam playerTaskParam) {
        for (TaskPlayerDemand taskPlayerDemand : playerTaskParam.getTaskPlayerDemands()) {
            if (DemandTypeEnum.SUBMIT.getType().equals(taskPlayerDemand.getType())) {
                //如果没完成全部进度则逐个提交

                if (taskPlayerDemand.getCompletionAmount() < taskPlayerDemand.getAmount()) {
                    ItemStack itemStack = ItemStackUtil.itemStackDeserialize(taskPlayerDemand.getItemStack());
                    // Items whose meta is null are skipped with no message.
                    if (itemStack.getItemMeta() == null) {
                        continue;
                    }
                    // The name built here fills the ${item} placeholder in the result messages.
                    String displayName = BaseUtil.getDisplayName(itemStack.getItemMeta().getDisplayName(), itemStack.getType().toString());
                    //移除物品

                    PlayerInventory playerInventory = player.getInventory();
                    Boolean removeItemRst = ItemStackUtil.removeItem(playerInventory, itemStack, taskPlayerDemand.getAmount());
                    if (!removeItemRst) {
                        player.sendMessage(BaseUtil.getLangMsg("submitFailureMsg").replace("${item}", displayName));
                        continue;
                    }
                    //更新需求完成数量
                    Boolean rst = TaskPlayerDemandService.getInstance().updateCompletionAmount(taskPlayerDemand.getId(), taskPlayerDemand.getAmount());
                    if (rst) {
                        player.sendMessage(BaseUtil.getLangMsg("submitSucceedMsg").replace("${item}", displayName));
                        // taskPut runs after each demand saved, so one click can call it several
                        // times.
                        TaskUtil.taskPut(player);
                    }
                }

            }
        }

    }


    /**
     * Marks the task finished first and hands out rewards only if that update succeeded, so a
     * failed write sends the failure message and gives no reward.
     */
    private void taskFinish(Player player, PlayerTaskParam playerTaskParam) {
        Boolean rst = TaskPlayerService.getInstance().updateById(playerTaskParam.getId(), true);
        if (rst) {
            player.sendMessage(BaseUtil.getLangMsg("open.taskFinish"));
            RewardStrategy.getInstance().reward(player, playerTaskParam.getTaskRewardsList());
        } else {
            player.sendMessage(BaseUtil.getLangMsg("open.taskFinishFailure"));
        }
    }


}
