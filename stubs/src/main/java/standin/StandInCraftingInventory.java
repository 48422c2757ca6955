// Stand-in crafting inventory: slot 0 is the result, the rest the matrix.
package standin;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * Reads and writes the crafting result through slot 0 of the inherited storage.
 */
final class StandInCraftingInventory extends StandInInventory implements CraftingInventory {
    StandInCraftingInventory(InventoryHolder holder, InventoryType type) {
        super(holder, type.getDefaultSize(), type.getDefaultTitle(), type);
    }

    @Override
    public ItemStack getResult() {
        return getItem(0);
    }

    void setResult(ItemStack result) {
        setItem(0, result);
    }
}
