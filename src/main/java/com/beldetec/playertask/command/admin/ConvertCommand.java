/*
 * Handles the convert subcommand, copying each plugin table from one SQL back end into the other
 * one, which is named in the second argument. onCommand checks the argument and refuses a target
 * equal to the configured storage-method. It then prepares connections through SqlUtil and calls
 * convert once per table, in a fixed order. Each convert call reads every row of one table from
 * the source with findAll and writes them into the target with addDate. Afterwards, SqlService is
 * pointed back at the configured storage-method.
 */
package com.beldetec.playertask.command.admin;

import com.beldetec.playertask.lib.api.MessageApi;
import com.beldetec.playertask.lib.command.IHandyCommandEvent;
import com.beldetec.playertask.lib.constants.BaseConstants;
import com.beldetec.playertask.lib.service.SqlService;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.util.SqlUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * @apiNote 命令
 */
public class ConvertCommand implements IHandyCommandEvent {
    @Override
    public String command() {
        return "convert";
    }

    @Override
    public String permission() {
        return "playerTask.convert";
    }

    @Override
    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // The target back end is read from args[1], so at least two arguments are needed before
        // anything else is checked.
        if (args.length < 2) {
            sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
            return;
        }
        String storageMethod = args[1];
        // The match ignores case, so "mysql" and "sqlite" are accepted, and any other name is
        // rejected with the same message as too few arguments.
        if (!("MySQL".equalsIgnoreCase(storageMethod) || "SQLite".equalsIgnoreCase(storageMethod))) {
            sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
            return;
        }
        String storageConfig = BaseConstants.STORAGE_CONFIG.getString("storage-method");
        // A target equal to the configured storage-method is refused, so a table is never copied
        // onto the store it is read from.
        if (storageMethod.equalsIgnoreCase(storageConfig)) {
            MessageApi.sendMessage(sender, "&4禁止转换！原因，您当前使用的存储方式已经为：" + storageConfig);
            return;
        }
        // Connections are set up once, before any table is copied, because every convert call
        // below reads and writes through SqlService.
        SqlUtil.initCloseAndOpenSql(storageMethod);
        convert(storageMethod, "task_npc_player_demand");
        // Some tables pass a one-item list naming task_date, which is given to the SqlService
        // instance that reads the rows.
        convert(storageMethod, "task_npc_player", Collections.singletonList("task_date"));
        convert(storageMethod, "task_npc");
        convert(storageMethod, "task_coin");
        convert(storageMethod, "task_day", Collections.singletonList("task_date"));
        convert(storageMethod, "task_demand");
        convert(storageMethod, "task_list");
        convert(storageMethod, "task_player_demand", Collections.singletonList("task_date"));
        convert(storageMethod, "task_player", Collections.singletonList("task_date"));
        convert(storageMethod, "task_rewards");
        convert(storageMethod, "task_shop");
        convert(storageMethod, "task_reel");
        convert(storageMethod, "task_reel_player_demand");
        MessageApi.sendConsoleMessage("&4转换数据完成，请重启服务器，不然有可能会出现未知bug");
        // SqlService is handed the configured storage-method after the copy, while the console
        // message asks for a restart.
        SqlService.getInstance().refreshStorage(storageConfig);
    }

    /**
     * Covers tables with no special fields by passing a null list to the three-argument form.
     */
    private void convert(String storageMethod, String tableName) {
        this.convert(storageMethod, tableName, null);
    }

    private void convert(String storageMethod, String tableName, List<String> specialFields) {
        // The direction is fixed by the target: a MySQL target reads from SQLite, and the else
        // branch, reached only by SQLite after the check in onCommand, reads from MySQL.
        if ("MySQL".equalsIgnoreCase(storageMethod)) {
            List<Map<String, Object>> rows = SqlService.getInstance(specialFields).findAll("SQLite", tableName);
            SqlService.getInstance().addDate("MySQL", tableName, rows);
        } else {
            List<Map<String, Object>> rows = SqlService.getInstance(specialFields).findAll("MySQL", tableName);
            SqlService.getInstance().addDate("SQLite", tableName, rows);
        }
    }
}
