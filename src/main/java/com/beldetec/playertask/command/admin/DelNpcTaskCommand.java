/*
 * Handles delNpcTask, which deletes an NPC task record found by its npc id, along with the player
 * task rows and player demand rows stored under that npc id. Parsing, lookup and deletes all run
 * inside an asynchronous Bukkit task, so the database work happens off the main server thread. The
 * result message is sent to the sender from within that task.
 */
package com.beldetec.playertask.command.admin;

import com.beldetec.playertask.PlayerTask;
import com.beldetec.playertask.entity.TaskNpc;
import com.beldetec.playertask.lib.command.IHandyCommandEvent;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.service.npc.TaskNpcPlayerDemandService;
import com.beldetec.playertask.service.npc.TaskNpcPlayerService;
import com.beldetec.playertask.service.npc.TaskNpcService;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * @apiNote 命令
 */
public class DelNpcTaskCommand implements IHandyCommandEvent {
    @Override
    public String command() {
        return "delNpcTask";
    }

    @Override
    public String permission() {
        return "playerTask.delNpcTask";
    }

    @Override
    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        //指令格式是否正确
        if (args.length < 2) {
            sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
            return;
        }
        new BukkitRunnable() {
            @Override
            public void run() {
                // A non-numeric id gives null and ends the task with idFailureMsg.
                Integer npcId = BaseUtil.isNumericToInt(args[1]);
                if (npcId == null) {
                    sender.sendMessage(BaseUtil.getLangMsg("idFailureMsg"));
                    return;
                }
                // The record is found by its npc id, but it is deleted by its own primary id.
                TaskNpc npc = TaskNpcService.getInstance().findByNpcId(npcId);
                if (npc == null) {
                    // An npc id with no record is answered with the success message, and nothing
                    // is deleted.
                    sender.sendMessage(BaseUtil.getLangMsg("succeedMsg"));
                    return;
                }
                Boolean rst = TaskNpcService.getInstance().deleteById(npc.getId());
                // The dependent player rows are deleted only after the NPC record delete reports
                // success; on failure they are left as they were.
                if (rst) {
                    TaskNpcPlayerService.getInstance().deleteByNpcId(npcId);
                    TaskNpcPlayerDemandService.getInstance().deleteByNpcId(npcId);
                    sender.sendMessage(BaseUtil.getLangMsg("succeedMsg"));
                } else {
                    sender.sendMessage(BaseUtil.getLangMsg("failureMsg"));
                }
            }
        }.runTaskAsynchronously(PlayerTask.getInstance());

    }
}
