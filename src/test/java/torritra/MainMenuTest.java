/*
 * Checks that UP and DOWN move the highlight frame one entry at a time and clamp at the first and
 * last entries.
 */
package torritra;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class MainMenuTest extends Phone {
    @Test
    public void upAndDownMoveTheFrameAndStopAtTheEnds() {
        keys(menu, LEFT_SOFT, LEFT_SOFT, UP);
        assertEquals(0, framedEntry());
        keys(menu, DOWN, DOWN);
        assertEquals(2, framedEntry());
        keys(menu, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN);
        assertEquals(6, framedEntry());
        keys(menu, UP);
        assertEquals(5, framedEntry());
    }

    /** The entry of seven whose frame is drawn, or -1. */
    static int framedEntry() {
        Image img = screen(menu);
        int found = -1;
        for (int i = 0; i != 7; i++)
            if (pixel(img, 33, 22 + 13 * i) == FRAME)
                found = found == -1 ? i : -2;
        return found;
    }
}
