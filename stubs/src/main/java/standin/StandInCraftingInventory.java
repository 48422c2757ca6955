// Stand-in crafting inventory: slot 0 is the result, the rest the matrix.
package standin;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

import java.util.Arrays;

final class StandInCraftingInventory extends StandInInventory implements CraftingInventory {
    StandInCraftingInventory(InventoryHolder holder, InventoryType type) {
        super(holder, type.getDefaultSize(), type.getDefaultTitle(), type);
    }

    @Override
    public ItemStack getResult() {
        return getItem(0);
    }

    @Override
    public ItemStack[] getMatrix() {
        return Arrays.copyOfRange(getContents(), 1, getSize());
    }

    @Override
    public void setResult(ItemStack newResult) {
        setItem(0, newResult);
    }

    @Override
    public void setMatrix(ItemStack[] contents) {
        for (int i = 1; i < getSize(); i++) {
            setItem(i, i - 1 < contents.length ? contents[i - 1] : null);
        }
    }
}
