/*
 * Serves as the MIDlet entry point and a holder of shared static helpers. The constructor creates
 * the menu and game canvases and loads the sound and vibration settings, and startApp shows the
 * menu. The helpers cover the perspective projection into subpixel screen coordinates, clipped
 * drawing of one frame from a sprite sheet, clamping, and a shadowed box. restartGame and
 * clearMenuState stop the game or menu loop by clearing its thread reference and running flag.
 */
package torritra;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class TorriTraApp extends MIDlet
{
    // Singleton példány:
    private static TorriTraApp instance;

    // A játéktér méretei:
    public static final int PLAYFIELD_WIDTH  = 128;
    public static final int PLAYFIELD_HEIGHT = 128;

    // Szubpixeles koordináták, 1/8 pixel pontossággal:
    public static final int SUBPIXEL_SCALE = 8; // 2^3
    public static final int SUBPIXEL_SHIFT = 3; // /8

    // A vetítés középpontja (szubpixelben)
    public static final int CENTER_X = 512;
    /**
     * 512 subpixels is pixel 64, the middle of the 128-pixel playfield.
     */
    public static final int CENTER_Y = 512;

    // Vetítési tényező
    public static final int PROJECTION_SCALE = 4096;

    private MenuCanvas canvas;
    private TorriTraCanvas engine;
    public static Image backgroundImage = null;
    public static volatile boolean paused = false;
    public static byte sound = 1; // hang be/ki
    public static byte vibra = 1; // rezgés be/ki

    public TorriTraApp() 
    {
        instance = this;
        initGame();
    }

    protected void startApp() throws MIDletStateChangeException 
    {
        showCanvas();
    }

    protected void pauseApp() {}

    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {}

    public static void main(String[] args) 
    {
        new TorriTraApp();
    }

    public void initGame()
    {
        canvas = new MenuCanvas();
        canvas.reset();

        engine = new TorriTraCanvas();
        engine.reset();

        sound = SettingsStore.loadSound();
        vibra = SettingsStore.loadVibra();
    }

    // Perspektivikus vetítés a képernyõre (szubpixeles eredmény)
    public static final void project(Point2D a, Vec3 b)
    {
        // Offsets are scaled by 4096 / (z + 4096), so z = 0 draws at full size and z = 4096 at
        // half size. For b = (800, 400, 4096), x = 400 + 512 = 912 and y = -200 + 512 = 312. At z
        // = -4096 the divisor would be zero, so it is replaced by 1.
        int z = b.z + PROJECTION_SCALE;
        if (z == 0)
           z = 1;

        try
        {
            a.x = (b.x * PROJECTION_SCALE / z) + CENTER_X;
            a.y = -(b.y * PROJECTION_SCALE / z) + CENTER_Y;
        }
        catch(ArithmeticException e)
        {
            System.err.println(e.toString());
        }
    }

    // A kép egy téglalap alakú részét rajzolja ki vágással
    public static void drawClipped( Graphics g,
                                    Image image,
                                    int screenX,
                                    int screenY,
                                    int clipStartX,
                                    int clipStartY,
                                    int clipWidth,
                                    int clipHeight )
    {
        // Saves the current clip, limits drawing to the target rectangle, and draws the whole
        // sheet shifted so the chosen frame lands at screenX, screenY; the saved clip is then
        // restored. A frame at (32,16) drawn at (10,20) places the sheet at (-22,4).
        int originalClipX = g.getClipX();
        int originalClipY = g.getClipY();
        int originalClipHeight = g.getClipHeight();
        int originalClipWidth = g.getClipWidth();
        g.setClip( screenX, screenY, clipWidth, clipHeight );
        g.drawImage(   image,
                       screenX - clipStartX,
                       screenY - clipStartY,
                       Graphics.TOP | Graphics.LEFT);
        g.setClip( originalClipX, originalClipY, originalClipWidth, originalClipHeight );
    }

    public void restartGame()
    {
        // Stops the game loop and resets lives to 9 and score to 0; starting a new loop is left to
        // resumeGame.
        TorriTraCanvas.getInstance().gameThread = null;
        TorriTraCanvas.getInstance().running = false;
        TorriTraCanvas.getInstance().clearCache();
        TorriTraCanvas.getInstance().setLives(9);
        TorriTraCanvas.getInstance().setScore(0);
    }

    public void clearMenuState()
    {
        MenuCanvas.getInstance().thread = null;
        MenuCanvas.getInstance().running = false;
    }

    public void resumeGame()
    {
        paused = false;
        TorriTraCanvas.getInstance().onShow();
        TorriTraCanvas.getInstance().startThread();
    }

    public void showCanvas( )
    {
        MenuCanvas.getInstance().onShow();
        MenuCanvas.getInstance().startThread();
        Display.getDisplay(this).setCurrent( MenuCanvas.getInstance() );
    }

    public static TorriTraApp getInstance()
    {
        return instance;
    }

    public static int clamp( int value, int min, int max )
    {
        // max is applied before min, so when min > max the result is min.
        int clamped = value;
        if (clamped > max)
            clamped = max;
        if (clamped < min)
            clamped = min;
        return clamped;
    }

    public static void drawBox(  int x, int y, int width, int height, Graphics g )
    {
        // Draws a shadow 3 pixels down and to the right, then the filled box and its outline on
        // top. drawRect covers width + 1 by height + 1 pixels, so the outline reaches one pixel
        // past the fill.
        g.setColor( 0, 0, 1 );
        g.fillRect( x + 3, y + 3, width, height );

        g.setColor( 253, 250, 1 );
        g.fillRect( x, y, width, height );
        g.setColor( 0, 253, 11 );
        g.drawRect( x, y, width, height );
    }
}
