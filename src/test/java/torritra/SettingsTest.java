/*
 * Turns sound and then vibra off in the settings menu and checks that each change is stored at
 * once and shown by the frame marker. It then starts a game from the menu and plays 20 seconds:
 * lives fall, yet no Sound or Vibra line reaches the console.
 */
package torritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SettingsTest extends Phone {
    @Test
    public void soundAndVibraOffAreSavedAndSilenceTheGame() throws Exception {
        keys(menu, LEFT_SOFT, LEFT_SOFT, DOWN, DOWN, DOWN, DOWN, DOWN, LEFT_SOFT);
        // More non-yellow pixels in the sound row after LEFT show that its drawn setting changed.
        int soundOn = marks(screen(menu), YELLOW, 15, 47, 90, 10);
        keys(menu, LEFT);
        assertTrue(soundOn < marks(screen(menu), YELLOW, 15, 47, 90, 10));
        assertEquals(0, SettingsStore.loadSound());
        assertEquals(1, SettingsStore.loadVibra());
        keys(menu, DOWN, DOWN, RIGHT);
        assertEquals(FRAME, pixel(screen(menu), 13, 66));
        assertEquals(0, SettingsStore.loadVibra());
        // RIGHT then LEFT leaves sound off, with the frame marker back on the sound row.
        keys(menu, UP, RIGHT, LEFT);
        assertEquals(FRAME, pixel(screen(menu), 13, 52));
        assertEquals(0, SettingsStore.loadSound());

        keys(menu, LEFT_SOFT, UP, UP, UP, UP, UP, LEFT_SOFT);
        briefing();
        startLevel();
        play(20000);
        assertTrue(game.getLives() < 9);
        assertTrue(!console.toString().contains("Sound"));
        assertTrue(!console.toString().contains("Vibra"));
    }
}
