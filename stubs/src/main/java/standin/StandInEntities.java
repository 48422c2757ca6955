// Stand-in entities and blocks made by the console words (a killed mob, a sheared sheep, a caught item, a broken block).
package standin;

import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.MushroomCow;
import org.bukkit.entity.Player;
import org.bukkit.entity.Sheep;
import org.bukkit.inventory.ItemStack;

final class StandInEntities {
    private StandInEntities() {
    }

    static LivingEntity living(EntityType type, Player killer) {
        if (type == EntityType.SHEEP) {
            SheepEntity sheep = new SheepEntity(DyeColor.WHITE);
            sheep.killer = killer;
            return sheep;
        }
        if (type == EntityType.MUSHROOM_COW) {
            MooshroomEntity cow = new MooshroomEntity();
            cow.killer = killer;
            return cow;
        }
        Living living = new Living(type);
        living.killer = killer;
        return living;
    }

    abstract static class Base implements org.bukkit.entity.Entity {
        private final EntityType type;

        Base(EntityType type) {
            this.type = type;
        }

        @Override
        public EntityType getType() {
            return type;
        }

        // a mob takes no messages and holds no permissions
        @Override
        public void sendMessage(String message) {
        }

        @Override
        public String getName() {
            // Gives the enum constant name, such as SHEEP; Bukkit gives the entity's custom name
            // or its display name instead.
            return type.name();
        }

        @Override
        public boolean hasPermission(String name) {
            return false;
        }

        // the console words' mobs and items are made where they are used, in no world
        @Override
        public World getWorld() {
            // Bukkit always gives an entity's world and location; this stub throws
            // UnsupportedOperationException from both.
            throw new UnsupportedOperationException("a stand-in mob or item stands in no world");
        }

        @Override
        public Location getLocation() {
            throw new UnsupportedOperationException("a stand-in mob or item stands in no world");
        }
    }

    static class Living extends Base implements LivingEntity {
        Player killer;

        Living(EntityType type) {
            super(type);
        }

        @Override
        public Player getKiller() {
            return killer;
        }
    }

    static final class SheepEntity extends Living implements Sheep {
        private final DyeColor color;

        SheepEntity(DyeColor color) {
            super(EntityType.SHEEP);
            this.color = color;
        }

        @Override
        public DyeColor getColor() {
            return color;
        }
    }

    static final class MooshroomEntity extends Living implements MushroomCow {
        MooshroomEntity() {
            super(EntityType.MUSHROOM_COW);
        }
    }

    static final class ItemEntity extends Base implements Item {
        private final ItemStack stack;

        ItemEntity(ItemStack stack) {
            super(EntityType.DROPPED_ITEM);
            this.stack = stack;
        }

        @Override
        public ItemStack getItemStack() {
            return stack.clone();
        }
    }

    static final class SimpleBlock implements Block {
        private final Material type;

        SimpleBlock(Material type) {
            this.type = type;
        }

        @Override
        public Material getType() {
            return type;
        }
    }
}
