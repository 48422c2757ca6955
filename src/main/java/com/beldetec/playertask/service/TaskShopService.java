/*
 * Manages task shop rows with plain JDBC in the same pattern as TaskRewardsService: a connection
 * from SqlManagerUtil, parameters bound by position to TaskShopSqlEnum commands, and closeSql in
 * every finally block. Rows map by column position to id, type, amount and item stack. Two paging
 * styles coexist: selectPage binds the page number times a fixed 45, while page takes a 1-based
 * page number and a page size and pairs the rows with a total from findCount, which runs on a
 * separate connection. SQLExceptions are printed and swallowed, and failures show up as null,
 * false, 0 or a shorter list.
 */
package com.beldetec.playertask.service;

import com.beldetec.playertask.constants.sql.TaskShopSqlEnum;
import com.beldetec.playertask.entity.TaskShop;
import com.beldetec.playertask.lib.db.enter.Page;
import com.beldetec.playertask.lib.service.SqlService;
import com.beldetec.playertask.lib.util.SqlManagerUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 任务商城服务
 *
 */
public class TaskShopService {

    private TaskShopService() {
    }

    // 静态内部类实现单例模式
    private static class SingletonHolder {
        private static final TaskShopService INSTANCE = new TaskShopService();
    }

    // 获取单例对象的方法
    public static TaskShopService getInstance() {
        return TaskShopService.SingletonHolder.INSTANCE;
    }

    /**
     * 初始化表
     * @param storageMethod
     */
    public void create(String storageMethod) {
        SqlService.getInstance().createTable(storageMethod,
                TaskShopSqlEnum.CREATE_MYSQL.getCommand(),
                TaskShopSqlEnum.CREATE_SQ_LITE.getCommand());
    }

    /**
     * 新增数据
     *
     * @param taskShop
     */
    public Boolean add(TaskShop taskShop) {
        Connection conn = null;
        PreparedStatement ps = null;

        try {
            String addStr = TaskShopSqlEnum.ADD_DATA.getCommand();

            //获取数据库连接
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(addStr);
            //注入参数
            ps.setString(1, taskShop.getType());
            ps.setLong(2, taskShop.getAmount());
            ps.setString(3, taskShop.getItemStack());
            int rst = ps.executeUpdate();
            return rst > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
        return false;
    }

    /**
     * 根据id查询任务商城数据
     * @param id
     * @return
     */
    public TaskShop findById(Long id) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;

        try {
            String selectStr = TaskShopSqlEnum.SELECT_BY_ID.getCommand();
            //获取数据库连接
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(selectStr);
            //注入参数
            ps.setLong(1, id);
            rst = ps.executeQuery();
            // The object is created before the row check but returned only when a row exists; no
            // row or a failure leads to the null below.
            TaskShop taskShop = new TaskShop();
            if (rst.next()){
                taskShop.setId(rst.getLong(1));
                taskShop.setType(rst.getString(2));
                taskShop.setAmount(rst.getInt(3));
                taskShop.setItemStack(rst.getString(4));
                return taskShop;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        return null;
    }

    /**
     * 分页查询任务商城
     * @param pageNum 页码
     * @return
     */
    public List<TaskShop> selectPage(Integer pageNum) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        // Starts empty, so a failure before any row is read still returns an empty list, never
        // null.
        List<TaskShop> taskShops = new ArrayList<>();

        try {
            String selectStr = TaskShopSqlEnum.SELECT_PAGE.getCommand();
            //获取数据库连接
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(selectStr);

            // 注入参数
            ps.setInt(1, pageNum * 45);

            rst = ps.executeQuery();
            while (rst.next()) {
                TaskShop taskShop = new TaskShop();
                taskShop.setId(rst.getLong(1));
                taskShop.setType(rst.getString(2));
                taskShop.setAmount(rst.getInt(3));
                taskShop.setItemStack(rst.getString(4));
                taskShops.add(taskShop);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            // Rows read before the failure are returned as they are.
            return taskShops;
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        return taskShops;
    }

    /**
     * 分页查询任务商城, 页码从 1 开始
     * @param pageNum 页码
     * @param pageSize 每页条数
     * @return 当前页的记录与总条数
     */
    public Page<TaskShop> page(Integer pageNum, Integer pageSize) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        List<TaskShop> taskShops = new ArrayList<>();
        try {
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(TaskShopSqlEnum.SELECT_PAGE_SIZE.getCommand());
            // Page numbers start at 1, so page 3 with size 10 binds 20 and then 10; page 0 would
            // bind a negative first value, so callers must pass 1 or more.
            ps.setInt(1, (pageNum - 1) * pageSize);
            ps.setInt(2, pageSize);
            rst = ps.executeQuery();
            while (rst.next()) {
                TaskShop taskShop = new TaskShop();
                taskShop.setId(rst.getLong(1));
                taskShop.setType(rst.getString(2));
                taskShop.setAmount(rst.getInt(3));
                taskShop.setItemStack(rst.getString(4));
                taskShops.add(taskShop);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        // The total comes from a separate query after this connection is closed, so rows and total
        // are not read in one statement; after a failure here the page may be empty while
        // findCount still runs.
        return new Page<>(taskShops, findCount());
    }

    /**
     * 查询总数
     * @return
     */
    public Integer findCount() {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        // Boxed, but initialised to 0 and only ever assigned an int, so findCount never returns
        // null.
        Integer count = 0;

        try {
            String selectStr = TaskShopSqlEnum.SELECT_COUNT.getCommand();
            //获取数据库连接
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(selectStr);
            rst = ps.executeQuery();
            // Only the last row's value is kept; with no rows or on failure the result stays 0.
            while (rst.next()) {
                count = rst.getInt(1);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        return count;
    }

    /**
     * 根据ID删除数据
     *
     * @param id 主键ID
     * @return
     */
    public Boolean deleteById(Long id) {
        Connection conn = null;
        PreparedStatement ps = null;

        try {
            String deleteStr = TaskShopSqlEnum.DELETE_BY_ID.getCommand();
            //获取数据库连接
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(deleteStr);
            ps.setLong(1, id);
            int rst = ps.executeUpdate();
            // True when at least one row was removed; false for an unknown id or after a
            // SQLException.
            return rst > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
        return false;
    }

    /**
     * 查询所有数据
     * @return
     */
    public List<TaskShop> selectAll() {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        List<TaskShop> taskShops = new ArrayList<>();

        try {
            String selectStr = TaskShopSqlEnum.SELECT_ALL.getCommand();
            //获取数据库连接
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(selectStr);

            rst = ps.executeQuery();
            while (rst.next()) {
                TaskShop taskShop = new TaskShop();
                taskShop.setId(rst.getLong(1));
                taskShop.setType(rst.getString(2));
                taskShop.setAmount(rst.getInt(3));
                taskShop.setItemStack(rst.getString(4));
                taskShops.add(taskShop);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            // On failure the rows read so far are returned rather than null.
            return taskShops;
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        return taskShops;
    }

    /**
     * 更新物品堆
     *
     * @param itemStack 物品堆
     * @param id ID
     * @return
     */
    public Boolean updateItemStack(String itemStack, Long id) {
        Connection conn = null;
        PreparedStatement ps = null;

        try {
            String selectStr = TaskShopSqlEnum.UPDATE_ITEM_STACK.getCommand();
            //获取数据库连接
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(selectStr);
            ps.setString(1, itemStack);
            ps.setLong(2, id);
            // Unlike TaskRewardsService.updateItemStack, the affected row count is reported: false
            // when no row has this id or when the update fails.
            return ps.executeUpdate() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
        return false;
    }

}
