/*
 * Names each inventory screen with a key string and a title read from the language file when the
 * enum initializes. It has only the two getters and no lookup helpers, unlike the other type enums
 * in this package.
 */
package com.beldetec.playertask.constants;

import com.beldetec.playertask.lib.util.BaseUtil;

/**
 * @apiNote 界面类型枚举
 */
public enum GuiTypeEnum {

    /**
     * 打开界面
     */
    OPEN("open", BaseUtil.getLangMsg("guiType.open")),

    /**
     * 商店
     */
    SHOP("shop", BaseUtil.getLangMsg("guiType.shop")),

    /**
     * GUI任务创建-任务目标
     */
    CREATE_DEMAND("createDemand", BaseUtil.getLangMsg("guiType.createDemand")),

    /**
     * GUI任务创建-任务奖励
     */
    CREATE_REWARDS("createRewards", BaseUtil.getLangMsg("guiType.createRewards")),

    /**
     * 任务目标 选择界面
     */
    VIEW_DEMAND("viewDemand", BaseUtil.getLangMsg("guiType.viewDemand")),

    /**
     * 任务奖励 选择界面
     */
    VIEW_REWARDS("viewRewards", BaseUtil.getLangMsg("guiType.viewRewards")),

    /**
     * 查看任务
     */
    VIEW_LIST("viewList", BaseUtil.getLangMsg("guiType.viewList")),

    /**
     * 查看NPC
     */
    VIEW_NPC("viewNpc", BaseUtil.getLangMsg("guiType.viewNpc")),

    /**
     * 查看商店
     */
    VIEW_SHOP("viewShop", BaseUtil.getLangMsg("guiType.viewShop")),

    /**
     * 任务目标-物品栈
     */
    ITEM_STACK_VIEW("itemStackView", BaseUtil.getLangMsg("guiType.itemStackView")),

    /**
     * NPC任务目标-物品栈
     */
    NPC_ITEM_STACK_VIEW("npcItemStackView", BaseUtil.getLangMsg("guiType.itemStackView")),

    /**
     * 任务目标-MythicMobs
     */
    MYTHIC_MOB("mythicMob", BaseUtil.getLangMsg("guiType.mythicMob")),

    /**
     * NPC任务
     */
    TASK_NPC("taskNpc", BaseUtil.getLangMsg("guiType.taskNpc")),

    /**
     * NPC任务进度
     */
    TASK_NPC_SCHEDULE("taskNpcSchedule", BaseUtil.getLangMsg("guiType.taskNpc")),

    ;

    /**
     * Each of the fourteen constants has a different key, so the key can tell every screen apart.
     */
    private final String type;
    /**
     * Some titles are shared: NPC_ITEM_STACK_VIEW reuses guiType.itemStackView and
     * TASK_NPC_SCHEDULE reuses guiType.taskNpc, so a title alone cannot tell those screens apart.
     */
    private final String title;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    GuiTypeEnum(String type, String title) {
        this.type = type;
        this.title = title;
    }
}
