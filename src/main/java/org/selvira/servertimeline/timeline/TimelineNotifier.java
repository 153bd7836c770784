/*
 * Builds one colored single-line chat message from an event and sends it to each online player
 * holding the view permission.
 */
package org.selvira.servertimeline.timeline;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class TimelineNotifier {
    private static final String PERMISSION = "servertimeline.view";

    public static void notify(TimelineEvent event) {
        // Shows time of day only, in the JVM's default time zone.
        String time = new SimpleDateFormat("HH:mm:ss").format(new Date(event.getTimestamp()));
        // Events without a player name are shown as coming from the server.
        String player = event.getPlayerName() != null ? event.getPlayerName() : "Server";
        // The leading space is added only when data exists, so no trailing space is left
        // otherwise.
        String data = event.getData() != null ? " " + event.getData() : "";

        String message = ChatColor.DARK_GRAY + "[" + ChatColor.GOLD + "ServerTimeline" + ChatColor.DARK_GRAY + "] " +
                ChatColor.GRAY + time + ChatColor.DARK_GRAY + " | " +
                ChatColor.WHITE + player + ChatColor.DARK_GRAY + " | " +
                ChatColor.AQUA + event.getType() + ChatColor.DARK_GRAY + " | " +
                ChatColor.GRAY + event.getWorld() + ChatColor.GRAY + data;

        for (Player playerOnline : Bukkit.getOnlinePlayers()) {
            // Players without the permission get nothing; the loop covers online players only, not
            // the console.
            if (playerOnline.hasPermission(PERMISSION)) {
                playerOnline.sendMessage(message);
            }
        }
    }
}
