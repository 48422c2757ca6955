// Stand-in for the Bukkit API (org.bukkit.permissions.PermissionDefault): who holds a permission nobody set.
package org.bukkit.permissions;

import java.util.Locale;

public enum PermissionDefault {
    TRUE, FALSE, OP, NOT_OP;

    public boolean getValue(boolean op) {
        switch (this) {
            case TRUE:
                return true;
            case FALSE:
                return false;
            case OP:
                return op;
            default:
                return !op;
        }
    }

    public static PermissionDefault getByName(String name) {
        String key = name.toLowerCase(Locale.ENGLISH).replaceAll("[^a-z!]", "");
        if (key.equals("true")) {
            return TRUE;
        }
        if (key.equals("false")) {
            return FALSE;
        }
        if (key.equals("op") || key.equals("isop") || key.equals("operator") || key.equals("isoperator")
                || key.equals("admin") || key.equals("isadmin")) {
            return OP;
        }
        if (key.equals("!op") || key.equals("notop") || key.equals("!operator") || key.equals("notoperator")
                || key.equals("!admin") || key.equals("notadmin")) {
            return NOT_OP;
        }
        return null;
    }
}
