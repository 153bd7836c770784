/*
 * Categories of timeline events, used for recording, type-filtered storage queries and
 * notifications.
 */
package org.selvira.servertimeline.timeline;

public enum EventType {
    PLAYER_JOIN,
    PLAYER_QUIT,
    PLAYER_DEATH,
    BLOCK_BREAK,
    BLOCK_PLACE,
    ITEM_PICKUP,
    ITEM_DROP,
    ITEM_CRAFT,
    ENTITY_KILL,
    BOSS_KILL
}
