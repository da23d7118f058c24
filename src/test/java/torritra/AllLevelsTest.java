/*
 * Checks that ending the last level returns to the menu with the level index reset to 0.
 */
package torritra;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AllLevelsTest extends Phone {
    @Test
    public void afterTheTenthLevelTheMenuReturnsFromLevelOne() throws Exception {
        newGame();
        // Index 9 is the tenth level, counting from 0.
        game.setLevelIndex((byte) 9);
        startLevel();
        frame(1000);
        game.setState((byte) 1);
        keys(game, LEFT_SOFT);
        assertEquals(menu, shown(MenuCanvas.class));
        assertEquals(0, game.getLevelIndex());
        assertEquals(0, state());
    }
}
