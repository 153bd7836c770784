/*
 * Records a player's item pickups, drops and crafts through TimelineListener.record, each at the
 * player's block position, with a label that describe builds from the item stack.
 */
package org.selvira.servertimeline.listener;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.ItemStack;
import org.selvira.servertimeline.ServerTimeline;
import org.selvira.servertimeline.timeline.EventType;

/**
 * Item events are recorded where the player stands, with material and amount as data, e.g.
 * "DIAMOND x3".
 */
public class ItemEventListener extends TimelineListener {

    public ItemEventListener(ServerTimeline plugin) {
        super(plugin);
    }

    @EventHandler
    public void onItemPickup(EntityPickupItemEvent event) {
        // Only players' pickups are recorded, not those of mobs.
        if (event.getEntity() instanceof Player player) {
            record(EventType.ITEM_PICKUP, player, player.getLocation(), describe(event.getItem().getItemStack()));
        }
    }

    @EventHandler
    public void onItemDrop(PlayerDropItemEvent event) {
        Player player = event.getPlayer();
        // getItemDrop is the dropped item entity; its stack holds how many left the inventory, so
        // dropping one dirt reads DIRT x1.
        record(EventType.ITEM_DROP, player, player.getLocation(), describe(event.getItemDrop().getItemStack()));
    }

    @EventHandler
    public void onItemCraft(CraftItemEvent event) {
        HumanEntity crafter = event.getWhoClicked();
        // The amount comes from the recipe's result, e.g. OAK_PLANKS x4, not from how many items
        // the click actually took.
        record(EventType.ITEM_CRAFT, crafter, crafter.getLocation(), describe(event.getRecipe().getResult()));
    }

    /**
     * Joins the material name and the amount with " x", so a stack of 4 OAK_PLANKS gives
     * OAK_PLANKS x4.
     */
    private static String describe(ItemStack item) {
        return item.getType().name() + " x" + item.getAmount();
    }
}
