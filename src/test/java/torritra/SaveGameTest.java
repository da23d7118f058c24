/*
 * Finishes level 1, opens the save list with two left soft presses, moves the cursor and saves to
 * slot 1, then checks the slot's fields and a return to state 0 at level index 1. It then forces
 * state 8 and backs out with the right soft key, leaving slot 2 empty.
 */
package torritra;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SaveGameTest extends Phone {
    @Test
    public void leftSoftKeySavesTheChosenSlotRightGoesBack() throws Exception {
        newGame();
        startLevel();
        finishLevel();
        keys(game, LEFT_SOFT, LEFT_SOFT);
        keys(game, UP, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, UP, UP, UP);
        keys(game, LEFT_SOFT);
        SaveSlot saved = SettingsStore.loadSlot(1);
        assertEquals("Level 2", saved.name);
        assertEquals(1, saved.score);
        assertEquals(game.getScore(), saved.level);
        assertEquals(game.getLives(), saved.lives);
        assertEquals(0, state());
        assertEquals(1, game.getLevelIndex());

        game.setState((byte) 8);
        keys(game, DOWN, RIGHT_SOFT);
        assertEquals(0, state());
        assertEquals("empty slot", SettingsStore.loadSlot(2).name);
    }
}
