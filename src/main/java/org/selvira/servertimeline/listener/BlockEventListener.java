/*
 * Turns block break and place events into timeline records through TimelineListener.record,
 * stamped with the acting player and the block's own coordinates rather than the player's.
 */
package org.selvira.servertimeline.listener;

import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.selvira.servertimeline.ServerTimeline;
import org.selvira.servertimeline.timeline.EventType;

/**
 * Block events are recorded at the block, with its material as data.
 */
public class BlockEventListener extends TimelineListener {

    public BlockEventListener(ServerTimeline plugin) {
        super(plugin);
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        // Bukkit fires the break event before the block is removed, so the block still carries the
        // material that was broken.
        Block block = event.getBlock();
        record(EventType.BLOCK_BREAK, event.getPlayer(), block.getLocation(), block.getType().name());
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        // getBlockPlaced is the new block, so its type is the material just placed, e.g. TORCH.
        Block block = event.getBlockPlaced();
        record(EventType.BLOCK_PLACE, event.getPlayer(), block.getLocation(), block.getType().name());
    }
}
