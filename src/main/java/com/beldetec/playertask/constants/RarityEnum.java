/*
 * Defines six task rarities, each with a key, a language-file name, a draw weight from
 * ConfigUtil.config and a position index from 0 to 5. getTypeMap draws a given number of tasks: it
 * passes all weights, in declaration order, to LotteryUtil and maps each drawn position back to a
 * rarity through getByIndex. Lookups by index or by key fall back to NORMAL instead of failing.
 * Weights and names are read once, when the enum class initializes, so later config changes do not
 * reach these fields.
 */
package com.beldetec.playertask.constants;

import com.beldetec.playertask.lib.api.MessageApi;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.lib.util.LotteryUtil;
import com.beldetec.playertask.util.ConfigUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @apiNote 稀有度枚举
 */
public enum RarityEnum {

    /**
     * 普通
     */
    NORMAL("normal", BaseUtil.getLangMsg("rarity.normal"), ConfigUtil.config.getDouble("rarity.normal"), 0),
    /**
     * 进阶
     */
    ADVANCED("advanced", BaseUtil.getLangMsg("rarity.advanced"), ConfigUtil.config.getDouble("rarity.advanced"), 1),
    /**
     * 罕见
     */
    RARE("rare", BaseUtil.getLangMsg("rarity.rare"), ConfigUtil.config.getDouble("rarity.rare"), 2),
    /**
     * 稀有
     */
    RARER("rarer", BaseUtil.getLangMsg("rarity.rarer"), ConfigUtil.config.getDouble("rarity.rarer"), 3),
    /**
     * 史诗
     */
    EPIC("epic", BaseUtil.getLangMsg("rarity.epic"), ConfigUtil.config.getDouble("rarity.epic"), 4),
    /**
     * 神话
     */
    MYTHICAL("mythical", BaseUtil.getLangMsg("rarity.mythical"), ConfigUtil.config.getDouble("rarity.mythical"), 5),
    ;

    private final String type;
    private final String typeName;
    /**
     * The weight is read from the config key rarity.<type>, such as rarity.epic.
     */
    private final Double probability;
    /**
     * The index must equal the constant's position in values(), because getTypeMap builds its
     * weight list in that order and reads the drawn position back through this index.
     */
    private final Integer index;

    /**
     * 获取任务稀有度抽取列表
     *
     * @param num 抽取数量
     * @return 任务稀有度抽取列表
     */
    public static Map<String, Integer> getTypeMap(int num) {
        // A LinkedHashMap keeps the rarities in the order they were first drawn, and the debug
        // output follows that order.
        Map<String, Integer> map = new LinkedHashMap<>();
        List<Double> probabilityList = new ArrayList<>();
        for (RarityEnum rarityEnum : RarityEnum.values()) {
            probabilityList.add(rarityEnum.getProbability());
        }
        LotteryUtil lotteryUtil = new LotteryUtil(probabilityList);
        for (int i = 0; i < num; i++) {
            // randomIndex returns a position in probabilityList, which is turned back into a
            // rarity; for example, with num 3, drawing 0, 0 and 2 gives {normal=2, rare=1}.
            String type = getByIndex(lotteryUtil.randomIndex()).getType();
            // merge starts a count at 1 and adds 1 on each repeat, so rarities that are never
            // drawn have no key, and a num of 0 or less returns an empty map.
            map.merge(type, 1, Integer::sum);
        }
        for (String rarity : map.keySet()) {
            MessageApi.sendConsoleDebugMessage("今日任务抽取,类型:" + rarity + ",数量:" + map.get(rarity));
        }
        return map;
    }

    public static RarityEnum getByIndex(Integer index) {
        for (RarityEnum rarityEnum : RarityEnum.values()) {
            if (rarityEnum.getIndex().equals(index)) {
                return rarityEnum;
            }
        }
        // Any index outside 0 to 5, or null, gives NORMAL.
        return NORMAL;
    }

    public static List<String> getEnum() {
        List<String> enumList = new ArrayList<>();
        for (RarityEnum rarityEnum : RarityEnum.values()) {
            enumList.add(rarityEnum.getType());
        }
        return enumList;
    }

    /**
     * The match ignores case, and an unknown or null key gives NORMAL, whereas the demand, reward
     * and shop type enums throw in that case.
     */
    public static RarityEnum getEnum(String type) {
        for (RarityEnum rarityEnum : RarityEnum.values()) {
            if (rarityEnum.getType().equalsIgnoreCase(type)) {
                return rarityEnum;
            }
        }
        return NORMAL;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public Double getProbability() {
        return probability;
    }

    public Integer getIndex() {
        return index;
    }

    RarityEnum(String type, String typeName, Double probability, Integer index) {
        this.type = type;
        this.typeName = typeName;
        this.probability = probability;
        this.index = index;
    }
}
