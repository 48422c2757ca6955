/*
 * Registers an admin subcommand that builds a TaskRewards record from its arguments and saves it
 * through TaskRewardsService. Parsing and saving run in an asynchronous Bukkit task, and each
 * failed check sends a language message and stops before anything is saved. Item rewards store a
 * serialized one-item copy of the sender's held stack, while command rewards store the command
 * text and an optional description taken from the trailing arguments.
 */
package com.beldetec.playertask.command.admin;

import com.beldetec.playertask.PlayerTask;
import com.beldetec.playertask.constants.RewardTypeEnum;
import com.beldetec.playertask.entity.TaskRewards;
import com.beldetec.playertask.lib.command.IHandyCommandEvent;
import com.beldetec.playertask.lib.core.StrUtil;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.lib.util.ItemStackUtil;
import com.beldetec.playertask.service.TaskRewardsService;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * @description 创建任务奖励命令类
 */
public class AddRewardCommand implements IHandyCommandEvent {

    @Override
    public String command() {
        return "addReward";
    }

    @Override
    public String permission() {
        // The permission node comes from the subcommand name, giving playerTask.addReward.
        return "playerTask." + command();
    }

    /**
     * Arguments: args[1] reward type, args[2] amount, args[3] the command for COMMAND rewards, and
     * args[4] on its description.
     */
    @Override
    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        //保证拥有三个参数以上
        if (args.length < 3) {
            // At least the subcommand, type and amount are needed, so args[1] and args[2] can be
            // read below without a bounds check.
            sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
            return;
        }
        // From here the work runs on an async Bukkit task, keeping the service call and
        // serialization off the server's main thread.
        new BukkitRunnable() {
            @Override
            public void run() {
                TaskRewards taskRewards = new TaskRewards();
                // The type name is matched case-insensitively against the names from
                // RewardTypeEnum.getEnum(); an unknown name gives null.
                RewardTypeEnum rewardTypeEnum = RewardTypeEnum.getEnum().stream().anyMatch(args[1]::equalsIgnoreCase) ? RewardTypeEnum.getEnum(args[1]) : null;
                if (rewardTypeEnum == null) {
                    sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
                    return;
                }
                taskRewards.setType(rewardTypeEnum.getType());
                // A null result means args[2] was not a usable integer.
                Integer amount = BaseUtil.isNumericToInt(args[2]);
                if (amount == null) {
                    sender.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
                    return;
                }
                taskRewards.setAmount(amount);

                if (RewardTypeEnum.ITEM_STACK.getType().equals(rewardTypeEnum.getType())) {
                    // Item rewards copy the sender's held item, so console senders are refused
                    // here.
                    if (BaseUtil.isNotPlayer(sender)) {
                        sender.sendMessage(BaseUtil.getLangMsg("noPlayerFailureMsg"));
                        return;
                    }
                    Player player = (Player) sender;
                    // A copy, so this task does not change the held stack itself.
                    ItemStack itemInMainHand = player.getInventory().getItemInHand().clone();
                    if (Material.AIR.equals(itemInMainHand.getType())) {
                        sender.sendMessage(BaseUtil.getLangMsg("noAir"));
                        return;
                    }
                    //设置成一个
                    itemInMainHand.setAmount(1);
                    String stackSerialize = ItemStackUtil.itemStackSerialize(itemInMainHand);
                    taskRewards.setItemStack(stackSerialize);
                }
                //命令奖励
                if (RewardTypeEnum.COMMAND.getType().equals(rewardTypeEnum.getType())) {
                    if (args.length < 4) {
                        sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
                        return;
                    }
                    // For command rewards the command text is stored in the itemStack field,
                    // passed through StrUtil.replaceSpace first.
                    taskRewards.setItemStack(StrUtil.replaceSpace(args[3]));
                    //说明
                    if (args.length >= 5) {
                        // Everything from args[4] onward is joined with spaces, so "addReward
                        // command 1 cmd Gives gold" stores "Gives gold".
                        taskRewards.setDescription(String.join(" ", Arrays.copyOfRange(args, 4, args.length)));
                    }
                }

                // The Boolean from add decides whether the success or the failure message is sent.
                Boolean rst = TaskRewardsService.getInstance().add(taskRewards);
                if (rst) {
                    sender.sendMessage(BaseUtil.getLangMsg("succeedMsg"));
                } else {
                    sender.sendMessage(BaseUtil.getLangMsg("failureMsg"));
                }
            }
        }.runTaskAsynchronously(PlayerTask.getInstance());
    }
}
