// Stand-in for the Bukkit API (org.bukkit.Server): what the stand-in server provides.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

import java.io.File;
import java.util.Collection;
import java.util.logging.Logger;

public interface Server {
    String getName();

    String getVersion();

    String getBukkitVersion();

    boolean getOnlineMode();

    Collection<? extends Player> getOnlinePlayers();

    Player getPlayer(String name);

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    ServicesManager getServicesManager();

    boolean dispatchCommand(CommandSender sender, String commandLine);

    ConsoleCommandSender getConsoleSender();

    Inventory createInventory(InventoryHolder owner, int size, String title);

    Logger getLogger();

    File getWorldContainer();
}
