/*
 * Holds one timeline entry as a value object: TimelineListener builds it with the current time and
 * block coordinates, and the storage queries return it. Coordinates are boxed Integers, so a row
 * without a position can hold null and read back as null.
 */
package org.selvira.servertimeline.timeline;

import java.util.UUID;

/**
 * One thing that happened on the server. Immutable; the player, the world, the coordinates and
 * the data may be null.
 */
public final class TimelineEvent {

    /**
     * TimelineListener sets it from System.currentTimeMillis, so it counts milliseconds since the
     * epoch; the tests also pass small values such as 1.
     */
    private final long timestamp;
    private final EventType type;
    private final UUID playerUuid;
    private final String playerName;
    private final String world;
    private final Integer x;
    private final Integer y;
    private final Integer z;
    /**
     * Free text whose form depends on type: a material name, an item label such as DIAMOND x3, a
     * death message, or null.
     */
    private final String data;

    public TimelineEvent(long timestamp, EventType type, UUID playerUuid, String playerName,
                         String world, Integer x, Integer y, Integer z, String data) {
        this.timestamp = timestamp;
        this.type = type;
        this.playerUuid = playerUuid;
        this.playerName = playerName;
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.data = data;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public EventType getType() {
        return type;
    }

    public UUID getPlayerUuid() {
        return playerUuid;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getWorld() {
        return world;
    }

    public Integer getX() {
        return x;
    }

    public Integer getY() {
        return y;
    }

    public Integer getZ() {
        return z;
    }

    public String getData() {
        return data;
    }
}
