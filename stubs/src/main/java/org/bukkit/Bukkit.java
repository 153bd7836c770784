// Stand-in of the server API, for running the plug-in here.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

    private static PluginManager pluginManager;
    private static Collection<? extends Player> onlinePlayers;

    private Bukkit() {
    }

    /**
     * Called by the stand-in server when it starts.
     */
    public static void setServer(PluginManager manager, Collection<? extends Player> players) {
        pluginManager = manager;
        onlinePlayers = players;
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return onlinePlayers;
    }
}
