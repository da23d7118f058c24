/*
 * Checks that a level message freezes the game clock until a key dismisses it, after which time
 * runs and enemies arrive.
 */
package torritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class MessagesTest extends Phone {
    @Test
    public void aMessagePausesTheLevelUntilAKey() throws Exception {
        newGame();
        keys(game, LEFT_SOFT);
        frame(50);
        long at = TorriTraCanvas.now;
        Image img = frame(5000);
        // Five seconds of frames leave now unchanged while the message shows.
        assertEquals(at, TorriTraCanvas.now);
        assertEquals(Arrays.asList("Wreak", "vengeance!"), game.messageLines);
        assertEquals(GIRL, pixel(img, 5, 40));
        assertTrue(marks(img, WHITE, 45, 34, 78, 58) > 0);

        keys(game, '*');
        frame(900);
        // After the key the clock advances by exactly the 900 ms played.
        assertEquals(at + 900, TorriTraCanvas.now);
        assertEquals(0, count(screen(game), GIRL, 0, 30, 128, 70));
        frame(100);
        assertEquals(5, list("enemies").size());
    }
}
