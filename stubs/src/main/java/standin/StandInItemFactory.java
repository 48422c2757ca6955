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

    @Override
    public boolean isApplicable(ItemMeta meta, Material material) {
        return material != Material.AIR;
    }

    @Override
    public boolean equals(ItemMeta meta1, ItemMeta meta2) {
        ItemStack a = new ItemStack(Material.STONE);
        a.setItemMeta(meta1);
        ItemStack b = new ItemStack(Material.STONE);
        b.setItemMeta(meta2);
        return a.isSimilar(b);
    }

    @Override
    public ItemMeta asMetaFor(ItemMeta meta, Material material) {
        return material == Material.AIR ? null : meta.clone();
    }
}
