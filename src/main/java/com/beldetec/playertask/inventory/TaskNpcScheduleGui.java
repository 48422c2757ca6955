/*
 * Builds a three-row chest view that shows one player's NPC task as a single paper item in slot
 * 13, with its lore expanded from the `open.taskLore` language template. `createGui` makes the
 * `HandyInventory` and hands it to `setInventoryDate`, which refreshes the slots, places the
 * optional help item and then calls `setDate`. `setDate` expands each template line through
 * `getReplaceLore`. It also stores a `PlayerNpcTaskParam` for the task in the inventory's object
 * map under the same slot 13, so the shown item and its task data share one key. The class is used
 * through one shared instance and keeps no per-view state of its own.
 */
package com.beldetec.playertask.inventory;

import com.beldetec.playertask.constants.DemandTypeEnum;
import com.beldetec.playertask.constants.GuiTypeEnum;
import com.beldetec.playertask.constants.RewardTypeEnum;
import com.beldetec.playertask.entity.TaskPlayer;
import com.beldetec.playertask.entity.TaskPlayerDemand;
import com.beldetec.playertask.entity.TaskRewards;
import com.beldetec.playertask.lib.core.CollUtil;
import com.beldetec.playertask.lib.core.StrUtil;
import com.beldetec.playertask.lib.inventory.HandyInventory;
import com.beldetec.playertask.lib.inventory.HandyInventoryUtil;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.lib.util.ItemStackUtil;
import com.beldetec.playertask.param.PlayerNpcTaskParam;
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

/**
 * 任务NPC进度gui
 *
 */
public class TaskNpcScheduleGui {

    private TaskNpcScheduleGui() {
    }

    /**
     * The single instance returned by `getInstance`; the class has no other fields, so callers
     * sharing it share no state.
     */
    private static final TaskNpcScheduleGui INSTANCE = new TaskNpcScheduleGui();

    public static TaskNpcScheduleGui getInstance() {
        return INSTANCE;
    }

    /**
     * 创建gui
     *
     * @param player the player
     * @return inventory
     */
    public Inventory createGui(Player player, TaskPlayer taskNpcPlayer) {
        // Size 27 is three rows of nine; `refreshInventory` below is given the same 27, and slot
        // 13 used by `setDate` is the middle of the middle row, so these three values must change
        // together.
        HandyInventory handyInventory = new HandyInventory(GuiTypeEnum.TASK_NPC_SCHEDULE.getType(), GuiTypeEnum.TASK_NPC_SCHEDULE.getTitle(), 27);
        handyInventory.setPageNum(0);
        handyInventory.setPlayer(player);
        // The player must be set first, because `setDate` calls `hasPermission` on it to pick the
        // VIP multiplier.
        setInventoryDate(handyInventory, taskNpcPlayer);
        return handyInventory.getInventory();
    }

    /**
     * 设置inventory数据
     *
     * @param handyInventory the inventory
     */
    public void setInventoryDate(HandyInventory handyInventory, TaskPlayer taskNpcPlayer) {
        handyInventory.setGuiType(GuiTypeEnum.TASK_NPC_SCHEDULE.getType());
        handyInventory.setSearchType(handyInventory.getSearchType());
        // Runs before any item is placed and with the same 27-slot size the inventory was created
        // with.
        HandyInventoryUtil.refreshInventory(handyInventory.getInventory(), 27);
        // The help item is placed before the task item, so if `title.index` were set to 13 the
        // task item written by `setDate` would replace it.
        setFunctionMenu(handyInventory);
        setDate(handyInventory, taskNpcPlayer);
    }

    /**
     * 设置数据
     *
     * @param handyInventory the inventory
     */
    public void setDate(HandyInventory handyInventory, TaskPlayer taskNpcPlayer) {
        Inventory inventory = handyInventory.getInventory();
        Player player = handyInventory.getPlayer();
        Map<Integer, Object> map = handyInventory.getObjMap();
        // A multiplier of 1 shows reward amounts unchanged; holders of the `playerTask.vip`
        // permission get the configured `vipReward`, which `getReplaceLore` applies to every
        // non-command reward.
        int vipReward = 1;
        if (player.hasPermission("playerTask.vip")) {
            vipReward = ConfigUtil.config.getInt("vipReward");
        }
        // Carries the task's id, status, demand list and reward list; it is stored at slot 13 at
        // the end of this method.
        PlayerNpcTaskParam playerNpcTaskParam = new PlayerNpcTaskParam();
        playerNpcTaskParam.setId(taskNpcPlayer.getId());
        playerNpcTaskParam.setStatus(taskNpcPlayer.getStatus());
        playerNpcTaskParam.setTaskNpcPlayerDemands(taskNpcPlayer.getTaskPlayerDemands());
        playerNpcTaskParam.setTaskRewardsList(taskNpcPlayer.getTaskRewardsList());
        ItemStack itemStack = new ItemStack(Material.PAPER);
        ItemMeta itemMeta = itemStack.getItemMeta();
        // With no meta the method returns before anything is written, leaving slot 13 empty and
        // with no map entry.
        if (itemMeta == null) {
            return;
        }
        itemMeta.setDisplayName(BaseUtil.replaceChatColor(taskNpcPlayer.getTaskName()));
        List<String> loreList = new ArrayList<>();
        // Each template line is tested for the plain words `taskTarget`, `taskReward`,
        // `taskSchedule`, `buyButton` and `description` in that order, and the first match wins. A
        // line holding two of these words has only the first expanded. A matched line can grow
        // into several lore lines, one per demand or reward.
        List<String> taskLore = ConfigUtil.langConfig.getStringList("open.taskLore");
        for (String lore : taskLore) {
            if (lore.contains("taskTarget")) {
                loreList.addAll(getReplaceLore(lore, taskNpcPlayer, "taskTarget", vipReward));
            } else if (lore.contains("taskReward")) {
                loreList.addAll(getReplaceLore(lore, taskNpcPlayer, "taskReward", vipReward));
            } else if (lore.contains("taskSchedule")) {
                loreList.addAll(getReplaceLore(lore, taskNpcPlayer, "taskSchedule", vipReward));
            } else if (lore.contains("buyButton")) {
                loreList.addAll(getReplaceLore(lore, taskNpcPlayer, "buyButton", vipReward));
            } else if (lore.contains("description")) {
                loreList.addAll(BaseUtil.replaceChatColor(TaskUtil.getDescription(lore, taskNpcPlayer.getDescription())));
            } else {
                loreList.add(BaseUtil.replaceChatColor(lore));
            }
        }
        itemMeta.setLore(loreList);
        // A finished task gets an enchantment glint, so completed tasks stand out from open ones.
        if (taskNpcPlayer.getStatus()) {
            ItemStackUtil.setEnchant(itemMeta);
        }
        itemStack.setItemMeta(itemMeta);
        // The item and its param share key 13, so a lookup by slot finds the task that is drawn
        // there.
        inventory.setItem(13, itemStack);
        map.put(13, playerNpcTaskParam);
    }

    /**
     * 设置功能菜单
     *
     * @param handyInventory the inventory
     */
    private void setFunctionMenu(HandyInventory handyInventory) {
        // With `title.enable` false no help item is drawn, and the slot at `title.index` keeps
        // whatever the refresh left.
        if (!ConfigUtil.config.getBoolean("title.enable")) {
            return;
        }
        int index = ConfigUtil.config.getInt("title.index");
        String material = ConfigUtil.config.getString("title.material");
        String name = ConfigUtil.langConfig.getString("taskNpc.help.name");
        List<String> refreshLore = ConfigUtil.langConfig.getStringList("taskNpc.help.lore");
        List<String> loreList = new ArrayList<>();
        for (String lore : refreshLore) {
            loreList.add(BaseUtil.replaceChatColor(lore));
        }
        // `Material.valueOf` needs the exact enum constant name, such as `DIAMOND`; any other text
        // throws `IllegalArgumentException`.
        ItemStack itemStack = ItemStackUtil.getItemStack(Material.valueOf(material), BaseUtil.replaceChatColor(name), loreList);
        handyInventory.getInventory().setItem(index, itemStack);
    }


    /**
     * 获取替换后的lore信息
     *
     * @param lore           the lore
     * @param taskNpcPlayer  the taskNPC
     * @param type           the type
     * @param vipReward      the vipReward
     * @return the string list
     */
    private List<String> getReplaceLore(String lore, TaskPlayer taskNpcPlayer, String type, int vipReward) {
        // Builds the lore lines for one placeholder type and returns an empty list for any type
        // other than the four handled below. Each branch replaces the `${type}` token in the
        // template line, so a line that holds the bare word but not the full token is returned
        // with its text unchanged.
        List<String> loreList = new ArrayList<>();
        if ("taskTarget".equals(type)) {
            List<TaskPlayerDemand> taskNpcPlayerDemands = taskNpcPlayer.getTaskPlayerDemands();
            // A null or empty demand list yields one line with the `open.noTaskTarget` message
            // instead of one line per demand.
            if (CollUtil.isEmpty(taskNpcPlayerDemands)) {
                String newLore = lore.replace("${taskTarget}", BaseUtil.getLangMsg("open.noTaskTarget"));
                loreList.add(BaseUtil.replaceChatColor(newLore));
                return loreList;
            }
            // For each demand the stored item string is read three ways. `KILL` looks up a
            // MythicMob name, `KILL_NORMAL` and `ENCHANTMENT` use it as a `monsterConfig` key, and
            // all other types deserialize it as an item. Each demand gives a line of the form
            // "type amount target", for example a kill of 5 gives "<type name> 5 <mob name>".
            for (TaskPlayerDemand taskNpcPlayerDemand : taskNpcPlayerDemands) {
                DemandTypeEnum demandTypeEnum = DemandTypeEnum.getEnum(taskNpcPlayerDemand.getType());
                if (DemandTypeEnum.KILL.equals(demandTypeEnum)) {
                    String newLore = lore.replace("${taskTarget}", demandTypeEnum.getTypeName()
                            + " " + taskNpcPlayerDemand.getAmount()
                            + " " + MythicMobUtil.getInstance().getMythicMobName(taskNpcPlayerDemand.getItemStack()));
                    loreList.add(BaseUtil.replaceChatColor(newLore));
                } else if (DemandTypeEnum.KILL_NORMAL.equals(demandTypeEnum) || DemandTypeEnum.ENCHANTMENT.equals(demandTypeEnum)) {
                    String name = taskNpcPlayerDemand.getItemStack();
                    // If `monsterConfig` has no non-empty entry under the stored string, the raw
                    // string itself is shown as the target name.
                    String monsterName = ConfigUtil.monsterConfig.getString(taskNpcPlayerDemand.getItemStack());
                    if (StrUtil.isNotEmpty(monsterName)) {
                        name = monsterName;
                    }
                    String newLore = lore.replace("${taskTarget}", demandTypeEnum.getTypeName()
                            + " " + taskNpcPlayerDemand.getAmount()
                            + " " + name);
                    loreList.add(BaseUtil.replaceChatColor(newLore));
                } else {
                    ItemStack itemStack = ItemStackUtil.itemStackDeserialize(taskNpcPlayerDemand.getItemStack());
                    // A demand whose deserialized item has no meta is skipped and adds no lore
                    // line.
                    if (itemStack.getItemMeta() == null) {
                        continue;
                    }
                    String displayName = BaseUtil.getDisplayName(itemStack.getItemMeta().getDisplayName(), itemStack.getType().toString());
                    String newLore = lore.replace("${taskTarget}", demandTypeEnum.getTypeName()
                            + " " + taskNpcPlayerDemand.getAmount()
                            + " " + displayName);
                    loreList.add(BaseUtil.replaceChatColor(newLore));
                }
            }
        }
        // Same per-demand name rules as the target branch above, but each line shows progress as
        // "completion/amount".
        if ("taskSchedule".equals(type)) {
            List<TaskPlayerDemand> taskNpcPlayerDemands = taskNpcPlayer.getTaskPlayerDemands();
            if (CollUtil.isEmpty(taskNpcPlayerDemands)) {
                String newLore = lore.replace("${taskSchedule}", BaseUtil.getLangMsg("open.noTaskTarget"));
                loreList.add(BaseUtil.replaceChatColor(newLore));
                return loreList;
            }
            for (TaskPlayerDemand taskNpcPlayerDemand : taskNpcPlayerDemands) {
                DemandTypeEnum demandTypeEnum = DemandTypeEnum.getEnum(taskNpcPlayerDemand.getType());
                if (DemandTypeEnum.KILL.equals(demandTypeEnum)) {
                    Integer completionAmount = taskNpcPlayerDemand.getCompletionAmount();
                    // Progress is capped at the target, so a completion of 7 against an amount of
                    // 5 is shown as "5/5".
                    if (completionAmount > taskNpcPlayerDemand.getAmount()) {
                        completionAmount = taskNpcPlayerDemand.getAmount();
                    }
                    String newLore = lore.replace("${taskSchedule}", demandTypeEnum.getTypeName() +
                            " " + completionAmount
                            + "/" + taskNpcPlayerDemand.getAmount()
                            + " " + MythicMobUtil.getInstance().getMythicMobName(taskNpcPlayerDemand.getItemStack()));
                    loreList.add(BaseUtil.replaceChatColor(newLore));
                } else if (DemandTypeEnum.KILL_NORMAL.equals(demandTypeEnum) || DemandTypeEnum.ENCHANTMENT.equals(demandTypeEnum)) {
                    Integer completionAmount = taskNpcPlayerDemand.getCompletionAmount();
                    if (completionAmount > taskNpcPlayerDemand.getAmount()) {
                        completionAmount = taskNpcPlayerDemand.getAmount();
                    }
                    String name = taskNpcPlayerDemand.getItemStack();
                    String monsterName = ConfigUtil.monsterConfig.getString(taskNpcPlayerDemand.getItemStack());
                    if (StrUtil.isNotEmpty(monsterName)) {
                        name = monsterName;
                    }
                    String newLore = lore.replace("${taskSchedule}", demandTypeEnum.getTypeName() +
                            " " + completionAmount
                            + "/" + taskNpcPlayerDemand.getAmount()
                            + " " + name);
                    loreList.add(BaseUtil.replaceChatColor(newLore));
                } else {
                    ItemStack itemStack = ItemStackUtil.itemStackDeserialize(taskNpcPlayerDemand.getItemStack());
                    if (itemStack.getItemMeta() == null) {
                        continue;
                    }
                    String displayName = BaseUtil.getDisplayName(itemStack.getItemMeta().getDisplayName(), itemStack.getType().toString());
                    Integer completionAmount = taskNpcPlayerDemand.getCompletionAmount();
                    if (completionAmount > taskNpcPlayerDemand.getAmount()) {
                        completionAmount = taskNpcPlayerDemand.getAmount();
                    }
                    String newLore = lore.replace("${taskSchedule}", demandTypeEnum.getTypeName() +
                            " " + completionAmount
                            + "/" + taskNpcPlayerDemand.getAmount()
                            + " " + displayName);
                    loreList.add(BaseUtil.replaceChatColor(newLore));
                }
            }
        }
        if ("taskReward".equals(type)) {
            List<TaskRewards> taskRewardsList = taskNpcPlayer.getTaskRewardsList();
            // A null or empty reward list yields one line with the `open.noTaskReward` message.
            if (taskRewardsList == null || taskRewardsList.size() < 1) {
                String newLore = lore.replace("${taskReward}", BaseUtil.getLangMsg("open.noTaskReward"));
                loreList.add(BaseUtil.replaceChatColor(newLore));
                return loreList;
            }
            for (TaskRewards taskRewards : taskRewardsList) {
                String rewardTypeName = RewardTypeEnum.getTypeName(taskRewards.getType());
                String displayName = "";
                // Only item rewards get a display name; any other non-command reward keeps the
                // empty name, so its line ends in "type amount " with a trailing space.
                if (RewardTypeEnum.ITEM_STACK.getType().equals(taskRewards.getType())) {
                    ItemStack itemStack = ItemStackUtil.itemStackDeserialize(taskRewards.getItemStack());
                    // An item reward whose deserialized item has no meta is skipped and adds no
                    // line.
                    if (itemStack.getItemMeta() == null) {
                        continue;
                    }
                    displayName = BaseUtil.getDisplayName(itemStack.getItemMeta().getDisplayName(), itemStack.getType().toString());
                }
                String newLore;
                // Command rewards show only their type name, with no amount and no VIP multiplier;
                // a null type name becomes an empty string.
                if (RewardTypeEnum.COMMAND.getType().equals(taskRewards.getType())) {
                    newLore = lore.replace("${taskReward}", rewardTypeName != null ? rewardTypeName : "");
                    loreList.add(BaseUtil.replaceChatColor(newLore));
                } else {
                    // The plain form is shown only when the multiplier is 1. Otherwise the base
                    // amount is struck through with `§m` and followed, after a `§f` reset, by the
                    // multiplied amount: an amount of 10 with `vipReward` 3 gives "type §m10§f 30
                    // item".
                    if (vipReward == 1) {
                        newLore = lore.replace("${taskReward}", rewardTypeName
                                + " " + taskRewards.getAmount()
                                + " " + displayName);
                    } else {
                        newLore = lore.replace("${taskReward}", rewardTypeName +
                                " §m" + taskRewards.getAmount()
                                + "§f " + (taskRewards.getAmount() * vipReward)
                                + " " + displayName);
                    }
                    loreList.add(BaseUtil.replaceChatColor(newLore));
                }
            }
        }
        if ("buyButton".equals(type)) {
            // The button text follows the task status: `open.finish` when the status is true,
            // `open.noFinish` when it is false.
            if (taskNpcPlayer.getStatus()) {
                String newLore = lore.replace("${buyButton}", BaseUtil.getLangMsg("open.finish"));
                loreList.add(BaseUtil.replaceChatColor(newLore));
            } else {
                String newLore = lore.replace("${buyButton}", BaseUtil.getLangMsg("open.noFinish"));
                loreList.add(BaseUtil.replaceChatColor(newLore));
            }
        }
        return loreList;
    }

}
