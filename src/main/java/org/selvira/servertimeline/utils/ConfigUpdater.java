package org.selvira.servertimeline.utils;

import org.bukkit.plugin.java.JavaPlugin;

public final class ConfigUpdater {

    private ConfigUpdater() {
    }

    /**
     * Adds to the data folder's config.yml each key of the jar's config.yml that it lacks, keeps
     * every value already set, and saves it; getConfig() then reads the merged values.
     */
    public static void update(JavaPlugin plugin) {
        // getConfig() holds the jar's config.yml as its defaults; copyDefaults writes only the
        // missing ones.
        plugin.getConfig().options().copyDefaults(true);
        plugin.saveConfig();
    }
}
