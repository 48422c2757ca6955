// Stand-in player inventory: 36 bag slots (0-8 hot bar), 4 armour slots, the off hand at 40.
package standin;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Routes main-hand access through the fixed held slot, giving an air stack when it is empty, and
 * returns the owner as its holder.
 */
final class StandInPlayerInventory extends StandInInventory implements PlayerInventory {
    // the stand-in player always holds hot bar slot 0
    private static final int HELD_SLOT = 0;

    StandInPlayerInventory(HumanEntity owner) {
        super(owner, 41, "Player", InventoryType.PLAYER);
    }

    @Override
    int storageSize() {
        return 36;
    }

    @Override
    public ItemStack getItemInMainHand() {
        ItemStack item = getItem(HELD_SLOT);
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    @Override
    public void setItemInMainHand(ItemStack item) {
        setItem(HELD_SLOT, item);
    }

    @Override
    public ItemStack getItemInHand() {
        return getItemInMainHand();
    }

    @Override
    public int getHeldItemSlot() {
        return HELD_SLOT;
    }

    @Override
    public HumanEntity getHolder() {
        return (HumanEntity) super.getHolder();
    }
}
