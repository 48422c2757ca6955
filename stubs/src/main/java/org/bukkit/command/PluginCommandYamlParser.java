// Stand-in for the Bukkit API (org.bukkit.command.PluginCommandYamlParser): commands declared in plugin.yml.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PluginCommandYamlParser {
    public static List<Command> parse(Plugin plugin) {
        List<Command> pluginCmds = new ArrayList<>();
        Map<String, Map<String, Object>> map = plugin.getDescription().getCommands();
        for (Map.Entry<String, Map<String, Object>> entry : map.entrySet()) {
            Command newCmd = new PluginCommand(entry.getKey(), plugin);
            Map<String, Object> values = entry.getValue();
            Object description = values.get("description");
            Object usage = values.get("usage");
            Object aliases = values.get("aliases");
            Object permission = values.get("permission");
            Object permissionMessage = values.get("permission-message");
            if (description != null) {
                newCmd.setDescription(description.toString());
            }
            if (usage != null) {
                newCmd.setUsage(usage.toString());
            }
            List<String> aliasList = new ArrayList<>();
            if (aliases instanceof List) {
                for (Object o : (List<?>) aliases) {
                    aliasList.add(o.toString());
                }
            } else if (aliases != null) {
                aliasList.add(aliases.toString());
            }
            newCmd.setAliases(aliasList);
            if (permission != null) {
                newCmd.setPermission(permission.toString());
            }
            if (permissionMessage != null) {
                newCmd.setPermissionMessage(permissionMessage.toString());
            }
            pluginCmds.add(newCmd);
        }
        return pluginCmds;
    }
}
