/*
 * Builds the message and icon item shown for one task demand. The demand type picks an icon and a
 * display name for the stored item string, and the stored amounts become either a bare total or a
 * "done/total" count. For block-break demands, getDemandContent calls isAgeAble, and a crop-like
 * item swaps the type label for the harvest message. The message and icon are returned together
 * through TaskReplaceContent.init.
 */
package com.beldetec.playertask.util;

import com.beldetec.playertask.constants.DemandTypeEnum;
import com.beldetec.playertask.constants.TaskEnchantmentEnum;
import com.beldetec.playertask.lib.mm.MythicMobUtil;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.lib.util.ItemStackUtil;
import com.beldetec.playertask.param.TaskDemandParam;
import com.beldetec.playertask.param.TaskReplaceContent;
import lombok.experimental.UtilityClass;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * @description: 任务替换
 */
@UtilityClass
public class DemandReplaceUtil {

    /**
     * 获取任务要求替换内容
     *
     * @param param 参数
     * @return TaskReplaceContent
     */
    public TaskReplaceContent getDemandContent(TaskDemandParam param) {
        // The meaning of param.getItemStack() depends on the type: a mythic mob id, a player name,
        // a monster.yml key, a material name, an enchantment key, or a serialized item in the
        // default branch.
        DemandTypeEnum demandTypeEnum = DemandTypeEnum.getEnumThrow(param.getType());
        ItemStack itemStack;
        String displayName;
        boolean isAgeAble = false;
        switch (demandTypeEnum) {
            case KILL:
                // Mythic mob demands all share a plain egg icon, and the name comes from
                // MythicMobUtil for the stored mob id.
                itemStack = new ItemStack(Material.EGG);
                displayName = MythicMobUtil.getInstance().getMythicMobName(param.getItemStack());
                break;
            case KILL_PLAYER:
                itemStack = ItemStackUtil.getItemStack("PLAYER_HEAD");
                // The stored value is used unchanged as the shown name.
                displayName = param.getItemStack();
                break;
            case KILL_NORMAL:
                itemStack = ItemStackUtil.getItemStack("ZOMBIE_SPAWN_EGG");
                // A name set in monster.yml (monsterConfig) wins. Without one, the name comes from
                // BaseUtil.getEntityName.
                displayName = ConfigUtil.monsterConfig.getString(param.getItemStack(), BaseUtil.getEntityName(param.getItemStack()));
                break;
            case BLOCK_BREAK:
                // Block-break demands look up the icon from the stored name and are the only case
                // that sets isAgeAble.
                itemStack = ItemStackUtil.getItemStack(param.getItemStack());
                displayName = BaseUtil.getDisplayName(itemStack);
                isAgeAble = isAgeAble(itemStack);
                break;
            case ENCHANTMENT:
                itemStack = ItemStackUtil.getItemStack("ENCHANTED_BOOK");
                displayName = TaskEnchantmentEnum.getTypeName(param.getItemStack());
                break;
            case SHEAR:
                itemStack = ItemStackUtil.getItemStack(param.getItemStack());
                displayName = BaseUtil.getDisplayName(itemStack);
                break;
            default:
                // Any other type, including types without a case, reads the stored string as a
                // serialized item, with Material.STONE passed as the second argument.
                itemStack = ItemStackUtil.itemStackDeserialize(param.getItemStack(), Material.STONE);
                displayName = BaseUtil.getDisplayName(itemStack);
                break;
        }


        // With no completion count, only the total shows, e.g. "5".
        String amount = param.getAmount().toString();
        if (param.getCompletionAmount() != null) {
            // Progress is capped at the total, so completion 7 of 5 shows "5/5" and completion 3
            // of 5 shows "3/5".
            Integer completionAmount = param.getCompletionAmount() > param.getAmount() ? param.getAmount() : param.getCompletionAmount();
            amount = completionAmount + "/" + param.getAmount();
        }

        // Harvestable blocks use the "demand.harvest" message, and every other demand uses the
        // name of its type.
        String demand = isAgeAble ? BaseUtil.getMsgNotColor("demand.harvest") : DemandTypeEnum.getTypeName(demandTypeEnum.getType());
        // Joins the label, amount and name with single spaces, e.g. label + " 3/5 " + name.
        String msg = demand + " " + amount + " " + displayName;

        return TaskReplaceContent.init(msg, itemStack);
    }

    /**
     * Material names whose block-break demands count as harvesting.
     */
    private final List<String> AGE_ABLE_LIST = Arrays.asList("WHEAT", "CARROT", "POTATO", "BEETROOT", "NETHER_WART", "PUMPKIN", "MELON", "TORCHFLOWER", "PITCHER_PLANT", "CACTUS", "SUGAR_CANE", "BAMBOO");

    /**
     * Returns true when the item is similar to an item built from any listed name, and false for
     * null or when nothing matches.
     */
    public boolean isAgeAble(ItemStack itemStack) {
        if (itemStack == null) {
            return false;
        }
        for (String ageAble : AGE_ABLE_LIST) {
            if (ItemStackUtil.isSimilar(itemStack, ItemStackUtil.getItemByMaterial(ageAble))) {
                return true;
            }
        }
        return false;
    }

}
