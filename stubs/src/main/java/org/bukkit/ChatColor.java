// Stand-in of the server API, for running the plug-in here.
package org.bukkit;

public enum ChatColor {
    AQUA('b'), DARK_GRAY('8'), GOLD('6'), GRAY('7'), RED('c'), WHITE('f');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    public static String stripColor(String input) {
        return input == null ? null : input.replaceAll("(?i)\u00a7[0-9a-fk-or]", "");
    }
}
