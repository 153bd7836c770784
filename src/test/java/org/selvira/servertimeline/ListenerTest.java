/*
 * Feeds scripted console lines to the server and checks the rows that each listener leaves in
 * storage. Each test starts the plug-in and runs lines such as "join Alex nether 5 70 -8". saved()
 * then stops the server, so that queued events are written, and returns the rows oldest first. The
 * join is always row 0, which is why the later checks start at index 1.
 */
package org.selvira.servertimeline;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.EntityDeathEvent;
import org.junit.jupiter.api.Test;
import org.selvira.servertimeline.timeline.EventType;
import org.selvira.servertimeline.timeline.TimelineEvent;

class ListenerTest extends PluginTest {

    /**
     * Six fields go into one list, so a failure shows every mismatch at once; data is compared
     * apart because List.of rejects null, and data is often null.
     */
    private static void assertRow(TimelineEvent event, EventType type, String player, String world,
                                  int x, int y, int z, String data) {
        assertEquals(List.of(type, player, world, x, y, z), List.of(event.getType(), event.getPlayerName(),
                event.getWorld(), event.getX(), event.getY(), event.getZ()));
        assertEquals(data, event.getData());
    }

    @Test
    void playerEventsAreRecordedWhereThePlayerStands() throws Exception {
        start();
        // The join puts Alex at nether 5 70 -8. Death and quit give no coordinates, so all three
        // rows share that position. The rest of the death line, "Alex fell", becomes the stored
        // death message.
        run("join Alex nether 5 70 -8", "death Alex Alex fell", "quit Alex");

        List<TimelineEvent> events = saved();
        assertEquals(3, events.size());
        assertRow(events.get(0), EventType.PLAYER_JOIN, "Alex", "nether", 5, 70, -8, null);
        assertRow(events.get(1), EventType.PLAYER_DEATH, "Alex", "nether", 5, 70, -8, "Alex fell");
        assertRow(events.get(2), EventType.PLAYER_QUIT, "Alex", "nether", 5, 70, -8, null);
    }

    @Test
    void blockEventsAreRecordedAtTheBlock() throws Exception {
        start();
        // The block lines give their own coordinates, and the rows hold those rather than Alex's
        // position.
        run("join Alex", "break Alex STONE 10 64 -3", "place Alex TORCH 11 65 -4");

        List<TimelineEvent> events = saved();
        assertRow(events.get(1), EventType.BLOCK_BREAK, "Alex", "world", 10, 64, -3, "STONE");
        assertRow(events.get(2), EventType.BLOCK_PLACE, "Alex", "world", 11, 65, -4, "TORCH");
    }

    @Test
    void itemEventsRecordMaterialAndAmount() throws Exception {
        start();
        // The drop line gives no amount and is expected as DIRT x1. All three rows take Alex's
        // position 1 2 3, not the item's.
        run("join Alex world 1 2 3", "pickup Alex DIAMOND 3", "drop Alex DIRT", "craft Alex OAK_PLANKS 4");

        List<TimelineEvent> events = saved();
        assertRow(events.get(1), EventType.ITEM_PICKUP, "Alex", "world", 1, 2, 3, "DIAMOND x3");
        assertRow(events.get(2), EventType.ITEM_DROP, "Alex", "world", 1, 2, 3, "DIRT x1");
        assertRow(events.get(3), EventType.ITEM_CRAFT, "Alex", "world", 1, 2, 3, "OAK_PLANKS x4");
    }

    @Test
    void killsAreRecordedAtTheDeadEntityAndBossesApart() throws Exception {
        start();
        run("join Alex world 1 2 3", "kill Alex ZOMBIE", "kill Alex WITHER", "kill Alex ENDER_DRAGON");

        List<TimelineEvent> events = saved();
        // The rows expect x 2 while Alex stands at x 1, which shows that the position comes from
        // the dead entity and not from the killer.
        assertRow(events.get(1), EventType.ENTITY_KILL, "Alex", "world", 2, 2, 3, "ZOMBIE");
        // WITHER and ENDER_DRAGON are the two types onEntityDeath turns into BOSS_KILL; ZOMBIE
        // stays ENTITY_KILL.
        assertRow(events.get(2), EventType.BOSS_KILL, "Alex", "world", 2, 2, 3, "WITHER");
        assertRow(events.get(3), EventType.BOSS_KILL, "Alex", "world", 2, 2, 3, "ENDER_DRAGON");
    }

    @Test
    void playerDeathIsRecordedOnceAndDeathWithoutPlayerKillerNotAtAll() throws Exception {
        start();
        run("join Alex", "death Alex");
        // The cow has no killer, so onEntityDeath returns early. Only the join and one
        // PLAYER_DEATH remain, which shows the player's death was not also recorded as a kill.
        Bukkit.getPluginManager().callEvent(new EntityDeathEvent(new LivingEntity(EntityType.COW, "Cow",
                UUID.randomUUID(), new Location(new World("world"), 0, 64, 0))));

        List<TimelineEvent> events = saved();
        assertEquals(2, events.size());
        assertEquals(EventType.PLAYER_DEATH, events.get(1).getType());
    }
}
