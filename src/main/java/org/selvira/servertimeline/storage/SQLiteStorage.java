/*
 * Stores timeline events in one SQLite table. Each operation opens a fresh JDBC connection through
 * DriverManager and closes it with try-with-resources, so no connection is held between calls.
 * initialize creates the table if it is missing, save inserts one row, the three read methods
 * select rows newest-first by auto-increment id and rebuild TimelineEvent objects, and
 * deleteOldEvents removes rows older than a number of days. Each method catches its own database
 * errors, logs them and returns normally, so a failed read yields an empty or partial list rather
 * than an exception.
 */
package org.selvira.servertimeline.storage;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.selvira.servertimeline.ServerTimeline;
import org.selvira.servertimeline.timeline.EventType;
import org.selvira.servertimeline.timeline.TimelineEvent;

public class SQLiteStorage implements Storage {

    private final ServerTimeline plugin;
    /**
     * Built once in the constructor from the data folder and the configured file name (default
     * timeline.db), so a later config change needs a new instance.
     */
    private final String databaseUrl;

    public SQLiteStorage(ServerTimeline plugin) {
        this.plugin = plugin;

        File databaseFile = new File(
                plugin.getDataFolder(),
                plugin.getConfig().getString("database.file", "timeline.db")
        );

        this.databaseUrl = "jdbc:sqlite:" + databaseFile.getAbsolutePath();
    }

    @Override
    public void initialize() {
        // A failure is only logged and enabling continues; later calls then log their own errors.
        try (Connection connection = getConnection()) {
            createTables(connection);
            plugin.getLogger().info("SQLite database initialized.");
        } catch (SQLException exception) {
            plugin.getLogger().severe("Failed to initialize SQLite database!");
            exception.printStackTrace();
        }
    }

    private Connection getConnection() throws SQLException {
        // Opens a new connection on every call; the caller owns it and must close it.
        return DriverManager.getConnection(databaseUrl);
    }

    private void createTables(Connection connection) throws SQLException {
        // IF NOT EXISTS lets this run on every enable; it does not change an existing table whose
        // columns differ.
        String sql = """
                CREATE TABLE IF NOT EXISTS events (
                    id INTEGER PRIMARY KEY AUTOINCREMENT,
                    timestamp INTEGER NOT NULL,
                    type TEXT NOT NULL,
                    player_uuid TEXT,
                    player_name TEXT,
                    world TEXT,
                    x INTEGER,
                    y INTEGER,
                    z INTEGER,
                    data TEXT
                );
                """;

        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            statement.executeUpdate();
        }
    }

    @Override
    public void save(TimelineEvent event) {
        // id is left out so SQLite assigns it; AUTOINCREMENT ids are never reused, and the reads
        // order by them.
        String sql = """
                INSERT INTO events (
                    timestamp,
                    type,
                    player_uuid,
                    player_name,
                    world,
                    x,
                    y,
                    z,
                    data
                ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?);
                """;

        try (Connection connection = getConnection();
             PreparedStatement statement = connection.prepareStatement(sql)) {

            statement.setLong(1, event.getTimestamp());
            // Stored as the enum constant name, which the reads turn back with EventType.valueOf;
            // renaming a constant makes old rows fail to load.
            statement.setString(2, event.getType().name());

            // The UUID is stored in its standard text form, or as NULL when the event has no
            // player.
            if (event.getPlayerUuid() != null) {
                statement.setString(3, event.getPlayerUuid().toString());
            } else {
                statement.setNull(3, Types.VARCHAR);
            }

            statement.setString(4, event.getPlayerName());
            statement.setString(5, event.getWorld());

            // Coordinates are nullable Integers, so they go through setIntegerOrNull instead of
            // setInt, which would throw while unboxing a null.
            setIntegerOrNull(statement, 6, event.getX());
            setIntegerOrNull(statement, 7, event.getY());
            setIntegerOrNull(statement, 8, event.getZ());

            statement.setString(9, event.getData());

            statement.executeUpdate();

        } catch (SQLException exception) {
            // A failed insert is logged and swallowed, so the event is lost and the queue worker
            // sees no exception.
            plugin.getLogger().severe("Failed to save timeline event!");
            exception.printStackTrace();
        }
    }

    @Override
    public List<TimelineEvent> getRecentEvents(int limit) {
        List<TimelineEvent> events = new ArrayList<>();

        // Newest insert comes first; this matches timestamp order only when events are saved in
        // the order they happened.
        String sql = """
                SELECT
                    timestamp,
                    type,
                    player_uuid,
                    player_name,
                    world,
                    x,
                    y,
                    z,
                    data
                FROM events
                ORDER BY id DESC
                LIMIT ?
                """;

        try (Connection connection = getConnection();
             PreparedStatement statement = connection.prepareStatement(sql)) {

            // SQLite treats a negative LIMIT as no limit, so a negative value returns every row.
            statement.setInt(1, limit);

            try (ResultSet resultSet = statement.executeQuery()) {
                while (resultSet.next()) {
                    String uuidText = resultSet.getString("player_uuid");

                    UUID playerUuid = null;

                    // A NULL column leaves the UUID null; malformed text throws
                    // IllegalArgumentException, which is caught below with the SQL errors.
                    if (uuidText != null) {
                        playerUuid = UUID.fromString(uuidText);
                    }

                    // getObject is used instead of getInt so that SQL NULL stays null rather than
                    // becoming 0; the casts expect the driver to return Integer values.
                    TimelineEvent event = new TimelineEvent(
                            resultSet.getLong("timestamp"),
                            EventType.valueOf(resultSet.getString("type")),
                            playerUuid,
                            resultSet.getString("player_name"),
                            resultSet.getString("world"),
                            (Integer) resultSet.getObject("x"),
                            (Integer) resultSet.getObject("y"),
                            (Integer) resultSet.getObject("z"),
                            resultSet.getString("data")
                    );

                    events.add(event);
                }
            }

        } catch (SQLException | IllegalArgumentException exception) {
            // An unknown type name or bad UUID ends the read at that row; rows already read are
            // still returned.
            plugin.getLogger().severe("Failed to load timeline events!");
            exception.printStackTrace();
        }

        return events;
    }

    /**
     * Binds either the value or SQL NULL, since setInt takes only a primitive int.
     */
    private void setIntegerOrNull(
            PreparedStatement statement,
            int parameterIndex,
            Integer value
    ) throws SQLException {

        if (value != null) {
            statement.setInt(parameterIndex, value);
        } else {
            statement.setNull(parameterIndex, Types.INTEGER);
        }
    }

    @Override
    public List<TimelineEvent> getEvents(int limit, int offset) {
        List<TimelineEvent> events = new ArrayList<>();

        // OFFSET skips that many of the newest rows; for example, limit 10 with offset 20 returns
        // the 21st through 30th newest events.
        String sql = """
            SELECT
                timestamp,
                type,
                player_uuid,
                player_name,
                world,
                x,
                y,
                z,
                data
            FROM events
            ORDER BY id DESC
            LIMIT ? OFFSET ?
            """;

        try (Connection connection = getConnection();
             PreparedStatement statement = connection.prepareStatement(sql)) {

            statement.setInt(1, limit);
            // Parameters follow the placeholder order: LIMIT first, then OFFSET.
            statement.setInt(2, offset);

            try (ResultSet resultSet = statement.executeQuery()) {
                while (resultSet.next()) {
                    String uuidText = resultSet.getString("player_uuid");

                    UUID playerUuid = null;

                    if (uuidText != null) {
                        playerUuid = UUID.fromString(uuidText);
                    }

                    TimelineEvent event = new TimelineEvent(
                            resultSet.getLong("timestamp"),
                            EventType.valueOf(resultSet.getString("type")),
                            playerUuid,
                            resultSet.getString("player_name"),
                            resultSet.getString("world"),
                            (Integer) resultSet.getObject("x"),
                            (Integer) resultSet.getObject("y"),
                            (Integer) resultSet.getObject("z"),
                            resultSet.getString("data")
                    );

                    events.add(event);
                }
            }

        } catch (SQLException | IllegalArgumentException exception) {
            plugin.getLogger().severe("Failed to load timeline events!");
            exception.printStackTrace();
        }

        return events;
    }

    @Override
    public List<TimelineEvent> getEventsByType(EventType type, int limit, int offset) {
        List<TimelineEvent> events = new ArrayList<>();

        // The WHERE filter is applied before LIMIT and OFFSET, so pages count only matching
        // events; rows are built the same way as in getEvents.
        String sql = """
                SELECT
                    timestamp,
                    type,
                    player_uuid,
                    player_name,
                    world,
                    x,
                    y,
                    z,
                    data
                FROM events
                WHERE type = ?
                ORDER BY id DESC
                LIMIT ? OFFSET ?
                """;

        try (Connection connection = getConnection();
             PreparedStatement statement = connection.prepareStatement(sql)) {

            // Uses the same name() form that save writes; a null type throws NullPointerException
            // here, which the catch below does not handle.
            statement.setString(1, type.name());
            statement.setInt(2, limit);
            statement.setInt(3, offset);

            try (ResultSet resultSet = statement.executeQuery()) {
                while (resultSet.next()) {
                    String uuidText = resultSet.getString("player_uuid");

                    UUID playerUuid = null;

                    if (uuidText != null) {
                        playerUuid = UUID.fromString(uuidText);
                    }

                    TimelineEvent event = new TimelineEvent(
                            resultSet.getLong("timestamp"),
                            EventType.valueOf(resultSet.getString("type")),
                            playerUuid,
                            resultSet.getString("player_name"),
                            resultSet.getString("world"),
                            (Integer) resultSet.getObject("x"),
                            (Integer) resultSet.getObject("y"),
                            (Integer) resultSet.getObject("z"),
                            resultSet.getString("data")
                    );

                    events.add(event);
                }
            }

        } catch (SQLException | IllegalArgumentException exception) {
            plugin.getLogger().severe("Failed to load filtered timeline events!");
            exception.printStackTrace();
        }

        return events;
    }

    @Override
    public void deleteOldEvents(int days) {
        // Zero or negative days is rejected with a warning and deletes nothing.
        if (days <= 0) {
            plugin.getLogger().warning("Retention days must be greater than 0.");
            return;
        }

        // The 24L makes the product a long and avoids int overflow; for example, 30 days gives 30
        // × 86,400,000 = 2,592,000,000 ms, which is beyond int range, and that amount is
        // subtracted from the current time.
        long cutoff = System.currentTimeMillis() - days * 24L * 60L * 60L * 1000L;

        String sql = """
                DELETE FROM events
                WHERE timestamp < ?
                """;

        try (Connection connection = getConnection();
             PreparedStatement statement = connection.prepareStatement(sql)) {

            // Rows whose stored millisecond timestamp is strictly below the cutoff are deleted; a
            // row exactly at the cutoff is kept.
            statement.setLong(1, cutoff);

            int deleted = statement.executeUpdate();

            plugin.getLogger().info("Retention cleanup completed. Deleted " + deleted + " old event(s).");

        } catch (SQLException exception) {
            plugin.getLogger().severe("Failed to clean up old timeline events!");
            exception.printStackTrace();
        }
    }

    @Override
    public void close() {
        // Nothing needs releasing because every method closes its own connection; this only logs.
        plugin.getLogger().info("SQLite storage closed.");
    }
}
