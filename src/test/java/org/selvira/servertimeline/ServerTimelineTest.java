/*
 * Checks what enabling the plug-in does: the files it writes, restoring missing config keys,
 * retention on start, and when live messages go to players. Several tests restart in the same
 * folder, so they exercise what config.yml and timeline.db carry between starts.
 */
package org.selvira.servertimeline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.selvira.servertimeline.timeline.EventType;
import org.selvira.servertimeline.timeline.TimelineEvent;

class ServerTimelineTest extends PluginTest {

    @Test
    void enablingWritesConfigAndDatabaseAndRegistersCommand() throws Exception {
        start();

        assertTrue(Files.exists(dataFile("config.yml")));
        assertTrue(Files.exists(dataFile("timeline.db")));
        // An empty database gives no first page, and the reply also shows that the timeline
        // command was registered.
        assertEquals(List.of("There's no page 1."), run("timeline"));
    }

    @Test
    void configUpdaterRestoresMissingKeysAndKeepsChangedValues() throws Exception {
        // Only page-size is written, so every other key has to come from the jar's config.yml.
        writeConfig("timeline:\n  page-size: 5\n");

        ServerTimeline plugin = start();

        YamlConfiguration file = YamlConfiguration.loadConfiguration(dataFile("config.yml").toFile());
        assertEquals(5, file.getInt("timeline.page-size", 0));
        // auto and queue-size were absent from the written file; they are expected at true and
        // 1000, while page-size keeps its 5.
        assertTrue(file.getBoolean("timeline.auto", false));
        assertEquals(1000, file.getInt("performance.queue-size", 0));
        assertEquals(5, plugin.getConfig().getInt("timeline.page-size", 0));
    }

    @Test
    void retentionDeletesOnlyOlderRowsAndOnlyWhenEnabled() throws Exception {
        long now = System.currentTimeMillis();
        start();
        // 31 days in milliseconds is 31 × 86,400,000 = 2,678,400,000, above int's maximum, so the
        // long suffix is needed. The 29-day row sits at 2,505,600,000.
        storage.save(event(now - 31L * 24 * 60 * 60 * 1000, EventType.PLAYER_JOIN, "old"));
        storage.save(event(now - 29L * 24 * 60 * 60 * 1000, EventType.PLAYER_JOIN, "recent"));
        stop();

        start();
        // With retention left disabled, the restart keeps both rows.
        assertEquals(2, saved().size());

        // The text replacement only works if the saved file contains "enabled: false". The next
        // start deletes the 31-day row and keeps the 29-day one.
        writeConfig(Files.readString(dataFile("config.yml")).replace("enabled: false", "enabled: true"));
        start();
        List<TimelineEvent> kept = saved();
        assertEquals(1, kept.size());
        assertEquals("recent", kept.get(0).getData());
    }

    @Test
    void liveMessagesReachOnlyPermittedPlayersAndOnlyWhenAuto() throws Exception {
        start();
        // Only Alex is op, so only his line comes back, prefixed with his name as the receiving
        // player.
        List<String> lines = run("join Alex", "join Bo", "op Alex", "break Bo STONE 1 2 3");

        assertEquals(1, lines.size());
        assertTrue(lines.get(0).startsWith("[Alex] [ServerTimeline] "));
        assertTrue(lines.get(0).endsWith(" | Bo | BLOCK_BREAK | world STONE"));
        stop();

        // This config sets only auto, so the other keys are restored from the jar's defaults.
        writeConfig("timeline:\n  auto: false\n");
        start();
        assertEquals(List.of(), run("join Alex", "op Alex", "break Alex STONE 1 2 3"));
        // Both starts share the database: three rows from the first run, then this join and, at
        // index 4, the break, which was stored although no one was told.
        assertEquals(EventType.BLOCK_BREAK, saved().get(4).getType());
    }
}
