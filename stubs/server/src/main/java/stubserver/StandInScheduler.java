// The stand-in server's main thread and its scheduler: console lines and the plug-ins' tasks run on it, one at a time.
package stubserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public final class StandInScheduler implements BukkitScheduler {
    private record Task(Plugin owner, ScheduledFuture<?> future) implements BukkitTask {
        @Override public void cancel() { future.cancel(false); }
    }

    private volatile Thread mainThread;
    private final ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "Server thread");
        t.setDaemon(true);
        mainThread = t;
        return t;
    });
    private final List<Task> tasks = new CopyOnWriteArrayList<>();

    /** Runs the work on the main thread and waits for it; on the main thread itself it runs at once. */
    void runNow(Runnable work) {
        if (Thread.currentThread() == mainThread) {
            work.run();
            return;
        }
        try {
            main.submit(work).get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            StandInServer.report("Error on the server thread", e.getCause());
        }
    }

    /**
     * Nothing checks that the plug-in is enabled, whereas Bukkit's scheduler throws
     * IllegalPluginAccessException for a disabled plug-in. The delay is wall-clock time on a
     * timer, not counted server ticks.
     */
    @Override public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        tasks.removeIf(t -> t.future().isDone());
        Task t = new Task(plugin, main.schedule(() -> {
            try {
                task.run();
            } catch (Throwable e) {
                StandInServer.report("Plugin " + plugin.getDescription().getFullName() + " generated an exception while executing task", e);
            }
        }, delay * 50, TimeUnit.MILLISECONDS));
        tasks.add(t);
        return t;
    }

    @Override public void cancelTasks(Plugin plugin) {
        for (Task t : tasks) if (t.owner() == plugin) t.cancel();
        tasks.removeIf(t -> t.owner() == plugin);
    }
}
