// Stand-in scheduler: ticks counted by the stand-in server; sync tasks on its main thread, async tasks on a pool.
package standin;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

final class StandInScheduler implements BukkitScheduler {
    private static final long QUIESCE_LIMIT_MS = 60_000;

    private final StandInServer server;
    private final Object lock = new Object();
    private final List<Task> tasks = new ArrayList<>();
    private final AtomicInteger threads = new AtomicInteger();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in async " + threads.incrementAndGet());
        t.setDaemon(true);
        return t;
    });
    private volatile long currentTick;
    private int asyncRunning;

    StandInScheduler(StandInServer server) {
        this.server = server;
    }

    long getCurrentTick() {
        return currentTick;
    }

    final class Task implements BukkitTask {
        final Plugin plugin;
        final Runnable runnable;
        final boolean sync;
        final long period;
        long nextTick;
        volatile boolean cancelled;
        volatile boolean running;

        Task(Plugin plugin, Runnable runnable, boolean sync, long delay, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.sync = sync;
            this.period = period;
            this.nextTick = currentTick + Math.max(0, delay);
        }

        void execute() {
            try {
                runnable.run();
            } catch (Throwable t) {
                server.getLogger().log(Level.WARNING, "a task of " + plugin.getName() + " failed", t);
            }
        }
    }

    private Task add(Plugin plugin, Runnable runnable, boolean sync, long delay, long period) {
        // a server takes tasks from running plug-ins only
        if (!plugin.isEnabled()) {
            // Bukkit throws IllegalPluginAccessException here instead, so code catching that type
            // will not catch this IllegalStateException.
            throw new IllegalStateException(plugin.getName() + " is not enabled and may not schedule tasks");
        }
        Task task = new Task(plugin, runnable, sync, delay, period);
        synchronized (lock) {
            tasks.add(task);
            lock.notifyAll();
        }
        return task;
    }

    // runs due sync tasks and starts due async tasks of the current tick
    void tick() {
        synchronized (lock) {
            currentTick++;
        }
        runDue();
    }

    private boolean runDue() {
        List<Task> due = new ArrayList<>();
        synchronized (lock) {
            for (Task task : tasks) {
                if (!task.running && !task.cancelled && task.nextTick <= currentTick) {
                    task.running = true;
                    if (task.sync) {
                        due.add(task);
                    } else {
                        asyncRunning++;
                        pool.execute(() -> runAsync(task));
                    }
                }
            }
        }
        for (Task task : due) {
            task.execute();
            finish(task);
        }
        return !due.isEmpty();
    }

    private void runAsync(Task task) {
        try {
            task.execute();
        } finally {
            synchronized (lock) {
                asyncRunning--;
                finish(task);
                lock.notifyAll();
            }
        }
    }

    private void finish(Task task) {
        synchronized (lock) {
            task.running = false;
            if (task.period > 0 && !task.cancelled) {
                task.nextTick = currentTick + task.period;
            } else {
                tasks.remove(task);
            }
        }
    }

    // on the main thread: until no async task runs and no sync task is due
    void quiesce() {
        long end = System.currentTimeMillis() + QUIESCE_LIMIT_MS;
        while (true) {
            if (runDue()) {
                continue;
            }
            synchronized (lock) {
                if (asyncRunning == 0 && !anyDue()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    server.getLogger().warning("Async tasks still running after " + QUIESCE_LIMIT_MS / 1000 + "s; going on");
                    return;
                }
                if (!anyDue()) {
                    try {
                        lock.wait(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }
    }

    private boolean anyDue() {
        for (Task task : tasks) {
            if (!task.running && !task.cancelled && task.nextTick <= currentTick) {
                return true;
            }
        }
        return false;
    }

    // on the main thread: advances the given number of ticks, each one run to quiescence
    void advance(long ticks) {
        long target = currentTick + ticks;
        while (currentTick < target) {
            long next = target;
            synchronized (lock) {
                for (Task task : tasks) {
                    if (!task.cancelled && task.nextTick > currentTick && task.nextTick < next) {
                        next = task.nextTick;
                    }
                }
                currentTick = Math.max(currentTick + 1, Math.min(next, target));
            }
            quiesce();
        }
    }

    void shutdown() {
        synchronized (lock) {
            for (Task task : tasks) {
                task.cancelled = true;
            }
            tasks.clear();
        }
        pool.shutdown();
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return add(plugin, task, true, 0, -1);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return add(plugin, task, false, 0, -1);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        // A negative period becomes 1 here, so the task repeats every tick; Bukkit turns a
        // negative period into a single run and only 0 into 1.
        return add(plugin, task, false, delay, Math.max(1, period));
    }

    void cancelTasks(Plugin plugin) {
        synchronized (lock) {
            for (Iterator<Task> it = tasks.iterator(); it.hasNext(); ) {
                Task task = it.next();
                if (task.plugin == plugin) {
                    task.cancelled = true;
                    if (!task.running) {
                        it.remove();
                    }
                }
            }
        }
    }
}
