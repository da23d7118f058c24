package torritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class PlayLevelTest extends Phone {
    @Test
    public void flyShootBombAndFight() throws Exception {
        newGame();
        keys(game, LEFT_SOFT);
        assertEquals(YELLOW, pixel(screen(game), 36, 31));
        assertTrue(console.toString().contains("Sound of " + LevelManager.sfxLaunch.length));
        frame(50);
        keys(game, LEFT_SOFT);

        // the quint of grunts comes at 1000 ms of the level
        frame(850);
        assertEquals(0, list("enemies").size());
        frame(100);
        assertEquals(5, list("enemies").size());

        // arrows and diagonals move the plane, here under the middle grunt
        Vec3 at = game.getPlayerPosition();
        keys(game, RIGHT);
        frame(320);
        game.keyReleased(RIGHT);
        assertEquals(at.x + 640, game.getPlayerPosition().x);
        keys(game, '3');
        frame(100);
        game.keyReleased('3');
        assertEquals(at.x + 840, game.getPlayerPosition().x);
        assertEquals(at.y + 150, game.getPlayerPosition().y);
        assertTrue(pixel(frame(1000), 36, 31) != YELLOW);

        // twin shots every 600 ms kill it and score; a bomb at most once a second
        assertEquals(0, newShots(300));
        assertEquals(2, newShots(301));
        // each shot keeps its side of the plane
        Vector shots = list("playerBullets");
        int x = game.getPlayerPosition().x, n = shots.size();
        assertEquals(x - 160, ((Projectile) shots.elementAt(n - 2)).getPosition().x);
        assertEquals(x + 160, ((Projectile) shots.elementAt(n - 1)).getPosition().x);
        keys(game, FIRE, FIRE);
        assertEquals(1, bombs());
        frame(1001);
        keys(game, FIRE);
        assertEquals(2, bombs());
        for (int i = 0; i != 200 && game.killCount == 0; i++)
            frame(50);
        assertEquals(1, game.killCount);
        assertEquals(25, game.getScore());
        assertTrue(list("effects").size() > 0);

        // enemies fire at the plane: a hit costs a life and vibrates
        int lives = game.getLives();
        console.reset();
        play(10000);
        assertTrue(game.getLives() < lives);
        assertTrue(console.toString().contains("Vibra"));

        // the plane stays inside its area
        keys(game, DOWN);
        frame(5000);
        assertEquals(697, game.getPlayerPosition().y);

        // a bomb shows its sprite while it falls, and only its white embers on the ground
        BulletSwarm bomb = new BulletSwarm();
        bomb.launch(TorriTraCanvas.BOMB.intValue(), game.getPlayerPosition(), 0);
        assertEquals(36, count(drawn(bomb), BULLET, 0, 0, 128, 128));
        for (int i = 0; i != 90; i++) {
            TorriTraCanvas.now += 50;
            bomb.update();
        }
        assertEquals(0, count(drawn(bomb), BULLET, 0, 0, 128, 128));
        assertTrue(count(drawn(bomb), 0xfefefe, 0, 0, 128, 128) > 0);
    }

    static Image drawn(BulletSwarm bomb) {
        Image img = Image.createImage(128, 128);
        bomb.draw(img.getGraphics());
        return img;
    }

    static int newShots(long ms) throws Exception {
        Vector before = new Vector(list("playerBullets"));
        frame(ms);
        int n = 0;
        for (Object shot : list("playerBullets"))
            if (!before.contains(shot))
                n++;
        return n;
    }

    static int bombs() throws Exception {
        int n = 0;
        for (Object shot : list("playerBullets"))
            if (shot instanceof BulletSwarm)
                n++;
        return n;
    }
}
