// Stand-in of the server API, for running the plug-in here.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public class HumanEntity extends LivingEntity {

    public HumanEntity(EntityType type, String name, UUID uniqueId, Location location) {
        super(type, name, uniqueId, location);
    }
}
