/*
 * Opens Help, checks its four text rows and four sprite icons, then returns to the main menu.
 */
package torritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class HelpTest extends Phone {
    @Test
    public void keysAndTheFourIcons() {
        keys(menu, LEFT_SOFT, LEFT_SOFT, DOWN, DOWN, DOWN, LEFT_SOFT);
        Image img = screen(menu);
        for (int a = 0; a != 4; a++)
            assertTrue(marks(img, YELLOW, 9, 7 + 13 * a, 100, 10) > 0);
        // The icons follow the text rows: a plane at y 61, bullets at 74 and 89, and a plane at
        // 102, each probed one pixel in.
        assertEquals(PLANE, pixel(img, 10, 62));
        assertEquals(BULLET, pixel(img, 10, 75));
        assertEquals(BULLET, pixel(img, 10, 90));
        assertEquals(PLANE, pixel(img, 10, 103));
        keys(menu, LEFT_SOFT);
        assertEquals(COVER, pixel(screen(menu), 10, 62));
    }
}
