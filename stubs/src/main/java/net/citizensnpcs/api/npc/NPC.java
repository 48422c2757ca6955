// Stand-in for the Citizens API (net.citizensnpcs.api.npc.NPC).
package net.citizensnpcs.api.npc;

import java.util.UUID;

public interface NPC {
    int getId();

    String getName();

    String getFullName();

    UUID getUniqueId();
}
