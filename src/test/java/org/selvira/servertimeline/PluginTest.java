/*
 * Gives each test a fresh plug-in in a JUnit temporary folder and a way to script it. start builds
 * a ConsoleServer that appends its output lines to a shared list, and keeps the plug-in's storage.
 * run clears that list, feeds lines and returns a copy. Because saved() stops the server, a test
 * that sends more commands afterwards must call start again.
 */
package org.selvira.servertimeline;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;
import org.selvira.servertimeline.storage.SQLiteStorage;
import org.selvira.servertimeline.timeline.EventType;
import org.selvira.servertimeline.timeline.TimelineEvent;

import server.ConsoleServer;

/**
 * Enables the plug-in on the stand-in server in a temporary folder, with the test class path as
 * its jar.
 */
abstract class PluginTest {

    /**
     * The folder is new for each test method, but restarts within one test reuse it, so config.yml
     * and timeline.db carry over between those starts.
     */
    @TempDir
    Path folder;

    private final List<String> output = new ArrayList<>();
    private ConsoleServer server;
    /**
     * Kept after stop so that saved() can still read the database; it belongs to the instance
     * started last.
     */
    SQLiteStorage storage;

    ServerTimeline start() throws Exception {
        server = new ConsoleServer(folder.toFile(), getClass().getClassLoader(), output::add);
        storage = ServerTimeline.getInstance().getStorage();
        return ServerTimeline.getInstance();
    }

    List<String> run(String... lines) {
        output.clear();
        for (String line : lines) {
            server.handle(line);
        }
        // A copy, so the next run clearing output does not empty a list the test still holds.
        return new ArrayList<>(output);
    }

    @AfterEach
    void stop() {
        // The null check lets saved() and the @AfterEach call both run stop without stopping
        // twice.
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * Stops the server, so that the queue has saved everything, and reads the rows oldest first.
     */
    List<TimelineEvent> saved() {
        stop();
        List<TimelineEvent> events = storage.getEvents(100, 0);
        Collections.reverse(events);
        return events;
    }

    Path dataFile(String name) {
        return folder.resolve("plugins/ServerTimeline/" + name);
    }

    void writeConfig(String yaml) throws IOException {
        Files.createDirectories(dataFile(""));
        Files.writeString(dataFile("config.yml"), yaml);
    }

    static TimelineEvent event(long timestamp, EventType type, String data) {
        return new TimelineEvent(timestamp, type, null, "Alex", "world", 1, 2, 3, data);
    }
}
