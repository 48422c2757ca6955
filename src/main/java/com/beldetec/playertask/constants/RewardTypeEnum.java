/*
 * Lists the kinds of task reward, each with a key string, a display name loaded from the language
 * file when the enum initializes, and an id from 1 to 5. The helpers work like those of the demand
 * and shop type enums. getEnum matches a key while ignoring case and throws when none matches. The
 * name, id and reverse lookups match exactly and return null when nothing matches.
 */
package com.beldetec.playertask.constants;

import com.beldetec.playertask.lib.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @apiNote 奖励类型
 */
public enum RewardTypeEnum {

    /**
     * 游戏金币
     */
    VAULT("vault", BaseUtil.getLangMsg("reward.vault"), 1L),

    /**
     * 点券
     */
    PLAYER_POINTS("playerPoints", BaseUtil.getLangMsg("reward.playerPoints"), 2L),

    /**
     * 积分
     */
    COIN("coin", BaseUtil.getLangMsg("reward.coin"), 3L),

    /**
     * 物品
     */
    ITEM_STACK("itemStack", BaseUtil.getLangMsg("reward.itemStack"), 4L),

    /**
     * 命令
     */
    COMMAND("command", BaseUtil.getLangMsg("reward.command"), 5L),
    ;

    /**
     * Two keys are camelCase (playerPoints, itemStack), so other casings of them are accepted only
     * by getEnum.
     */
    private final String type;
    private final String typeName;
    private final Long typeId;

    /**
     * For example, "VAULT" returns VAULT, while an unknown or null key throws a RuntimeException
     * that passes up to the caller.
     */
    public static RewardTypeEnum getEnum(String type) {
        for (RewardTypeEnum rewardTypeEnum : RewardTypeEnum.values()) {
            if (rewardTypeEnum.getType().equalsIgnoreCase(type)) {
                return rewardTypeEnum;
            }
        }
        throw new RuntimeException("错误的奖励类型(error Reward Type)");
    }

    public static List<String> getEnum() {
        List<String> enumList = new ArrayList<>();
        for (RewardTypeEnum rewardTypeEnum : RewardTypeEnum.values()) {
            enumList.add(rewardTypeEnum.getType());
        }
        return enumList;
    }

    /**
     * The match is exact, so "ItemStack" gives null while "itemStack" returns its name.
     */
    public static String getTypeName(String type) {
        for (RewardTypeEnum rewardTypeEnum : RewardTypeEnum.values()) {
            if (rewardTypeEnum.getType().equals(type)) {
                return rewardTypeEnum.getTypeName();
            }
        }
        return null;
    }

    /**
     * For example, "command" gives 5, and an unknown key gives null.
     */
    public static Long getTypeId(String type) {
        for (RewardTypeEnum rewardTypeEnum : RewardTypeEnum.values()) {
            if (rewardTypeEnum.getType().equals(type)) {
                return rewardTypeEnum.getTypeId();
            }
        }
        return null;
    }

    /**
     * Reverses getTypeId: the ids 1 to 5 are unique, so at most one constant matches, and an
     * unknown or null id gives null.
     */
    public static String getType(Long typeId) {
        for (RewardTypeEnum rewardTypeEnum : RewardTypeEnum.values()) {
            if (rewardTypeEnum.getTypeId().equals(typeId)) {
                return rewardTypeEnum.getType();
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

    RewardTypeEnum(String type, String typeName, Long typeId) {
        this.type = type;
        this.typeName = typeName;
        this.typeId = typeId;
    }
}
