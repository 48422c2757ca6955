// Stand-in world: one place for everyone; what is dropped there is printed as "Dropped <item>".
package standin;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

final class StandInWorld implements World {
    private final StandInServer server;

    StandInWorld(StandInServer server) {
        this.server = server;
    }

    @Override
    public Item dropItem(Location location, ItemStack item) {
        server.print("Dropped " + ConsoleWords.describe(item));
        return new StandInEntities.ItemEntity(item.clone());
    }
}
