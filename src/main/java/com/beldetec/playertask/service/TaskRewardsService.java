/*
 * Reads and writes task reward rows with plain JDBC: most methods take a connection from
 * SqlManagerUtil, bind parameters in the order the TaskRewardsSqlEnum command expects, and hand
 * connection, statement and result set to closeSql in a finally block. Rows are mapped by column
 * position as id, type, amount, item stack and description. Each SQLException is printed and
 * swallowed, and the return value then carries the failure as false, null, 0 or a possibly partial
 * list, depending on the method. TaskReelService calls findByIds with reward ids parsed from a
 * reel, and selectPageByType and findCount share the same type test so a page and its total use
 * the same filter.
 */
package com.beldetec.playertask.service;

import com.beldetec.playertask.constants.sql.TaskRewardsSqlEnum;
import com.beldetec.playertask.entity.TaskRewards;
import com.beldetec.playertask.lib.core.StrUtil;
import com.beldetec.playertask.lib.service.SqlService;
import com.beldetec.playertask.lib.util.SqlManagerUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 任务奖励服务
 *
 */
public class TaskRewardsService {

    private TaskRewardsService() {
    }

    // 静态内部类实现单例模式
    private static class SingletonHolder {
        private static final TaskRewardsService INSTANCE = new TaskRewardsService();
    }

    // 获取单例对象的方法
    public static TaskRewardsService getInstance() {
        return TaskRewardsService.SingletonHolder.INSTANCE;
    }

    /**
     * 初始化表
     *
     * @param storageMethod
     */
    public void create(String storageMethod) {
        SqlService.getInstance().createTable(storageMethod,
                TaskRewardsSqlEnum.CREATE_MYSQL.getCommand(),
                TaskRewardsSqlEnum.CREATE_SQ_LITE.getCommand());
    }

    /**
     * 新增数据
     *
     * @param taskRewards
     */
    public Boolean add(TaskRewards taskRewards) {
        Connection conn = null;
        PreparedStatement ps = null;

        try {
            String addStr = TaskRewardsSqlEnum.ADD_DATA.getCommand();

            //获取数据库连接
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(addStr);
            //注入参数
            ps.setString(1, taskRewards.getType());
            ps.setLong(2, taskRewards.getAmount());
            ps.setString(3, taskRewards.getItemStack());
            ps.setString(4, taskRewards.getDescription());
            int rst = ps.executeUpdate();
            // True when at least one row was inserted; a SQLException falls through to the false
            // below after its stack trace is printed.
            return rst > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // closeSql runs on success, on failure and after the early return alike; the result
            // set argument is null because an update produces none.
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
        return false;
    }

    /**
     * 根据多个id查询任务奖励
     *
     * @param ids
     * @return
     */
    public List<TaskRewards> findByIds(List<Long> ids) {
        // Null, not an empty list, is returned for a null or empty id list, so callers must check
        // for null.
        if (ids == null || ids.size() == 0) {
            return null;
        }
        // Declared outside the try so the finally block can pass them to closeSql whichever step
        // failed; any still unassigned are passed as null.
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;

        try {
            StringBuilder sql = new StringBuilder();
            sql.append(TaskRewardsSqlEnum.SELECT_BY_IDS.getCommand());
            // SELECT_BY_IDS must end where the placeholder list starts, since this loop writes one
            // '?' per id and closes the list with ')'; three ids append '?,?,?)'.
            for (int i = 0; i < ids.size(); i++) {
                if (i == ids.size() - 1) {
                    sql.append("?)");
                } else {
                    sql.append("?,");
                }
            }
            //获取数据库连接
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(sql.toString());
            //注入参数
            for (int i = 0; i < ids.size(); i++) {
                // JDBC parameters are 1-based, so the id at index i binds at i + 1, in the same
                // order the placeholders were written.
                ps.setLong(i + 1, ids.get(i));
            }
            rst = ps.executeQuery();
            List<TaskRewards> taskRewardsList = new ArrayList<>();
            while (rst.next()) {
                TaskRewards taskRewards = new TaskRewards();
                taskRewards.setId(rst.getLong(1));
                taskRewards.setType(rst.getString(2));
                taskRewards.setAmount(rst.getInt(3));
                taskRewards.setItemStack(rst.getString(4));
                taskRewards.setDescription(rst.getString(5));
                taskRewardsList.add(taskRewards);
            }
            return taskRewardsList;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        // Reached only after a SQLException, so a failed query and an empty id list both give
        // null, while a query with no matches gives an empty list.
        return null;
    }

    /**
     * 根据类型分页查询
     *
     * @param type     类型
     * @param pageNum  页码
     * @return
     */
    public List<TaskRewards> selectPageByType(String type, Integer pageNum) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        List<TaskRewards> taskRewardsList = new ArrayList<>();

        try {
            String selectStr = TaskRewardsSqlEnum.SELECT_PAGE.getCommand();
            // A null or empty type selects the unfiltered page command, which takes one parameter
            // instead of two.
            if (StrUtil.isNotEmpty(type)) {
                selectStr = TaskRewardsSqlEnum.SELECT_PAGE_BY_TYPE.getCommand();
            }
            //获取数据库连接
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(selectStr);

            // 注入参数
            if (StrUtil.isNotEmpty(type)){
                ps.setString(1, type);
                // The page number is multiplied by a fixed 45 before binding, so page 0 binds 0
                // and page 2 binds 90; a given type takes parameter 1 and shifts this value to
                // parameter 2.
                ps.setInt(2, pageNum * 45);
            } else {
                ps.setInt(1, pageNum * 45);
            }
            rst = ps.executeQuery();
            while (rst.next()) {
                TaskRewards taskRewards = new TaskRewards();
                taskRewards.setId(rst.getLong(1));
                taskRewards.setType(rst.getString(2));
                taskRewards.setAmount(rst.getInt(3));
                taskRewards.setItemStack(rst.getString(4));
                taskRewards.setDescription(rst.getString(5));
                taskRewardsList.add(taskRewards);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            // The list built so far is returned, so rows read before the failure are kept.
            return taskRewardsList;
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        return taskRewardsList;
    }

    /**
     * 查询总数
     *
     * @param type 类型, 为空时统计全部
     * @return
     */
    public Integer findCount(String type) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        int count = 0;

        try {
            String selectStr = TaskRewardsSqlEnum.SELECT_COUNT.getCommand();
            // A non-empty type counts that type only, as selectPageByType pages it.
            if (StrUtil.isNotEmpty(type)) {
                selectStr = TaskRewardsSqlEnum.SELECT_COUNT_BY_TYPE.getCommand();
            }
            //获取数据库连接
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(selectStr);
            if (StrUtil.isNotEmpty(type)) {
                ps.setString(1, type);
            }
            rst = ps.executeQuery();
            // With several rows the last one's value wins; no rows or a failure leave count at 0.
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
        // Delegates to SqlService with the delete command and the id; the Boolean comes from that
        // call.
        return SqlService.getInstance().removeById(TaskRewardsSqlEnum.DELETE_BY_ID.getCommand(), id);
    }

    /**
     * 查询所有数据
     *
     * @return
     */
    public List<TaskRewards> selectAll() {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        List<TaskRewards> taskRewardsList = new ArrayList<>();

        try {
            String selectStr = TaskRewardsSqlEnum.SELECT_ALL.getCommand();

            //获取数据库连接
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(selectStr);
            rst = ps.executeQuery();

            while (rst.next()) {
                TaskRewards taskRewards = new TaskRewards();
                taskRewards.setId(rst.getLong(1));
                taskRewards.setType(rst.getString(2));
                taskRewards.setAmount(rst.getInt(3));
                taskRewards.setItemStack(rst.getString(4));
                taskRewards.setDescription(rst.getString(5));
                taskRewardsList.add(taskRewards);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            // On failure the rows read so far are returned, as in selectPageByType.
            return taskRewardsList;
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        return taskRewardsList;
    }

    /**
     * 根据类型查询
     *
     * @param type 类型
     * @return
     */
    public List<TaskRewards> selectByType(String type) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        List<TaskRewards> taskRewardsList = new ArrayList<>();
        try {
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(TaskRewardsSqlEnum.SELECT_BY_TYPE.getCommand());
            // Unlike selectPageByType, the type is bound as given with no empty check, and no
            // paging is applied.
            ps.setString(1, type);
            rst = ps.executeQuery();
            while (rst.next()) {
                TaskRewards taskRewards = new TaskRewards();
                taskRewards.setId(rst.getLong(1));
                taskRewards.setType(rst.getString(2));
                taskRewards.setAmount(rst.getInt(3));
                taskRewards.setItemStack(rst.getString(4));
                taskRewards.setDescription(rst.getString(5));
                taskRewardsList.add(taskRewards);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        return taskRewardsList;
    }

    /**
     * 更新物品堆
     *
     * @param itemStack 物品堆
     * @param id        ID
     */
    public void updateItemStack(String itemStack, Long id) {
        Connection conn = null;
        PreparedStatement ps = null;

        try {
            String selectStr = TaskRewardsSqlEnum.UPDATE_ITEM_STACK.getCommand();
            //获取数据库连接
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(selectStr);
            ps.setString(1, itemStack);
            ps.setLong(2, id);
            // The affected row count is discarded, so callers cannot tell whether any row had this
            // id.
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
    }

    /**
     * 添加类型字段
     *
     * @param storageMethod 存储类型
     */
    public void addColumn(String storageMethod) {
        String addColumn = TaskRewardsSqlEnum.ADD_TYPE_COLUMN_SQLITE.getCommand();
        // The match on "MySQL" ignores case; any other storageMethod, null included, gets the
        // SQLite statement.
        if (("MySQL").equalsIgnoreCase(storageMethod)) {
            addColumn = TaskRewardsSqlEnum.ADD_TYPE_COLUMN_MYSQL.getCommand();
        }
        SqlService.getInstance().executionSql(storageMethod, addColumn, false);
    }

}
