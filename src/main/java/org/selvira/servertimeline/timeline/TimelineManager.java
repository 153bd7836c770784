/*
 * Records events by optionally broadcasting a chat notice and then passing each event to the event
 * queue. Paged and recent reads skip the queue and go straight to storage.
 */
package org.selvira.servertimeline.timeline;

import java.util.List;

import org.selvira.servertimeline.ServerTimeline;
import org.selvira.servertimeline.queue.EventQueue;
import org.selvira.servertimeline.storage.Storage;

public class TimelineManager {
    private final Storage storage;
    private final EventQueue eventQueue;

    public TimelineManager(Storage storage, EventQueue eventQueue) {
        this.storage = storage;
        this.eventQueue = eventQueue;
    }

    public void record(TimelineEvent event) {
        // Auto-notify if the config toggle is true
        if (ServerTimeline.getInstance().getConfig().getBoolean("timeline.auto", true)) {
            TimelineNotifier.notify(event);
        }

        // Passing the event to the EventQueue
        eventQueue.add(event);
    }

    public List<TimelineEvent> getEvents(int page, int pageSize) {
        // Pages below 1 are clamped to the first page, so the offset is never negative.
        if (page < 1) page = 1;
        // Pages are 1-based, e.g. page 3 with pageSize 20 gives offset 40, returning items 41 to
        // 60.
        int offset = (page - 1) * pageSize;
        return storage.getEvents(pageSize, offset);
    }

    public List<TimelineEvent> getEventsByType(EventType type, int page, int pageSize) {
        if (page < 1) page = 1;
        int offset = (page - 1) * pageSize;
        return storage.getEventsByType(type, pageSize, offset);
    }

    public List<TimelineEvent> getRecentEvents(int limit) {
        return storage.getRecentEvents(limit);
    }
}
