/*
 * Runs /timeline through the console and checks the printed text: pages newest first, filtering by
 * type, refusal of bad requests and tab completion. Rows are saved straight into storage, so no
 * listener takes part, and each expected row ends with player, type, world and data.
 */
package org.selvira.servertimeline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.selvira.servertimeline.timeline.EventType;

class TimelineCommandTest extends PluginTest {

    @Test
    void pagesNewestFirst() throws Exception {
        start();
        // Twelve rows at ten per page make two pages: n11 down to n2 on the first, n1 and n0 on
        // the second.
        for (int i = 0; i < 12; i++) {
            storage.save(event(System.currentTimeMillis(), EventType.PLAYER_JOIN, "n" + i));
        }

        List<String> first = run("timeline");
        assertEquals("========== Server Timeline | Page 1 ==========", first.get(0));
        // Thirteen lines: the header, ten rows, the next-page hint at index 11 and one closing
        // line.
        assertEquals(13, first.size());
        assertTrue(first.get(1).endsWith(" | Alex | PLAYER_JOIN | world n11"));
        assertTrue(first.get(10).endsWith(" n2"));
        assertEquals("Use /timeline 2 for the next page.", first.get(11));

        List<String> second = run("timeline 2");
        // Five lines: the header, the two remaining rows and two more lines.
        assertEquals(5, second.size());
        assertTrue(second.get(1).endsWith(" n1"));
        assertTrue(second.get(2).endsWith(" n0"));

        assertEquals(List.of("There's no page 3."), run("timeline 3"));
    }

    @Test
    void typeShowsOnlyThatType() throws Exception {
        start();
        storage.save(event(System.currentTimeMillis(), EventType.BLOCK_BREAK, "STONE"));
        storage.save(event(System.currentTimeMillis(), EventType.PLAYER_JOIN, null));

        // The lowercase name is accepted and shown upper-cased in the header. Four lines hold only
        // the one BLOCK_BREAK row, so the PLAYER_JOIN row was filtered out.
        List<String> lines = run("timeline type block_break");
        assertEquals("========== Server Timeline | BLOCK_BREAK | Page 1 ==========", lines.get(0));
        assertEquals(4, lines.size());
        assertTrue(lines.get(1).endsWith(" | BLOCK_BREAK | world STONE"));

        // With a single matching row, page 2 of the filter is already past the end.
        assertEquals(List.of("There's no page 2."), run("timeline type BLOCK_BREAK 2"));
    }

    @Test
    void refusesBadRequests() throws Exception {
        start();

        // Bo is not op, so running the command as Bo is refused, and the refusal goes to his chat.
        assertEquals(List.of("[Bo] You don't have permission to view the timeline."),
                run("join Bo", "as Bo timeline"));
        assertEquals(List.of("Usage: /timeline type <event> [page]"), run("timeline type"));
        assertEquals(List.of("Unknown event type: fishing"), run("timeline type fishing"));
        // Page 0 is refused in both forms. A word as the page gives the plain usage here, but
        // "must be a number" under type.
        assertEquals(List.of("Page must be greater than 0."), run("timeline 0"));
        assertEquals(List.of("Page must be greater than 0."), run("timeline type player_join 0"));
        assertEquals(List.of("Usage: /timeline [page]"), run("timeline two"));
        assertEquals(List.of("Page must be a number."), run("timeline type player_join two"));
    }

    @Test
    void completesTypeAndEventNames() throws Exception {
        start();

        // An empty first argument matches type, and so does a capital T, because the input is
        // lowercased before startsWith.
        assertEquals(List.of("[type]"), run("tab timeline "));
        assertEquals(List.of("[type]"), run("tab timeline T"));
        // The prefix is upper-cased before matching, so "bl" finds both block types.
        assertEquals(List.of("[BLOCK_BREAK, BLOCK_PLACE]"), run("tab timeline type bl"));
        // An empty second argument matches every event type, in enum order.
        assertEquals(List.of(Arrays.toString(EventType.values())), run("tab timeline type "));
        assertEquals(List.of("[]"), run("tab timeline type xyz"));
        // A first argument other than type gives nothing, even when it is a page number.
        assertEquals(List.of("[]"), run("tab timeline 2 "));
    }
}
