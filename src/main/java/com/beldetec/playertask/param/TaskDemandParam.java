/*
 * Flattens one task demand (its type, required amount, serialized item text and the current
 * player's completion count) into a single value object. It is built only through the three static
 * init factories, which copy the matching getters from TaskDemand, TaskPlayerDemand or
 * TaskNpcPlayerDemand. The public setters stay open, so any field can still be changed after
 * creation.
 */
package com.beldetec.playertask.param;

import com.beldetec.playertask.entity.TaskDemand;
import com.beldetec.playertask.entity.TaskNpcPlayerDemand;
import com.beldetec.playertask.entity.TaskPlayerDemand;

public class TaskDemandParam {

    /**
     * 类型
     */
    private String type;
    /**
     * 完成的数量（当前玩家的完成数量）
     */
    private Integer completionAmount;
    /**
     * 所需数量
     */
    private Integer amount;
    /**
     * 物品序列化
     */
    private String itemStack;

    /**
     * Private so that instances come only from the init factories below.
     */
    private TaskDemandParam() {

    }

    /**
     * A plain TaskDemand carries no per-player progress, so completionAmount is set to null here;
     * getCompletionAmount on such an object returns null, not 0.
     */
    public static TaskDemandParam init(TaskDemand taskDemand) {
        TaskDemandParam taskDemandParam = new TaskDemandParam();
        taskDemandParam.setType(taskDemand.getType());
        taskDemandParam.setCompletionAmount(null);
        taskDemandParam.setAmount(taskDemand.getAmount());
        taskDemandParam.setItemStack(taskDemand.getItemStack());
        return taskDemandParam;
    }

    /**
     * Unlike the TaskDemand overload, this copies the player's own completion count along with
     * type, amount and item text.
     */
    public static TaskDemandParam init(TaskPlayerDemand taskPlayerDemand) {
        TaskDemandParam taskDemandParam = new TaskDemandParam();
        taskDemandParam.setType(taskPlayerDemand.getType());
        taskDemandParam.setCompletionAmount(taskPlayerDemand.getCompletionAmount());
        taskDemandParam.setAmount(taskPlayerDemand.getAmount());
        taskDemandParam.setItemStack(taskPlayerDemand.getItemStack());
        return taskDemandParam;
    }

    /**
     * Same copy as the TaskPlayerDemand overload, taking the completion count from the NPC-player
     * demand instead.
     */
    public static TaskDemandParam init(TaskNpcPlayerDemand taskNpcPlayerDemand) {
        TaskDemandParam taskDemandParam = new TaskDemandParam();
        taskDemandParam.setType(taskNpcPlayerDemand.getType());
        taskDemandParam.setCompletionAmount(taskNpcPlayerDemand.getCompletionAmount());
        taskDemandParam.setAmount(taskNpcPlayerDemand.getAmount());
        taskDemandParam.setItemStack(taskNpcPlayerDemand.getItemStack());
        return taskDemandParam;
    }

    public String getType() {
        return type;
    }

    public Integer getCompletionAmount() {
        return completionAmount;
    }

    public Integer getAmount() {
        return amount;
    }

    public String getItemStack() {
        return itemStack;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCompletionAmount(Integer completionAmount) {
        this.completionAmount = completionAmount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setItemStack(String itemStack) {
        this.itemStack = itemStack;
    }
}
