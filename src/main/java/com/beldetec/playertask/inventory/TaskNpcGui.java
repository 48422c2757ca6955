/*
 * Builds the single-page NPC task inventory of 27 slots, which shows one task at slot 13. setDate
 * looks up the task list the NPC points to and loads its demands and rewards. It stores a
 * PlayerNpcTaskParam for slot 13 in the inventory's object map, then renders a paper item whose
 * lore comes from taskNpc.taskListLore. Lore lines naming taskTarget or taskReward expand into one
 * line per demand or reward through getReplaceLore. A taskNumber line shows either the repeatable
 * message or the size of the given player list against the NPC's number.
 */
package com.beldetec.playertask.inventory;

import com.beldetec.playertask.constants.DemandTypeEnum;
import com.beldetec.playertask.constants.GuiTypeEnum;
import com.beldetec.playertask.constants.RewardTypeEnum;
import com.beldetec.playertask.entity.TaskDemand;
import com.beldetec.playertask.entity.TaskList;
import com.beldetec.playertask.entity.TaskNpc;
import com.beldetec.playertask.entity.TaskPlayer;
import com.beldetec.playertask.entity.TaskRewards;
import com.beldetec.playertask.lib.core.StrUtil;
import com.beldetec.playertask.lib.inventory.HandyInventory;
import com.beldetec.playertask.lib.inventory.HandyInventoryUtil;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.lib.util.ItemStackUtil;
import com.beldetec.playertask.param.PlayerNpcTaskParam;
import com.beldetec.playertask.service.TaskDemandService;
import com.beldetec.playertask.service.TaskListService;
import com.beldetec.playertask.service.TaskRewardsService;
import com.beldetec.playertask.util.ConfigUtil;
import com.beldetec.playertask.util.MythicMobUtil;
import com.beldetec.playertask.util.TaskUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class TaskNpcGui {
    private TaskNpcGui() {

    }

    private final static TaskNpcGui INSTANCE = new TaskNpcGui();

    public static TaskNpcGui getInstance() {
        return INSTANCE;
    }

    public Inventory createGui(Player player, TaskNpc taskNpc, List<TaskPlayer> taskNpcPlayers) {
        // The same size 27 is passed to refreshInventory in setInventoryDate.
        HandyInventory handyInventory = new HandyInventory(GuiTypeEnum.TASK_NPC.getType(), GuiTypeEnum.TASK_NPC.getTitle(), 27);
        //设置当前页码
        handyInventory.setPageNum(0);
        handyInventory.setPlayer(player);
        //设置数据
        setInventoryDate(handyInventory, taskNpc, taskNpcPlayers);
        return handyInventory.getInventory();
    }

    public void setInventoryDate(HandyInventory handyInventory, TaskNpc taskNpc, List<TaskPlayer> taskNpcPlayers) {
        handyInventory.setGuiType(GuiTypeEnum.TASK_NPC.getType());
        handyInventory.setSearchType(handyInventory.getSearchType());
        HandyInventoryUtil.refreshInventory(handyInventory.getInventory(), 27);
        setFunctionMenu(handyInventory);
        setDate(handyInventory, taskNpc, taskNpcPlayers);
    }

    public void setDate(HandyInventory handyInventory, TaskNpc taskNpc, List<TaskPlayer> taskNpcPlayers) {
        Inventory inventory = handyInventory.getInventory();
        // Uses the object map rather than an id map because slot 13 holds a whole
        // PlayerNpcTaskParam.
        Map<Integer, Object> map = handyInventory.getObjMap();
        TaskList taskList = TaskListService.getInstance().findById(taskNpc.getTaskId());
        // If the NPC's task is not found, slot 13 stays empty and nothing is put in the map.
        if (taskList == null) {
            return;
        }
        // The task list stores demand and reward ids as strings; they are resolved to entities
        // here so both the param and the lore see the loaded lists.
        taskList.setTaskDemands(TaskDemandService.getInstance().findByIds(StrUtil.strToLongList(taskList.getTaskDemand())));
        taskList.setTaskRewardsList(TaskRewardsService.getInstance().findByIds(StrUtil.strToLongList(taskList.getTaskRewards())));

        PlayerNpcTaskParam playerNpcTaskParam = new PlayerNpcTaskParam();
        playerNpcTaskParam.setId(taskNpc.getId());
        playerNpcTaskParam.setTaskDemands(taskList.getTaskDemands());
        playerNpcTaskParam.setTaskRewardsList(taskList.getTaskRewardsList());
        // Stored before the item is built, so the param is in the map even when the paper has no
        // meta and the method returns early.
        map.put(13, playerNpcTaskParam);

        ItemStack itemStack = new ItemStack(Material.PAPER);
        ItemMeta itemMeta = itemStack.getItemMeta();
        if (itemMeta == null) {
            return;
        }
        itemMeta.setDisplayName(BaseUtil.replaceChatColor(taskList.getTaskName()));
        List<String> loreList = new ArrayList<>();
        List<String> taskLore = ConfigUtil.langConfig.getStringList("taskNpc.taskListLore");
        // Keywords are checked in this order and only the first match is used, so a line
        // mentioning both taskTarget and taskReward is expanded as a target only; the match is on
        // the bare word, not the ${...} form.
        for (String lore : taskLore) {
            if (lore.contains("taskTarget")) {
                // taskNpcPlayers must be non-null, since its size is read for each keyword line.
                loreList.addAll(getReplaceLore(lore, taskList, "taskTarget", taskNpc, taskNpcPlayers.size()));
            } else if (lore.contains("taskReward")) {
                loreList.addAll(getReplaceLore(lore, taskList, "taskReward", taskNpc, taskNpcPlayers.size()));
            } else if (lore.contains("taskNumber")) {
                loreList.addAll(getReplaceLore(lore, taskList, "taskNumber", taskNpc, taskNpcPlayers.size()));
            } else if (lore.contains("description")) {
                // The description lines come as a list from TaskUtil.getDescription and are
                // colored and appended together.
                loreList.addAll(BaseUtil.replaceChatColor(TaskUtil.getDescription(lore, taskList.getDescription())));
            } else {
                loreList.add(BaseUtil.replaceChatColor(lore));
            }
        }
        itemMeta.setLore(loreList);
        itemStack.setItemMeta(itemMeta);
        inventory.setItem(13, itemStack);
    }

    /**
     * 设置功能菜单
     */
    private void setFunctionMenu(HandyInventory handyInventory) {

    }

    /**
     * Returns the colored lines for one template line; type picks which of the three blocks runs,
     * and an unknown type yields an empty list.
     */
    private List<String> getReplaceLore(String lore, TaskList taskList, String type, TaskNpc taskNpc, Integer size) {
        List<String> loreList = new ArrayList<>();
        if ("taskTarget".equals(type)) {
            List<TaskDemand> taskDemands = taskList.getTaskDemands();
            // With no demands, a single line shows the open.noTaskTarget message instead.
            if (taskDemands == null || taskDemands.size() < 1) {
                String newLore = lore.replace("${taskTarget}", BaseUtil.getLangMsg("open.noTaskTarget"));
                loreList.add(BaseUtil.replaceChatColor(newLore));
            } else {
                for (TaskDemand taskDemand : taskDemands) {
                    DemandTypeEnum demandTypeEnum = DemandTypeEnum.getEnum(taskDemand.getType());
                    if (DemandTypeEnum.KILL.equals(demandTypeEnum)) {
                        // A KILL demand stores a mob identifier that MythicMobUtil turns into a
                        // name, so an amount of 10 gives "<type name> 10 <mob name>".
                        String newLore = lore.replace("${taskTarget}", demandTypeEnum.getTypeName() + " " + taskDemand.getAmount() + " " + MythicMobUtil.getInstance().getMythicMobName(taskDemand.getItemStack()));
                        loreList.add(BaseUtil.replaceChatColor(newLore));
                    } else if (DemandTypeEnum.KILL_NORMAL.equals(demandTypeEnum) || DemandTypeEnum.ENCHANTMENT.equals(demandTypeEnum)) {
                        String name = taskDemand.getItemStack();
                        // The stored string is also the key into monsterConfig; when no name is
                        // configured there, the raw string is shown.
                        String monsterName = ConfigUtil.monsterConfig.getString(taskDemand.getItemStack());
                        if (StrUtil.isNotEmpty(monsterName)) {
                            name = monsterName;
                        }
                        String newLore = lore.replace("${taskTarget}", demandTypeEnum.getTypeName() + " " + taskDemand.getAmount() + " " + name);
                        loreList.add(BaseUtil.replaceChatColor(newLore));
                    } else {
                        ItemStack itemStack = ItemStackUtil.itemStackDeserialize(taskDemand.getItemStack());
                        // A demand item without meta is skipped, so there can be fewer lines than
                        // demands.
                        if (itemStack.getItemMeta() == null) {
                            continue;
                        }
                        String displayName = BaseUtil.getDisplayName(itemStack.getItemMeta().getDisplayName(), itemStack.getType().toString());
                        String newLore = lore.replace("${taskTarget}", demandTypeEnum.getTypeName() + " " + taskDemand.getAmount() + " " + displayName);
                        loreList.add(BaseUtil.replaceChatColor(newLore));
                    }
                }
            }
        }
        if ("taskReward".equals(type)) {
            List<TaskRewards> taskRewardsList = taskList.getTaskRewardsList();
            if (taskRewardsList == null || taskRewardsList.size() < 1) {
                String newLore = lore.replace("${taskReward}", BaseUtil.getLangMsg("open.noTaskReward"));
                loreList.add(BaseUtil.replaceChatColor(newLore));
            } else {
                for (TaskRewards taskRewards : taskRewardsList) {
                    String rewardTypeName = RewardTypeEnum.getTypeName(taskRewards.getType());
                    // Stays empty for non-item rewards, so such a line ends with the type name,
                    // the amount and a trailing space.
                    String displayName = "";
                    if (RewardTypeEnum.ITEM_STACK.getType().equals(taskRewards.getType())) {
                        ItemStack itemStack = ItemStackUtil.itemStackDeserialize(taskRewards.getItemStack());
                        if (itemStack.getItemMeta() == null) {
                            // Item rewards without meta are skipped, just like demand items.
                            continue;
                        }
                        displayName = BaseUtil.getDisplayName(itemStack.getItemMeta().getDisplayName(), itemStack.getType().toString());
                    }
                    String newLore = lore.replace("${taskReward}", rewardTypeName + " " + taskRewards.getAmount() + " " + displayName);
                    loreList.add(BaseUtil.replaceChatColor(newLore));
                }
            }
        }
        if ("taskNumber".equals(type)) {
            Integer isEver = taskNpc.getIsEver();
            // isEver is unboxed here, so it must be set. A value of 1 shows taskNpc.isEver;
            // otherwise 3 players and a number of 10 show "3 / 10".
            if (isEver == 1) {
                String newLore = lore.replace("${taskNumber}", BaseUtil.getLangMsg("taskNpc.isEver"));
                loreList.add(BaseUtil.replaceChatColor(newLore));
            } else {
                String newLore = lore.replace("${taskNumber}", size + " / " + taskNpc.getNumber());
                loreList.add(BaseUtil.replaceChatColor(newLore));
            }
        }
        return loreList;
    }
}
