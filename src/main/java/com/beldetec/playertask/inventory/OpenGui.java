/*
 * Builds the player's daily task menu: optional title and shop buttons from the material and
 * language configs, a refresh button, and one icon for each task the player holds today. Tasks are
 * read through TaskPlayerService by player name and today's date, and they go into the slots
 * listed by TaskUtil.getTodayTaskIndexList, in list order. Each filled slot is also stored in the
 * inventory's object map as a PlayerTaskParam with the task's id, status, demands and rewards,
 * which is the type ItemStackViewGui.setDate reads from its obj. setFunctionMenu runs before
 * setDate, so a task or refresh slot that equals a configured button slot overwrites that button.
 */
package com.beldetec.playertask.inventory;

import com.beldetec.playertask.constants.GuiTypeEnum;
import com.beldetec.playertask.constants.TaskConstants;
import com.beldetec.playertask.entity.TaskPlayer;
import com.beldetec.playertask.lib.core.CollUtil;
import com.beldetec.playertask.lib.core.DateUtil;
import com.beldetec.playertask.lib.inventory.HandyInventory;
import com.beldetec.playertask.lib.inventory.HandyInventoryUtil;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.lib.util.ItemStackUtil;
import com.beldetec.playertask.param.PlayerTaskParam;
import com.beldetec.playertask.service.TaskPlayerService;
import com.beldetec.playertask.util.ConfigUtil;
import com.beldetec.playertask.util.TaskUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class OpenGui {

    private OpenGui() {

    }

    /**
     * 实例
     */
    private static final OpenGui INSTANCE = new OpenGui();

    /**
     * 获取实例
     *
     * @return 实例
     */
    public static OpenGui getInstance() {
        return INSTANCE;
    }

    /**
     * 创建菜单
     *
     * @param player Player
     * @return Inventory
     */
    public Inventory createGui(Player player) {
        HandyInventory handyInventory = new HandyInventory(GuiTypeEnum.OPEN.getType(), GuiTypeEnum.OPEN.getTitle());
        handyInventory.setPageNum(0);
        handyInventory.setPlayer(player);
        setInventoryDate(handyInventory);
        return handyInventory.getInventory();
    }


    /**
     * 设置主菜单数据
     *
     * @param handyInventory HandyInventory
     */
    public void setInventoryDate(HandyInventory handyInventory) {
        //任务类型
        handyInventory.setGuiType(GuiTypeEnum.OPEN.getType());
        //初始化Inventory
        HandyInventoryUtil.refreshInventory(handyInventory.getInventory());
        //设置菜单
        setFunctionMenu(handyInventory);
        //设置玩家类型数据填充
        setDate(handyInventory);
    }

    /**
     * 设置数据
     *
     * @param handyInventory HandyInventory
     */
    public void setDate(HandyInventory handyInventory) {
        //inv
        Inventory inventory = handyInventory.getInventory();
        //obj
        Map<Integer, Object> map = handyInventory.getObjMap();
        //player
        Player player = handyInventory.getPlayer();
        //数据库玩家任务列表
        List<TaskPlayer> taskPlayers = TaskPlayerService.getInstance().findByPlayer(player.getName(), DateUtil.getToday());
        // With no task rows for today, the menu keeps only the title and shop buttons, and the
        // refresh button is not drawn either.
        if (CollUtil.isEmpty(taskPlayers)) {
            return;
        }
        //刷新按钮
        setRefresh(player, inventory, taskPlayers);
        //读取配置 每日全局任务数
        int todayTaskNum = TaskUtil.getTodayTaskNum();
        // setRefresh has already run by this point, so the refresh button stays even when the
        // checks below stop the fill.
        if (todayTaskNum < 1) {
            return;
        }
        //今日任务索引
        List<Long> todayTaskIndexList = TaskUtil.getTodayTaskIndexList();
        // Each configured task needs its own slot. For example, a todayTaskNum of 3 with only two
        // indexes sends the config failure message and shows no tasks.
        if (todayTaskIndexList.size() < 1 || todayTaskIndexList.size() != todayTaskNum) {
            player.sendMessage(BaseUtil.getLangMsg("open.configFailureMsg"));
            return;
        }
        //vip额外奖励
        int vipReward = TaskUtil.isVip(player);
        //填充
        for (int i = 0; i < todayTaskNum && i < taskPlayers.size(); i++) {
            // The loop stops at the smaller of the configured count and the number of rows found.
            // With slots [20, 22, 24] and two tasks, slots 20 and 22 get icons and 24 stays empty.
            int index = todayTaskIndexList.get(i).intValue();
            TaskPlayer taskPlayer = taskPlayers.get(i);
            PlayerTaskParam playerTaskParam = new PlayerTaskParam();
            playerTaskParam.setId(taskPlayer.getId());
            playerTaskParam.setStatus(taskPlayer.getStatus());
            playerTaskParam.setTaskPlayerDemands(taskPlayer.getTaskPlayerDemands());
            playerTaskParam.setTaskRewardsList(taskPlayer.getTaskRewardsList());
            // The icon is built by TaskUtil from the VIP multiplier and the task row, while the
            // param keeps the raw demand and reward lists.
            ItemStack itemStack = TaskUtil.createTaskItemStack(vipReward, taskPlayer);
            playerTaskParam.setItemStack(itemStack);
            map.put(index, playerTaskParam);
        }
        // Every value in the object map is cast to PlayerTaskParam, so nothing else may be stored
        // in it for this menu.
        for (Integer indexKey : map.keySet()) {
            PlayerTaskParam playerTaskParam = (PlayerTaskParam) map.get(indexKey);
            inventory.setItem(indexKey, playerTaskParam.getItemStack());
        }

    }

    /**
     * 设置菜单
     *
     * @param handyInventory HandyInventory
     */
    private void setFunctionMenu(HandyInventory handyInventory) {
        //inv
        Inventory inventory = handyInventory.getInventory();
        //首页-标题
        if (ConfigUtil.materialConfig.getBoolean("title.enable")) {
            //index
            int index = ConfigUtil.materialConfig.getInt("title.index");
            //material
            String material = ConfigUtil.materialConfig.getString("title.material");
            //name
            String name = ConfigUtil.langConfig.getString("title.name");
            //refreshLore
            List<String> refreshLore = ConfigUtil.langConfig.getStringList("title.lore");
            //loreList
            List<String> loreList = new ArrayList<>();
            for (String lore : refreshLore) {
                loreList.add(BaseUtil.replaceChatColor(lore));
            }
            // Material.valueOf needs the exact enum name from title.material. It throws
            // IllegalArgumentException for an unknown name and NullPointerException when the key
            // is missing.
            ItemStack itemStack = ItemStackUtil.getItemStack(Material.valueOf(material), BaseUtil.replaceChatColor(name), loreList);
            // getInt returns 0 when custom-model-data is absent, and that 0 is still passed to
            // setCustomModelData.
            int customModelDataId = ConfigUtil.materialConfig.getInt("title.custom-model-data");
            itemStack.setItemMeta(ItemStackUtil.setCustomModelData(itemStack.getItemMeta(), customModelDataId));
            inventory.setItem(index, itemStack);
        }
        //首页-积分商城
        if (ConfigUtil.materialConfig.getBoolean("shop.enable")) {
            //index
            int shopIndex = ConfigUtil.materialConfig.getInt("shop.index");
            //material
            String shopMaterial = ConfigUtil.materialConfig.getString("shop.material");
            //name
            String shopName = ConfigUtil.langConfig.getString("guiType.shop");
            // Unlike the title, the shop button takes its name from the language key guiType.shop
            // and has no lore.
            ItemStack shopItemStack = ItemStackUtil.getItemStack(Material.valueOf(shopMaterial), BaseUtil.replaceChatColor(shopName), null);
            int shopCustomModelDataId = ConfigUtil.materialConfig.getInt("shop.custom-model-data");
            shopItemStack.setItemMeta(ItemStackUtil.setCustomModelData(shopItemStack.getItemMeta(), shopCustomModelDataId));
            inventory.setItem(shopIndex, shopItemStack);
        }
    }

    /**
     * 刷新按钮
     *
     * @param inventory     Inventory
     * @param taskPlayers   List<TaskPlayer>
     */
    private void setRefresh(Player player, Inventory inventory, List<TaskPlayer> taskPlayers) {
        if (!ConfigUtil.materialConfig.getBoolean("refresh.enable")) {
            return;
        }

        int index = ConfigUtil.materialConfig.getInt("refresh.index");
        int refreshCost = ConfigUtil.materialConfig.getInt("refresh.cost");
        int refreshPoints = ConfigUtil.materialConfig.getInt("refresh.points");

        // The base limit comes from refresh.times.default. Every other key under refresh.times is
        // a permission suffix (playertask.<key>), and the last one the player holds, in the
        // section's iteration order, sets the limit, whether it is higher or lower.
        int times = ConfigUtil.materialConfig.getInt("refresh.times.default");
        ConfigurationSection configurationSection = ConfigUtil.materialConfig.getConfigurationSection("refresh.times");
        if (configurationSection != null) {
            Map<String, Object> timesMap = configurationSection.getValues(false);
            for (String key : timesMap.keySet()) {
                if ("default".equals(key)) {
                    continue;
                }
                if (player.hasPermission("playertask." + key)) {
                    // These values must be integers in the config, because they are cast straight
                    // to Integer.
                    times = (Integer) timesMap.get(key);
                }
            }
        }

        String material = ConfigUtil.materialConfig.getString("refresh.material");
        String name = ConfigUtil.langConfig.getString("refresh.name");

        List<String> refreshLore = ConfigUtil.langConfig.getStringList("refresh.lore");

        int num = 0;
        // num counts the refreshes used so far, tracked per UUID, and shows 0 until the map has an
        // entry.
        Integer playerTimes = TaskConstants.PLAYER_TIMES_MAP.get(player.getUniqueId());
        if (playerTimes != null) {
            num = playerTimes.intValue();
        }
        String buttonMsg = ConfigUtil.langConfig.getString("refresh.refreshButton");
        //刷新框状态
        for (TaskPlayer taskPlayer : taskPlayers) {
            // Any task with a true status switches the lore to the noButton text.
            if (taskPlayer.getStatus()) {
                buttonMsg = ConfigUtil.langConfig.getString("refresh.noButton");
            }
        }
        //刷新次数已用完
        if (playerTimes != null && playerTimes >= times) {
            // Reaching the limit also switches to the noButton text; for example, 3 used out of 3
            // allowed.
            buttonMsg = ConfigUtil.langConfig.getString("refresh.noButton");
        }

        List<String> loreList = new ArrayList<>();
        for (String lore : refreshLore) {
            // Each lore line is tested for the bare words cost, points, times and button, in that
            // order, and only the first match's placeholder is replaced. A line holding both
            // ${cost} and ${points} keeps ${points} as literal text, and ${times} with 1 used out
            // of 3 becomes "1 / 3".
            if (lore.contains("cost")) {
                String newLore = lore.replace("${cost}", refreshCost + "");
                loreList.add(BaseUtil.replaceChatColor(newLore));
            } else if (lore.contains("points")) {
                String newLore = lore.replace("${points}", refreshPoints + "");
                loreList.add(BaseUtil.replaceChatColor(newLore));
            } else if (lore.contains("times")) {
                String newLore = lore.replace("${times}", num + " / " + times);
                loreList.add(BaseUtil.replaceChatColor(newLore));
            } else if (lore.contains("button")) {
                // A missing button text becomes an empty string, because passing null to
                // String.replace would throw.
                String newLore = lore.replace("${button}", buttonMsg != null ? buttonMsg : "");
                loreList.add(BaseUtil.replaceChatColor(newLore));
            } else {
                loreList.add(BaseUtil.replaceChatColor(lore));
            }
        }

        ItemStack itemStack = ItemStackUtil.getItemStack(Material.valueOf(material), BaseUtil.replaceChatColor(name), loreList);
        int customModelDataId = ConfigUtil.materialConfig.getInt("refresh.custom-model-data");
        itemStack.setItemMeta(ItemStackUtil.setCustomModelData(itemStack.getItemMeta(), customModelDataId));
        // The refresh button is placed after the title and shop buttons, so if they share an
        // index, the refresh button is the one shown.
        inventory.setItem(index, itemStack);
    }
}
