/*
 * Paints the menu at each step: the white splash, then the right soft key to the cover with a
 * yellow mark at 123,111, then the left soft key to the main menu, where 100,100 turns yellow.
 */
package torritra;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class StartTest extends Phone {
    @Test
    public void splashThenCoverThenMainMenu() {
        Image img = screen(menu);
        assertEquals(WHITE, pixel(img, 0, 0));
        assertEquals(SPLASH, pixel(img, 10, 60));

        keys(menu, RIGHT_SOFT);
        img = screen(menu);
        assertEquals(COVER, pixel(img, 0, 0));
        assertEquals(YELLOW, pixel(img, 123, 111));
        assertEquals(COVER, pixel(img, 100, 100));

        keys(menu, LEFT_SOFT);
        assertEquals(YELLOW, pixel(screen(menu), 100, 100));
    }
}
