// Stand-in inventory view: a top inventory over the player's own.
package standin;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/**
 * Returns the player, top inventory and title passed to its constructor.
 */
final class StandInView extends InventoryView {
    private final Inventory top;
    private final HumanEntity player;
    private final String title;

    StandInView(HumanEntity player, Inventory top, String title) {
        this.player = player;
        this.top = top;
        this.title = title;
    }

    @Override
    public Inventory getTopInventory() {
        return top;
    }

    @Override
    public HumanEntity getPlayer() {
        return player;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
