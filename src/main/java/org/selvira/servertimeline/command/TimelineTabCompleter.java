package org.selvira.servertimeline.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.selvira.servertimeline.ServerTimeline;
import org.selvira.servertimeline.timeline.EventType;

/**
 * Completes the forms that TimelineCommand reads: "type" first, then an event type name.
 */
public class TimelineTabCompleter implements TabCompleter {

    public TimelineTabCompleter(ServerTimeline plugin) {
        // Completion needs only EventType, so the plug-in is not kept.
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();

        if (args.length == 1 && "type".startsWith(args[0].toLowerCase())) {
            completions.add("type");
        } else if (args.length == 2 && args[0].equalsIgnoreCase("type")) {
            for (EventType type : EventType.values()) {
                if (type.name().startsWith(args[1].toUpperCase())) {
                    completions.add(type.name());
                }
            }
        }

        return completions;
    }
}
