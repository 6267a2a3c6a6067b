/*
 * Lifecycle states for SystemPlayer; PrepareHandler waits on the player lock unless the state is
 * PLAYER_IDLE.
 */
package com.zenvenia.tv.player;

enum PlayerState2 {
    PLAYER_IDLE,
    PLAYER_PREPARING,
    PLAYER_PREPARED,
    PLAYER_REPLAY
}
