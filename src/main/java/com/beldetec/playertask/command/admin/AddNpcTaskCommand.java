/*
 * Admin command that links an existing NPC-type TaskList to an NPC id by creating a TaskNpc row.
 * The row holds the repeat flag, count, cooldown and optional parent task from the arguments. All
 * lookups and the insert run on an asynchronous Bukkit task. Checks run in argument order, and the
 * first failing one sends its message and stops, so nothing is written unless every check passes.
 * An NPC id that already has a TaskNpc is refused, which keeps one task per NPC through this
 * command.
 */
package com.beldetec.playertask.command.admin;

import com.beldetec.playertask.PlayerTask;
import com.beldetec.playertask.constants.TaskTypeEnum;
import com.beldetec.playertask.entity.TaskList;
import com.beldetec.playertask.entity.TaskNpc;
import com.beldetec.playertask.lib.command.IHandyCommandEvent;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.service.TaskListService;
import com.beldetec.playertask.service.npc.TaskNpcService;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 添加npc任务命令
 *
 */
public class AddNpcTaskCommand implements IHandyCommandEvent {

    @Override
    public String command() {
        return "addNpcTask";
    }

    @Override
    public String permission() {
        return "playerTask.addNpcTask";
    }

    @Override
    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Arguments are taskId, npcId, isEver, number and cd, plus an optional parent task id at
        // args[6].
        if (args.length < 6) {
            sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
            return;
        }
        new BukkitRunnable() {
            @Override
            public void run() {
                Long taskId = BaseUtil.isNumericToLong(args[1]);
                if (taskId == null) {
                    sender.sendMessage(BaseUtil.getLangMsg("idFailureMsg"));
                    return;
                }
                TaskList taskList = TaskListService.getInstance().findById(taskId);
                if (taskList == null) {
                    sender.sendMessage(BaseUtil.getLangMsg("idNotExist"));
                    return;
                }
                // Only tasks whose type is NPC may be bound, so an everyday task created by
                // addList is refused here.
                if (!TaskTypeEnum.NPC.getType().equals(taskList.getType())) {
                    sender.sendMessage(BaseUtil.getLangMsg("taskTypeFailureMsg"));
                    return;
                }
                Integer npcId = BaseUtil.isNumericToInt(args[2]);
                if (npcId == null) {
                    sender.sendMessage(BaseUtil.getLangMsg("idFailureMsg"));
                    return;
                }
                // A non-null result means this NPC id already carries a task.
                TaskNpc npc = TaskNpcService.getInstance().findByNpcId(npcId);
                if (npc != null) {
                    sender.sendMessage(BaseUtil.getLangMsg("npcExistTask"));
                    return;
                }
                // A non-numeric isEver, number or cd reuses the idFailureMsg message rather than a
                // message of its own.
                Integer isEver = BaseUtil.isNumericToInt(args[3]);
                if (isEver == null) {
                    sender.sendMessage(BaseUtil.getLangMsg("idFailureMsg"));
                    return;
                }
                if (isEver > 1) {
                    sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
                    return;
                }
                Integer number = BaseUtil.isNumericToInt(args[4]);
                if (number == null) {
                    sender.sendMessage(BaseUtil.getLangMsg("idFailureMsg"));
                    return;
                }
                Integer cd = BaseUtil.isNumericToInt(args[5]);
                if (cd == null) {
                    sender.sendMessage(BaseUtil.getLangMsg("idFailureMsg"));
                    return;
                }

                // Zero stands for no parent when args[6] is absent; when the argument is present,
                // it must name an existing TaskList.
                Long parentId = 0L;
                if (args.length > 6) {
                    parentId = BaseUtil.isNumericToLong(args[6]);
                    if (parentId == null) {
                        sender.sendMessage(BaseUtil.getLangMsg("idFailureMsg"));
                        return;
                    }
                    TaskList parentTask = TaskListService.getInstance().findById(parentId);
                    if (parentTask == null) {
                        sender.sendMessage(BaseUtil.getLangMsg("parentIdNotExist"));
                        return;
                    }
                }

                TaskNpc taskNpc = new TaskNpc();
                taskNpc.setTaskId(taskId);
                // The task name is copied from the TaskList onto the row at creation.
                taskNpc.setTaskName(taskList.getTaskName());
                taskNpc.setNpcId(npcId);
                taskNpc.setIsEver(isEver);
                taskNpc.setNumber(number);
                taskNpc.setCd(cd);
                taskNpc.setParentId(parentId);

                Boolean rst = TaskNpcService.getInstance().add(taskNpc);
                if (rst) {
                    sender.sendMessage(BaseUtil.getLangMsg("succeedMsg"));
                } else {
                    sender.sendMessage(BaseUtil.getLangMsg("failureMsg"));
                }
            }
        }.runTaskAsynchronously(PlayerTask.getInstance());
    }
}
