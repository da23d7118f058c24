/*
 * Loses a game with score 123, enters a name in the text box and checks that it heads the saved
 * table. It then starts a new game and checks that lives, score and level start afresh.
 */
package torritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

public class HighScoreEntryTest extends Phone {
    @Test
    public void nameAndScoreGoIntoTheTableAndTheNextGameStartsAfresh() throws Exception {
        newGame();
        startLevel();
        play(3000);
        game.setScore(123);
        play(60000);
        keys(game, FIRE);
        TextBox name = (TextBox) shown(TextBox.class);
        name.setString("Ace");
        // The enter command is fetched from TorriTraCanvas and passed straight to commandAction
        // with the text box.
        game.commandAction((Command) field(TorriTraCanvas.class, "enterCommand"), name);
        Vector table = SettingsStore.loadHighScores();
        assertEquals("Ace", table.elementAt(0));
        assertEquals(123, table.elementAt(1));
        assertEquals("--------", table.elementAt(2));
        assertEquals(menu, shown(MenuCanvas.class));

        // Six UPs clamp menuIndex to 0, New game, whatever entry was selected before.
        keys(menu, LEFT_SOFT, LEFT_SOFT, UP, UP, UP, UP, UP, UP, LEFT_SOFT);
        briefing();
        assertEquals(9, game.getLives());
        assertEquals(0, game.getScore());
        assertEquals(0, game.getLevelIndex());
        startLevel();
        play(60000);
        assertTrue(game.getLives() < 9);
    }
}
