/*
 * Lists task types, each pairing a stored type key with a display name taken from the language
 * messages when the enum class initialises. getEnum(String) turns a key back into a type, and
 * getEnum() lists the selectable keys.
 */
package com.beldetec.playertask.constants;

import com.beldetec.playertask.lib.util.BaseUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 任务类型枚举类
 */
public enum TaskTypeEnum {
    /**
     * --每日任务
     */
    EVERYDAY("everyday", BaseUtil.getLangMsg("taskType.everyday")),
    /**
     * --NPC任务
     */
    NPC("npc", BaseUtil.getLangMsg("taskType.npc")),

    REEL("reel", BaseUtil.getLangMsg("taskType.reel")),

    ;

    private final String type;
    private final String name;

    /**
     * Compares keys ignoring case, so "NPC" and "npc" both give NPC; an unknown key such as
     * "weekly", or null, falls through to EVERYDAY.
     */
    public static TaskTypeEnum getEnum(String type) {
        for (TaskTypeEnum taskTypeEnum : TaskTypeEnum.values()) {
            if (taskTypeEnum.getType().equalsIgnoreCase(type)) {
                return taskTypeEnum;
            }
        }
        return EVERYDAY;
    }

    /**
     * Returns a fixed-size list holding only the EVERYDAY and NPC keys, in that order.
     */
    public static List<String> getEnum() {
        return Arrays.asList(EVERYDAY.type, NPC.type);
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    TaskTypeEnum(String type, String name) {
        this.type = type;
        this.name = name;
    }
}
