// Stand-in for the Citizens plug-in: present or not; NPCs are made on demand by id.
package net.citizensnpcs;

import net.citizensnpcs.api.npc.NPC;
import org.bukkit.plugin.java.JavaPlugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Citizens extends JavaPlugin {
    private final Map<Integer, NPC> npcs = new ConcurrentHashMap<>();

    public NPC getNPC(int id) {
        return npcs.computeIfAbsent(id, SimpleNPC::new);
    }

    static final class SimpleNPC implements NPC {
        private final int id;

        SimpleNPC(int id) {
            this.id = id;
        }

        @Override
        public int getId() {
            return id;
        }

        @Override
        public String getName() {
            return "NPC" + id;
        }
    }
}
