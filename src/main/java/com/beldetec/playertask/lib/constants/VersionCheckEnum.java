/*
 * Maps the server's minor version number to a constant, clamped into the range V_1_8 to V_1_20.
 */
package com.beldetec.playertask.lib.constants;

import org.bukkit.Bukkit;

/**
 * 服务器版本
 */
public enum VersionCheckEnum {
    V_1_8(8),
    V_1_9(9),
    V_1_10(10),
    V_1_11(11),
    V_1_12(12),
    V_1_13(13),
    V_1_14(14),
    V_1_15(15),
    V_1_16(16),
    V_1_17(17),
    V_1_18(18),
    V_1_19(19),
    V_1_20(20);

    private final int versionId;

    VersionCheckEnum(int versionId) {
        this.versionId = versionId;
    }

    public int getVersionId() {
        return versionId;
    }

    /**
     * 当前服务器版本, 例如 1.20.4-R0.1-SNAPSHOT 为 V_1_20, 更新的版本取最高的常量
     */
    public static VersionCheckEnum getEnum() {
        // Splitting on dots and dashes turns 1.20.4-R0.1-SNAPSHOT into 1, 20, 4, R0, 1, SNAPSHOT,
        // so index 1 is the minor number.
        String[] split = Bukkit.getBukkitVersion().split("[.-]");
        int minor = split.length > 1 ? Integer.parseInt(split[1]) : 0;
        VersionCheckEnum rst = V_1_8;
        // Constants are declared in ascending order, so the last one not above minor wins: 21
        // gives V_1_20, and anything below 8 keeps V_1_8.
        for (VersionCheckEnum versionCheckEnum : values()) {
            if (versionCheckEnum.versionId <= minor) {
                rst = versionCheckEnum;
            }
        }
        return rst;
    }
}
