// Stand-in of the server API, for running the plug-in here.
package org.bukkit;

public enum Material {
    CRAFTING_TABLE, DIAMOND, DIRT, OAK_LOG, OAK_PLANKS, STONE, TORCH
}
