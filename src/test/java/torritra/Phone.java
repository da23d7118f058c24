package torritra;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.microemu.app.Headless;

/**
 * Starts TorriTraApp in MicroEmulator's headless phone, as a phone starts it, and plays it with
 * the phone's keys. The emulator starts once a JVM, so each job's test class has a JVM of its own.
 */
public abstract class Phone {
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
    static final int WHITE = 0xffffff, YELLOW = 0xfdfa01, BLACK = 0, FRAME = 0x000001;
    static final int COVER = 0x14286e, SPLASH = 0xa0a0a0, GIRL = 0xe6aa96, PLANE = 0x283cc8, BULLET = 0xfac800;

    static MenuCanvas menu;
    static TorriTraCanvas game;
    /** What the sound and vibra stand-ins report. */
    static ByteArrayOutputStream console = new ByteArrayOutputStream();

    @Before
    public void start() {
        if (menu != null)
            return;
        System.setOut(new PrintStream(console, true));
        Headless.main(new String[] {"--appclassloader", "system", "torritra.TorriTraApp"});
        menu = MenuCanvas.getInstance();
        game = TorriTraCanvas.getInstance();
    }

    @After
    public void stop() throws InterruptedException {
        menu.running = false;
        game.running = false;
        join(menu.thread);
        join(game.gameThread);
    }

    static void join(Thread t) throws InterruptedException {
        if (t != null)
            t.join(5000);
    }

    static Object current() {
        return Display.getDisplay(TorriTraApp.getInstance()).getCurrent();
    }

    /** Waits until the display shows a screen of this kind, and returns what it shows. */
    static Object shown(Class<?> kind) throws InterruptedException {
        for (int i = 0; i != 250 && !kind.isInstance(current()); i++)
            Thread.sleep(20);
        return current();
    }

    static void keys(Canvas c, int... codes) {
        for (int code : codes) {
            if (c == menu)
                menu.keyPressed(code);
            else
                game.keyPressed(code);
        }
    }

    /** From the splash screen through the main menu's New game to the level briefing. */
    static void newGame() throws Exception {
        keys(menu, LEFT_SOFT, LEFT_SOFT, LEFT_SOFT);
        briefing();
    }

    /** Waits for the loading to hand over to the game, then runs its loop from the test. */
    static void briefing() throws Exception {
        Thread loop = game.gameThread;
        for (int i = 0; i != 500 && (current() != game || menu.running || TorriTraApp.paused); i++)
            Thread.sleep(20);
        game.running = false;
        join(loop);
    }

    /** Starts the briefed level and goes on past its first message. */
    static void startLevel() throws Exception {
        keys(game, LEFT_SOFT);
        frame(50);
        keys(game, LEFT_SOFT);
    }

    /** One pass of the game loop after ms of game time (none while paused), painted. */
    static Image frame(long ms) throws Exception {
        if (!(Boolean) field(game, "paused"))
            TorriTraCanvas.now += ms;
        game.startGame();
        return screen(game);
    }

    /** Plays in 50 ms passes until the game leaves play, or ms have passed. */
    static void play(long ms) throws Exception {
        for (long t = 0; t < ms && state() == 2; t += 50)
            frame(50);
    }

    /** Plays the level to its end, going on past its messages. */
    static void finishLevel() throws Exception {
        for (int i = 0; i != 20 && state() != 1; i++) {
            frame(30000);
            if (state() == 5)
                keys(game, LEFT_SOFT);
        }
    }

    static byte state() throws Exception {
        return (Byte) field(game, "state");
    }

    static Image screen(Canvas c) {
        Image img = Image.createImage(128, 128);
        if (c == menu)
            menu.paint(img.getGraphics());
        else
            game.paint(img.getGraphics());
        return img;
    }

    static int pixel(Image img, int x, int y) {
        int[] rgb = new int[1];
        img.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    /** How many pixels of the colour the rectangle holds. */
    static int count(Image img, int colour, int x, int y, int w, int h) {
        return w * h - marks(img, colour, x, y, w, h);
    }

    /** How many pixels of the rectangle differ from its background colour, as text does. */
    static int marks(Image img, int background, int x, int y, int w, int h) {
        int[] rgb = new int[w * h];
        img.getRGB(rgb, 0, w, x, y, w, h);
        int n = 0;
        for (int p : rgb)
            if ((p & 0xffffff) != background)
                n++;
        return n;
    }

    static Object field(Object owner, String name) throws Exception {
        Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner instanceof Class ? null : owner);
    }

    static Vector list(String name) throws Exception {
        return (Vector) field(game, name);
    }
}
