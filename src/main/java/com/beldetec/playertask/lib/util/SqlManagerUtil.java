/*
 * Opens JDBC connections for a storage method and closes them. MySQL uses settings from
 * BaseConstants.STORAGE_CONFIG, and anything else uses an SQLite file in the plugin data folder.
 * enableTable sets the active method and creates the table for each registered entity class, so it
 * must run before getConnection() is called without an argument. getDate turns date columns, which
 * come back in different forms per backend, into Date.
 */
package com.beldetec.playertask.lib.util;

import com.beldetec.playertask.lib.InitApi;
import com.beldetec.playertask.lib.constants.BaseConstants;
import com.beldetec.playertask.lib.db.TableInfo;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * 数据库连接: SQLite 为 plugins/PlayerTask/PlayerTask.db, MySQL 读 storage.yml 的 mysql.*
 * 每次取连接都新建, 用完 closeSql 关闭
 */
public class SqlManagerUtil {

    private SqlManagerUtil() {
    }

    private static class SingletonHolder {
        private static final SqlManagerUtil INSTANCE = new SqlManagerUtil();
    }

    public static SqlManagerUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 当前存储方式
     */
    private String storageMethod;

    /**
     * Db 实体类, InitApi.enableSql 扫描得到
     */
    public static final List<Class<?>> TABLE_CLASS_LIST = new ArrayList<>();

    /**
     * 使用 storageMethod 存储, 并创建或补全 Db 实体的表
     */
    public void enableTable(String storageMethod) {
        // Stored first, so the no-argument getConnection uses the new method from here on.
        this.storageMethod = storageMethod;
        for (Class<?> clazz : TABLE_CLASS_LIST) {
            // TableInfo.of builds the table metadata for each class, and the table is created on
            // the chosen storage.
            TableInfo.of(clazz).createTable(storageMethod);
        }
    }

    public String getStorageMethod() {
        return storageMethod;
    }

    public Connection getConnection() throws SQLException {
        // Until enableTable runs the method is null, which is not MySQL, so the SQLite file is
        // opened.
        return getConnection(storageMethod);
    }

    public Connection getConnection(String storageMethod) throws SQLException {
        // The match ignores case. Any other value, null included, opens the SQLite file.
        if ("MySQL".equalsIgnoreCase(storageMethod)) {
            FileConfiguration config = BaseConstants.STORAGE_CONFIG;
            String url = "jdbc:mysql://" + config.getString("mysql.host") + ":" + config.getInt("mysql.port")
                    + "/" + config.getString("mysql.database") + "?useSSL=" + config.getBoolean("mysql.useSSL")
                    + "&useUnicode=true&characterEncoding=utf8";
            return DriverManager.getConnection(url, config.getString("mysql.username"), config.getString("mysql.password"));
        }
        File file = new File(InitApi.PLUGIN.getDataFolder(), InitApi.PLUGIN.getName() + ".db");
        return DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath());
    }

    /**
     * 关闭, 参数可为 null
     */
    public void closeSql(Connection conn, Statement ps, ResultSet rs) {
        try {
            // Closed in the reverse order of opening: result set, then statement, then connection.
            if (rs != null) {
                rs.close();
            }
            if (ps != null) {
                ps.close();
            }
            if (conn != null) {
                conn.close();
            }
        } catch (SQLException ignored) {
        }
    }

    /**
     * 读日期列: MySQL date/datetime, SQLite 毫秒数或文本
     */
    public Date getDate(ResultSet rs, int columnIndex) throws SQLException {
        Object value = rs.getObject(columnIndex);
        if (value == null) {
            return null;
        }
        // Timestamps stored by SQLite as integers come back as a Number and are read as epoch
        // milliseconds.
        if (value instanceof Number) {
            return new Date(((Number) value).longValue());
        }
        if (value instanceof String) {
            String str = (String) value;
            // Digit-only text is also read as epoch milliseconds, for example "12345".
            if (str.matches("-?\\d+")) {
                return new Date(Long.parseLong(str));
            }
            // Text longer than ten characters, the length of a yyyy-mm-dd date, is parsed as a
            // timestamp. Anything else is parsed as a plain date.
            return str.length() > 10 ? Timestamp.valueOf(str) : java.sql.Date.valueOf(str);
        }
        // Other driver types, such as MySQL date or datetime objects, are read through
        // getTimestamp and turned into a plain Date.
        return new Date(rs.getTimestamp(columnIndex).getTime());
    }

    /**
     * 连接每次新建, 没有连接池要关闭
     */
    public void close() {
    }
}
