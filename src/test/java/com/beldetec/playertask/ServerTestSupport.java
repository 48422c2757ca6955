package com.beldetec.playertask;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Starts the stand-in server once per test class on a temporary folder, with target/classes as the plug-in.
 */
public abstract class ServerTestSupport {

    @TempDir
    static File folder;

    static StandInServer server;

    @BeforeAll
    static void startServer() throws Exception {
        server = StandInServer.start(folder, Collections.singletonList(new File("target/classes")));
    }

    @AfterAll
    static void stopServer() {
        server.stop();
    }

    /**
     * Stops the server and starts it again on the same folder with these start flags (files written meanwhile are read at start).
     */
    static void restart(String... flags) {
        server.stop();
        server = StandInServer.start(folder, Collections.singletonList(new File("target/classes")), flags);
    }

    /**
     * A message of the language file as the server prints it (colour codes stripped).
     */
    static String lang(String key) {
        YamlConfiguration lang = YamlConfiguration.loadConfiguration(new File(folder, "plugins/PlayerTask/languages/zh_CN.yml"));
        return lang.getString(key).replaceAll("&[0-9a-fk-or]", "");
    }

    /**
     * One console line; returns the lines printed meanwhile.
     */
    static List<String> run(String line) {
        return server.run(line);
    }

    /**
     * Writes the plug-in's resource file (config.yml, storage.yml) with some keys set (key, value, ...) into its data
     * folder, before a restart or the first start (from a @RegisterExtension BeforeAllCallback: it runs before
     * @BeforeAll, while a subclass's static @BeforeAll runs after this class's).
     */
    static void resource(String name, Object... keyValues) throws IOException {
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(new File("target/classes", name));
        for (int i = 0; i < keyValues.length; i += 2) {
            yml.set((String) keyValues[i], keyValues[i + 1]);
        }
        yml.save(new File(folder, "plugins/PlayerTask/" + name));
    }

    /**
     * Rows of a query on the plug-in's SQLite database (none for an INSERT, UPDATE or DELETE).
     */
    static List<Map<String, Object>> query(String sql, Object... params) throws SQLException {
        File db = new File(folder, "plugins/PlayerTask/PlayerTask.db");
        return queryAt("jdbc:sqlite:" + db.getAbsolutePath(), sql, params);
    }

    /**
     * Rows of a query on a database by its JDBC url.
     */
    static List<Map<String, Object>> queryAt(String url, String sql, Object... params) throws SQLException {
        List<Map<String, Object>> rows = new ArrayList<>();
        try (Connection conn = DriverManager.getConnection(url);
             PreparedStatement ps = conn.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            if (!ps.execute()) {
                return rows;
            }
            try (ResultSet rs = ps.getResultSet()) {
                while (rs.next()) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                        row.put(rs.getMetaData().getColumnLabel(i), rs.getObject(i));
                    }
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /**
     * One statement that changes the plug-in's SQLite database (test data).
     */
    static void execute(String sql, Object... params) throws SQLException {
        File db = new File(folder, "plugins/PlayerTask/PlayerTask.db");
        try (Connection conn = DriverManager.getConnection("jdbc:sqlite:" + db.getAbsolutePath());
             PreparedStatement ps = conn.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            ps.executeUpdate();
        }
    }
}
