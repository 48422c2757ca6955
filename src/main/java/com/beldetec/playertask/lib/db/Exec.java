/*
 * Turns a Db's collected selects, conditions, assignments and paging into SQL. It binds parameters
 * in the order their placeholders appear and runs the statement through SqlManagerUtil. Result
 * rows are mapped back to entities by TableInfo.read, and each method releases its JDBC objects in
 * finally via closeSql.
 */
package com.beldetec.playertask.lib.db;

import com.beldetec.playertask.lib.db.enter.Page;
import com.beldetec.playertask.lib.util.SqlManagerUtil;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * 执行, 每次执行一个新连接, SQLException 打印后返回空结果或 0
 */
public class Exec<T> {

    private final Db<T> db;
    private final String table;

    Exec(Db<T> db) {
        this.db = db;
        // The table name is backquoted once here and reused by every statement.
        this.table = "`" + db.tableInfo.getTableName() + "`";
    }

    /**
     * 写入非 null 的字段
     *
     * @return 自增 id, 失败为 0
     */
    public int insert(T entity) {
        List<String> columns = new ArrayList<>();
        List<Object> params = new ArrayList<>();
        try {
            // Columns follow columnMap order and null fields are left out, so an entity with a
            // null id lets the database assign one.
            for (Map.Entry<String, Field> entry : db.tableInfo.getColumnMap().entrySet()) {
                Object value = entry.getValue().get(entity);
                if (value != null) {
                    columns.add("`" + entry.getKey() + "`");
                    params.add(value);
                }
            }
        } catch (IllegalAccessException e) {
            // Fields were made accessible in TableInfo, so a reflection failure here is rethrown
            // unchecked rather than returned as 0.
            throw new IllegalStateException(e);
        }
        // An entity with only npcId and name set gives INSERT INTO `t` (`npc_id`, `name`) VALUES
        // (?, ?).
        String sql = "INSERT INTO " + table + " (" + String.join(", ", columns) + ") VALUES ("
                + String.join(", ", Collections.nCopies(columns.size(), "?")) + ")";
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
            bind(ps, params);
            ps.executeUpdate();
            rs = ps.getGeneratedKeys();
            // The first generated key is read as an int; if the driver returns no key, the result
            // is 0, the same as on failure.
            return rs.next() ? rs.getInt(1) : 0;
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rs);
        }
    }

    /**
     * 第一条
     */
    public Optional<T> selectOne() {
        List<T> list = list();
        return list.isEmpty() ? Optional.empty() : Optional.of(list.get(0));
    }

    public Optional<T> selectById(Integer id) {
        // Adds the id condition to the Db's shared Where after any conditions already set, so all
        // of them must match; calling it twice on one Db stacks two id conditions.
        Where<T> where = db.where;
        where.conditions.add("`id` = ?");
        where.params.add(id);
        return selectOne();
    }

    public List<T> list() {
        String columns = db.selects.isEmpty() ? "*" : String.join(", ", db.selects);
        // Where parameters bind first and limit parameters last, matching WHERE before LIMIT ?
        // OFFSET ? in the SQL; GROUP BY and ORDER BY add no placeholders.
        List<Object> params = new ArrayList<>(db.where.params);
        params.addAll(db.where.limitParams);
        return query("SELECT " + columns + " FROM " + table + db.where.whereSql() + db.where.tailSql(), params);
    }

    /**
     * 当前页 (where().limit) 和总条数
     */
    public Page<T> page() {
        // list and count run as two queries on separate connections. count uses only the WHERE
        // clause, so the total covers all matching rows: with 35 matches, page 4 of size 10 yields
        // 5 records and a total of 35.
        return new Page<>(list(), count());
    }

    public int count() {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement("SELECT COUNT(*) FROM " + table + db.where.whereSql());
            bind(ps, db.where.params);
            rs = ps.executeQuery();
            // An empty result set gives 0.
            return rs.next() ? rs.getInt(1) : 0;
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rs);
        }
    }

    /**
     * UPDATE ... SET update() WHERE where()
     */
    public int update() {
        // With no SET pairs, no statement runs and 0 is returned.
        if (db.update.sets.isEmpty()) {
            return 0;
        }
        // SET placeholders come before WHERE placeholders in the SQL, so update params bind first.
        // With no conditions, the statement has no WHERE and changes every row.
        List<Object> params = new ArrayList<>(db.update.params);
        params.addAll(db.where.params);
        return execute("UPDATE " + table + " SET " + String.join(", ", db.update.sets) + db.where.whereSql(), params);
    }

    public int updateById(Integer id) {
        if (db.update.sets.isEmpty()) {
            return 0;
        }
        List<Object> params = new ArrayList<>(db.update.params);
        params.add(id);
        // Any where() conditions are ignored; only the id restricts this update.
        return execute("UPDATE " + table + " SET " + String.join(", ", db.update.sets) + " WHERE `id` = ?", params);
    }

    public int delete() {
        // Without conditions, this deletes every row in the table.
        return execute("DELETE FROM " + table + db.where.whereSql(), db.where.params);
    }

    public int deleteById(Integer id) {
        List<Object> params = new ArrayList<>();
        params.add(id);
        return execute("DELETE FROM " + table + " WHERE `id` = ?", params);
    }

    private List<T> query(String sql, List<Object> params) {
        List<T> list = new ArrayList<>();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(sql);
            bind(ps, params);
            rs = ps.executeQuery();
            // If reading fails midway, the exception is printed and the rows read so far are
            // returned.
            while (rs.next()) {
                list.add(db.tableInfo.read(rs));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rs);
        }
        return list;
    }

    private int execute(String sql, List<Object> params) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(sql);
            bind(ps, params);
            return ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        } finally {
            // Updates open no result set, so null is passed in its place.
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
    }

    private static void bind(PreparedStatement ps, List<Object> params) throws SQLException {
        for (int i = 0; i < params.size(); i++) {
            // JDBC parameter indexes start at 1; TableInfo.bind converts UUID, Boolean and Date
            // values.
            TableInfo.bind(ps, i + 1, params.get(i));
        }
    }
}
