/*
 * Builds the message and icon item shown for one task reward. The reward type picks an icon (a
 * fixed material, or the deserialized reward item) and a message made from the type name and
 * amount. A command reward shows its command text with ${player} filled in when a player is given.
 * A non-empty description on the reward replaces whatever message was built.
 */
package com.beldetec.playertask.util;

import com.beldetec.playertask.constants.RewardTypeEnum;
import com.beldetec.playertask.entity.TaskRewards;
import com.beldetec.playertask.lib.core.StrUtil;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.lib.util.ItemStackUtil;
import com.beldetec.playertask.param.TaskReplaceContent;
import lombok.experimental.UtilityClass;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * @description: 任务替换
 */
@UtilityClass
public class RewardReplaceUtil {

    /**
     * 获取任务奖励替换内容
     *
     * @param taskRewards 任务奖励
     * @param player      player
     * @return TaskReplaceContent
     */
    public TaskReplaceContent getRewardContent(TaskRewards taskRewards, Player player) {
        RewardTypeEnum rewardTypeEnum = RewardTypeEnum.getEnum(taskRewards.getType());
        ItemStack itemStack;
        String msg = "";

        // The label and amount are computed once before the switch, and most branches reuse them.
        String typeName = RewardTypeEnum.getTypeName(rewardTypeEnum.getType());
        String amount = taskRewards.getAmount().toString();
        switch (rewardTypeEnum) {
            case VAULT:
                itemStack = new ItemStack(Material.GOLD_INGOT);
                msg = typeName + " " + amount;
                break;
            case PLAYER_POINTS:
                itemStack = new ItemStack(Material.DIAMOND);
                msg = typeName + " " + amount;
                break;
            case COIN:
                itemStack = new ItemStack(Material.EMERALD);
                msg = typeName + " " + amount;
                break;
            case ITEM_STACK:
                // Item rewards show the stored item itself and add its display name after the
                // amount.
                itemStack = ItemStackUtil.itemStackDeserialize(taskRewards.getItemStack(), Material.STONE);
                msg = typeName + " " + amount + " " + BaseUtil.getDisplayName(itemStack);
                break;
            case COMMAND:
                itemStack = new ItemStack(Material.NAME_TAG);
                // With no player, the placeholder is kept as literal text, so the command can
                // still be shown before a player is known.
                msg = typeName + " " + taskRewards.getItemStack().replace("${player}", player != null ? player.getName() : "${player}");
                break;
            default:
                // Types without a case get a stone icon and an empty message unless a description
                // is set.
                itemStack = new ItemStack(Material.STONE);
                break;
        }

        // A description overrides every generated message, the command text included.
        if (StrUtil.isNotEmpty(taskRewards.getDescription())) {
            msg = taskRewards.getDescription();
        }

        return TaskReplaceContent.init(msg, itemStack);
    }

}
