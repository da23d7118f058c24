/*
 * Presses '*' mid-level to pause, checks the clock holds and point 42,56 turns yellow, then
 * presses it again and checks 50 ms pass and the yellow goes.
 */
package torritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PauseTest extends Phone {
    @Test
    public void starStopsAndRestartsGameTime() throws Exception {
        newGame();
        startLevel();
        frame(3000);
        keys(game, '*');
        long at = TorriTraCanvas.now;
        assertEquals(YELLOW, pixel(frame(5000), 42, 56));
        assertEquals(at, TorriTraCanvas.now);

        keys(game, '*');
        assertTrue(pixel(frame(50), 42, 56) != YELLOW);
        assertEquals(at + 50, TorriTraCanvas.now);
    }
}
