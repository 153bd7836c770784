// Stand-in Minecraft server, for running the plug-in here: it loads one plug-in and lets a person
// play the server's part from a console, one line at a time (the lines are listed in the README).
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer {

    private final Consumer<String> out;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> online = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final JavaPlugin plugin;

    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            out.accept(ChatColor.stripColor(message));
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    /**
     * Reads plugin.yml through the loader, creates its main class with the data folder
     * plugins/<name> inside the server folder, and enables it.
     */
    public ConsoleServer(File folder, ClassLoader loader, Consumer<String> out) throws Exception {
        this.out = out;
        Bukkit.setServer(pluginManager, online.values());

        Map<String, Object> description;
        try (InputStream resource = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(resource);
        }
        // Only the keys under commands are registered, so aliases listed in plugin.yml are not
        // reachable here, whereas a real server registers them as well.
        for (Object command : ((Map<?, ?>) description.getOrDefault("commands", Map.of())).keySet()) {
            commands.put((String) command, new PluginCommand());
        }

        String name = (String) description.get("name");
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        plugin.init(name, new File(folder, "plugins/" + name), commands);
        plugin.onEnable();
    }

    /**
     * Carries out one console line; false once the line is stop.
     */
    public boolean handle(String line) {
        String[] words = line.strip().split("\\s+");
        if (words[0].equals("stop")) {
            return false;
        }
        try {
            run(words, line);
        } catch (IllegalArgumentException | IndexOutOfBoundsException exception) {
            out.accept("Bad line: " + exception.getMessage());
        }
        return true;
    }

    private void run(String[] words, String line) {
        switch (words[0]) {
            case "" -> {
            }
            case "join" -> {
                // Without coordinates a player joins at 0 64 0 in a world named world, a fixed
                // place, where a real server uses the world's spawn point.
                Location location = words.length > 2
                        ? new Location(new World(words[2]), number(words[3]), number(words[4]), number(words[5]))
                        : new Location(new World("world"), 0, 64, 0);
                Player player = new Player(words[1], location, out);
                online.put(player.getName(), player);
                call(new PlayerJoinEvent(player));
            }
            case "quit" -> {
                call(new PlayerQuitEvent(player(words[1])));
                online.remove(words[1]);
            }
            case "death" -> call(new PlayerDeathEvent(player(words[1]), words.length > 2
                    ? String.join(" ", Arrays.copyOfRange(words, 2, words.length))
                    : words[1] + " died"));
            case "break" -> call(new BlockBreakEvent(block(words), player(words[1])));
            case "place" -> call(new BlockPlaceEvent(block(words), player(words[1])));
            case "pickup" -> call(new EntityPickupItemEvent(player(words[1]), item(words)));
            case "drop" -> call(new PlayerDropItemEvent(player(words[1]), item(words)));
            case "craft" -> call(new CraftItemEvent(new Recipe(stack(words)), player(words[1])));
            case "kill" -> {
                Player killer = player(words[1]);
                Location at = killer.getLocation();
                EntityType type = EntityType.valueOf(words[2].toUpperCase());
                LivingEntity entity = new LivingEntity(type, type.name(), UUID.randomUUID(),
                        new Location(at.getWorld(), at.getBlockX() + 1, at.getBlockY(), at.getBlockZ()));
                entity.setKiller(killer);
                call(new EntityDeathEvent(entity));
            }
            case "op" -> player(words[1]).setOp(true);
            case "as" -> command(player(words[1]), Arrays.copyOfRange(words, 2, words.length));
            case "tab" -> {
                // Split again so that a trailing space gives an empty last argument.
                String[] typed = line.stripLeading().split(" +", -1);
                PluginCommand command = commands.get(typed[1]);
                out.accept(String.valueOf(command == null ? "[]"
                        : command.tabComplete(console, typed[1], Arrays.copyOfRange(typed, 2, typed.length))));
            }
            default -> command(console, words);
        }
    }

    private void command(CommandSender sender, String[] words) {
        // This lookup is case-sensitive, so Spawn does not find spawn, while a real server matches
        // command labels regardless of case.
        PluginCommand command = commands.get(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command");
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    private void call(Event event) {
        // Handlers run in the order they were registered, with no priorities and no cancelled
        // state to skip on, unlike a real server, which sorts handlers by priority.
        pluginManager.callEvent(event);
    }

    private Player player(String name) {
        Player player = online.get(name);
        if (player == null) {
            throw new IllegalArgumentException("no online player " + name);
        }
        return player;
    }

    private static int number(String text) {
        return Integer.parseInt(text);
    }

    private Block block(String[] words) {
        return new Block(Material.valueOf(words[2].toUpperCase()),
                new Location(player(words[1]).getWorld(), number(words[3]), number(words[4]), number(words[5])));
    }

    private static ItemStack stack(String[] words) {
        return new ItemStack(Material.valueOf(words[2].toUpperCase()), words.length > 3 ? number(words[3]) : 1);
    }

    private Item item(String[] words) {
        return new Item(stack(words), player(words[1]).getLocation());
    }

    /**
     * Disables the plug-in.
     */
    public void stop() {
        plugin.onDisable();
    }

    public static void main(String[] args) throws Exception {
        // The plug-in's log goes to standard output with the console's lines, one line each.
        System.setErr(System.out);
        System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s [%3$s] %5$s%6$s%n");

        URLClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()},
                ConsoleServer.class.getClassLoader());
        ConsoleServer server = new ConsoleServer(new File("."), loader, System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && server.handle(line)) {
            // handle() has carried out the line.
        }
        server.stop();
    }
}
