package org.selvira.servertimeline.listener;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.EntityDeathEvent;
import org.selvira.servertimeline.ServerTimeline;
import org.selvira.servertimeline.timeline.EventType;

public class EntityEventListener extends TimelineListener {

    public EntityEventListener(ServerTimeline plugin) {
        super(plugin);
    }

    /**
     * A kill by a player is recorded at the dead entity, with its type as data. A player's death
     * also arrives here and is left to PlayerEventListener; a death with no player killer is not
     * recorded.
     */
    @EventHandler
    public void onEntityDeath(EntityDeathEvent event) {
        LivingEntity entity = event.getEntity();
        Player killer = entity.getKiller();

        if (entity instanceof Player || killer == null) {
            return;
        }

        EntityType type = entity.getType();
        boolean boss = type == EntityType.ENDER_DRAGON || type == EntityType.WITHER;

        record(boss ? EventType.BOSS_KILL : EventType.ENTITY_KILL, killer, entity.getLocation(), type.name());
    }
}
