/*
 * Tests the update notice against a release reply served locally. Before the server starts, the
 * extension answers every path with release 9.9.9, sends every https URL of the JVM to that reply
 * and turns both update flags on. The test expects the notice in the console log and for an op who
 * joins. It expects only the join line for a non-op, and again for an op once the local server is
 * stopped.
 */
package com.beldetec.playertask;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.RegisterExtension;

import com.sun.net.httpserver.HttpServer;

class UpdateCheckTest extends ServerTestSupport {

    /**
     * This field is shared by the extension, which reads its port, and the test, which stops it.
     */
    static HttpServer releases;

    /**
     * Before the server starts (extensions run before @BeforeAll). The release address is a GitHub constant in the
     * code: every https address of this JVM is answered by a local server instead (the JVM's own URL hook), so no
     * public address is contacted.
     */
    @RegisterExtension
    static BeforeAllCallback releaseServer = context -> {
        // Port 0 lets the system choose a free port, which is read back when each connection is
        // redirected.
        releases = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        releases.createContext("/", exchange -> {
            byte[] body = "{\"tag_name\":\"9.9.9\",\"body\":\"fixes\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        releases.start();
        // A URL stream handler factory can be set only once per JVM, and a second call throws an
        // Error; returning null for other protocols keeps their default handlers.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws java.io.IOException {
                // getFile keeps the path and query, while the scheme, host and port are replaced.
                return new URL("http", "127.0.0.1", releases.getAddress().getPort(), url.getFile()).openConnection();
            }
        });
        resource("config.yml", "isCheckUpdate", true, "isCheckUpdateToOpMsg", true);
    };

    @Test
    void tellsTheConsoleAndOpsOfANewerReleaseAndNothingWhenUnreachable() {
        String news = "检测到最新版本: 9.9.9,更新内容: fixes";
        assertTrue(server.log().contains(news));
        assertTrue(run("join bob op").contains("[bob] " + news));
        // Carl joins without op, so he sees the join line and nothing else.
        assertEquals(Collections.singletonList("carl joined the game"), run("join carl"));
        releases.stop(0);
        assertEquals(Collections.singletonList("dave joined the game"), run("join dave op"));
    }
}
