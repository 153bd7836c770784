// Stand-in of the server API, for running the plug-in here.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.function.Consumer;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

/**
 * An operator holds every permission, any other player none.
 */
public class Player extends HumanEntity implements CommandSender {

    private final Consumer<String> console;
    private boolean op;

    public Player(String name, Location location, Consumer<String> console) {
        super(EntityType.PLAYER, name,
                UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), location);
        this.console = console;
    }

    /**
     * Prints as [name] text on the stand-in server's console, colour codes stripped.
     */
    @Override
    public void sendMessage(String message) {
        console.accept("[" + getName() + "] " + ChatColor.stripColor(message));
    }

    @Override
    public boolean hasPermission(String name) {
        return op;
    }

    public void setOp(boolean value) {
        op = value;
    }
}
