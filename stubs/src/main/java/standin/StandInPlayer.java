// Stand-in player: prints what it is sent as [name] ..., holds a bag and one open inventory view.
package standin;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

import java.util.UUID;

final class StandInPlayer implements Player {
    private final StandInServer server;
    private final String name;
    private final UUID uuid;
    private boolean op;
    private boolean online = true;
    private final StandInPlayerInventory inventory = new StandInPlayerInventory(this);
    private final InventoryView defaultView = new StandInView(this, new StandInCraftingInventory(this, InventoryType.CRAFTING), "Crafting");
    private InventoryView openView = defaultView;
    private final Spigot spigot = new Spigot() {
        @Override
        public void sendMessage(BaseComponent... components) {
            StandInPlayer.this.sendMessage(TextComponent.toLegacyText(components));
        }

        @Override
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            if (position == ChatMessageType.ACTION_BAR) {
                print("(actionbar) " + TextComponent.toLegacyText(components));
            } else {
                sendMessage(components);
            }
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

    void setOnline(boolean online) {
        this.online = online;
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
    public boolean isOnline() {
        return online;
    }

    @Override
    public Player getPlayer() {
        return online ? this : null;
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
    public boolean isPermissionSet(String name) {
        return server.permissionSet(this, name);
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
    public Server getServer() {
        return server;
    }

    @Override
    public EntityType getType() {
        return EntityType.PLAYER;
    }

    @Override
    public Player getKiller() {
        return null;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public InventoryView getOpenInventory() {
        return openView;
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        String title = inventory instanceof StandInInventory ? ((StandInInventory) inventory).getTitle() : inventory.getType().getDefaultTitle();
        InventoryView view = new StandInView(this, inventory, title);
        openView = view;
        if (inventory instanceof StandInInventory) {
            ((StandInInventory) inventory).viewers.add(this);
        }
        return view;
    }

    @Override
    public void closeInventory() {
        if (openView == defaultView) {
            return;
        }
        if (openView.getTopInventory() instanceof StandInInventory) {
            ((StandInInventory) openView.getTopInventory()).viewers.remove(this);
        }
        openView = defaultView;
    }

    @Override
    public ItemStack getItemInHand() {
        return inventory.getItemInHand();
    }

    @Override
    public void setItemInHand(ItemStack item) {
        inventory.setItemInHand(item);
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public boolean performCommand(String command) {
        return server.dispatchCommand(this, command);
    }

    void quit() {
        closeInventory();
        PlayerQuitEvent event = new PlayerQuitEvent(this, "\u00A7e" + name + " left the game");
        server.getPluginManager().callEvent(event);
        online = false;
        server.remove(this);
        if (event.getQuitMessage() != null) {
            server.print(event.getQuitMessage());
        }
    }

    @Override
    public void updateInventory() {
    }

    @Override
    public void sendTitle(String title, String subtitle) {
        sendTitle(title, subtitle, 10, 70, 20);
    }

    @Override
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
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

    // a player known by name or UUID who is not online
    static final class Offline implements OfflinePlayer {
        private final StandInServer server;
        private final String name;
        private final UUID uuid;

        Offline(StandInServer server, String name, UUID uuid) {
            this.server = server;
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

        @Override
        public boolean isOnline() {
            return false;
        }

        @Override
        public Player getPlayer() {
            return server.getPlayer(uuid);
        }

        @Override
        public boolean isOp() {
            return false;
        }

        @Override
        public void setOp(boolean value) {
        }
    }
}
