/*
 * Wires the plugin together on enable: the default configuration is saved and updated first, then
 * SQLite storage is created and its table ensured, an optional retention cleanup runs, the event
 * queue's worker thread starts, and the timeline manager, listeners and the timeline command are
 * registered. The manager and queue share the same storage instance. On disable the queue is
 * stopped and drained before storage is closed.
 */
package org.selvira.servertimeline;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;
import org.selvira.servertimeline.command.TimelineCommand;
import org.selvira.servertimeline.command.TimelineTabCompleter;
import org.selvira.servertimeline.listener.BlockEventListener;
import org.selvira.servertimeline.listener.EntityEventListener;
import org.selvira.servertimeline.listener.ItemEventListener;
import org.selvira.servertimeline.listener.PlayerEventListener;
import org.selvira.servertimeline.queue.EventQueue;
import org.selvira.servertimeline.storage.SQLiteStorage;
import org.selvira.servertimeline.timeline.TimelineManager;
import org.selvira.servertimeline.utils.ConfigUpdater;

public final class ServerTimeline extends JavaPlugin {

    /**
     * Set in onEnable and cleared in onDisable, so getInstance returns null outside that window.
     */
    private static ServerTimeline instance;

    private SQLiteStorage storage;
    private TimelineManager timelineManager;
    private EventQueue eventQueue;

    @Override
    public void onEnable() {
        instance = this;

        saveDefaultConfig();
        ConfigUpdater.update(this); // 必须在读取配置前更新

        storage = new SQLiteStorage(this);
        storage.initialize();

        // Cleanup runs synchronously once per enable, before the queue worker starts, so no worker
        // insert can overlap the delete.
        if (getConfig().getBoolean("retention.enabled", false)) {
            int days = getConfig().getInt("retention.days", 30);
            storage.deleteOldEvents(days);
        }

        // Bounds how many events may wait for the storage thread; when it is full, EventQueue.add
        // drops events instead of blocking.
        int queueSize = getConfig().getInt("performance.queue-size", 1000);
        eventQueue = new EventQueue(this, storage, queueSize);
        eventQueue.start();

        timelineManager = new TimelineManager(storage, eventQueue);

        Bukkit.getPluginManager().registerEvents(new PlayerEventListener(this), this);
        Bukkit.getPluginManager().registerEvents(new BlockEventListener(this), this);

        Bukkit.getPluginManager().registerEvents(new ItemEventListener(this), this);
        Bukkit.getPluginManager().registerEvents(new EntityEventListener(this), this);

        getCommand("timeline").setExecutor(new TimelineCommand(this));
        getCommand("timeline").setTabCompleter(new TimelineTabCompleter(this));

        getLogger().info("ServerTimeline has been enabled!");
    }

    @Override
    public void onDisable() {
        // Null checks cover an enable that threw before these fields were assigned.
        if (eventQueue != null) {
            // The queue is shut down before storage so events still waiting in it are saved first.
            eventQueue.shutdown();
        }

        if (storage != null) {
            storage.close();
        }
        getLogger().info("ServerTimeline has been disabled!");

        instance = null;
    }

    public static ServerTimeline getInstance() {
        return instance;
    }

    public TimelineManager getTimelineManager() {
        return timelineManager;
    }
    public SQLiteStorage getStorage() {
        return storage;
    }
}
