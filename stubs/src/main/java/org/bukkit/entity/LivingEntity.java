// Stand-in of the server API, for running the plug-in here.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public class LivingEntity extends Entity {

    private Player killer;

    public LivingEntity(EntityType type, String name, UUID uniqueId, Location location) {
        super(type, name, uniqueId, location);
    }

    public Player getKiller() {
        return killer;
    }

    public void setKiller(Player killer) {
        this.killer = killer;
    }
}
