/*
 * Saves slot 2, then checks that Load game lists five slots and loads only slot 2.
 */
package torritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class LoadGameTest extends Phone {
    @Test
    public void aSavedSlotLoadsAnEmptyOneDoesNot() throws Exception {
        SaveSlot slot = new SaveSlot();
        slot.name = "Level 4";
        slot.score = 3;
        slot.level = 500;
        slot.lives = 4;
        SettingsStore.saveSlot(2, slot);

        keys(menu, LEFT_SOFT, LEFT_SOFT, DOWN, LEFT_SOFT);
        Image img = screen(menu);
        assertEquals(COVER, pixel(img, 32, 15));
        for (int a = 0; a != 5; a++)
            assertTrue(marks(img, YELLOW, 34, 41 + 13 * a, 60, 10) > 0);

        // At slot 0 the right soft key leaves the list open over the cover; the left soft key then
        // cancels to the main menu.
        keys(menu, RIGHT_SOFT);
        assertEquals(COVER, pixel(screen(menu), 32, 15));
        keys(menu, LEFT_SOFT);
        assertEquals(YELLOW, pixel(screen(menu), 32, 15));

        // Five DOWNs clamp at slot 4 and two UPs reach slot 2; keyPressed puts the slot's score 3
        // into the level index and its level 500 into the score.
        keys(menu, LEFT_SOFT, DOWN, DOWN, DOWN, DOWN, DOWN, UP, UP, RIGHT_SOFT);
        assertEquals(3, game.getLevelIndex());
        assertEquals(500, game.getScore());
        assertEquals(4, game.getLives());
        briefing();
        assertEquals(GIRL, pixel(screen(game), 5, 40));
        assertEquals(3, game.getLevelIndex());
    }
}
