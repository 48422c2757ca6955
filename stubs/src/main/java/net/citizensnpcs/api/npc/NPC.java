// Stand-in for the Citizens API (net.citizensnpcs.api.npc.NPC).
package net.citizensnpcs.api.npc;

public interface NPC {
    int getId();

    String getName();
}
