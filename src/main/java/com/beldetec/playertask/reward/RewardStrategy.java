/*
 * Hands out a task's rewards to a player by choosing, for each entry, a reward service by the
 * entry's type and passing the player and entry to it. One shared instance is reached through
 * getInstance. The reward method walks the list in order and builds a fresh service for each
 * entry, and that service does the actual granting on whatever thread it chooses.
 */
package com.beldetec.playertask.reward;

import com.beldetec.playertask.constants.RewardTypeEnum;
import com.beldetec.playertask.entity.TaskRewards;
import com.beldetec.playertask.lib.core.CollUtil;
import com.beldetec.playertask.reward.impl.CoinRewardServiceImpl;
import com.beldetec.playertask.reward.impl.CommandServiceImpl;
import com.beldetec.playertask.reward.impl.ItemStackRewardServiceImpl;
import com.beldetec.playertask.reward.impl.PlayerPointsRewardServiceImpl;
import com.beldetec.playertask.reward.impl.VaultRewardServiceImpl;

import java.util.List;

import org.bukkit.entity.Player;

/**
 * 奖励策略
 **/
public class RewardStrategy {

    /**
     * Private so the only instance is the one held by SingletonHolder.
     */
    private RewardStrategy() {}

    /**
     * The holder class loads on the first getInstance call, so the instance is created lazily and
     * only once, under the JVM's class-initialisation locking.
     */
    private static class SingletonHolder {
        private static final RewardStrategy INSTANCE = new RewardStrategy();
    }

    public static RewardStrategy getInstance() {
        return RewardStrategy.SingletonHolder.INSTANCE;
    }

    /**
     * 奖励物品
     *
     * @param player
     * @param taskRewardsList
     */
    public void reward(Player player, List<TaskRewards> taskRewardsList) {

        // A null or empty list grants nothing.
        if (CollUtil.isEmpty(taskRewardsList)) {
            return;
        }

        for (TaskRewards taskRewards : taskRewardsList) {
            RewardTypeEnum rewardTypeEnum = RewardTypeEnum.getEnum(taskRewards.getType());
            // Entries with a null or zero amount are skipped before a service is built; for a
            // command the amount is its run mode, and mode 0 (as the player) still runs.
            if (taskRewards.getAmount() == null || (taskRewards.getAmount() == 0 && rewardTypeEnum != RewardTypeEnum.COMMAND)) {
                continue;
            }
            IRewardService rewardService;
            // A new service object is made for every entry that passes the amount check.
            switch (rewardTypeEnum) {
                case VAULT:
                    rewardService = new VaultRewardServiceImpl();
                    break;
                case PLAYER_POINTS:
                    rewardService = new PlayerPointsRewardServiceImpl();
                    break;
                case COIN:
                    rewardService = new CoinRewardServiceImpl();
                    break;
                case ITEM_STACK:
                    rewardService = new ItemStackRewardServiceImpl();
                    break;
                case COMMAND:
                    rewardService = new CommandServiceImpl();
                    break;
                // A type with no case here ends the whole call, so entries after it in the list
                // are not rewarded either.
                default:
                    return;
            }
            rewardService.reward(player, taskRewards);
        }

    }

}
