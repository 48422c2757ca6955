/*
 * Carries one npc task entry: an id and a status flag, plus lists of npc-player demand records,
 * task demands and task rewards. Lombok @Data generates the getters, setters, equals, hashCode and
 * toString.
 */
package com.beldetec.playertask.param;

import com.beldetec.playertask.entity.TaskDemand;
import com.beldetec.playertask.entity.TaskPlayerDemand;
import com.beldetec.playertask.entity.TaskRewards;
import lombok.Data;

import java.util.List;

/**
 * Player npc任务参数
 *
 */
@Data
public class PlayerNpcTaskParam {

    private Long id;

    private Boolean status;

    /**
     * task npc player demand 集合
     */
    private List<TaskPlayerDemand> taskNpcPlayerDemands;

    /**
     * task demand 集合
     */
    private List<TaskDemand> taskDemands;

    /**
     * 任务奖励
     */
    private List<TaskRewards> taskRewardsList;
}
