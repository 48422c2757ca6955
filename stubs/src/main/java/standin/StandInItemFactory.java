// Stand-in item factory: metas come from ItemStack's own meta implementation.
package standin;

import org.bukkit.Material;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

final class StandInItemFactory implements ItemFactory {
    @Override
    public ItemMeta getItemMeta(Material material) {
        return new ItemStack(material).getItemMeta();
    }
}
