/*
 * Custom Bukkit event carrying one progress report: the player, the demand type, the amount and
 * the content. All fields are final, so listeners cannot change the report. Bukkit needs both the
 * instance getHandlers and the static getHandlerList, returning the same list, for listeners to
 * register and be called.
 */
package com.beldetec.playertask.event;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * 玩家任务进度事件: 玩家在 demandType 的目标 content 上完成了 amount 数量
 */
public class PlayerTaskScheduleEvent extends Event {

    /**
     * A single static list is shared by every instance of this event class, as Bukkit's event
     * dispatch expects.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    private final Player player;

    /**
     * 任务要求类型
     */
    private final String demandType;

    /**
     * 数量
     */
    private final Integer amount;

    /**
     * 内容, 与任务要求的 item_stack 相同
     */
    private final String content;

    public PlayerTaskScheduleEvent(Player player, String demandType, Integer amount, String content) {
        this.player = player;
        this.demandType = demandType;
        this.amount = amount;
        this.content = content;
    }

    public Player getPlayer() {
        return player;
    }

    public String getDemandType() {
        return demandType;
    }

    public Integer getAmount() {
        return amount;
    }

    public String getContent() {
        return content;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    /**
     * Bukkit looks up this static method by reflection when it registers listeners for the event.
     * Without it, registration fails.
     */
    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
