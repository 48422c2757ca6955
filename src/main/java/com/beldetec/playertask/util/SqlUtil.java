/*
 * Creates and upgrades the plugin's database tables through the service singletons. initSql()
 * takes the storage method from the "storage-method" key of BaseConstants.STORAGE_CONFIG.
 * initCloseAndOpenSql first closes the SqlManagerUtil pool and enables tables for the given
 * method, then runs the same steps. The private initSql creates all eleven tables and afterwards
 * adds columns and indexes in a fixed order. Every step runs on each call, including against
 * databases where the tables already exist.
 */
package com.beldetec.playertask.util;

import com.beldetec.playertask.lib.constants.BaseConstants;
import com.beldetec.playertask.lib.util.SqlManagerUtil;
import com.beldetec.playertask.service.TaskCoinService;
import com.beldetec.playertask.service.TaskDayService;
import com.beldetec.playertask.service.TaskDemandService;
import com.beldetec.playertask.service.TaskListService;
import com.beldetec.playertask.service.TaskPlayerDemandService;
import com.beldetec.playertask.service.TaskPlayerService;
import com.beldetec.playertask.service.TaskRewardsService;
import com.beldetec.playertask.service.TaskShopService;
import com.beldetec.playertask.service.npc.TaskNpcPlayerDemandService;
import com.beldetec.playertask.service.npc.TaskNpcPlayerService;
import com.beldetec.playertask.service.npc.TaskNpcService;

/**
 * 初始化 sql 工具类
 */
public class SqlUtil {

    /**
     * 初始化 sql
     */
    public static void initSql() {
        // A null or unexpected storage-method value is passed straight through to every service's
        // create and column methods.
        initSql(BaseConstants.STORAGE_CONFIG.getString("storage-method"));
    }

    /**
     * 关闭并且初始化 sql
     *
     * @param storageMethod 存储方法
     */
    public static void initCloseAndOpenSql(String storageMethod) {
        //关闭数据库链接池
        SqlManagerUtil.getInstance().close();
        // 使能表
        SqlManagerUtil.getInstance().enableTable(storageMethod);
        // 初始化表
        initSql(storageMethod);
    }

    /**
     * 初始化 sql
     *
     * @param storageMethod 存储方法
     */
    private static void initSql(String storageMethod) {
        // 创建表
        TaskCoinService.getInstance().create(storageMethod);
        // Tables are created before any column or index step, since those steps alter tables that
        // must already exist.
        TaskDayService.getInstance().create(storageMethod);
        TaskDemandService.getInstance().create(storageMethod);
        TaskListService.getInstance().create(storageMethod);
        TaskPlayerDemandService.getInstance().create(storageMethod);
        TaskPlayerService.getInstance().create(storageMethod);
        TaskRewardsService.getInstance().create(storageMethod);
        TaskShopService.getInstance().create(storageMethod);
        TaskNpcService.getInstance().create(storageMethod);
        TaskNpcPlayerService.getInstance().create(storageMethod);
        // This is the last creation, and the NPC player demand index added below depends on this
        // table.
        TaskNpcPlayerDemandService.getInstance().create(storageMethod);
        // 添加字段
        TaskListService.getInstance().addTypeColumn(storageMethod);
        // 更新索引
        TaskPlayerDemandService.getInstance().addTaskPlayerIdIndex(storageMethod);
        // These steps run on every init, after table creation, in this order: type column,
        // indexes, rewards column, rarity column, description column, enable command column.
        TaskNpcPlayerDemandService.getInstance().addTaskNpcPlayerIdIndex(storageMethod);
        // 添加字段
        TaskRewardsService.getInstance().addColumn(storageMethod);
        //添加稀有度字段
        TaskListService.getInstance().addRarityColumn(storageMethod);
        //添加描述字段
        TaskListService.getInstance().addDescriptionColumn(storageMethod);
        //添加启用命令字段
        TaskListService.getInstance().addEnableCommandColumn(storageMethod);
    }
}
