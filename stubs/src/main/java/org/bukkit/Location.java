// Stand-in for the Bukkit API (org.bukkit.Location): a place in a world; the stand-in world has one place.
package org.bukkit;

public class Location {
}
