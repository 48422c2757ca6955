/*
 * Reflects an entity class into table metadata and shares it through a static cache. The column
 * map built here drives the whole builder. Where, Update and Db turn getter references into column
 * names via column. Exec uses the map for INSERT and uses read to fill entities, and createTable
 * turns the map into DDL. bind and getValue convert between Java field types and JDBC values in
 * both directions.
 */
package com.beldetec.playertask.lib.db;

import com.beldetec.playertask.lib.db.annotation.TableField;
import com.beldetec.playertask.lib.db.annotation.TableName;
import com.beldetec.playertask.lib.util.SqlManagerUtil;

import java.lang.invoke.SerializedLambda;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Db 实体的表信息: 表名, 字段 -> 列 (transient 字段不是列), 主键 id
 */
public class TableInfo {

    /**
     * Keyed by entity class. computeIfAbsent builds each TableInfo at most once, even when threads
     * race, and later lookups reuse the reflected fields.
     */
    private static final Map<Class<?>, TableInfo> CACHE = new ConcurrentHashMap<>();

    private final Class<?> clazz;
    private final String tableName;
    /**
     * 列名 -> 字段, 按字段顺序
     */
    private final Map<String, Field> columnMap = new LinkedHashMap<>();

    private TableInfo(Class<?> clazz) {
        this.clazz = clazz;
        TableName tableName = clazz.getAnnotation(TableName.class);
        this.tableName = tableName != null && !tableName.value().isEmpty() ? tableName.value() : toSnake(clazz.getSimpleName());
        // Only fields declared on the class itself are read, not inherited ones. Static and
        // transient fields are skipped, and the rest are made accessible so Exec and read can get
        // and set private fields.
        for (Field field : clazz.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())) {
                continue;
            }
            field.setAccessible(true);
            TableField tableField = field.getAnnotation(TableField.class);
            // A @TableField name wins over the snake-case default, and map order is the order
            // getDeclaredFields returns.
            columnMap.put(tableField != null ? tableField.value() : toSnake(field.getName()), field);
        }
    }

    public static TableInfo of(Class<?> clazz) {
        return CACHE.computeIfAbsent(clazz, TableInfo::new);
    }

    public String getTableName() {
        return tableName;
    }

    public Map<String, Field> getColumnMap() {
        return columnMap;
    }

    /**
     * getter 方法引用的列名, 例如 TaskNpc::getNpcId 为 npc_id
     */
    public String column(Fn<?, ?> fn) {
        try {
            // A serializable lambda has a synthetic writeReplace that yields a SerializedLambda;
            // its implementation method name is the getter the reference points to.
            Method writeReplace = fn.getClass().getDeclaredMethod("writeReplace");
            writeReplace.setAccessible(true);
            String methodName = ((SerializedLambda) writeReplace.invoke(fn)).getImplMethodName();
            // getNpcId becomes NpcId, then npcId; names without a get prefix lose two leading
            // characters, so isActive becomes active.
            String fieldName = methodName.startsWith("get") ? methodName.substring(3) : methodName.substring(2);
            fieldName = Character.toLowerCase(fieldName.charAt(0)) + fieldName.substring(1);
            // The field is looked up first so a @TableField name is honoured; only when no field
            // matches is the name snake-cased directly.
            for (Map.Entry<String, Field> entry : columnMap.entrySet()) {
                if (entry.getValue().getName().equals(fieldName)) {
                    return entry.getKey();
                }
            }
            return toSnake(fieldName);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 绑定参数: UUID 存字符串, Date 存时间戳
     */
    public static void bind(PreparedStatement ps, int index, Object value) throws SQLException {
        // Types are checked in this order; any other value, including null, is handed to
        // setObject.
        if (value instanceof UUID) {
            ps.setString(index, value.toString());
        } else if (value instanceof Boolean) {
            ps.setBoolean(index, (Boolean) value);
        } else if (value instanceof Date) {
            // A Date is stored through its millisecond value wrapped in a Timestamp.
            ps.setTimestamp(index, new Timestamp(((Date) value).getTime()));
        } else {
            ps.setObject(index, value);
        }
    }

    /**
     * 读一行, 只填结果里有的列
     */
    @SuppressWarnings("unchecked")
    public <T> T read(ResultSet rs) throws SQLException {
        try {
            // The class needs an accessible no-argument constructor, and fields absent from the
            // result keep whatever that constructor leaves.
            T entity = (T) clazz.getDeclaredConstructor().newInstance();
            ResultSetMetaData metaData = rs.getMetaData();
            for (int i = 1; i <= metaData.getColumnCount(); i++) {
                // Labels are matched exactly against column map keys, so an alias or a label with
                // different case leaves the field unset; unmatched columns are ignored.
                Field field = columnMap.get(metaData.getColumnLabel(i));
                if (field != null) {
                    field.set(entity, getValue(rs, i, field.getType()));
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object getValue(ResultSet rs, int index, Class<?> type) throws SQLException {
        Object value;
        // Field types are compared as exact boxed classes; any type not listed is read as a
        // string.
        if (type == Integer.class) {
            value = rs.getInt(index);
        } else if (type == Long.class) {
            value = rs.getLong(index);
        } else if (type == Boolean.class) {
            value = rs.getBoolean(index);
        } else if (type == Date.class) {
            // Date reading is delegated to SqlManagerUtil and its result is returned as given,
            // skipping the wasNull check below.
            return SqlManagerUtil.getInstance().getDate(rs, index);
        } else {
            return rs.getString(index);
        }
        // getInt, getLong and getBoolean return 0 or false for SQL NULL, so wasNull turns those
        // cases back into null.
        return rs.wasNull() ? null : value;
    }

    /**
     * 建表, 已有表时补上缺少的列
     */
    public void createTable(String storageMethod) {
        // Any storage method other than MySQL, compared case-insensitively, gets the non-MySQL
        // column types from columnType.
        boolean mysql = "MySQL".equalsIgnoreCase(storageMethod);
        Connection conn = null;
        Statement st = null;
        ResultSet rs = null;
        try {
            conn = SqlManagerUtil.getInstance().getConnection(storageMethod);
            st = conn.createStatement();
            List<String> columns = new ArrayList<>();
            for (Map.Entry<String, Field> entry : columnMap.entrySet()) {
                columns.add("`" + entry.getKey() + "` " + columnType(entry.getKey(), entry.getValue().getType(), mysql));
            }
            // On MySQL the primary key is declared at table level, so the entity must have an id
            // column; otherwise the id type carries the key inline. IF NOT EXISTS leaves an
            // existing table untouched.
            st.executeUpdate("CREATE TABLE IF NOT EXISTS `" + tableName + "` (" + String.join(", ", columns)
                    + (mysql ? ", PRIMARY KEY (`id`)) ENGINE = InnoDB CHARACTER SET = utf8mb4" : ")"));
            // WHERE 1 = 0 returns no rows but still exposes the table's columns in the result
            // metadata.
            rs = st.executeQuery("SELECT * FROM `" + tableName + "` WHERE 1 = 0");
            List<String> exist = new ArrayList<>();
            for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                // Names are lower-cased on both sides, so a column that differs only in case
                // counts as present.
                exist.add(rs.getMetaData().getColumnName(i).toLowerCase());
            }
            // Closed before the same Statement runs ALTER TABLE.
            rs.close();
            // Only missing columns are added; existing columns are never dropped or retyped.
            for (Map.Entry<String, Field> entry : columnMap.entrySet()) {
                if (!exist.contains(entry.getKey().toLowerCase())) {
                    st.executeUpdate("ALTER TABLE `" + tableName + "` ADD COLUMN `" + entry.getKey() + "` "
                            + columnType(entry.getKey(), entry.getValue().getType(), mysql));
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, st, rs);
        }
    }

    private static String columnType(String column, Class<?> type, boolean mysql) {
        // The column named id gets the auto-increment key type, whatever its field type.
        if ("id".equals(column)) {
            return mysql ? "bigint(20) UNSIGNED NOT NULL AUTO_INCREMENT" : "INTEGER PRIMARY KEY AUTOINCREMENT";
        }
        if (type == Integer.class) {
            return mysql ? "int(11)" : "integer";
        }
        if (type == Long.class) {
            return mysql ? "bigint(20)" : "integer";
        }
        if (type == Boolean.class) {
            return mysql ? "bit(1)" : "integer";
        }
        // datetime is used for both backends.
        if (type == Date.class) {
            return "datetime";
        }
        return mysql ? "longtext" : "text";
    }

    /**
     * 驼峰转下划线
     */
    private static String toSnake(String name) {
        // TaskNpcPlayer gives task_npc_player, and each capital adds its own underscore, so
        // UUIDValue gives u_u_i_d_value.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (Character.isUpperCase(c)) {
                if (i > 0) {
                    sb.append('_');
                }
                sb.append(Character.toLowerCase(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
