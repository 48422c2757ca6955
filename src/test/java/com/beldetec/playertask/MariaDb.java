package com.beldetec.playertask;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.extension.BeforeAllCallback;

/**
 * The local MariaDB that .ci/run starts for the MySQL storage tests (user and password playertask, databases
 * playertask*). Outside CI (no CI variable) their classes run no test when no server answers.
 */
final class MariaDb {

    static final String USER = "playertask";

    /**
     * Before the server starts (extensions run before @BeforeAll): drops and creates the database and writes
     * storage.yml for this storage method with it.
     */
    static BeforeAllCallback fresh(String storageMethod, String database) {
        return context -> {
            try (Connection conn = DriverManager.getConnection(url(""));
                 Statement statement = conn.createStatement()) {
                statement.executeUpdate("DROP DATABASE IF EXISTS " + database);
                statement.executeUpdate("CREATE DATABASE " + database);
            } catch (SQLException e) {
                Assumptions.assumeTrue(System.getenv("CI") != null, "no MariaDB on 127.0.0.1:3306: " + e.getMessage());
                throw e;
            }
            ServerTestSupport.resource("storage.yml", storage(storageMethod, database));
        };
    }

    static String url(String database) {
        return "jdbc:mysql://127.0.0.1:3306/" + database + "?user=" + USER + "&password=" + USER;
    }

    /**
     * The storage.yml keys for this storage method with the database.
     */
    static Object[] storage(String storageMethod, String database) {
        return new Object[]{"storage-method", storageMethod, "mysql.host", "127.0.0.1", "mysql.port", 3306,
                "mysql.database", database, "mysql.username", USER, "mysql.password", USER};
    }
}
