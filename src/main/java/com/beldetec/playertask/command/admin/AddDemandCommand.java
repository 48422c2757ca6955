/*
 * Admin command that builds one TaskDemand from the type in args[1] and the amount in args[2],
 * then fills its item field in a way that depends on the type. For KILL it either opens a
 * MythicMob picker or, given a mob name as a fourth argument, saves at once. The picker path parks
 * the unsaved demand in TaskConstants.MYTHIC_MOBS_MAP under the player's UUID for the GUI to
 * finish. KILL_NORMAL stores a Bukkit entity type name, ENCHANTMENT and SHEAR store the string
 * built by getContent, and every other type stores the serialized item in the player's hand. Each
 * save goes through TaskDemandService.add, and the sender is told whether it succeeded.
 */
package com.beldetec.playertask.command.admin;

import com.beldetec.playertask.PlayerTask;
import com.beldetec.playertask.constants.DemandTypeEnum;
import com.beldetec.playertask.constants.ShearTypeEnum;
import com.beldetec.playertask.constants.TaskConstants;
import com.beldetec.playertask.entity.TaskDemand;
import com.beldetec.playertask.inventory.MythicMobGui;
import com.beldetec.playertask.lib.command.IHandyCommandEvent;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.lib.util.ItemStackUtil;
import com.beldetec.playertask.service.TaskDemandService;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 *  添加任务需求命令
 *
 */
public class AddDemandCommand implements IHandyCommandEvent {

    @Override
    public String command() {
        return "addDemand";
    }

    @Override
    public String permission() {
        return "playerTask.addDemand";
    }

    @Override
    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // args[0] is not read here; every branch needs the type at args[1] and the amount at
        // args[2], and some branches need more.
        if (args.length < 3) {
            sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
            return;
        }
        // 创建一个需求
        TaskDemand taskDemand = new TaskDemand();
        // 未知类型回复消息, 而不是让 getEnum 抛出
        if (DemandTypeEnum.getEnum().stream().noneMatch(args[1]::equalsIgnoreCase)) {
            sender.sendMessage(BaseUtil.getLangMsg("demandTypeFailureMsg"));
            return;
        }
        // The check above guarantees the name matches one of DemandTypeEnum.getEnum(), compared
        // without case.
        DemandTypeEnum demandTypeEnum = DemandTypeEnum.getEnum(args[1]);
        taskDemand.setType(demandTypeEnum.getType());
        Integer amount = BaseUtil.isNumericToInt(args[2]);
        if (amount == null) {
            sender.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
            return;
        }
        taskDemand.setAmount(amount);
        // The player check comes after type and amount parsing, so a console sender sees those
        // errors first. The KILL_NORMAL, ENCHANTMENT and SHEAR branches never use the player but
        // still require one.
        if (BaseUtil.isNotPlayer(sender)) {
            sender.sendMessage(BaseUtil.getLangMsg("noPlayerFailureMsg"));
            return;
        }

        Player player = (Player) sender;
        // 根据不同的类型处理需求
        if (DemandTypeEnum.KILL.equals(demandTypeEnum)) {
            if (PlayerTask.getMythicMobs() == null) {
                player.sendMessage(BaseUtil.getLangMsg("MythicMobsFailureMsg"));
                return;
            }
            // Exactly three arguments opens the picker; with four, the mob name in args[3] is
            // stored as typed; any other count is rejected.
            if (args.length == 3) {
                // 先丢掉旧的草稿, 新界面不显示它的选中
                TaskConstants.MYTHIC_MOBS_MAP.remove(player.getUniqueId());
                // A null inventory is answered with the noMythicMob message, and no draft is
                // stored.
                Inventory inventory = MythicMobGui.getInstance().createGui(player);
                if (inventory != null) {
                    // 打开MythicMob界面
                    player.closeInventory();
                    player.openInventory(inventory);
                    // The draft goes into the map only after the picker is open, and only when a
                    // GUI was created.
                    TaskConstants.MYTHIC_MOBS_MAP.put(player.getUniqueId(), taskDemand);
                } else {
                    player.sendMessage(BaseUtil.getLangMsg("noMythicMob"));
                }
            } else if (args.length == 4) {
                taskDemand.setItemStack(args[3]);
                Boolean rst = TaskDemandService.getInstance().add(taskDemand);
                if (rst) {
                    sender.sendMessage(BaseUtil.getLangMsg("succeedMsg"));
                } else {
                    sender.sendMessage(BaseUtil.getLangMsg("failureMsg"));
                }
            } else {
                sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
            }
        } else if (DemandTypeEnum.KILL_NORMAL.equals(demandTypeEnum)) {
            if (args.length != 4) {
                sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
                return;
            }
            // EntityType.fromName returns null for unknown names; the demand keeps args[3] exactly
            // as typed rather than the resolved type's name.
            EntityType entityType = EntityType.fromName(args[3]);
            if (entityType != null) {
                taskDemand.setItemStack(args[3]);
                Boolean rst = TaskDemandService.getInstance().add(taskDemand);
                if (rst) {
                    sender.sendMessage(BaseUtil.getLangMsg("succeedMsg"));
                } else {
                    sender.sendMessage(BaseUtil.getLangMsg("failureMsg"));
                }
            } else {
                sender.sendMessage(BaseUtil.getLangMsg("noNormalMob"));
            }
        } else if (DemandTypeEnum.ENCHANTMENT.equals(demandTypeEnum) || DemandTypeEnum.SHEAR.equals(demandTypeEnum)) {
            // 存监听器发出的内容: 附魔 <ENCHANTMENT>:<等级>, 剪取 <颜色>_wool 或 mushroom_stew
            String content = getContent(demandTypeEnum, args);
            if (content == null) {
                sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
                return;
            }
            taskDemand.setItemStack(content);
            Boolean rst = TaskDemandService.getInstance().add(taskDemand);
            sender.sendMessage(BaseUtil.getLangMsg(rst ? "succeedMsg" : "failureMsg"));
        } else {
            // getItemInHand reads the main hand.
            ItemStack itemInMainHand = player.getInventory().getItemInHand();
            if (Material.AIR.equals(itemInMainHand.getType())) {
                sender.sendMessage(BaseUtil.getLangMsg("noAir"));
                return;
            }
            // The stack is cut to one only for serialization, so the stored item never carries the
            // held count; a held stack of 64 is serialized as 1 and then put back to 64. The
            // required quantity comes from args[2] instead.
            int oldAmount = itemInMainHand.getAmount();
            itemInMainHand.setAmount(1);
            taskDemand.setItemStack(ItemStackUtil.itemStackSerialize(itemInMainHand));
            itemInMainHand.setAmount(oldAmount);

            Boolean rst = TaskDemandService.getInstance().add(taskDemand);
            if (rst) {
                sender.sendMessage(BaseUtil.getLangMsg("succeedMsg"));
            } else {
                sender.sendMessage(BaseUtil.getLangMsg("failureMsg"));
            }
        }
    }

    /**
     * 附魔: enchantment <数量> <ENCHANTMENT> <等级>; 剪取: shear <数量> <颜色_wool|mushroom_stew>. 参数不对为 null
     */
    private String getContent(DemandTypeEnum demandTypeEnum, String[] args) {
        if (DemandTypeEnum.SHEAR.equals(demandTypeEnum)) {
            // Shear needs exactly four arguments and a name accepted by ShearTypeEnum.isExist,
            // which is returned unchanged.
            return args.length == 4 && ShearTypeEnum.isExist(args[3]) ? args[3] : null;
        }
        // Enchantment needs exactly five arguments: a name known to Enchantment.getByName and an
        // integer level.
        Enchantment enchantment = args.length == 5 ? Enchantment.getByName(args[3]) : null;
        Integer level = args.length == 5 ? BaseUtil.isNumericToInt(args[4]) : null;
        // Example: enchantment 3 DAMAGE_ALL 5 yields DAMAGE_ALL:5, using the enchantment's own
        // Bukkit name joined to the parsed level.
        return enchantment != null && level != null ? enchantment.getName() + ":" + level : null;
    }
}
