// Stand-in of the server API, for running the plug-in here.
package org.bukkit.event;

public interface Listener {
}
