/*
 * Saves a five-entry table, opens Highscore and checks that every name and score is drawn, then
 * that a soft key returns to the main menu.
 */
package torritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class HighScoreTableTest extends Phone {
    @Test
    public void fiveNamesAndScores() {
        Vector table = new Vector();
        for (int i = 0; i != 5; i++) {
            table.addElement("Pilot" + i);
            table.addElement(new Integer(900 - i * 100));
        }
        SettingsStore.saveHighScores(table);

        keys(menu, LEFT_SOFT, LEFT_SOFT, DOWN, DOWN, LEFT_SOFT);
        Image img = screen(menu);
        for (int a = 0; a != 5; a++) {
            // Rows sit at y 41+13a (py 23 plus 18); names start at x 10 and scores end at 114.
            assertTrue(marks(img, YELLOW, 10, 41 + 13 * a, 50, 10) > 0);
            assertTrue(marks(img, YELLOW, 90, 41 + 13 * a, 24, 10) > 0);
        }
        keys(menu, RIGHT_SOFT);
        assertEquals(YELLOW, pixel(screen(menu), 32, 15));
    }
}
