// Stand-in for the Bukkit API (org.bukkit.command.PluginCommand): a plugin.yml command handed to its executor.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

import java.util.List;

public final class PluginCommand extends Command {
    private final Plugin owner;
    private CommandExecutor executor;
    private TabCompleter completer;

    // made by the stand-in plug-in loader for each command of the plug-in's plugin.yml
    public PluginCommand(String name, Plugin owner) {
        super(name);
        this.owner = owner;
    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        if (!owner.isEnabled()) {
            sender.sendMessage(owner.getName() + " is off, /" + commandLabel + " does nothing");
            return true;
        }
        return executor != null && executor.onCommand(sender, this, commandLabel, args);
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        List<String> offered = completer == null ? null : completer.onTabComplete(sender, this, alias, args);
        return offered != null ? offered : super.tabComplete(sender, alias, args);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }
}
