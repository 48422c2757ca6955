package com.beldetec.playertask;

import java.io.File;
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
     * One console line; returns the lines printed meanwhile.
     */
    static List<String> run(String line) {
        return server.run(line);
    }

    /**
     * Rows of a query on the plug-in's SQLite database.
     */
    static List<Map<String, Object>> query(String sql, Object... params) throws SQLException {
        File db = new File(folder, "plugins/PlayerTask/PlayerTask.db");
        List<Map<String, Object>> rows = new ArrayList<>();
        try (Connection conn = DriverManager.getConnection("jdbc:sqlite:" + db.getAbsolutePath());
             PreparedStatement ps = conn.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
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
