/*
 * Fetches a JSON release document from the given URL on a scheduler worker thread and compares its
 * tag_name with the plugin's version string. When the two differ, it sends the filled-in message
 * to the player, or to the console when no player is given.
 */
package com.beldetec.playertask.lib.util;

import com.beldetec.playertask.lib.InitApi;
import com.beldetec.playertask.lib.api.MessageApi;
import com.beldetec.playertask.lib.expand.adapter.HandySchedulerUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import org.bukkit.entity.Player;

/**
 * 版本检查: GitHub latest release 的 tag_name 与插件版本不同时提示
 */
public class HandyHttpUtil {

    /**
     * 异步检查, 提示 op 玩家; player 为 null 时提示控制台
     *
     * @param msg 模板, ${version} 为最新版本, ${body} 为更新内容
     */
    public static void checkVersion(Player player, String url, String msg) {
        // Non-op players are skipped before any request is made.
        if (player != null && !player.isOp()) {
            return;
        }
        HandySchedulerUtil.runTaskAsynchronously(() -> {
            try {
                URLConnection conn = new URL(url).openConnection();
                // Five-second limits for connecting and reading keep a stalled server from holding
                // the worker thread.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                JsonObject release;
                try (Reader reader = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)) {
                    release = JsonParser.parseReader(reader).getAsJsonObject();
                }
                String version = release.get("tag_name").getAsString();
                // This is an exact string match, so a tag of v1.0 against version 1.0 counts as
                // different and is announced.
                if (version.equals(InitApi.PLUGIN.getDescription().getVersion())) {
                    return;
                }
                // A missing body becomes an empty string, so the ${body} placeholder is still
                // removed.
                String body = release.has("body") ? release.get("body").getAsString() : "";
                String rst = msg.replace("${version}", version).replace("${body}", body);
                if (player != null) {
                    MessageApi.sendMessage(player, rst);
                } else {
                    MessageApi.sendConsoleMessage(rst);
                }
            } catch (Exception ignored) {
                // 连不上时不提示
            }
        });
    }
}
