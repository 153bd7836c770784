// Stand-in of the server API, for running the plug-in here.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

    private Logger logger;
    private File dataFolder;
    private File configFile;
    private Map<String, PluginCommand> commands;
    private FileConfiguration config;

    /**
     * Called by the stand-in server before onEnable().
     */
    public final void init(String name, File dataFolder, Map<String, PluginCommand> commands) {
        // A plain java.util.logging logger named after the plug-in, unlike Bukkit's PluginLogger,
        // which puts the plug-in's name in brackets before each message.
        this.logger = Logger.getLogger(name);
        this.dataFolder = dataFolder;
        this.configFile = new File(dataFolder, "config.yml");
        this.commands = commands;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Logger getLogger() {
        return logger;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public InputStream getResource(String filename) {
        return getClass().getClassLoader().getResourceAsStream(filename);
    }

    public void saveDefaultConfig() {
        if (configFile.exists()) {
            return;
        }
        try (InputStream resource = getResource("config.yml")) {
            dataFolder.mkdirs();
            Files.copy(resource, configFile.toPath());
        } catch (IOException exception) {
            logger.severe("Could not save config.yml: " + exception);
        }
    }

    /**
     * The data folder's config.yml, with the jar's as its defaults.
     */
    public FileConfiguration getConfig() {
        if (config == null) {
            config = YamlConfiguration.loadConfiguration(configFile);
            config.setDefaults(YamlConfiguration.loadConfiguration(
                    new InputStreamReader(getResource("config.yml"), StandardCharsets.UTF_8)));
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException exception) {
            logger.severe("Could not save config.yml: " + exception);
        }
    }
}
