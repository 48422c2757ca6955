/*
 * Bundles a chat message, already passed through BaseUtil.replaceChatColor, with an ItemStack, and
 * keeps that same message as a one-line lore list. Instances come only from init, since the
 * constructor is private.
 */
package com.beldetec.playertask.param;

import com.beldetec.playertask.lib.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

public class TaskReplaceContent {

    private List<String> loreList;

    private String msg;

    private ItemStack itemStack;

    private TaskReplaceContent() {
    }

    public static TaskReplaceContent init(String msg, ItemStack itemStack) {
        // The translated text is what feeds both msg and the lore entry, so the two always match
        // right after init.
        msg = BaseUtil.replaceChatColor(msg);
        TaskReplaceContent taskReplaceContent = new TaskReplaceContent();
        // A new mutable list holding exactly one entry; a later setLoreList replaces it entirely.
        List<String> loreList = new ArrayList<>();
        loreList.add(msg);
        taskReplaceContent.setLoreList(loreList);
        taskReplaceContent.setMsg(msg);
        taskReplaceContent.setItemStack(itemStack);
        return taskReplaceContent;
    }

    public void setLoreList(List<String> loreList) {
        this.loreList = loreList;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setItemStack(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    public List<String> getLoreList() {
        return loreList;
    }

    public String getMsg() {
        return msg;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }
}
