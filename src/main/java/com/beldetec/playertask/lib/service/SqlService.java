/*
 * Generic JDBC helpers built on connections from SqlManagerUtil: running schema statements,
 * deleting by id, reading a whole table into row maps, and inserting row maps. Every method opens
 * its own connection and closes what it opened in a finally block through closeSql. The rows that
 * findAll returns have the column-to-value shape that addDate takes. refreshStorage switches the
 * active storage and creates the tables on it. SQL errors are printed and swallowed, so callers
 * get false, an empty or partial list, or nothing at all.
 */
package com.beldetec.playertask.lib.service;

import com.beldetec.playertask.lib.db.TableInfo;
import com.beldetec.playertask.lib.util.SqlManagerUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用 sql 操作
 */
public class SqlService {

    /**
     * findAll 时按日期读取的列
     */
    private final List<String> specialFields;

    private SqlService(List<String> specialFields) {
        // A null list becomes an empty one, so findAll can call contains without a check.
        this.specialFields = specialFields != null ? specialFields : new ArrayList<>();
    }

    /**
     * Holder idiom: the shared instance, which has no date columns, is built when getInstance()
     * first touches this class.
     */
    private static class SingletonHolder {
        private static final SqlService INSTANCE = new SqlService(null);
    }

    public static SqlService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * @param specialFields 日期列, 可为 null
     */
    public static SqlService getInstance(List<String> specialFields) {
        // Not cached: each call builds a new instance with its own list of date columns.
        return new SqlService(specialFields);
    }

    /**
     * 按存储方式执行对应的建表语句
     */
    public void createTable(String storageMethod, String mysqlSql, String sqliteSql) {
        // Any storage other than MySQL, compared without case, runs the SQLite statement. Errors
        // are always printed.
        executionSql(storageMethod, "MySQL".equalsIgnoreCase(storageMethod) ? mysqlSql : sqliteSql, true);
    }

    /**
     * 执行一个参数为 id 的语句
     *
     * @return 是否有行变化
     */
    public Boolean removeById(String sql, Long id) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            // Uses the currently active storage method, while the other methods take the storage
            // method as an argument.
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(sql);
            ps.setLong(1, id);
            // An id with no matching row changes nothing and returns false, the same result as an
            // SQL error.
            return ps.executeUpdate() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
    }

    /**
     * @param printError false 时不打印错误 (例如重复加列)
     */
    public void executionSql(String storageMethod, String sql, boolean printError) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            conn = SqlManagerUtil.getInstance().getConnection(storageMethod);
            ps = conn.prepareStatement(sql);
            ps.executeUpdate();
        } catch (SQLException e) {
            if (printError) {
                e.printStackTrace();
            }
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
    }

    /**
     * 全表数据, 每行 列名 -> 值
     */
    public List<Map<String, Object>> findAll(String storageMethod, String tableName) {
        List<Map<String, Object>> list = new ArrayList<>();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = SqlManagerUtil.getInstance().getConnection(storageMethod);
            ps = conn.prepareStatement("SELECT * FROM `" + tableName + "`");
            rs = ps.executeQuery();
            ResultSetMetaData metaData = rs.getMetaData();
            while (rs.next()) {
                Map<String, Object> map = new LinkedHashMap<>();
                // JDBC columns start at 1. The LinkedHashMap keeps them in select order, so
                // addDate rebuilds the column list in the same order.
                for (int i = 1; i <= metaData.getColumnCount(); i++) {
                    String column = metaData.getColumnLabel(i);
                    // Columns named in specialFields go through getDate, so date values stored
                    // differently by MySQL and SQLite all come back as Date. Other values stay as
                    // the driver returns them.
                    map.put(column, specialFields.contains(column) ? SqlManagerUtil.getInstance().getDate(rs, i) : rs.getObject(i));
                }
                list.add(map);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rs);
        }
        return list;
    }

    /**
     * 写入数据 (包括 id)
     */
    public void addDate(String storageMethod, String tableName, List<Map<String, Object>> list) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            conn = SqlManagerUtil.getInstance().getConnection(storageMethod);
            // One statement is prepared per row, because each map may hold a different set of
            // columns.
            for (Map<String, Object> map : list) {
                List<String> columns = new ArrayList<>();
                for (String column : map.keySet()) {
                    columns.add("`" + column + "`");
                }
                // For a row with keys id and name this builds INSERT INTO `t` (`id`, `name`)
                // VALUES (?, ?).
                ps = conn.prepareStatement("INSERT INTO `" + tableName + "` (" + String.join(", ", columns) + ") VALUES ("
                        + String.join(", ", Collections.nCopies(columns.size(), "?")) + ")");
                int i = 1;
                for (Object value : map.values()) {
                    // Binding follows values() order, which matches the keySet order of the same
                    // map, so each ? gets its own column's value.
                    TableInfo.bind(ps, i++, value);
                }
                ps.executeUpdate();
                // Closed for each row so statements do not pile up on the connection. closeSql
                // later closes the last one again, which JDBC allows.
                ps.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
    }

    /**
     * 切回 storageMethod 存储
     */
    public void refreshStorage(String storageMethod) {
        // Also runs createTable for every registered entity class on the new storage.
        SqlManagerUtil.getInstance().enableTable(storageMethod);
    }
}
