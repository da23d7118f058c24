/*
 * Plays the first level to its end and steps through the screens that follow, checking state
 * codes, the cleared enemy list and what is drawn.
 */
package torritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class LevelCompleteTest extends Phone {
    @Test
    public void debriefingThenSummaryThenSaveScreen() throws Exception {
        newGame();
        startLevel();
        frame(97000);
        frame(1000);
        assertEquals(2, state());
        finishLevel();
        assertEquals(1, state());
        assertEquals(0, list("enemies").size());
        assertTrue(TorriTraCanvas.now - game.getLevelStartTime() > 98000);
        Image img = screen(game);
        assertEquals(GIRL, pixel(img, 5, 40));

        // The right soft key moves to level index 1; the white area is expected to grow between a
        // 50 ms frame and a 5000 ms frame.
        keys(game, RIGHT_SOFT);
        assertEquals(1, game.getLevelIndex());
        int early = count(frame(50), WHITE, 0, 20, 128, 90);
        int late = count(frame(5000), WHITE, 0, 20, 128, 90);
        assertEquals(BLACK, pixel(screen(game), 5, 50));
        assertTrue(early + " < " + late, early < late);

        keys(game, LEFT_SOFT);
        assertEquals(8, state());
        assertTrue(count(screen(game), WHITE, 0, 0, 128, 128) > 0);
    }
}
