// Stand-in for the Bukkit API (org.bukkit.command.Command): a named command the server runs and completes.
package org.bukkit.command;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class Command {
    private final String name;

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    // with nothing better to offer: the online players whose names start with the last word
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        String start = args.length == 0 ? "" : args[args.length - 1].toLowerCase(Locale.ROOT);
        List<String> names = new ArrayList<>();
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.getName().toLowerCase(Locale.ROOT).startsWith(start)) {
                names.add(player.getName());
            }
        }
        return names;
    }
}
