/*
 * Drives the game's parts by hand, without its loop: LevelManager's event table and wave spawns,
 * hit tests of shots against enemies, the player and a boss, SettingsStore's slots, high scores
 * and settings, and FrameTable loading. The before step prepares the game once per JVM, guarded by
 * the static g. It then empties the enemy and enemy-shot lists and resets level 0 and five lives,
 * so every test starts from the same state although all of them share one game.
 */
package torritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** The rules the jobs rest on, on one phone whose game the tests run by hand. */
public class RulesTest extends Phone {
    /**
     * Made by the first test and kept, so the one-time setup runs once and draw calls have a
     * target.
     */
    static Graphics g;

    @Before
    public void clear() throws Exception {
        if (g == null) {
            g = Image.createImage(128, 128).getGraphics();
            // onShow and a single startGame pass, the same call Phone.frame uses, set the game up
            // without running its loop thread.
            game.onShow();
            game.startGame();
        }
        // Units and shots left by the previous test would change the counts below, so both lists
        // are cleared first.
        list("enemies").removeAllElements();
        list("enemyBullets").removeAllElements();
        game.setLevelIndex((byte) 0);
        // Five lives is the baseline that the later tests' 6 and 4 compare against.
        game.setLives(5);
    }

    @Test
    public void tableRowsFireOnceInTheirWindow() throws Exception {
        game.startLevel((byte) 0);
        // Times below are offsets from this start time.
        long start = game.getLevelStartTime();
        // One ms before the first wave only the opening message fires, and it puts the game in
        // state 5 and pauses it.
        LevelManager.triggerEvents(start + 999, game);
        assertEquals(0, list("enemies").size());
        assertEquals(Arrays.asList("Wreak", "vengeance!"), game.messageLines);
        assertEquals(5, state());
        assertTrue((Boolean) field(game, "paused"));

        // At exactly 1000 ms the five grunts spawn; calling again at 1000 and at 2999 adds none,
        // so each row fires once.
        LevelManager.triggerEvents(start + 1000, game);
        assertEquals(5, list("enemies").size());
        LevelManager.triggerEvents(start + 1000, game);
        LevelManager.triggerEvents(start + 2999, game);
        assertEquals(5, list("enemies").size());
        // The next row at 3000 adds three more, making 8.
        LevelManager.triggerEvents(start + 3000, game);
        assertEquals(8, list("enemies").size());
    }

    @Test
    public void formationsOfOneTwoThreeAndFiveUnits() throws Exception {
        // Indices 2 to 4 are the wave's x, y and z (1000, 1500, 7200); index 7 is the formation
        // that the loop sets.
        int[] row = {LevelManager.gruntType, 0, 1000, 1500, 7200, 0, 0, 0};
        // Pattern 0 spawns nothing, 1 one unit at the point, 2 a pair 1500 to each side, 3 the
        // pair plus the centre; 4 is a V whose outer pair sits 2500 out and 1500 nearer in z, the
        // inner pair 1500 out and 500 nearer.
        String[] expected = {
            "",
            "1000,1500,7200",
            "-500,1500,7200 2500,1500,7200",
            "-500,1500,7200 2500,1500,7200 1000,1500,7200",
            "-1500,1500,5700 -500,1500,6700 1000,1500,7200 3500,1500,5700 2500,1500,6700"};
        for (int pattern = 0; pattern != 5; pattern++) {
            list("enemies").removeAllElements();
            row[7] = pattern;
            LevelManager.spawnWave(row);
            String at = "";
            for (Object unit : list("enemies")) {
                Vec3 p = ((Unit) unit).getPosition();
                at += " " + p.x + "," + p.y + "," + p.z;
            }
            assertEquals(expected[pattern], at.trim());
        }
        // An empty row adds nothing, so the list still holds pattern 4's five units.
        LevelManager.spawnWave(new int[0]);
        assertEquals(5, list("enemies").size());
    }

    @Test
    public void aShotHitsOneEnemyOnceAndTheBonusPlaneGivesALife() throws Exception {
        Vec3 at = game.getPlayerPosition();
        at.z = 1000;
        Vector planes = new Vector();
        // Two bonus planes at the player's x and y, 1000 deep, drawn once each.
        for (int i = 0; i != 2; i++) {
            Unit plane = game.createEnemy(TorriTraCanvas.PLANE);
            plane.spawn(at, TorriTraCanvas.PLANE.intValue(), true);
            plane.draw(g);
            planes.addElement(plane);
        }
        Vector shots = new Vector();
        shots.addElement(shot(game.getPlayerPosition(), 900, 8));
        // The clock moves 25 ms so that update advances the shot before the hit test.
        TorriTraCanvas.now += 25;
        ((Projectile) shots.elementAt(0)).update();

        // The one shot is used up: it leaves the list, exactly one plane drops to health 0 while
        // the other keeps 1, and the kill raises lives from 5 to 6.
        LevelManager.hitEnemies(planes, shots);
        assertEquals(0, shots.size());
        assertEquals(6, game.getLives());
        assertEquals(1, ((Unit) planes.elementAt(0)).getHealth());
        assertEquals(0, ((Unit) planes.elementAt(1)).getHealth());
    }

    @Test
    public void onlyAShotNearAndInsideTheShieldCostsALife() throws Exception {
        Vec3 camera = (Vec3) field(game, "cameraPos");
        // Three enemy shots moving at -2: near at depth 300 over the camera, far at 500, and aside
        // at 300 but 8000 to the right.
        Missile near = shot(camera, 300, -2), far = shot(camera, 500, -2);
        Missile aside = shot(new Vec3(camera.x + 8000, camera.y, 0), 300, -2);
        Vector shots = new Vector(Arrays.asList(near, far, aside));
        for (Object shot : shots) {
            ((Missile) shot).draw(g);
        }
        console.reset();
        // Only near is removed, and it costs one life (5 to 4) and a vibration; far is too deep,
        // and aside lies outside the region 44,57, 40 by 14.
        LevelManager.hitPlayer(new Region(44, 57, 40, 14), shots);
        assertEquals(Arrays.asList(far, aside), shots);
        assertEquals(4, game.getLives());
        assertTrue(console.toString().contains("Vibra"));
    }

    /** A shot from x and y of the given point at depth z, with a z speed of + for the player's. */
    static Missile shot(Vec3 from, int z, int speed) {
        Missile shot = new Missile();
        Integer type = speed > 0 ? TorriTraCanvas.PLAYER_BULLET : TorriTraCanvas.ENEMY_BULLET;
        shot.launch(type.intValue(), new Vec3(from.x, from.y, z), speed);
        return shot;
    }

    @Test
    public void aBossTakesHitsOnItsBodyOnlyWhenItsPartsAreDown() throws Exception {
        // A copy of the camera position, so the hit points below do not move the camera.
        Vec3 centre = new Vec3((Vec3) field(game, "cameraPos"));
        Boss boss = (Boss) game.createEnemy(TorriTraCanvas.BOSS);
        boss.spawn(centre, TorriTraCanvas.BOSS.intValue(), true);
        boss.draw(g);
        // While the parts stand, setHealth(10) leaves health at 40 and a hit on the centre misses.
        boss.setHealth(10);
        assertEquals(40, boss.getHealth());
        assertFalse(boss.collides(centre, centre, 400));

        // the parts sit 29 pixels left and right of the centre and 10 below it
        for (int side = -1; side <= 1; side += 2) {
            assertFalse(boss.collides(centre, centre, 400));
            // The factor 8 turns the comment's pixels into position units.
            Vec3 part = new Vec3(centre.x + side * 29 * 8, centre.y - 10 * 8, centre.z);
            // Each part takes nine hits, each reported as a collision; between the two sides the
            // centre still misses.
            for (int hit = 0; hit != 9; hit++)
                assertTrue(boss.collides(part, part, 400));
        }
        // With both parts down the centre takes the hit and setHealth takes effect.
        assertTrue(boss.collides(centre, centre, 400));
        boss.setHealth(10);
        assertEquals(10, boss.getHealth());
    }

    @Test
    public void saveSlotsHighScoresAndSettingsRoundTrip() {
        // Slot 3 has never been written, so it loads as "empty slot".
        assertEquals("empty slot", SettingsStore.loadSlot(3).name);
        SaveSlot slot = new SaveSlot();
        slot.name = "Level 7";
        slot.score = 6;
        slot.level = 4321;
        slot.lives = 2;
        SettingsStore.saveSlot(3, slot);
        SaveSlot back = SettingsStore.loadSlot(3);
        assertEquals(Arrays.asList("Level 7", 6, 4321, 2), Arrays.asList(back.name, back.score, back.level, back.lives));

        Vector table = SettingsStore.loadHighScores();
        // The high-score table has ten entries; entries replaced by index survive a save and load.
        assertEquals(10, table.size());
        table.setElementAt("Ace", 4);
        table.setElementAt(77, 5);
        SettingsStore.saveHighScores(table);
        assertEquals(table, SettingsStore.loadHighScores());

        // Vibra and sound both start at 1, and saving vibra as 0 leaves sound at 1.
        assertEquals(1, SettingsStore.loadVibra());
        SettingsStore.saveVibra((byte) 0);
        assertEquals(0, SettingsStore.loadVibra());
        assertEquals(1, SettingsStore.loadSound());
    }

    @Test
    public void frameTableReadsLittleEndianFramesAndKeepsWhatItReadBeforeAnError() {
        FrameTable table = new FrameTable();
        table.load("/frames.obj");
        Region frame = table.getFrame("/sheet.png", 7);
        // 258 is 1 * 256 + 2, a two-byte value read low byte first.
        assertEquals(Arrays.asList(1, 258, 3, 4), Arrays.asList(frame.frameX, frame.frameY, frame.frameWidth, frame.frameHeight));
        // An index past what was read, or an unknown sheet, gives a frame of width 0.
        assertEquals(0, table.getFrame("/sheet.png", 8).frameWidth);
        assertEquals(0, table.getFrame("/lost.png", 0).frameWidth);
    }
}
