/*
 * Exercises storage and the event queue directly, without listeners. It covers a queue of capacity
 * 1 that refuses a second event and saves the first on shutdown. It also covers a row with null
 * player, coordinates and data, read back through all three queries and shown by the command.
 */
package org.selvira.servertimeline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.selvira.servertimeline.queue.EventQueue;
import org.selvira.servertimeline.timeline.EventType;
import org.selvira.servertimeline.timeline.TimelineEvent;

class StorageAndQueueTest extends PluginTest {

    @Test
    void fullQueueDropsTheEventAndShutdownSavesWhatWasQueued() throws Exception {
        ServerTimeline plugin = start();
        // A separate queue of capacity 1 that writes to the same storage as the plug-in's own
        // queue.
        EventQueue queue = new EventQueue(plugin, storage, 1);

        assertTrue(queue.add(event(1, EventType.ITEM_DROP, "kept")));
        // The queue has not been started yet, so the first event still fills its one slot and the
        // second add returns false.
        assertFalse(queue.add(event(2, EventType.ITEM_DROP, "dropped")));
        queue.start();
        // shutdown right after start must still save the queued event; saved() finds exactly that
        // one row.
        queue.shutdown();

        List<TimelineEvent> events = saved();
        assertEquals(1, events.size());
        assertEquals("kept", events.get(0).getData());
    }

    @Test
    void nullPlayerAndCoordinatesComeBackAsNull() throws Exception {
        start();
        storage.save(new TimelineEvent(1, EventType.BOSS_KILL, null, null, "world", null, null, null, null));

        for (List<TimelineEvent> read : List.of(storage.getEvents(1, 0), storage.getRecentEvents(1),
                storage.getEventsByType(EventType.BOSS_KILL, 1, 0))) {
            TimelineEvent event = read.get(0);
            for (Object value : Arrays.asList(event.getPlayerUuid(), event.getPlayerName(), event.getX(),
                    event.getY(), event.getZ(), event.getData())) {
                assertNull(value);
            }
        }
        assertTrue(run("timeline").get(1).endsWith(" | Server | BOSS_KILL | world"));
    }
}
