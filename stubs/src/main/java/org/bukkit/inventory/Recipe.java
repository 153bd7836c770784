// Stand-in of the server API, for running the plug-in here.
package org.bukkit.inventory;

public class Recipe {

    private final ItemStack result;

    public Recipe(ItemStack result) {
        this.result = result;
    }

    public ItemStack getResult() {
        return result;
    }
}
