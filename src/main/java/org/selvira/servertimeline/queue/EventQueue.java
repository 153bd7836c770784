/*
 * Separates event producers from database writes. add puts events into a bounded
 * ArrayBlockingQueue without blocking, and the single daemon worker created by start polls that
 * queue and passes each event to Storage.save. The volatile accepting flag is shared by both
 * sides: shutdown clears it so add rejects new events, and the worker keeps looping until the flag
 * is false and the queue is empty. shutdown does nothing unless start has created the executor.
 */
package org.selvira.servertimeline.queue;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;
import org.selvira.servertimeline.storage.Storage;
import org.selvira.servertimeline.timeline.TimelineEvent;

public class EventQueue {

    private final JavaPlugin plugin;
    private final Storage storage;

    private final ArrayBlockingQueue<TimelineEvent> queue;
    private ExecutorService executor;

    /**
     * Volatile so the worker thread and callers of add see shutdown's write without locking.
     */
    private volatile boolean accepting = true;

    public EventQueue(JavaPlugin plugin, Storage storage, int size) {
        this.plugin = plugin;
        this.storage = storage;
        // ArrayBlockingQueue needs a capacity of at least 1; a configured size of 0 or less makes
        // this constructor throw IllegalArgumentException.
        this.queue = new ArrayBlockingQueue<>(size);
    }

    public void start() {
        accepting = true;

        // A daemon thread does not keep the JVM alive, and the fixed name identifies it in thread
        // dumps.
        executor = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "ServerTimeline-Storage");
            thread.setDaemon(true);
            return thread;
        });

        executor.submit(this::processQueue);
    }

    /**
     * 它不直接写数据库，只把事件放入队列。
     */
    public boolean add(TimelineEvent event) {
        if (!accepting) {
            plugin.getLogger().warning("Timeline queue is shutting down. Event was rejected: "
                    + event.getType());
            return false;
        }

        // offer returns false at once when the queue is full, so a slow database never stalls the
        // caller.
        boolean added = queue.offer(event);

        if (!added) {
            plugin.getLogger().warning("Timeline event queue is full! Event was dropped: "
                    + event.getType());
        }

        return added;
    }

    /**
     * 工作线程循环。
     * 从队列中取出事件，然后交给 Storage 保存。
     */
    private void processQueue() {
        // The 500 ms poll timeout lets an idle worker re-check the flag, so a shutdown is noticed
        // within about half a second.
        while (accepting || !queue.isEmpty()) {
            try {
                // 最多等 0.5 秒
                TimelineEvent event = queue.poll(500, TimeUnit.MILLISECONDS);

                if (event == null) {
                    continue;
                }

                // Any other exception is logged and the loop continues, so one failing event does
                // not stop the worker.
                storage.save(event);

            } catch (InterruptedException exception) {
                // Restores the interrupt status and exits; shutdownNow stops the worker this way,
                // and any events still queued are not saved.
                Thread.currentThread().interrupt();
                break;
            } catch (Exception exception) {
                plugin.getLogger().severe("Failed to process timeline event!");
                exception.printStackTrace();
            }
        }

        plugin.getLogger().info("Timeline event queue processed all pending events.");
    }

    /**
     * 插件关闭时调用。
     * 它会停止接收新事件，并尽量处理完已经在队列里的事件。
     */
    public void shutdown() {
        // Returns early when start was never called.
        if (executor == null) {
            return;
        }

        accepting = false;

        plugin.getLogger().info("Stopping timeline event queue...");

        executor.shutdown();

        try {
            // Waits up to 10 seconds for the worker to drain the queue, then interrupts it.
            if (!executor.awaitTermination(10, TimeUnit.SECONDS)) {
                plugin.getLogger().warning("Timeline queue did not finish within 10 seconds.");
                executor.shutdownNow();
            }
        } catch (InterruptedException exception) {
            Thread.currentThread().interrupt();
            executor.shutdownNow();
        }

        plugin.getLogger().info("Timeline event queue stopped.");
    }

    public int size() {
        return queue.size();
    }
}
