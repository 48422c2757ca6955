// Stand-in for the Citizens API (net.citizensnpcs.api.event.NPCEvent).
package net.citizensnpcs.api.event;

import net.citizensnpcs.api.npc.NPC;
import org.bukkit.event.Event;

/**
 * Carries the NPC it concerns.
 */
public abstract class NPCEvent extends Event {
    final NPC npc;

    protected NPCEvent(NPC npc) {
        this.npc = npc;
    }

    public NPC getNPC() {
        return npc;
    }
}
