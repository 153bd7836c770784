// Stand-in of the server API, for running the plug-in here.
package org.bukkit.entity;

public enum EntityType {
    COW, CREEPER, ENDER_DRAGON, ITEM, PLAYER, SKELETON, WITHER, ZOMBIE
}
