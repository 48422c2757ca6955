/*
 * Carries one player's task as parameters (its id, status, demand and reward lists and the task
 * item), with accessors, equals, hashCode and toString generated by Lombok's @Data.
 */
package com.beldetec.playertask.param;

import com.beldetec.playertask.entity.TaskPlayerDemand;
import com.beldetec.playertask.entity.TaskRewards;
import lombok.Data;
import org.bukkit.inventory.ItemStack;

import java.util.List;

/**
 * Player 每日任务参数
 *
 */
@Data
public class PlayerTaskParam {

    private Long id;

    private Boolean status;

    /**
     * task player demand 集合
     */
    private List<TaskPlayerDemand> taskPlayerDemands;

    /**
     * 任务奖励
     */
    private List<TaskRewards> taskRewardsList;

    /**
     * 任务物品
     */
    private ItemStack itemStack;
}
