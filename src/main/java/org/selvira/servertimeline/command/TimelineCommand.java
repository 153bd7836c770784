/*
 * Handles /timeline by checking the view permission, then parsing either an optional page number
 * or a "type" filter with an optional page. It asks the timeline manager for one page of events
 * using the configured page size, and prints each event as a colored line of time, player, type,
 * world and data. Bad input, a page below 1, or an empty result each end with a red message. Every
 * path returns true, so the server's own usage text is never shown.
 */
package org.selvira.servertimeline.command;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.selvira.servertimeline.ServerTimeline;
import org.selvira.servertimeline.timeline.EventType;
import org.selvira.servertimeline.timeline.TimelineEvent;

/**
 * /timeline                  显示第 1 页
 * /timeline <页码>            显示指定页
 * /timeline type <事件>       按事件类型查看第 1 页
 * /timeline type <事件> <页码> 按事件类型查看指定页
 */
public class TimelineCommand implements CommandExecutor {

    private final ServerTimeline plugin;

    public TimelineCommand(ServerTimeline plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("servertimeline.view")) {
            sender.sendMessage(ChatColor.RED + "You don't have permission to view the timeline.");
            return true;
        }

        // Defaults used when no arguments are given: page 1 and no filter.
        int page = 1;
        EventType filterType = null;

        if (args.length >= 1) {
            // The keyword is matched case-insensitively, so "TYPE" also selects the filtered form.
            if (args[0].equalsIgnoreCase("type")) {
                if (args.length < 2) {
                    sender.sendMessage(ChatColor.RED + "Usage: /timeline type <event> [page]");
                    return true;
                }

                try {
                    // The argument is upper-cased before the enum lookup, so a constant name typed
                    // in lower case still matches; an unknown name throws
                    // IllegalArgumentException, which is reported here.
                    filterType = EventType.valueOf(args[1].toUpperCase());
                } catch (IllegalArgumentException exception) {
                    sender.sendMessage(ChatColor.RED + "Unknown event type: " + args[1]);
                    return true;
                }

                if (args.length >= 3) {
                    try {
                        // In the filtered form a non-numeric page, or one too large for an int,
                        // gets "must be a number"; the unfiltered form shows the usage text
                        // instead.
                        page = Integer.parseInt(args[2]);

                        if (page < 1) {
                            sender.sendMessage(ChatColor.RED + "Page must be greater than 0.");
                            return true;
                        }
                    } catch (NumberFormatException exception) {
                        sender.sendMessage(ChatColor.RED + "Page must be a number.");
                        return true;
                    }
                }
            } else {
                try {
                    // Any first argument other than "type" must be a page number; for example,
                    // "/timeline 3" gives page 3 and "/timeline abc" prints the usage text.
                    page = Integer.parseInt(args[0]);

                    if (page < 1) {
                        sender.sendMessage(ChatColor.RED + "Page must be greater than 0.");
                        return true;
                    }
                } catch (NumberFormatException exception) {
                    sender.sendMessage(ChatColor.RED + "Usage: /timeline [page]");
                    return true;
                }
            }
        }

        // Defaults to 10 and is not checked here, so a zero or negative value is passed on
        // unchanged.
        int pageSize = plugin.getConfig().getInt("timeline.page-size", 10);

        List<TimelineEvent> events;

        if (filterType != null) {
            events = plugin.getTimelineManager().getEventsByType(filterType, page, pageSize);
        } else {
            events = plugin.getTimelineManager().getEvents(page, pageSize);
        }

        // An empty list is always reported as a missing page, which also covers page 1 of an empty
        // timeline.
        if (events.isEmpty()) {
            sender.sendMessage(ChatColor.RED + "There's no page " + page + ".");
            return true;
        }

        String title = "Server Timeline";

        if (filterType != null) {
            title += " | " + filterType;
        }

        sender.sendMessage(ChatColor.GOLD + "========== " + title + " | Page " + page + " ==========");

        // Shows only the time of day in the JVM's default time zone, so events from different days
        // cannot be told apart.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");

        for (TimelineEvent event : events) {
            String time = format.format(new Date(event.getTimestamp()));
            // An event with no player name is shown as "Server".
            String player = event.getPlayerName() != null ? event.getPlayerName() : "Server";
            // A leading space is added only when data is present, so null data adds nothing to the
            // line.
            String data = event.getData() != null ? " " + event.getData() : "";

            sender.sendMessage(ChatColor.GRAY + time
                    + ChatColor.DARK_GRAY + " | "
                    + ChatColor.WHITE + player
                    + ChatColor.DARK_GRAY + " | "
                    + ChatColor.AQUA + event.getType()
                    + ChatColor.DARK_GRAY + " | "
                    + ChatColor.GRAY + event.getWorld()
                    + ChatColor.GRAY + data);
        }

        // This hint is printed on every shown page, including the last; following it past the end
        // reaches the "no page" message.
        sender.sendMessage(ChatColor.GRAY + "Use /timeline " + (page + 1) + " for the next page.");
        sender.sendMessage(ChatColor.GOLD + "====================================");

        return true;
    }
}
