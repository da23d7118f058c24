/*
 * Opens About from the main menu, checks its box and all nine text rows, then leaves it again.
 */
package torritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class AboutTest extends Phone {
    @Test
    public void theCredits() {
        keys(menu, LEFT_SOFT, LEFT_SOFT, DOWN, DOWN, DOWN, DOWN, LEFT_SOFT);
        Image img = screen(menu);
        assertEquals(YELLOW, pixel(img, 10, 62));
        // Rows sit at y 7+13a, matching paint's py+4+13*a with py 3.
        for (int a = 0; a != 9; a++)
            assertTrue(marks(img, YELLOW, 11, 7 + 13 * a, 100, 10) > 0);
        keys(menu, LEFT_SOFT);
        assertEquals(COVER, pixel(screen(menu), 10, 62));
    }
}
