// Stand-in of the server API, for running the plug-in here.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    private static final Yaml YAML = new Yaml(blockStyle());

    private static DumperOptions blockStyle() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return options;
    }

    /**
     * A missing or unreadable file gives an empty configuration.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        try {
            return loadConfiguration(Files.newBufferedReader(file.toPath()));
        } catch (IOException exception) {
            // Bukkit also returns an empty configuration here, but logs read and parse failures
            // other than a missing file.
            return new YamlConfiguration();
        }
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try (reader) {
            Map<String, Object> values = YAML.load(reader);
            if (values != null) {
                config.values = values;
            }
        } catch (IOException exception) {
            // What was read stays loaded.
        }
        return config;
    }

    @Override
    public String saveToString() {
        return YAML.dump(values);
    }
}
