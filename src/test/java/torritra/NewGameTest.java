/*
 * Starts a new game and checks that the loading bar grows before the first level's briefing, with
 * nine lives, level 0 and score 0.
 */
package torritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class NewGameTest extends Phone {
    @Test
    public void loadingBarGrowsThenTheLevelIsBriefed() throws Exception {
        keys(menu, LEFT_SOFT, LEFT_SOFT, LEFT_SOFT);
        Image img = screen(menu);
        assertEquals(YELLOW, pixel(img, 30, 55));
        // Row 66 lies inside the bar (y 65 to 67) and is counted from its start at x 40 to the box
        // edge at 104.
        int first = count(img, BLACK, 40, 66, 64, 1);
        int grown = first;
        // Polls up to 300 times, 5 ms apart, until the bar widens.
        for (int i = 0; i != 300 && grown <= first; i++) {
            Thread.sleep(5);
            grown = count(screen(menu), BLACK, 40, 66, 64, 1);
        }
        assertTrue(first + " < " + grown, first < grown);

        briefing();
        img = screen(game);
        assertEquals(GIRL, pixel(img, 5, 40));
        assertTrue(marks(img, WHITE, 45, 34, 78, 58) > 0);
        assertEquals(WHITE, pixel(img, 12, 5));
        assertEquals(PLANE, pixel(img, 1, 2));
        assertEquals(9, game.getLives());
        assertEquals(0, game.getLevelIndex());
        assertEquals(0, game.getScore());
    }
}
