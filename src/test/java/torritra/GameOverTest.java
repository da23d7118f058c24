/*
 * Plays until every life is lost, checks the screen shown for state 7, then checks that a key
 * returns to the menu at level 0.
 */
package torritra;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GameOverTest extends Phone {
    @Test
    public void lastLifeLostShowsGameOverThenAKeyReturnsTheMenu() throws Exception {
        newGame();
        startLevel();
        play(60000);
        assertEquals(0, game.getLives());
        assertEquals(7, state());
        assertEquals(YELLOW, pixel(screen(game), 22, 47));

        keys(game, FIRE);
        assertEquals(menu, shown(MenuCanvas.class));
        assertEquals(0, game.getLevelIndex());
    }
}
