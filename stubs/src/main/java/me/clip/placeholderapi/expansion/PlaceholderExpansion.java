// Stand-in for the PlaceholderAPI API (me.clip.placeholderapi.expansion.PlaceholderExpansion).
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPIPlugin;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {
    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public String getName() {
        return getIdentifier();
    }

    public String getRequiredPlugin() {
        return null;
    }

    public boolean persist() {
        return false;
    }

    public boolean canRegister() {
        return getRequiredPlugin() == null || Bukkit.getPluginManager().getPlugin(getRequiredPlugin()) != null;
    }

    public boolean register() {
        PlaceholderAPIPlugin plugin = PlaceholderAPIPlugin.getInstance();
        return plugin != null && plugin.registerExpansion(this);
    }

    public boolean unregister() {
        PlaceholderAPIPlugin plugin = PlaceholderAPIPlugin.getInstance();
        return plugin != null && plugin.unregisterExpansion(this);
    }

    public boolean isRegistered() {
        PlaceholderAPIPlugin plugin = PlaceholderAPIPlugin.getInstance();
        return plugin != null && plugin.getExpansion(getIdentifier()) == this;
    }

    public String onRequest(OfflinePlayer player, String params) {
        if (player != null && player.isOnline()) {
            return onPlaceholderRequest(player.getPlayer(), params);
        }
        return onPlaceholderRequest(null, params);
    }

    public String onPlaceholderRequest(Player player, String params) {
        return null;
    }
}
