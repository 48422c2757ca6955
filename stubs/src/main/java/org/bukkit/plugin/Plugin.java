// Stand-in for the Bukkit API (org.bukkit.plugin.Plugin).
package org.bukkit.plugin;

import java.util.logging.Logger;

public interface Plugin {
    PluginDescriptionFile getDescription();

    String getName();

    boolean isEnabled();

    void onLoad();

    Logger getLogger();
}
