// Stand-in of the server API, for running the plug-in here.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * Bukkit's Entity is an interface the server implements; here it is constructible.
 */
public class Entity {

    private final EntityType type;
    private final String name;
    private final UUID uniqueId;
    private final Location location;

    public Entity(EntityType type, String name, UUID uniqueId, Location location) {
        this.type = type;
        this.name = name;
        this.uniqueId = uniqueId;
        this.location = location;
    }

    public EntityType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }
}
