package org.selvira.servertimeline.listener;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.event.Listener;
import org.selvira.servertimeline.ServerTimeline;
import org.selvira.servertimeline.timeline.EventType;
import org.selvira.servertimeline.timeline.TimelineEvent;

/**
 * Base of the four listeners: each handler builds an event at the current time and hands it to
 * the TimelineManager, which notifies players and queues it for storage.
 */
abstract class TimelineListener implements Listener {

    private final ServerTimeline plugin;

    TimelineListener(ServerTimeline plugin) {
        this.plugin = plugin;
    }

    /**
     * Records the event at the block position of the location.
     */
    void record(EventType type, Entity player, Location location, String data) {
        plugin.getTimelineManager().record(new TimelineEvent(System.currentTimeMillis(), type,
                player.getUniqueId(), player.getName(), location.getWorld().getName(),
                location.getBlockX(), location.getBlockY(), location.getBlockZ(), data));
    }
}
