/*
 * Custom inventory holder that creates its Bukkit inventory with itself as the holder, so click
 * handling can get it back through getHolder and read the GUI type, the viewer, the paging state
 * and the per-slot data. Four slot-keyed maps hold a slot's value as Long, Object, String or
 * Integer. HandyInventoryUtil.refreshInventory clears these maps together with the slots. Paging
 * starts at page 1 with a count of 0 until HandyInventoryUtil.setPage records the real count.
 */
package com.beldetec.playertask.lib.inventory;

import com.beldetec.playertask.lib.expand.adapter.HandySchedulerUtil;
import com.beldetec.playertask.lib.util.BaseUtil;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * 插件 gui, 记录类型、玩家、分页和各格子的数据
 */
public class HandyInventory implements InventoryHolder {

    private final Inventory inventory;
    private String guiType;
    private Player player;
    /**
     * Pages count from 1, and replacePageMap prints this value for the ${pageNum} placeholder.
     */
    private Integer pageNum = 1;
    private Integer pageCount = 0;
    /**
     * Null until it is set, because unlike the page number and the page count it has no default.
     */
    private Integer pageSize;
    private String searchType;
    private Object obj;
    /**
     * 格子 -> 数据, 整页刷新 gui (refreshInventory) 时清空
     */
    private final Map<Integer, Long> map = new HashMap<>();
    private final Map<Integer, Object> objMap = new HashMap<>();
    private final Map<Integer, String> strMap = new HashMap<>();
    private final Map<Integer, Integer> intMap = new HashMap<>();

    public HandyInventory(String guiType, String title) {
        // The default size is 54 slots, which is six rows of nine.
        this(guiType, title, 54);
    }

    public HandyInventory(String guiType, String title, int size) {
        this.guiType = guiType;
        // Passing this as the holder is what ties the Bukkit inventory back to this object. The &
        // colour codes in the title are translated first.
        this.inventory = Bukkit.createInventory(this, size, BaseUtil.replaceChatColor(title));
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    /**
     * 主线程关闭玩家当前界面
     */
    public void syncClose() {
        // Closing is put on the main thread so this can be called from asynchronous click
        // handling. setPlayer must have been called first.
        HandySchedulerUtil.runTask(() -> player.closeInventory());
    }

    public String getGuiType() {
        return guiType;
    }

    public void setGuiType(String guiType) {
        this.guiType = guiType;
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public Integer getPageCount() {
        return pageCount;
    }

    public void setPageCount(Integer pageCount) {
        this.pageCount = pageCount;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    /**
     * Returns the live map, not a copy, so callers write slot data straight into it.
     */
    public Map<Integer, Long> getMap() {
        return map;
    }

    public Map<Integer, Object> getObjMap() {
        return objMap;
    }

    public Map<Integer, String> getStrMap() {
        return strMap;
    }

    public Map<Integer, Integer> getIntMap() {
        return intMap;
    }
}
