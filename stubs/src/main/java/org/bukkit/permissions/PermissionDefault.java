// Stand-in for the Bukkit API (org.bukkit.permissions.PermissionDefault): who holds a permission nobody set.
package org.bukkit.permissions;

import java.util.Locale;

public enum PermissionDefault {
    TRUE, FALSE, OP, NOT_OP;

    public boolean getValue(boolean op) {
        return this == TRUE || this == OP && op || this == NOT_OP && !op;
    }

    // a plugin.yml "default:" value: true, false, op or not op; null for anything else
    public static PermissionDefault getByName(String name) {
        switch (name.trim().toLowerCase(Locale.ROOT)) {
            case "true":
                return TRUE;
            case "false":
                return FALSE;
            case "op":
                return OP;
            case "not op":
                return NOT_OP;
            default:
                return null;
        }
    }
}
