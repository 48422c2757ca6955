/*
 * Drives command tab completion from a static table. Each constant pairs a suggestion list with a
 * rule: the argument count it applies to, and optionally a 1-based argument position whose text
 * must equal a given keyword. returnList scans every constant against the typed arguments and
 * returns the suggestions of the last one that matches. The second argument of openNpc is the
 * exception and is answered with live NPC ids from TaskNpcService. All suggestion lists, including
 * the localized hints from BaseUtil, are computed once during enum initialization and are fixed
 * after that.
 */
package com.beldetec.playertask.constants;

import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.service.TaskNpcService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;

public enum TabListEnum {

    /**
     * With befPos 0 and bef null there is no prerequisite, so this list applies whenever exactly
     * one argument is being typed.
     */
    FIRST(Arrays.asList("addDemand", "addReward", "addNpcTask", "coin", "openNpc", "addShop", "open", "create", "view",
            "getToday", "shop", "setDescription", "setEnableCommand", "delToday",
            "getIp", "reload", "edit", "convert", "setRarity", "changeItem", "openMeNpcTask"), 0, null, 1),

    /**
     * befPos 1 means args[0] must equal the keyword, so for "addNpcTask" the second argument gets
     * this hint.
     */
    NPC_TASK_ONE(Collections.singletonList(BaseUtil.getMsgNotColor("tabHelp.taskId")), 1, "addNpcTask", 2),
    NPC_TASK_TWO(Collections.singletonList(BaseUtil.getMsgNotColor("tabHelp.npcId")), 1, "addNpcTask", 3),
    NPC_TASK_THREE(Arrays.asList("0", "1"), 1, "addNpcTask", 4),

    NPC_TASK_FOUR(Collections.singletonList(BaseUtil.getMsgNotColor("tabHelp.number")), 1, "addNpcTask", 5),
    NPC_TASK_FIVE(Collections.singletonList(BaseUtil.getMsgNotColor("tabHelp.cd")), 1, "addNpcTask", 6),
    NPC_TASK_SIX(Collections.singletonList(BaseUtil.getMsgNotColor("tabHelp.parentId")), 1, "addNpcTask", 7),


    /**
     * Keyword matching uses equalsIgnoreCase, so "adddemand" also selects these entries.
     */
    DEMAND_TYPE(DemandTypeEnum.getEnum(), 1, "addDemand", 2),
    DEMAND_AMOUNT(Collections.singletonList(BaseUtil.getMsgNotColor("tabHelp.amount")), 1, "addDemand", 3),
    /**
     * befPos 2 checks args[1]. For addDemand killNormal with four arguments, the fourth gets
     * entity type names, with null names removed.
     */
    DEMAND_KILL_NORMAL(Arrays.stream(EntityType.values()).map(EntityType::getName).filter(Objects::nonNull).collect(Collectors.toList()), 2, "killNormal", 4),
    /**
     * A null list is returned as-is from returnList whenever this entry matches.
     */
    DEMAND_KILL_PLAYER(null, 2, "killPlayer", 4),
    DEMAND_ENCHANTMENT(Arrays.stream(Enchantment.values()).map((Enchantment::getName)).collect(Collectors.toList()), 2, "enchantment", 4),
    DEMAND_ENCHANTMENT_TWO(Collections.singletonList(BaseUtil.getMsgNotColor("tabHelp.enchantment")), 2, "enchantment", 5),
    DEMAND_SHEAR(ShearTypeEnum.getTabEnum(), 2, "shear", 4),

    SHOP_TYPE(ShopTypeEnum.getEnum(), 1, "addShop", 2),
    SHOP_AMOUNT(Collections.singletonList(BaseUtil.getMsgNotColor("tabHelp.price")), 1, "addShop", 3),

    REWARD_TYPE(RewardTypeEnum.getEnum(), 1, "addReward", 2),
    /**
     * Keyed on the reward type's string at args[1], so each reward type can offer its own
     * third-argument hint.
     */
    REWARD_AMOUNT(Collections.singletonList(BaseUtil.getMsgNotColor("tabHelp.amount")), 2, RewardTypeEnum.VAULT.getType(), 3),
    REWARD_AMOUNT_TWO(Collections.singletonList(BaseUtil.getMsgNotColor("tabHelp.amount")), 2, RewardTypeEnum.PLAYER_POINTS.getType(), 3),
    REWARD_AMOUNT_THREE(Collections.singletonList(BaseUtil.getMsgNotColor("tabHelp.amount")), 2, RewardTypeEnum.COIN.getType(), 3),
    REWARD_AMOUNT_FOUR(Collections.singletonList(BaseUtil.getMsgNotColor("tabHelp.amount")), 2, RewardTypeEnum.ITEM_STACK.getType(), 3),
    COMMAND_TWO(Arrays.asList("2", "1", "0"), 2, RewardTypeEnum.COMMAND.getType(), 3),
    COMMAND_THREE(Collections.singletonList(BaseUtil.getMsgNotColor("tabHelp.command")), 2, RewardTypeEnum.COMMAND.getType(), 4),
    COMMAND_FOUR(Collections.singletonList(BaseUtil.getMsgNotColor("tabHelp.description")), 2, RewardTypeEnum.COMMAND.getType(), 5),

    CREATE_TASK_NAME(Collections.singletonList(BaseUtil.getMsgNotColor("tabHelp.name")), 1, "create", 2),
    CREATE_TWO(TaskTypeEnum.getEnum(), 1, "create", 3),
    CREATE_THREE(RarityEnum.getEnum(), 1, "create", 4),

    VIEW_TYPE(Arrays.asList("list", "demand", "reward", "npc", "shop"), 1, "view", 2),

    EDIT_ONE(Collections.singletonList(BaseUtil.getMsgNotColor("tabHelp.taskId")), 1, "edit", 2),
    CONVERT_ONE(Arrays.asList("MySQL", "SQLite"), 1, "convert", 2),
    SET_RARITY_ONE(Collections.singletonList(BaseUtil.getMsgNotColor("tabHelp.taskId")), 1, "setRarity", 2),
    SET_RARITY_THREE(RarityEnum.getEnum(), 1, "setRarity", 3),

    CHANGE_ITEM_ONE(Collections.singletonList(BaseUtil.getMsgNotColor("tabHelp.taskId")), 1, "changeItem", 2),
    CHANGE_ITEM_THREE(null, 1, "changeItem", 3),

    SET_DESCRIPTION_TWO(Collections.singletonList(BaseUtil.getMsgNotColor("tabHelp.taskId")), 1, "setDescription", 2),
    SET_DESCRIPTION_THREE(Collections.singletonList(BaseUtil.getMsgNotColor("tabHelp.taskDescription")), 1, "setDescription", 3),

    SET_ENABLE_COMMAND_TWO(Collections.singletonList(BaseUtil.getMsgNotColor("tabHelp.taskId")), 1, "setEnableCommand", 2),
    SET_ENABLE_COMMAND_THREE(Collections.singletonList(BaseUtil.getMsgNotColor("tabHelp.command")), 1, "setEnableCommand", 3),

    COIN_TWO(Arrays.asList("give", "set", "take"), 1, "coin", 2),
    COIN_THREE(null, 1, "coin", 3),
    COIN_FOUR(Collections.singletonList(BaseUtil.getMsgNotColor("tabHelp.coinAmount")), 1, "coin", 4);
    private final List<String> list;
    /**
     * 1-based position of the argument that must equal bef. It is ignored when bef is null.
     */
    private final int befPos;
    private final String bef;
    /**
     * Argument count, including the one being typed, at which this entry applies.
     */
    private final int num;

    /**
     * argsLength is the count of typed arguments. Because the loop never breaks, a later matching
     * constant overrides an earlier one. If nothing matches, an empty list is returned. The
     * returned list is the constant's stored list itself.
     */
    public static List<String> returnList(String[] args, int argsLength) {
        List<String> completions = new ArrayList<>();
        // Checked before the table so that openNpc's second argument gets current NPC ids rather
        // than a fixed list.
        if (argsLength == 2 && "openNpc".equalsIgnoreCase(args[0])) {
            return TaskNpcService.getInstance().findNpcId();
        }
        for (TabListEnum tabListEnum : TabListEnum.values()) {
            // The befPos - 1 < args.length test keeps the args lookup in range. The null check
            // short-circuits before any indexing, which covers FIRST, whose index would be -1.
            // Example: args ["coin","give","x"] with argsLength 3 matches COIN_THREE only and
            // returns null.
            if (tabListEnum.getBefPos() - 1 < args.length && (tabListEnum.getBef() == null || tabListEnum.getBef().equalsIgnoreCase(args[tabListEnum.getBefPos() - 1])) && tabListEnum.getNum() == argsLength) {
                completions = tabListEnum.getList();
            }
        }
        return completions;
    }

    public List<String> getList() {
        return list;
    }

    public int getBefPos() {
        return befPos;
    }

    public String getBef() {
        return bef;
    }

    public int getNum() {
        return num;
    }

    TabListEnum(List<String> list, int befPos, String bef, int num) {
        this.list = list;
        this.befPos = befPos;
        this.bef = bef;
        this.num = num;
    }
}
