// Stand-in player: prints what it is sent as [name] ..., holds a bag and one open inventory view.
package standin;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

import java.util.UUID;

final class StandInPlayer implements Player {
    private final StandInServer server;
    private final String name;
    private final UUID uuid;
    private boolean op;
    private final StandInPlayerInventory inventory = new StandInPlayerInventory(this);
    // what the player sees with no inventory opened: the own 2x2 crafting grid
    private final InventoryView defaultView = new StandInView(this, new StandInCraftingInventory(this, InventoryType.CRAFTING), "Crafting");
    private InventoryView openView = defaultView;
    private final Spigot spigot = new Spigot() {
        @Override
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            print((position == ChatMessageType.ACTION_BAR ? "(actionbar) " : "") + TextComponent.toLegacyText(components));
        }
    };

    StandInPlayer(StandInServer server, String name, boolean op) {
        this.server = server;
        this.name = name;
        this.uuid = StandInServer.uuidOf(name);
        this.op = op;
    }

    private void print(String text) {
        for (String line : text.split("\n")) {
            server.print("[" + name + "] " + line);
        }
    }

    boolean hasOpenInventory() {
        return openView != defaultView;
    }

    InventoryView getOpenInventory() {
        return openView;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public void setOp(boolean value) {
        op = value;
    }

    @Override
    public boolean hasPermission(String name) {
        return server.permissionOf(this, name);
    }

    @Override
    public void sendMessage(String message) {
        if (message != null) {
            print(message);
        }
    }

    @Override
    public EntityType getType() {
        return EntityType.PLAYER;
    }

    @Override
    public World getWorld() {
        return server.world;
    }

    @Override
    public Location getLocation() {
        // Always a fresh Location made with no arguments; Bukkit gives the player's current
        // position.
        return new Location();
    }

    @Override
    public Player getKiller() {
        // Always null here; Bukkit gives the player who last killed this player, if any.
        return null;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        // No events are fired here; Bukkit fires InventoryCloseEvent for the view it closes and
        // InventoryOpenEvent, which a listener may cancel.
        closeInventory();
        String title = inventory instanceof StandInInventory ? ((StandInInventory) inventory).getTitle() : inventory.getType().getDefaultTitle();
        openView = new StandInView(this, inventory, title);
        return openView;
    }

    @Override
    public void closeInventory() {
        // Fires no InventoryCloseEvent, unlike Bukkit.
        openView = defaultView;
    }

    @Override
    public boolean performCommand(String command) {
        return server.dispatchCommand(this, command);
    }

    void quit() {
        closeInventory();
        PlayerQuitEvent event = new PlayerQuitEvent(this, "\u00A7e" + name + " left the game");
        server.getPluginManager().callEvent(event);
        server.remove(this);
        if (event.getQuitMessage() != null) {
            server.print(event.getQuitMessage());
        }
    }

    /**
     * Does nothing here; Bukkit resends the player's inventory to the client.
     */
    @Override
    public void updateInventory() {
    }

    @Override
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        // Fade-in, stay and fade-out are ignored; Bukkit shows the title for those tick counts.
        print("(title) " + (title == null ? "" : title) + " | " + (subtitle == null ? "" : subtitle));
    }

    @Override
    public Spigot spigot() {
        return spigot;
    }

    @Override
    public String toString() {
        return "StandInPlayer{name=" + name + "}";
    }

    // a player known by name who is not online
    static final class Offline implements OfflinePlayer {
        private final String name;
        private final UUID uuid;

        Offline(String name, UUID uuid) {
            this.name = name;
            this.uuid = uuid;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public UUID getUniqueId() {
            return uuid;
        }
    }
}
