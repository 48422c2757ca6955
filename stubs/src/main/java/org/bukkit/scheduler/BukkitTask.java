// Stand-in for the Bukkit API (org.bukkit.scheduler.BukkitTask): what the scheduler hands back; its callers keep it unused.
package org.bukkit.scheduler;

public interface BukkitTask {
}
