// Stand-in inventory: slots of item stacks; adding fills similar stacks first, then empty slots.
package standin;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

import java.util.Arrays;
import java.util.HashMap;

class StandInInventory implements Inventory {
    private final InventoryHolder holder;
    private final ItemStack[] slots;
    private final String title;
    private final InventoryType type;

    StandInInventory(InventoryHolder holder, int size, String title, InventoryType type) {
        this.holder = holder;
        this.slots = new ItemStack[size];
        this.title = title;
        this.type = type;
    }

    String getTitle() {
        return title;
    }

    // slots that addItem fills
    int storageSize() {
        return slots.length;
    }

    @Override
    public int getSize() {
        return slots.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return slots[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        slots[index] = item == null || item.getType() == Material.AIR ? null : item.clone();
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i];
            // A null item fails here with NullPointerException; Bukkit checks the items first and
            // throws IllegalArgumentException.
            int toAdd = item.getAmount();
            int max = item.getMaxStackSize();
            for (int slot = 0; slot < storageSize() && toAdd > 0; slot++) {
                ItemStack present = slots[slot];
                if (present != null && present.isSimilar(item) && present.getAmount() < max) {
                    int moved = Math.min(toAdd, max - present.getAmount());
                    present.setAmount(present.getAmount() + moved);
                    toAdd -= moved;
                }
            }
            for (int slot = 0; slot < storageSize() && toAdd > 0; slot++) {
                if (slots[slot] == null) {
                    ItemStack stack = item.clone();
                    stack.setAmount(Math.min(toAdd, max));
                    slots[slot] = stack;
                    toAdd -= stack.getAmount();
                }
            }
            if (toAdd > 0) {
                ItemStack rest = item.clone();
                rest.setAmount(toAdd);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    @Override
    public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i];
            // As in addItem, a null item gives NullPointerException here rather than Bukkit's
            // IllegalArgumentException.
            int toDelete = item.getAmount();
            for (int slot = 0; slot < slots.length && toDelete > 0; slot++) {
                ItemStack present = slots[slot];
                if (present != null && present.isSimilar(item)) {
                    int taken = Math.min(toDelete, present.getAmount());
                    present.setAmount(present.getAmount() - taken);
                    toDelete -= taken;
                    if (present.getAmount() <= 0) {
                        slots[slot] = null;
                    }
                }
            }
            if (toDelete > 0) {
                ItemStack rest = item.clone();
                rest.setAmount(toDelete);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    @Override
    public ItemStack[] getContents() {
        return Arrays.copyOf(slots, slots.length);
    }

    @Override
    public InventoryType getType() {
        return type;
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }
}
