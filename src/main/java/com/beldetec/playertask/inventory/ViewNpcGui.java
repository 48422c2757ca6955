/*
 * Builds a paged menu of NPC task entries, one icon per entry with lore filled from the
 * "view.taskNpcLore" language template. createGui opens page 0 and calls setInventoryDate, which
 * refreshes the inventory, draws page controls sized from the total entry count and then calls
 * setDate. setDate renders the current page, taking placeholder values from getReplaceLoreMap, and
 * records each slot's entry id in the HandyInventory map for click handling.
 */
package com.beldetec.playertask.inventory;

import com.beldetec.playertask.constants.GuiTypeEnum;
import com.beldetec.playertask.entity.TaskList;
import com.beldetec.playertask.entity.TaskNpc;
import com.beldetec.playertask.lib.constants.VersionCheckEnum;
import com.beldetec.playertask.lib.core.CollUtil;
import com.beldetec.playertask.lib.inventory.HandyInventory;
import com.beldetec.playertask.lib.inventory.HandyInventoryUtil;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.lib.util.ItemStackUtil;
import com.beldetec.playertask.service.TaskListService;
import com.beldetec.playertask.service.npc.TaskNpcService;
import com.beldetec.playertask.util.ConfigUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * 查看NPC任务
 */
public class ViewNpcGui {

    /**
     * 私有构造方法
     */
    private ViewNpcGui() {
    }

    /**
     * 创建此类的对象实例
     */
    private static final ViewNpcGui INSTANCE = new ViewNpcGui();

    /**
     * 获取当前类的对象实例
     *
     * @return 当前类的实例
     */
    public static ViewNpcGui getInstance() {
        // One eagerly created instance is shared; per-view state lives in the HandyInventory
        // passed in.
        return INSTANCE;
    }

    /**
     * 创建Inventory并添加到缓存
     *
     * @param player 玩家
     * @return Inventory
     */
    public Inventory createGui(Player player) {
        HandyInventory handyInventory = new HandyInventory(GuiTypeEnum.VIEW_NPC.getType(), GuiTypeEnum.VIEW_NPC.getTitle());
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
        handyInventory.setGuiType(GuiTypeEnum.VIEW_NPC.getType());
        handyInventory.setSearchType(handyInventory.getSearchType());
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
        // The map is only added to here; entries from setDate are slot-to-NPC-entry-id pairs.
        Inventory inv = handyInventory.getInventory();
        //物品在容器中放置的位置与物品的id的映射图
        Map<Integer, Long> map = handyInventory.getMap();
        //当前页码
        Integer pageNum = handyInventory.getPageNum();
        //获取当前页的数据
        List<TaskNpc> taskNpcList = TaskNpcService.getInstance().selectPage(pageNum);
        //判空
        if (CollUtil.isEmpty(taskNpcList)) {
            // An empty page places no icons and adds no map entries, while the page controls
            // already drawn stay.
            return;
        }

        // Player heads are used from 1.13 on; older servers get PAPER, and getMaterial is also
        // given PAPER as its default material.
        String materialStr = "PLAYER_HEAD";
        //低于1.13
        if (VersionCheckEnum.getEnum().getVersionId() < VersionCheckEnum.V_1_13.getVersionId()) {
            materialStr = "PAPER";
        }

        // Entry i goes to slot i, relying on selectPage returning at most the 45 entries per page
        // used for the page count.
        for (int i = 0; i < taskNpcList.size(); i++) {
            TaskNpc taskNpc = taskNpcList.get(i);

            //图标
            ItemStack itemStack = new ItemStack(ItemStackUtil.getMaterial(materialStr, Material.PAPER));
            ItemMeta itemMeta = itemStack.getItemMeta();
            // Without item meta the slot stays empty and unmapped.
            if (itemMeta != null) {
                //物品名
                itemMeta.setDisplayName(BaseUtil.replaceChatColor(taskNpc.getTaskName()));

                //设置描述
                List<String> loreList = new ArrayList<>();
                //获取text lore
                List<String> taskLore = ConfigUtil.langConfig.getStringList("view.taskNpcLore");
                //获取操作之后的格式
                Map<String, String> taskNpcMap = this.getReplaceLoreMap(taskNpc);

                for (String lore : taskLore) {
                    // Each key is replaced as a full "${key}" token, and no token is part of
                    // another ("${id}" is not inside "${taskId}"), so the HashMap's iteration
                    // order does not change the result unless a replacement value itself contains
                    // a placeholder.
                    for (String str : taskNpcMap.keySet()) {
                        lore = lore.replace("${" + str + "}", taskNpcMap.get(str));
                    }
                    loreList.add(BaseUtil.replaceChatColor(lore));
                }

                itemMeta.setLore(loreList);
                itemStack.setItemMeta(itemMeta);
                inv.setItem(i, itemStack);
                //存记录，点击时使用
                map.put(i, taskNpc.getId());
            }
        }
    }

    /**
     * 设置功能按钮
     *
     * @param handyInventory handyInventory
     */
    private void setFunctionMenu(HandyInventory handyInventory) {
        // Floating-point division lets Math.ceil round up: 90 entries give 2 pages, 91 give 3.
        HandyInventoryUtil.setPage(ConfigUtil.materialConfig, handyInventory, (int) Math.ceil(TaskNpcService.getInstance().findCount() / 45.0));
    }

    /**
     * 生成lore中占位符的替换值
     *
     * @param taskNpc taskNpc
     * @return 占位符与替换值的映射
     */
    private Map<String, String> getReplaceLoreMap(TaskNpc taskNpc) {
        Map<String, String> map = new HashMap<>(16);

        // The id, task id, NPC id and number fields are converted with toString, so each must be
        // non-null.
        map.put("id", taskNpc.getId().toString());
        map.put("taskId", taskNpc.getTaskId().toString());
        // The parent name stays at the view.not text unless a parent id is set and findById
        // returns a task.
        String parentName = BaseUtil.getLangMsg("view.not");
        if(taskNpc.getParentId() != null){
            TaskList parentTaskList = TaskListService.getInstance().findById(taskNpc.getParentId());
            if(parentTaskList != null){
                parentName = BaseUtil.replaceChatColor(parentTaskList.getTaskName());
            }
        }
        map.put("parentName", parentName);
        // The parent id is shown only when non-null and non-zero, so 0 displays the view.not text.
        map.put("parentId", (taskNpc.getParentId() != null && taskNpc.getParentId() != 0) ? taskNpc.getParentId().toString() : BaseUtil.getLangMsg("view.not"));
        map.put("npcId", taskNpc.getNpcId().toString());
        // Only isEver equal to 1 shows the view.yup text; any other value shows view.none.
        map.put("isEver", (taskNpc.getIsEver() == 1) ? BaseUtil.getLangMsg("view.yup") : BaseUtil.getLangMsg("view.none"));
        map.put("number", taskNpc.getNumber().toString());
        // The cooldown is the number followed by the view.second text, e.g. 60 becomes "60" plus
        // that suffix.
        map.put("cd", taskNpc.getCd() + BaseUtil.getLangMsg("view.second"));

        return map;
    }

}
