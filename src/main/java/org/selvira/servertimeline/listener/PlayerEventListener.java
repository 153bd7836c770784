/*
 * Records each player's joins, quits and deaths at that player's block position; joins and quits
 * carry no data, and deaths carry the death message.
 */
package org.selvira.servertimeline.listener;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.selvira.servertimeline.ServerTimeline;
import org.selvira.servertimeline.timeline.EventType;

public class PlayerEventListener extends TimelineListener {

    public PlayerEventListener(ServerTimeline plugin) {
        super(plugin);
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        record(EventType.PLAYER_JOIN, event.getPlayer(), event.getPlayer().getLocation(), null);
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        record(EventType.PLAYER_QUIT, event.getPlayer(), event.getPlayer().getLocation(), null);
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();
        // The message is read when this handler runs, so a change made by a listener that runs
        // later is not stored.
        record(EventType.PLAYER_DEATH, player, player.getLocation(), event.getDeathMessage());
    }
}
