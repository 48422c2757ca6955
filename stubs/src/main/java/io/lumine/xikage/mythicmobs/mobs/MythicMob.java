// Stand-in for the MythicMobs 4.x API (io.lumine.xikage.mythicmobs.mobs.MythicMob): internal and display name.
package io.lumine.xikage.mythicmobs.mobs;

public class MythicMob {
    private final String internalName;
    private final String displayName;

    MythicMob(String internalName, String displayName) {
        this.internalName = internalName;
        this.displayName = displayName;
    }

    public String getInternalName() {
        return internalName;
    }

    // a mob without Display shows its internal name
    public String getDisplayName() {
        return displayName == null ? internalName : displayName;
    }

    @Override
    public String toString() {
        return internalName;
    }
}
