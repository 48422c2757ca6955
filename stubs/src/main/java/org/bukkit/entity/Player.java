// Stand-in for the Bukkit API (org.bukkit.entity.Player).
package org.bukkit.entity;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.OfflinePlayer;

public interface Player extends HumanEntity, OfflinePlayer {
    boolean isOp();

    void setOp(boolean value);

    boolean performCommand(String command);

    void updateInventory();

    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);

    Spigot spigot();

    class Spigot {
        // the stand-in player overrides this to print the components
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            throw new UnsupportedOperationException("only the stand-in player's spigot() shows chat components");
        }
    }
}
