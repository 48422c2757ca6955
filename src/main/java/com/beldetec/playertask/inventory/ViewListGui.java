/*
 * Builds a paged chest menu listing every task, one paper icon per task, with lore filled from the
 * "view.taskListLore" language template using the task's demands, rewards, id, type, rarity and
 * description. createGui starts on page 0 and hands off to setInventoryDate, which refreshes the
 * inventory, draws page controls sized from the total task count and then fills the current page
 * through setDate. setDate records slot-to-task-id pairs in the HandyInventory's map so a later
 * click can find the task. getReplaceLore turns one template line into one or more finished lines.
 */
package com.beldetec.playertask.inventory;

import com.beldetec.playertask.constants.DemandTypeEnum;
import com.beldetec.playertask.constants.GuiTypeEnum;
import com.beldetec.playertask.constants.RarityEnum;
import com.beldetec.playertask.constants.RewardTypeEnum;
import com.beldetec.playertask.constants.TaskTypeEnum;
import com.beldetec.playertask.entity.TaskDemand;
import com.beldetec.playertask.entity.TaskList;
import com.beldetec.playertask.entity.TaskRewards;
import com.beldetec.playertask.lib.core.CollUtil;
import com.beldetec.playertask.lib.core.StrUtil;
import com.beldetec.playertask.lib.inventory.HandyInventory;
import com.beldetec.playertask.lib.inventory.HandyInventoryUtil;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.lib.util.ItemStackUtil;
import com.beldetec.playertask.service.TaskListService;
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
 * 查看菜单
 */
public class ViewListGui {

    /**
     * 私有构造方法
     */
    private ViewListGui() {
    }

    /**
     * 创建此类的对象实例
     */
    private static final ViewListGui INSTANCE = new ViewListGui();

    /**
     * 获取当前类的对象实例
     *
     * @return 当前类的实例
     */
    public static ViewListGui getInstance() {
        // The single instance is created eagerly in a static field and the class has no instance
        // fields, so all per-view state lives in the HandyInventory passed to each method.
        return INSTANCE;
    }

    /**
     * 创建Inventory并添加到缓存
     *
     * @param player 玩家
     * @return Inventory
     */
    public Inventory createGui(Player player) {
        HandyInventory handyInventory = new HandyInventory(GuiTypeEnum.VIEW_LIST.getType(), GuiTypeEnum.VIEW_LIST.getTitle());
        // Starting at page 0 makes setDate request selectPage(0), the first page of tasks.
        handyInventory.setPageNum(0);
        handyInventory.setPlayer(player);
        setInventoryDate(handyInventory);
        return handyInventory.getInventory();
    }

    /**
     * 设置Inventory内的物品，容器的物品快照只来自缓存
     *
     * @param handyInventory handyInventory
     */
    public void setInventoryDate(HandyInventory handyInventory) {
        handyInventory.setGuiType(GuiTypeEnum.VIEW_LIST.getType());
        handyInventory.setSearchType(handyInventory.getSearchType());
        // The refresh runs first, so the function menu and page data below are written after it.
        HandyInventoryUtil.refreshInventory(handyInventory.getInventory());
        //设置功能按钮
        this.setFunctionMenu(handyInventory);
        //设置数据
        this.setDate(handyInventory);
    }

    /**
     * 设置数据
     *
     * @param handyInventory handyInventory
     */
    public void setDate(HandyInventory handyInventory) {
        // Page number and slot map are read from the HandyInventory, so they must be set before
        // this runs; this method only adds map entries and never removes any.
        Inventory inv = handyInventory.getInventory();
        // 当前页码
        Integer pageNum = handyInventory.getPageNum();
        // 物品在容器中放置的位置与物品的id的映射图
        Map<Integer, Long> map = handyInventory.getMap();
        // 获取当前页的数据
        List<TaskList> taskLists = TaskListService.getInstance().selectPage(pageNum);
        //判空
        if (CollUtil.isEmpty(taskLists)) {
            // An empty page leaves the data slots untouched and adds nothing to the map, while the
            // page controls drawn earlier still show.
            return;
        }

        // Task i goes to slot i, counting from 0, which relies on selectPage returning no more
        // tasks than the 45 per page assumed by the page count.
        for (int i = 0; i < taskLists.size(); i++) {
            TaskList taskList = taskLists.get(i);
            //图纸
            ItemStack itemStack = new ItemStack(Material.PAPER);
            ItemMeta itemMeta = itemStack.getItemMeta();
            // Without item meta the icon is not placed, so slot i stays empty and unmapped while
            // later tasks keep their own index.
            if (itemMeta != null) {
                //物品名
                itemMeta.setDisplayName(BaseUtil.replaceChatColor(taskList.getTaskName()));

                //设置描述
                List<String> loreList = new ArrayList<>();
                //获取text lore
                List<String> taskLore = ConfigUtil.langConfig.getStringList("view.taskListLore");

                // Keywords are tested in a fixed order and only the first match is handled, so a
                // line containing both "taskTarget" and "rarity" gets only ${taskTarget} replaced.
                // The test is on the bare word, so a line that merely contains such a word is
                // still routed to a replacement and comes out unchanged apart from colour codes.
                for (String lore : taskLore) {

                    if (lore.contains("taskTarget")) {
                        // A taskTarget or taskReward line can expand into several lines, one per
                        // demand or reward, which is why addAll is used.
                        loreList.addAll(this.getReplaceLore(lore, taskList, "taskTarget"));
                        continue;
                    }

                    if (lore.contains("taskReward")) {
                        loreList.addAll(this.getReplaceLore(lore, taskList, "taskReward"));
                        continue;
                    }

                    if (lore.contains("taskId")) {
                        loreList.addAll(this.getReplaceLore(lore, taskList, "taskId"));
                        continue;
                    }

                    if (lore.contains("taskType")) {
                        loreList.addAll(this.getReplaceLore(lore, taskList, "taskType"));
                        continue;
                    }

                    if (lore.contains("rarity")) {
                        loreList.addAll(this.getReplaceLore(lore, taskList, "rarity"));
                        continue;
                    }

                    if (lore.contains("description")) {
                        // TaskUtil.getDescription builds the description lines from the template
                        // line and the task's description, and every resulting line is
                        // colour-translated.
                        loreList.addAll(BaseUtil.replaceChatColor(TaskUtil.getDescription(lore, taskList.getDescription())));
                        continue;
                    }

                    // Lines naming no keyword are copied through with only colour codes
                    // translated.
                    loreList.add(BaseUtil.replaceChatColor(lore));
                }

                itemMeta.setLore(loreList);
                itemStack.setItemMeta(itemMeta);
                inv.setItem(i, itemStack);
                //存记录，点击时使用
                map.put(i, taskList.getId());
            }
        }
    }

    /**
     * 设置功能按钮
     *
     * @param handyInventory handyInventory
     */
    private void setFunctionMenu(HandyInventory handyInventory) {
        // Dividing by 45.0 forces floating-point division so Math.ceil rounds a partial page up:
        // 46 tasks give ceil(1.02) = 2 pages, 45 give 1, and 0 give 0.
        HandyInventoryUtil.setPage(ConfigUtil.materialConfig, handyInventory, (int) Math.ceil(TaskListService.getInstance().findCount() / 45.0));
    }

    /**
     * 根据任务分类和指定的属性来重新格式化lore
     *
     * @param lore     lore
     * @param taskList taskList
     * @param type     taskTarget taskReward taskId taskType rarity
     * @return lore List
     */
    private List<String> getReplaceLore(String lore, TaskList taskList, String type) {
        // The type argument selects one of the branches below; each appends to this list, and a
        // type matching none returns an empty list.
        List<String> loreList = new ArrayList<>();

        if ("taskTarget".equals(type)) {
            List<TaskDemand> taskDemands = taskList.getTaskDemands();
            // With null or empty demands the line is emitted once with the open.noTaskTarget
            // message in place of the placeholder, and the method returns at once.
            if (taskDemands == null || taskDemands.size() < 1) {
                String newLore = lore.replace("${taskTarget}", BaseUtil.getLangMsg("open.noTaskTarget"));
                loreList.add(BaseUtil.replaceChatColor(newLore));
                return loreList;
            }

            // Each demand yields its own copy of the template line, in list order, with
            // ${taskTarget} replaced by "<type name> <amount> <target>"; amount 10 and target
            // "Zombie" give "<type name> 10 Zombie".
            for (TaskDemand taskDemand : taskDemands) {
                DemandTypeEnum demandTypeEnum = DemandTypeEnum.getEnum(taskDemand.getType());

                // For KILL demands the stored itemStack string is passed to MythicMobUtil for the
                // mob's name instead of being deserialized.
                if (DemandTypeEnum.KILL.equals(demandTypeEnum)) {
                    String newLore = lore.replace("${taskTarget}", demandTypeEnum.getTypeName() + " "
                            + taskDemand.getAmount() + " " + MythicMobUtil.getInstance().getMythicMobName(taskDemand.getItemStack()));
                    loreList.add(BaseUtil.replaceChatColor(newLore));
                    continue;
                }

                if (DemandTypeEnum.KILL_NORMAL.equals(demandTypeEnum) || DemandTypeEnum.ENCHANTMENT.equals(demandTypeEnum)) {
                    String name = taskDemand.getItemStack();
                    // For KILL_NORMAL and ENCHANTMENT the stored string is a monsterConfig key; a
                    // non-empty configured name replaces it, otherwise the raw key is shown.
                    String monsterName = ConfigUtil.monsterConfig.getString(taskDemand.getItemStack());
                    if (StrUtil.isNotEmpty(monsterName)) {
                        name = monsterName;
                    }
                    String newLore = lore.replace("${taskTarget}", demandTypeEnum.getTypeName() + " "
                            + taskDemand.getAmount() + " " + name);
                    loreList.add(BaseUtil.replaceChatColor(newLore));
                    continue;
                }

                // Every other demand type stores a serialized item, which is deserialized only to
                // read its name.
                ItemStack itemStack = ItemStackUtil.itemStackDeserialize(taskDemand.getItemStack());

                if (itemStack.getItemMeta() == null) {
                    // A demand whose item has no meta is dropped, so the result can hold fewer
                    // lines than there are demands, or none.
                    continue;
                }

                // The shown name is built by BaseUtil.getDisplayName from the meta's display name
                // and the material name.
                String displayName = BaseUtil.getDisplayName(itemStack.getItemMeta().getDisplayName(), itemStack.getType().toString());
                String newLore = lore.replace("${taskTarget}", demandTypeEnum.getTypeName() + " "
                        + taskDemand.getAmount() + " " + displayName);
                loreList.add(BaseUtil.replaceChatColor(newLore));
            }
        }

        if ("taskReward".equals(type)) {
            List<TaskRewards> taskRewardsList = taskList.getTaskRewardsList();
            // With null or empty rewards the line is emitted once with the open.noTaskReward
            // message, and the method returns at once.
            if (taskRewardsList == null || taskRewardsList.size() < 1) {
                String newLore = lore.replace("${taskReward}", BaseUtil.getLangMsg("open.noTaskReward"));
                loreList.add(BaseUtil.replaceChatColor(newLore));
                return loreList;
            }

            for (TaskRewards taskRewards : taskRewardsList) {
                String rewardTypeName = RewardTypeEnum.getTypeName(taskRewards.getType());
                // Only ITEM_STACK rewards get a name; for other types displayName stays empty and
                // the line ends with a space after the amount.
                String displayName = "";
                if (RewardTypeEnum.ITEM_STACK.getType().equals(taskRewards.getType())) {
                    ItemStack itemStack = ItemStackUtil.itemStackDeserialize(taskRewards.getItemStack());

                    if (itemStack.getItemMeta() == null) {
                        // An item reward without meta is dropped from the lore.
                        continue;
                    }

                    displayName = BaseUtil.getDisplayName(itemStack.getItemMeta().getDisplayName(), itemStack.getType().toString());
                }
                String newLore = lore.replace("${taskReward}", rewardTypeName + " " + taskRewards.getAmount() + " " + displayName);
                loreList.add(BaseUtil.replaceChatColor(newLore));
            }
        }

        if ("taskId".equals(type)) {
            String newLore = lore.replace("${taskId}", taskList.getId().toString());
            loreList.add(BaseUtil.replaceChatColor(newLore));
        }

        if ("taskType".equals(type)) {
            // The stored type code, and the rarity code below, are converted through their enums
            // to display names.
            String newLore = lore.replace("${taskType}", TaskTypeEnum.getEnum(taskList.getType()).getName());
            loreList.add(BaseUtil.replaceChatColor(newLore));
        }

        if ("rarity".equals(type)) {
            String newLore = lore.replace("${rarity}", RarityEnum.getEnum(taskList.getRarity()).getTypeName());
            loreList.add(BaseUtil.replaceChatColor(newLore));
        }

        return loreList;
    }

}
