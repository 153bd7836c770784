/*
 * Persistence operations for timeline events, covering setup, saving one event, limited, paged and
 * type-filtered reads, deleting by age in days, and closing; EventQueue saves through it.
 */
package org.selvira.servertimeline.storage;

import java.util.List;

import org.selvira.servertimeline.timeline.EventType;
import org.selvira.servertimeline.timeline.TimelineEvent;

public interface Storage {

    void initialize();

    void save(TimelineEvent event);

    List<TimelineEvent> getRecentEvents(int limit);

    List<TimelineEvent> getEvents(int limit, int offset);

    List<TimelineEvent> getEventsByType(EventType type, int limit, int offset);

    void deleteOldEvents(int days);

    void close();
}
