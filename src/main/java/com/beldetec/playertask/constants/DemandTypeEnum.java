/*
 * Lists the kinds of task goal, each with a key string, a display name taken from the language
 * file when the enum initializes, and a numeric id. Static helpers convert between these forms.
 * getEnum finds a constant by key while ignoring case, and throws when nothing matches.
 * getTypeName and getTypeId match the key exactly and return null when nothing matches, getType
 * maps an id back to its key, and the list form returns every key.
 */
package com.beldetec.playertask.constants;

import com.beldetec.playertask.lib.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @apiNote 目标类型枚举
 */
public enum DemandTypeEnum {

    /**
     * 合成物品
     */
    CRAFT_ITEM("craftItem", BaseUtil.getLangMsg("demand.craftItem"), 1L),

    /**
     * 破坏方块
     */
    BLOCK_BREAK("blockBreak", BaseUtil.getLangMsg("demand.blockBreak"), 2L),

    /**
     * 钓鱼
     */
    FISH("Fish", BaseUtil.getLangMsg("demand.Fish"), 3L),

    /**
     * 交互
     */
    INTERACT("Interact", BaseUtil.getLangMsg("demand.Interact"), 4L),

    /**
     * 击杀指定怪物
     */
    KILL("kill", BaseUtil.getLangMsg("demand.kill"), 5L),

    /**
     * 消耗道具
     */
    CONSUME("consume", BaseUtil.getLangMsg("demand.consume"), 6L),

    /**
     * 杀怪
     */
    KILL_NORMAL("killNormal", BaseUtil.getLangMsg("demand.kill"), 7L),

    /**
     * 提交
     */
    SUBMIT("submit", BaseUtil.getLangMsg("demand.submit"), 8L),

    /**
     * 附魔
     */
    ENCHANTMENT("enchantment", BaseUtil.getLangMsg("demand.enchantment"), 9L),

    /**
     * 剪羊毛
     */
    SHEAR("shear", BaseUtil.getLangMsg("demand.shear"), 10L),
    ;

    /**
     * Some keys use capitals (Fish, Interact), which getEnum ignores but getTypeName and getTypeId
     * do not.
     */
    private final String type;
    /**
     * The name is resolved once, when the class initializes; KILL and KILL_NORMAL both use the
     * demand.kill text.
     */
    private final String typeName;
    /**
     * The ids run from 1 to 10 in declaration order.
     */
    private final Long typeId;

    /**
     * For example, "fish" returns FISH, while an unknown or null key throws a RuntimeException
     * instead of returning null.
     */
    public static DemandTypeEnum getEnum(String type) {
        for (DemandTypeEnum demandTypeEnum : DemandTypeEnum.values()) {
            if (demandTypeEnum.getType().equalsIgnoreCase(type)) {
                return demandTypeEnum;
            }
        }
        throw new RuntimeException("错误的任务目标类型(error Demand Type)");
    }

    /**
     * Builds a new list on each call, holding the keys in declaration order from craftItem to
     * shear.
     */
    public static List<String> getEnum() {
        List<String> enumList = new ArrayList<>();
        for (DemandTypeEnum demandTypeEnum : DemandTypeEnum.values()) {
            enumList.add(demandTypeEnum.getType());
        }
        return enumList;
    }

    /**
     * The match is exact, so "fish" returns null while "Fish" returns the FISH name.
     */
    public static String getTypeName(String type) {
        for (DemandTypeEnum demandTypeEnum : DemandTypeEnum.values()) {
            if (demandTypeEnum.getType().equals(type)) {
                return demandTypeEnum.getTypeName();
            }
        }
        return null;
    }

    /**
     * Uses the same exact matching as getTypeName; for example, "kill" gives 5, and an unknown key
     * gives null.
     */
    public static Long getTypeId(String type) {
        for (DemandTypeEnum demandTypeEnum : DemandTypeEnum.values()) {
            if (demandTypeEnum.getType().equals(type)) {
                return demandTypeEnum.getTypeId();
            }
        }
        return null;
    }

    /**
     * This is the reverse of getTypeId. Ids run from 1 to 10 and are unique, so at most one
     * constant matches.
     */
    public static String getType(Long typeId) {
        for (DemandTypeEnum demandTypeEnum : DemandTypeEnum.values()) {
            // Long.equals compares values, so a null id matches no constant and the method returns
            // null.
            if (demandTypeEnum.getTypeId().equals(typeId)) {
                return demandTypeEnum.getType();
            }
        }
        return null;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public Long getTypeId() {
        return typeId;
    }

    DemandTypeEnum(String type, String typeName, Long typeId) {
        this.type = type;
        this.typeName = typeName;
        this.typeId = typeId;
    }
}
