/*
 * Runs the game screen: a thread in run() loops on startGame(), which loads resources when asked,
 * projects the ground lines and background, and in play updates the player, enemies, effects and
 * bullets before collision checks. paint() then draws the screen that the state byte selects. Game
 * objects are made through the create methods into four Vectors, which the update methods prune
 * and the draw methods walk. The game clock `now` moves only while not paused. reset() must run
 * before the loop or paint use spriteSheet, the templates, lineRows, waveBuffer or cameraPos,
 * since it is where those are built. paint, startGame and advanceLevel are synchronized, so a
 * frame is never drawn halfway through an update.
 */
package torritra;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

// This class implements controling bullets, enemy etc
public class TorriTraCanvas
        extends FullCanvas
        implements Runnable, Lifecycle, CommandListener {
    
    /**
     * Set by the constructor, so getInstance returns the canvas built most recently.
     */
    private static TorriTraCanvas instance;
    
    /**
     * While this is null, paint returns at once and draws nothing. It is set by the load branch of
     * startGame and by advanceLevel, and cleared by clearCache and advanceLevel.
     */
    private Image background = null;
    
    /**
     * Set by onShow. The next startGame pass clears it, runs the load and returns without updating
     * objects on that pass.
     */
    private boolean loadRequested = false;
    
    private boolean started = false;
    private int spawnRate;
    
    /**
     * Projected y of ten depth lines, in eighths of a pixel, because paint shifts each value right
     * by 3 before drawing. Index 9 is the horizon row. A line behind the camera gets 1032, and
     * 1032 >> 3 = 129 puts it just below the 128-row area that paint fills.
     */
    private int[] lineRows;
    
    /**
     * Holds lineRows in reverse order, filled by paint, so that element 0 is the horizon and the
     * bands are drawn from the far line down to the near one.
     */
    private int[] waveBuffer;
    
    /**
     * Must not exceed the length of lineRows and waveBuffer, which reset() sizes to 10.
     */
    private static final int WAVE_POINTS = 10;
    private static final int WAVE_SCALE = 240;
    
    /**
     * World position of the player, shared statically with other classes. updatePlayer clamps x to
     * -2200..5500 and y to 697..2900. reset gives z = -4096, and no line of this class changes z
     * afterwards.
     */
    static Vec3 playerPos;

    /**
     * Screen-space hit box of the player, 40 by 14 pixels centred on playerScreenPos. updatePlayer
     * rebuilds it on each pass and startGame passes it to LevelManager.hitPlayer.
     */
    static Region shield;
    /**
     * Player position in whole pixels, which is the projected point divided by 8.
     */
    Point2D playerScreenPos;    
    /**
     * Left edges and top row of three side-by-side copies of the background. The copies left and
     * right of bgX are one image width away, so the sky stays covered while bgX moves.
     */
    int bgLeftX, bgX, bgRightX,bgY;
    
    // number of lives
    private int lives;
    
    /**
     * 1 is idle, 2 left, 3 right, 4 up (y grows), 5 down, and 6 to 9 the diagonals from keys 1, 7,
     * 3 and 9. updatePlayer moves by this value and drawPlane picks the frame by it.
     */
    private byte moveState;
    
    /**
     * Game time of the last automatic volley. updatePlayer fires again once more than 600 ms have
     * passed.
     */
    private long lastSpawnTime;
    /**
     * Used by updatePlayer to turn the time since its last call into a distance.
     */
    private long lastUpdateTime;
    private long lastLoopTime;
    
    private int loadProgress;
    
    public Vector messageLines;
    
    /**
     * paint and keyPressed branch on these values. The value 0 is the briefing state described at
     * the field `state`.
     */
    private static final byte STATE_LEVEL_DONE = 1;
    private static final byte STATE_PLAY = 2;
    private static final byte STATE_LEVEL_INTRO = 3;
    private static final byte STATE_SUMMARY = 4;
    private static final byte STATE_MESSAGE = 5;
    private static final byte STATE_LEVEL_SELECT = 6;
    private static final byte STATE_GAME_OVER = 7;
    private static final byte STATE_SAVE = 8;
    private static final byte STATE_PAUSED = 9;
    
    private static final int MAX_AMMO = 2;
    private static final int MAX_BOMBS = 3;
    
    public static final int LEVEL_DURATION = 30 * 240;
    
    public static final int BOUNDARY_X = -341;
    
    // Enemies resources
    public static Hashtable spriteTemplates;
    /**
     * Keyed by resource path. loadImage fills it, and clearCache empties it.
     */
    public static Hashtable imageCache;
    
    /**
     * Holds frame rectangles read from /enemy.obj, looked up by image path and frame index. It is
     * built in reset before initEnemyTemplates, which depends on it.
     */
    public static FrameTable spriteSheet;
    
    // Id of different object types
    public static final Integer TYPE_GRUNT = new Integer(1);
    /**
     * createEnemy and createEnemyBullet compare these ids by intValue. createBullet and
     * createEffect use ==, so for those only the constant objects themselves match, and an equal
     * Integer made elsewhere does not.
     */
    public static final Integer TYPE_GRUNT_FAST = new Integer(2);
    public static final Integer TYPE_SHIP = new Integer(3);
    public static final Integer TYPE_SHIP_FAST = new Integer(4);
    public static final Integer TYPE_SHIP_HEAVY = new Integer(5);
    public static final Integer TYPE_FIGHTER = new Integer(6);
    public static final Integer TYPE_FIGHTER_FAST = new Integer(7);
    public static final Integer TYPE_FIGHTER_HEAVY = new Integer(8);
    
    public static final Integer PLAYER_BULLET = new Integer(9);
    public static final Integer EXPLOSION = new Integer(10);
    public static final Integer HIT_FLASH = new Integer(12);
    public static final Integer BULLET_FAST = new Integer(13);
    public static final Integer ENEMY_BULLET = new Integer(11);
    public static final Integer BOMB = new Integer(14);
    
    public static final Integer BOSS = new Integer(15);
    public static final Integer BOSS_2 = new Integer(16);
    public static final Integer BOSS_3 = new Integer(17);
    public static final Integer PLANE = new Integer(18);

    /**
     * Each list is updated and then pruned from back to front by its update method. paint draws
     * enemies, then player and enemy bullets, then effects, then the plane, so later lists appear
     * on top.
     */
    private Vector enemies;
    /**
     * Holds both Missile shots and BulletSwarm bombs, and LevelManager.hitEnemies tests them
     * against enemies.
     */
    private Vector playerBullets;
    /**
     * Tested against shield by LevelManager.hitPlayer after the bullets move.
     */
    private Vector enemyBullets;
    private Vector effects;
    
    /**
     * The fixed seed of 100 makes java.util.Random give the same sequence on every run.
     */
    public Random random = new Random(100);
    
    /**
     * Replaced in updatePlayer by a copy of playerPos raised 96 units in y. Until reset runs it is
     * null, and relativeTo would fail.
     */
    private Vec3 cameraPos;
    
    /**
     * Converts a world point into camera space by subtracting cameraPos from each axis. For
     * example, z 0 with the camera at z -4096 gives 4096. project is only called on points whose
     * relative z this class has checked, or on the player's own point.
     */
    public final void relativeTo(Vec3 output, Vec3 input) {
        output.x = input.x - cameraPos.x;
        output.y = input.y - cameraPos.y;
        output.z = input.z - cameraPos.z;
    }
    
    // Id of directions
    public static final byte DIR_NONE = 0;
    /**
     * Only DIR_NONE is used by this class, for bombs. Player shots are launched with the literal
     * 8.
     */
    public static final byte DIR_UP = 1;
    public static final byte DIR_DOWN = 5;
    public static final byte DIR_LEFT = 8;
    public static final byte DIR_RIGHT = 2;
    public static final byte DIR_UP_LEFT = 3;
    public static final byte DIR_UP_RIGHT = 4;
    public static final byte DIR_DOWN_LEFT = 7;
    
    /**
     * State 0 has no named constant. It shows the level's briefing, and a soft key starts the
     * current level.
     */
    private byte state;
    
    /**
     * Stamped by setState from game time. drawSummary times its step-by-step reveal from it.
     */
    private long stateChangeTime;
    /**
     * Set by startLevel. checkLevelComplete measures the level's time limit from it, and paint
     * shows the level banner for 2000 ms after it.
     */
    private long levelStartTime;
    /**
     * Set when checkLevelComplete ends a level. The summary caps its running clock at levelEndTime
     * - levelStartTime.
     */
    private long levelEndTime;
    /**
     * Index into LevelManager.levels, used by paint, startGame and checkLevelComplete to fetch the
     * current Stage. advanceLevel wraps it to 0 after the last level.
     */
    private byte levelIndex;
    private int score;
    /**
     * Counts every enemy that createEnemy makes except PLANE. It is the denominator of the kill
     * ratio in drawSummary, and it is reset to 0 when leaving the summary or save screens.
     */
    private int enemyCount;
    
    // Number of enemies killed
    public int killCount;
    
    /**
     * Game time of the last bomb. keyPressed allows a new one only after more than 1000 ms.
     */
    private long lastBombTime;
    
    /**
     * While true, run stops advancing `now`, which freezes every timer based on it, though updates
     * and painting go on.
     */
    private boolean paused = false;
    
    // Fonts
    public Font font;
    
    // Selected item at menu
    public int menuSelection;
    
    // Game loop thread
    public volatile Thread gameThread = null;
    
    // Holds if thread is running
    public boolean running;
    
    // Stores current game time
    public static long now;
    
    // Last system time seen by the game loop
    public static long lastFrameTime;
    
    /**
     * One shared command. commandAction recognises it by reference, so any TextBox it is added to
     * ends name entry the same way.
     */
    private static final Command enterCommand = new Command("Enter", Command.OK, 0);
    
    /**
     * cameraPos, lineRows and the templates stay unset until reset() runs. Lives start at 9,
     * the largest value setLives accepts.
     */
    public TorriTraCanvas() {
        // Starting game from level 0
        levelIndex = 0;
        // Set initial amount of points
        score = 0;
        spawnRate = 100;
        enemyCount = 0;
        killCount = 0;
        lastBombTime = 0;
        
        loadProgress = 0;
        
        bgLeftX = 0;bgX = 0;bgRightX = 0;bgY = 0;
        
        moveState = 1;
        lives = 9;
        
        lastSpawnTime = 0;
        lastUpdateTime = 0;
        lastLoopTime = 0;
        
        
        // playerPos is static, so building a second canvas replaces the position that the other
        // classes read.
        playerPos = new Vec3();
        playerScreenPos = new Point2D();
        
        playerPos.x = 0;
        playerPos.y = 0;
        // Init list of objects to contain enemies and bullets
        enemies = new Vector();
        playerBullets = new Vector();
        enemyBullets = new Vector();
        effects = new Vector();
        
        // Init references to this canvas in order to outgoing classes
        // be able to access it methods
        instance = this;
        // Also static, so constructing a canvas drops any images cached before.
        imageCache = new Hashtable();
        
        state = 0;
        
        // paint and checkLevelComplete read LevelManager.levels by levelIndex, so the levels must
        // exist before the first frame.
        LevelManager.initLevels();
        
        messageLines = new Vector();
        
        // Load fonts
        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // Given a size by updatePlayer. Until that first runs, the hit box keeps whatever a fresh
        // Region holds.
        shield = new Region();
    }
    
    
    // Start thread which calculates positions of objects 
    // and initializes them
    synchronized void startThread() {
        // Sets running before starting the thread, so the while loop in run does not exit at once.
        // The three clocks are then set to the same instant, so the first updatePlayer pass sees a
        // tiny elapsed time and does not jump the player.
        running = true;
        gameThread = new Thread(this);
        gameThread.start();
        now = System.currentTimeMillis();
        lastFrameTime = now;
        lastUpdateTime = now;
        lastLoopTime = now;
    }
    
    // Draw the current screen
    public synchronized void paint(Graphics g) {
        g.setFont(font);

        DirectGraphics dg = DirectUtils.getDirectGraphics(g);

        // Nothing to draw until the background is loaded
        if (background == null)
            return;
        
        if (state == STATE_SUMMARY) {
            drawSummary(g);
            return;
        }
        else if (state == STATE_SAVE) {
            drawSaveMenu(g);
            return;
        }
        
        // Supplies the sky, ground and shade colours and the briefing and debriefing text for the
        // current level.
        Stage set = (Stage)LevelManager.levels.elementAt(levelIndex);
        
        // Graphics.setColor rejects values outside 0..255.
        g.setColor(set.skyRed, set.skyGreen, set.skyBlue);
        // Fills the sky from the top down to the horizon row, lineRows[9] >> 3. The ground bands
        // then cover everything below it.
        g.fillRect(0, 0, 129, lineRows[9] >> 3);
        
        // Draws the copy at bgX. The side copies are drawn only when their left edge is within 128
        // pixels of the screen.
        dg.drawImage(background, bgX,bgY,0, 0);
        
        if(bgLeftX > -128)
        dg.drawImage(background, bgLeftX,bgY,0, 0);  
        
        if(bgRightX < 128)
        dg.drawImage(background, bgRightX,bgY,0, 0);
                
        // Fill the area below the horizon with colour bands between
        // the projected depth lines, shifting the shade over time
        int[] h = lineRows;
        g.setColor(0, 255, 0);
        // e counts down from 512 to 1 over each 5120 ms of game time, since now / 10 % 512 runs
        // through 0..511. This scrolls the shade pattern along the bands.
        int waveLength = 600;
        int e = 512 - (int)(now / 10 % 512);
        for(int q=0; q!=WAVE_POINTS; q++){
            waveBuffer[q] = h[(WAVE_POINTS - 1) - q];
        }          
        // Starts the fill at the horizon pixel row. Each rectangle then reaches from the previous
        // step down to the current one.
        int lastY = waveBuffer[0] >> 3;
        // These hold per-channel differences between two ground colours. A band colour is start
        // + f*diff/256. For example, start 0, diff 200 and f 128 give 100.
        int dr = set.shadeRed - set.groundRed;
        int dg2 = set.shadeGreen - set.groundGreen;
        int db = set.shadeBlue - set.groundBlue;
        
        // Walks each pair of neighbouring depth lines, far to near. nextY is their gap in pixels
        // and e0 = 75 * q offsets the phase by line, so the pattern continues across lines instead
        // of restarting.
        for(int q=0; q!=waveBuffer.length - 1; q++){
            int j = waveBuffer[q];
            int nextY = (waveBuffer[q + 1] - j) >> 3;            
            int e0 = (waveLength * q) >> 3;
            
            // From here j is in pixels, matching u and lastY.
            j = j >> 3;
            // Steps 3 pixels at a time, so each filled rectangle is usually 3 rows tall. When
            // nextY is 0 or negative, as for lines behind the camera, no band is drawn for that
            // pair.
            for(int u = 0; u < nextY; u+=3){
                
                // Spreads 0..75 of phase across the gap. For example, nextY 30 and u 15 give 15 *
                // 600 / 30 = 300, then 300 >> 3 = 37.
                int endStep = ((u * waveLength) / (nextY) >> 3);
                
                // Folds the phase into a triangle wave from 0 up to 255 and back down: f 300
                // becomes 511 - 300 = 211. The colour therefore slides smoothly between the ground
                // and shade colours without a jump.
                int f = (e + e0 + endStep) % 512;
                if (f > 255)
                    f = 511 - f;
                g.setColor(set.groundRed + ((f * dr)>>8),
                set.groundGreen + ((f * dg2) >> 8),
                set.groundBlue + ((f * db) >> 8));
                // Fills only while the band's top is on screen. lastY still advances, so later
                // bands below row 128 are skipped too.
                if(lastY <= 128)
                g.fillRect(0, lastY, 129, (u + j - lastY)); 
                
                lastY = u + j; 
           }
        } 
        
        // Play draws the world layers first and the HUD last, so the numbers stay above the
        // sprites.
        if(state == STATE_PLAY){
            drawEnemies(g);
            drawBullets(g);            
            drawEffects(g);
            drawPlane(g);
            drawHud(g);
            
            // Shows the level banner during the first 2000 ms of game time after startLevel.
            if (now - levelStartTime < 2000) {
                g.setColor(253, 250, 1);
                g.fillRect(35, 30, 59, 18);            
                g.setColor(0, 0, 0);
                g.drawRect(35, 30, 59, 18);
                g.drawString("Level"+(levelIndex+1), 42, 35, g.TOP | g.LEFT);
            }
         }
        
        // Briefing panel: a black shadow offset by 2 pixels, a green box 124 by 65, a portrait,
        // and a white text area. Lines are 14 pixels apart, so about four fit in its 60 rows.
        if (state == 0) {
            drawHud(g);                        
            int i = 1;
            int j = 30;
            int k = 65;
            
            g.setColor(0,0,0);
            g.fillRect(i+2, j+2, 124, k);
            g.setColor(9, 137, 6);
            g.fillRect(i, j, 124, k);
            
            g.setColor(255, 255, 255);
            g.drawImage(loadImage("/girl.png"), i + 1, j + 3, 0);
            g.fillRect(i + 43, j + 3, 80, 60);
            g.setColor(0,0,0);
            for(int u = 0; u!=set.briefing.length; u++) 
             g.drawString(set.briefing[u], i + 44, j + 6 + u * 14, 0);                
         }
        
        // Same panel as the briefing, but the text comes from messageLines, which other classes
        // fill before switching to this state.
        if (state == STATE_MESSAGE) {
                        
            drawHud(g);
            int i = 1;
            int j = 30;
            int k = 65;
            g.setColor(0,0,0);
            g.fillRect(i+2, j+2, 124, k);
            g.setColor(9, 137, 6);
            g.fillRect(i, j, 124, k);
            g.setColor(255, 255, 255);
            g.drawImage(loadImage("/girl.png"), i + 1, j + 3, 0);
            g.fillRect(i + 43, j + 3, 80, 60);
            
            g.setColor(0,0,0);
            
            
            for(int u = 0; u!=messageLines.size(); u++) 
             g.drawString((String)messageLines.elementAt(u), i + 44, j + 6 + u * 14, 0);                
        }
        
        // Shown after checkLevelComplete sets STATE_LEVEL_DONE. A soft key then calls
        // advanceLevel.
        if (state == STATE_LEVEL_DONE) {
            drawHud(g);
            int i = 1;
            int j = 30;
            int k = 65;
            g.setColor(0,0,0);
            g.fillRect(i+2, j+2, 124, k);
            g.setColor(9, 137, 6);
            g.fillRect(i, j, 124, k);
            g.setColor(255, 255, 255);
            g.drawImage(loadImage("/girl.png"), i + 1, j + 3, 0);
            g.fillRect(i + 43, j + 3, 80, 60);
            g.setColor(0,0,0);
            for(int u = 0; u!=set.debriefing.length; u++) 
             g.drawString(set.debriefing[u], i + 44, j + 6 + u * 14, 0);
        }
        
        if (state == STATE_LEVEL_INTRO) {
        }
        if (state == STATE_GAME_OVER) {
            g.setColor(253, 250, 1);
            g.fillRect(20, 45, 96, 18);            
            g.setColor(0, 0, 0);
            g.drawRect(20, 45, 96, 18);
            g.drawString(" Game over!", 26, 50, g.TOP | g.LEFT);
        }
        // The pause box is drawn over every screen except a message.
        if (paused && state != STATE_MESSAGE) {
            TorriTraApp.drawBox(40,54,50,18, g);
            g.setColor(0, 0, 0);
            g.drawString("Pause", 52, 59, g.TOP | g.LEFT);
        }
    }
    
    // Game loop: updates the game, advances game time unless paused
    // and repaints the screen
    public void run() {
        
        // Starts the game clock from system time. After this, `now` moves only by the elapsed time
        // added while not paused.
        now = System.currentTimeMillis();
        lastFrameTime = System.currentTimeMillis();
        // There is no sleep between passes, so the pace is set by startGame and by the painting
        // that serviceRepaints waits for.
        while(running) {
            
            // Update game state
            startGame();
            // Advance game time by the system time elapsed since last pass
            if (lastFrameTime != System.currentTimeMillis()) {
                
                // Game time doesn't advance while paused
                if (!paused)
                    // Track how much of continuous time was elapsed
                    now += System.currentTimeMillis() - lastFrameTime;
                lastFrameTime = System.currentTimeMillis();
            }
            
           
            repaint();
            // Waits for the frame to be painted before the next update, which keeps updates and
            // frames one to one.
            serviceRepaints();
        }
    }
    
        /**
         * One pass of game logic, synchronized with paint. A pending load takes the whole pass.
         * Otherwise it reprojects the ground and background from the camera, updates the play
         * state, and checks whether the level is over.
         */
        public synchronized void startGame() {

        if (loadRequested) {
            loadRequested = false;
            try {
                loadProgress = 0;
                        
                background = Image.createImage("/sky1.png");
                
                int i = 0;
                
                String bossLink1 = new String("/boss1.png");
                String bossLink2 = new String("/boss2.png");
                String bossLink3 = new String("/boss3.png");
                
                // Loads each template's image except the three boss sheets, whose names are
                // skipped by comparing hash codes, so their image fields are left as they are. The
                // 100 ms sleep per template lets frames showing loadProgress be painted between
                // steps.
                for (Enumeration e = spriteTemplates.elements(); e.hasMoreElements(); ) {
                    SpriteSet s = (SpriteSet)e.nextElement();
                    
                    // Boss images aren't preloaded
                    if (s.name.hashCode() != bossLink1.hashCode() &&
                        s.name.hashCode() != bossLink2.hashCode() &&
                        s.name.hashCode() != bossLink3.hashCode())
                        s.image = loadImage(s.name);
                  
                    // With the 12 templates that initEnemyTemplates adds, this runs from -10 / 12
                    // = 0 at i = 0 to 100 / 12 = 8 at i = 11, using Java's truncating division.
                    loadProgress = ((i - 1) * 10) / spriteTemplates.size();
                    try {
                    Thread.sleep(100);
                    }
                    catch (InterruptedException ex) {
                        // Ignore
                    }
                    i++;
                }         
            }
            catch (IOException e) {
            }
            TorriTraApp.paused = true;
            try {
            Thread.sleep(100);
            }
            catch (InterruptedException ex) {
            // Ignore
            }
            // Restamps levelStartTime and keeps the current level, so loading resumes where the
            // player was.
            startLevel(levelIndex);
            return;
        }
        
        long loopTime = now - lastLoopTime;
        lastLoopTime = now;
        
        Point2D p = new Point2D();
        Vec3 pos = new Vec3();
        Vec3 relPos = new Vec3();        
        
        pos.x = 0;
        pos.y = 0;
        
        int z = 0;
        
        for(int i = 0; i != WAVE_POINTS; i++){
            pos.z = (i - 3)*(2*WAVE_SCALE)*4 - z*8 ;
            relativeTo(relPos, pos);
            if(relPos.z >= 0){
                TorriTraApp.project(p, relPos);
                lineRows[i] = p.y;
            } else {
                lineRows[i] = 1032;            
            } 
            
        }
            
        pos.z = (120*12)*8/(1);            
        relativeTo(relPos, pos);
        TorriTraApp.project(p, relPos);
        lineRows[WAVE_POINTS - 1] = p.y;
        
        if(background != null){
            // Sets the top so that the image's bottom edge sits on the horizon row.
            bgY = (p.y >> 3) - background.getHeight();
            
            pos.x = 0;
            relativeTo(relPos, pos);
            TorriTraApp.project(p, relPos);
            
            // Uses the projected x of world x 0 at the horizon depth. As the camera moves right,
            // the background slides left.
            bgX = (p.x >> 3);
            bgLeftX = bgX - background.getWidth();
            bgRightX = bgX + background.getWidth();      
        }
        
        // Order matters. updatePlayer moves the camera and rebuilds shield first. updateEnemies
        // can spawn through LevelManager.triggerEvents. Bullets move before both hit tests, so
        // collisions use this pass's positions.
        if (state == STATE_PLAY) {
            updatePlayer();
            updateEnemies();
            updateEffects();
            updateBullets();
            LevelManager.hitPlayer(shield, enemyBullets);
            LevelManager.hitEnemies(enemies, playerBullets);            
        }        
                
        // Called on every pass, but it acts only in STATE_PLAY.
        checkLevelComplete();
    }
    
    
    /**
     * Builds the assets and geometry that startGame and paint need. The sheet is loaded before the
     * templates because each template looks up its frames in it. The player starts at y 1342 and z
     * -4096, and the camera starts at the same point.
     */
    public void reset() {        
        // Load resources for different objects
        spriteSheet = new FrameTable();
        spriteSheet.load("/enemy.obj");
        
        initEnemyTemplates();
        
        lineRows = new int[10];
        waveBuffer = new int[10];
        playerPos.x = 0;
        playerPos.y = 1342;
        playerPos.z = -4096;
        cameraPos = new Vec3(playerPos);
    }
    
    /**
     * Handles each key by state, and each matching branch returns so one press changes state at
     * most once. An unmapped key leaves action at 0, which equals none of the Canvas game-action
     * constants, so only the raw keyCode tests can still match.
     */
    protected void keyPressed(int keyCode) {
        
        // Obtain action chosen by pressed button
        int action = 0;
        try {
            action = getGameAction(keyCode);
        }
        catch (IllegalArgumentException ex) {
            // No valid key for game action were pressed
            System.err.println(ex.toString());
        }
        // This branch always starts at level 0, whatever levelIndex holds.
        if (state == STATE_LEVEL_INTRO && keyCode == -7) {
            startLevel((byte)0);
            setState(STATE_PLAY);
            return;
        }
        // Plays the launch sound as the briefing closes and play begins on the current level.
        if (state == 0 && (keyCode == -7 || keyCode == -6)) {
            startLevel(levelIndex);
            setState(STATE_PLAY);
            LevelManager.playSound(LevelManager.sfxLaunch);
            return;
        }
        // Clears pause and sets state directly, so stateChangeTime keeps the time from before the
        // message.
        if (state == STATE_MESSAGE && (keyCode == '*' || keyCode == -7 || keyCode == -6)) {
            setPaused(false);
            state = STATE_PLAY;
            return;
        }
        // STATE_LEVEL_DONE is the state checkLevelComplete sets when a level is cleared.
        if (state == STATE_LEVEL_DONE && (keyCode == -7 || keyCode == -6)) {
            advanceLevel();
            return;
        }
        // Resets the counters the summary just showed, so the next level's kill ratio starts
        // fresh.
        if (state == STATE_SUMMARY && (keyCode == -7 || keyCode == -6)) {        
            setState(STATE_SAVE);
            enemyCount = 0;
            killCount = 0;
            return;
        }
        if (state == STATE_SAVE) {
            // Up
            if (action == UP) {        
                // Keeps the highlight within the five save slots, 0..4, that drawSaveMenu lists.
                --menuSelection;
                if (menuSelection < 0)
                    menuSelection = 0;
                return;
            }
            if (action == DOWN) {
                ++menuSelection;
                if (menuSelection > 4)
                    menuSelection = 4;
                return;
            }
            // Back
            if (keyCode == -7) {
                setState((byte)0);
                enemyCount = 0;
                killCount = 0;
                return;
            }
            // Save to the selected slot
            if (keyCode == -6) {
                // Builds the slot record with the fields exactly as assigned below and writes it
                // to the highlighted slot.
                SaveSlot slot = new SaveSlot();
                slot.name = "Level " + (getLevelIndex() + 1);
                slot.score = getLevelIndex();
                slot.level = score;
                slot.lives = lives;
                SettingsStore.saveSlot(menuSelection, slot);
                setState((byte)0);
                enemyCount = 0;
                killCount = 0;
                return;
            }
        }
        if (state == STATE_PLAY) {
            // Sets the movement that updatePlayer applies until keyReleased restores 1. A later
            // press replaces an earlier one, so only one direction is active at a time.
            if (action == UP)
                moveState = 4;
            if (action == DOWN)
                moveState = 5;
            if (action == LEFT)
                moveState = 2;
            if (action == RIGHT)
                moveState = 3;
            if (keyCode == '1')
                moveState = 6;
            if (keyCode == '7')
                moveState = 7;
            if (keyCode == '3')
                moveState = 8;
            if (keyCode == '9')
                moveState = 9;
            // FIRE/BOMB
            if (action == FIRE && now - lastBombTime > 1000) {
                            
                Projectile newBullet = createBullet(BOMB);
                Vec3 pos = new Vec3(playerPos);
                newBullet.launch(BOMB.intValue(), pos, DIR_NONE);
                            
                lastBombTime = now;
            }
            // Pause menu
            if (keyCode == '*')
                // Invert state of pause
                setPaused(!paused);
                
        }
        // Any key on the game-over box leads to name entry or a restart.
        if (state == STATE_GAME_OVER) {
            showNameEntry();
        }        
    }
    
    
    
    
    
    /**
     * Releasing any movement key returns to idle, even if another direction key is still held
     * down.
     */
    protected void keyReleased(int keyCode) {
        // Obtain action chosen by released button
        int action = 0;
        try {
            action = getGameAction(keyCode);
        }
        catch (IllegalArgumentException ex) {
            // No valid key for game action were pressed
            System.err.println(ex.toString());
        }
        if (action == UP || action == DOWN || action == RIGHT || action == LEFT || keyCode == '1' || keyCode == '7' || keyCode == '3' || keyCode == '9')
            moveState = 1;
    }
    
    /**
     * Caches by path, so the frequent loads in paint and drawHud touch storage only once per
     * image. The cached entry is returned without being checked again.
     */
    public Image loadImage(String name) {
        // Try to get if it was in the cache
        Image img = (Image)imageCache.get(name);
        // Load it from file if it wasn't
        if (img == null) {
            try {
                img = Image.createImage(name);
            }
            catch (IOException ex) {
                System.err.println(ex.toString());
            }
            //Store image in the cache
            imageCache.put(name, img);
            return img;
        }
        // Return already cached resource
        return img;
    }
    
    // Requests loading of resources on the next update
    public void onShow() {
        // Loading is not done here but on the game thread, at the next startGame pass.
        loadRequested = true;
    }
    
    // Clear cache of allocated images
    public void clearCache() {     
        // Drops the background and every template image. paint shows nothing until a load sets the
        // background again.
        imageCache.clear();
        background = null;
        for (Enumeration ex = spriteTemplates.elements();
            ex.hasMoreElements(); ) {
            ((SpriteSet)ex.nextElement()).image = null;
        }
    }
    
    private void updatePlayer() {
        
        // Time elapsed since the last player update
        long clockTime = now;
        // Moves by elapsed game time rather than per pass. For example, 50 ms gives 50 * 6 / 3 =
        // 100 units in x, or 50 * 3 / 2 = 75 in y, and diagonals apply both.
        long unclampedTime = now - lastUpdateTime;
        lastUpdateTime = now;
        
        if (moveState == 2 || moveState == 6 || moveState == 7)
            playerPos.x -= unclampedTime * 6 / 3;
        if (moveState == 3 || moveState == 8 || moveState == 9)
            playerPos.x += unclampedTime * 6 / 3;
        
        if (moveState == 4 || moveState == 6 || moveState == 8)
            playerPos.y += unclampedTime * 3 / 2;
        if (moveState == 5 || moveState == 7 || moveState == 9)
            playerPos.y -= unclampedTime * 3 / 2;
        
        // Keep the player inside the flying area
        playerPos.y = TorriTraApp.clamp(playerPos.y, 697, 2900);
        playerPos.x = TorriTraApp.clamp(playerPos.x, -2200, 5500);        
                
        // A new camera object is made on each pass, 96 units above the player, so the projected
        // plane sits a little below the view centre.
        cameraPos = new Vec3(playerPos);
        cameraPos.y += 96;
        Vec3 relPos = new Vec3();
        relativeTo(relPos, playerPos);
        Point2D p = new Point2D();
        TorriTraApp.project(p, relPos);
        
        // Converts the projected point from eighths of a pixel to pixels.
        playerScreenPos.x = p.x / 8;
        playerScreenPos.y = p.y / 8;
         
        shield.frameX = playerScreenPos.x - 20;
        shield.frameY = playerScreenPos.y - 7;
        shield.frameWidth = 40;
        shield.frameHeight = 14;
                
        // Automatic fire: a pair of Missiles every more than 600 ms. The same position object is
        // changed after bullet1 is launched, so bullet2's spot is 320 units right of bullet1's.
        // When moving left or right, the y offset is undone for bullet2.
        if (clockTime - lastSpawnTime > 600) {
            Projectile bullet1 = createBullet(PLAYER_BULLET);
            Vec3 position = new Vec3(playerPos);
            position.x -= 20 * 8;
            if (moveState == 2) {
                position.y -= 10 * 8;
            }
            if (moveState == 3) {
                position.y += 10 * 8;
            }
            bullet1.launch(PLAYER_BULLET.intValue(), position, 8);
            
            Projectile bullet2 = createBullet(PLAYER_BULLET);
            position.x += 40 * 8;
            if (moveState == 2) {
                position.y += 10 * 8;
            }
            if (moveState == 3) {
                position.y -= 10 * 8;
            }
            bullet2.launch(PLAYER_BULLET.intValue(), position, 8);
            lastSpawnTime = clockTime;
            
            // Overrides the velocity that launch set. Moving down gives both shots a y speed of
            // -300, and moving up gives them a velocity of zero.
            if (moveState == 5) {
                bullet1.setVelocity(new Vec3(0, -300, 0));
                bullet2.setVelocity(new Vec3(0, -300, 0));
            }            
            if (moveState == 4) {
                bullet1.setVelocity(new Vec3(0, 0, 0));
                bullet2.setVelocity(new Vec3(0, 0, 0));
            }
        }
    }
    
    /**
     * Picks a frame by moveState: 0 for idle, 1 for left and the left diagonals, 4 for right and
     * the right diagonals, 2 for up and 3 for down. The frame is centred on playerScreenPos.
     */
    private void drawPlane(Graphics g) {
       
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        
        Image img = loadImage("/plane.png");
        String link = new String("/plane.png");
        
        Region t = new Region();
        
        if (moveState == 1)
            t = spriteSheet.getFrame(link, 0);
        if (moveState == 2 || moveState == 6 || moveState == 7)
            t = spriteSheet.getFrame(link, 1);
        if (moveState == 3 || moveState == 8 || moveState == 9)
            t = spriteSheet.getFrame(link, 4);
        if (moveState == 4)
            t = spriteSheet.getFrame(link, 2);
        if (moveState == 5)
            t = spriteSheet.getFrame(link, 3);        
        
        TorriTraApp.drawClipped(g, img, 
            playerScreenPos.x - t.frameWidth / 2,
            playerScreenPos.y - t.frameHeight / 2,
            t.frameX, t.frameY, t.frameWidth, t.frameHeight);
        
    }
    
    /**
     * Builds a SpriteSet for each type that has art, keyed by the type constants. Frame indices
     * are repeated to hold a frame for several animation steps; the grunt, for example, shows
     * frame 2 for three steps, then frame 1 for two, then frame 0.
     */
    private void initEnemyTemplates() {
        
        spriteTemplates = new Hashtable();
        
        SpriteSet gruntTemp = new SpriteSet();
        gruntTemp.maxHealth = 1;
        gruntTemp.name = new String("/enemy1.png"); 
        gruntTemp.frames = new Vector();
        gruntTemp.frames.addElement(spriteSheet.getFrame(gruntTemp.name, 2));
        gruntTemp.frames.addElement(spriteSheet.getFrame(gruntTemp.name, 2));
        gruntTemp.frames.addElement(spriteSheet.getFrame(gruntTemp.name, 2));
        gruntTemp.frames.addElement(spriteSheet.getFrame(gruntTemp.name, 1));
        gruntTemp.frames.addElement(spriteSheet.getFrame(gruntTemp.name, 1));
        gruntTemp.frames.addElement(spriteSheet.getFrame(gruntTemp.name, 0));
        spriteTemplates.put(TYPE_GRUNT, gruntTemp);         
        
        SpriteSet gruntFastTemp = new SpriteSet();        
        gruntFastTemp.maxHealth = 1;
        gruntFastTemp.name = new String("/enemy1.png");
        gruntFastTemp.frames = new Vector();
        gruntFastTemp.frames.addElement(spriteSheet.getFrame(gruntFastTemp.name, 12));
        gruntFastTemp.frames.addElement(spriteSheet.getFrame(gruntFastTemp.name, 12));
        gruntFastTemp.frames.addElement(spriteSheet.getFrame(gruntFastTemp.name, 12));
        gruntFastTemp.frames.addElement(spriteSheet.getFrame(gruntFastTemp.name, 11));
        gruntFastTemp.frames.addElement(spriteSheet.getFrame(gruntFastTemp.name, 11));
        gruntFastTemp.frames.addElement(spriteSheet.getFrame(gruntFastTemp.name, 10));
        spriteTemplates.put(TYPE_GRUNT_FAST, gruntFastTemp);         
        
        
        
        
        SpriteSet shipFastTemp = new SpriteSet();        
        shipFastTemp.maxHealth = 1;
        shipFastTemp.explosions = 5;
        shipFastTemp.fallRate = 3;
        shipFastTemp.points = 100;
        shipFastTemp.name = new String("/ship1.png");
        shipFastTemp.frames = new Vector();
        shipFastTemp.frames.addElement(spriteSheet.getFrame(shipFastTemp.name, 2));
        shipFastTemp.frames.addElement(spriteSheet.getFrame(shipFastTemp.name, 2));
        shipFastTemp.frames.addElement(spriteSheet.getFrame(shipFastTemp.name, 2));
        shipFastTemp.frames.addElement(spriteSheet.getFrame(shipFastTemp.name, 1));
        shipFastTemp.frames.addElement(spriteSheet.getFrame(shipFastTemp.name, 1));
        shipFastTemp.frames.addElement(spriteSheet.getFrame(shipFastTemp.name, 0));
        shipFastTemp.frames.addElement(spriteSheet.getFrame(shipFastTemp.name, 0));
        
        spriteTemplates.put(TYPE_SHIP_FAST, shipFastTemp);         
        
        SpriteSet shipHeavyTemp = new SpriteSet();        
        shipHeavyTemp.maxHealth = 2;
        shipHeavyTemp.fallRate = 3;
        shipHeavyTemp.explosions = 5;
        shipHeavyTemp.points = 100;
        shipHeavyTemp.name = new String("/ship1.png");
        shipHeavyTemp.frames = new Vector();
        shipHeavyTemp.frames.addElement(spriteSheet.getFrame(shipHeavyTemp.name, 12));
        shipHeavyTemp.frames.addElement(spriteSheet.getFrame(shipHeavyTemp.name, 12));
        shipHeavyTemp.frames.addElement(spriteSheet.getFrame(shipHeavyTemp.name, 12));
        shipHeavyTemp.frames.addElement(spriteSheet.getFrame(shipHeavyTemp.name, 11));
        shipHeavyTemp.frames.addElement(spriteSheet.getFrame(shipHeavyTemp.name, 11));
        shipHeavyTemp.frames.addElement(spriteSheet.getFrame(shipHeavyTemp.name, 10));
        shipHeavyTemp.frames.addElement(spriteSheet.getFrame(shipHeavyTemp.name, 10));
        spriteTemplates.put(TYPE_SHIP_HEAVY, shipHeavyTemp);         
        
        
        SpriteSet playerBulletTemp = new SpriteSet();
        playerBulletTemp.name = new String("/bullet.png");
        playerBulletTemp.frames = new Vector();
        playerBulletTemp.frames.addElement(spriteSheet.getFrame(playerBulletTemp.name, 6));
        playerBulletTemp.frames.addElement(spriteSheet.getFrame(playerBulletTemp.name, 5));
        playerBulletTemp.frames.addElement(spriteSheet.getFrame(playerBulletTemp.name, 5));
        playerBulletTemp.frames.addElement(spriteSheet.getFrame(playerBulletTemp.name, 4));
        playerBulletTemp.frames.addElement(spriteSheet.getFrame(playerBulletTemp.name, 3));
        playerBulletTemp.frames.addElement(spriteSheet.getFrame(playerBulletTemp.name, 3));
        playerBulletTemp.frames.addElement(spriteSheet.getFrame(playerBulletTemp.name, 3));
        spriteTemplates.put(PLAYER_BULLET, playerBulletTemp);
        
        SpriteSet explosionTemp = new SpriteSet();
        explosionTemp.name = new String("/bullet.png");
        explosionTemp.frames = new Vector();
        explosionTemp.frames.addElement(spriteSheet.getFrame(explosionTemp.name, 30));
        explosionTemp.frames.addElement(spriteSheet.getFrame(explosionTemp.name, 31));
        explosionTemp.frames.addElement(spriteSheet.getFrame(explosionTemp.name, 32));
        explosionTemp.frames.addElement(spriteSheet.getFrame(explosionTemp.name, 33));
        explosionTemp.frames.addElement(spriteSheet.getFrame(explosionTemp.name, 34));
        spriteTemplates.put(EXPLOSION, explosionTemp);
        
        SpriteSet hitFlashTemp = new SpriteSet();
        hitFlashTemp.name = new String("/bullet.png");
        hitFlashTemp.frames = new Vector();
        hitFlashTemp.frames.addElement(spriteSheet.getFrame(hitFlashTemp.name, 10));
        hitFlashTemp.frames.addElement(spriteSheet.getFrame(hitFlashTemp.name, 11));
        spriteTemplates.put(HIT_FLASH, hitFlashTemp);
        
        SpriteSet bulletFastTemp = new SpriteSet();
        bulletFastTemp.name = new String("/bullet.png");
        bulletFastTemp.frames = new Vector();
        bulletFastTemp.frames.addElement(spriteSheet.getFrame(bulletFastTemp.name, 31));
        bulletFastTemp.frames.addElement(spriteSheet.getFrame(bulletFastTemp.name, 31));
        spriteTemplates.put(BULLET_FAST, bulletFastTemp);
        
        
        
        
        
        SpriteSet enemyBulletTemp = new SpriteSet();
        enemyBulletTemp.name = new String("/bullet.png");
        enemyBulletTemp.frames = new Vector();
        enemyBulletTemp.frames.addElement(spriteSheet.getFrame(enemyBulletTemp.name, 28));
        enemyBulletTemp.frames.addElement(spriteSheet.getFrame(enemyBulletTemp.name, 27));
        enemyBulletTemp.frames.addElement(spriteSheet.getFrame(enemyBulletTemp.name, 26));
        enemyBulletTemp.frames.addElement(spriteSheet.getFrame(enemyBulletTemp.name, 25));
        enemyBulletTemp.frames.addElement(spriteSheet.getFrame(enemyBulletTemp.name, 24));
        enemyBulletTemp.frames.addElement(spriteSheet.getFrame(enemyBulletTemp.name, 23));
        enemyBulletTemp.frames.addElement(spriteSheet.getFrame(enemyBulletTemp.name, 22));
        enemyBulletTemp.frames.addElement(spriteSheet.getFrame(enemyBulletTemp.name, 21));
        enemyBulletTemp.frames.addElement(spriteSheet.getFrame(enemyBulletTemp.name, 20));
        spriteTemplates.put(ENEMY_BULLET, enemyBulletTemp);
        

        
        SpriteSet bossTemp = new SpriteSet();
        bossTemp.maxHealth = 40;
        bossTemp.name = new String("/boss1.png");
        bossTemp.frames = new Vector();
        bossTemp.frames.addElement(spriteSheet.getFrame(bossTemp.name, 0));        
        spriteTemplates.put(BOSS, bossTemp);         
        
        SpriteSet boss2Temp = new SpriteSet();
        boss2Temp.maxHealth = 40;
        boss2Temp.name = new String("/boss2.png");
        boss2Temp.frames = new Vector();
        boss2Temp.frames.addElement(spriteSheet.getFrame(boss2Temp.name, 0));        
        spriteTemplates.put(BOSS_2, boss2Temp);  
        
        
        SpriteSet planeTemp = new SpriteSet();
        planeTemp.maxHealth = 1;
        planeTemp.name = new String("/plane.png");
        planeTemp.frames = new Vector();
        
        planeTemp.frames.addElement(spriteSheet.getFrame(planeTemp.name, 20));
        
        spriteTemplates.put(PLANE, planeTemp);
    
    }
    
    /**
     * Makes the controller class that matches the type, records it in enemies so it is updated and
     * drawn, and counts it toward the kill ratio unless it is a PLANE. An unknown type returns
     * null and adds nothing. The caller must set the object up after it is returned.
     */
    public Unit createEnemy(Integer type) {
        if (type.intValue() == TYPE_GRUNT.intValue() ||
                type.intValue() == TYPE_SHIP_FAST.intValue() ||
                type.intValue() == TYPE_GRUNT_FAST.intValue() ||
        type.intValue() == TYPE_SHIP.intValue() ||
                type.intValue() == TYPE_SHIP_HEAVY.intValue()) {
            ShipController controller = new ShipController();
            controller.typeId = type;
            // Store object to pool
            enemies.addElement(controller);
            
            enemyCount++;
            return controller;
        }
        if (type.intValue() == TYPE_FIGHTER.intValue() || type.intValue() == TYPE_FIGHTER_FAST.intValue() 
        || type.intValue() == TYPE_FIGHTER_HEAVY.intValue() || type.intValue() == PLANE.intValue()) {
            Enemy controller = new Enemy();
            controller.typeId = type;
            // Store object to pool
            enemies.addElement(controller);
            
            if (type.intValue() != PLANE.intValue())
                enemyCount++;
            
            return controller;
        }
        
        if (type.intValue() == BOSS.intValue() || type.intValue() == BOSS_2.intValue() 
        || type.intValue() == BOSS_3.intValue()) {
            Boss controller = new Boss();
            controller.typeId = type;
            // Store object to pool
            enemies.addElement(controller);
            
            enemyCount++;
            
            return controller;
        }
        
        return null;
    }
    
    public Projectile createBullet(Integer type) {
        // Compared by reference, so the caller has to pass the PLAYER_BULLET or BOMB constant
        // itself. Both kinds go into playerBullets, so both hit enemies.
        if (type == PLAYER_BULLET) {
            Missile controller = new Missile();
            // Store object to pool
            playerBullets.addElement(controller);
            return controller;
        }
        if (type == BOMB) {
            BulletSwarm controller = new BulletSwarm();
            // Store object to pool
            playerBullets.addElement(controller);
            return controller;
        }        
        return null;
    }
    
    public Projectile createEnemyBullet(Integer type) {
        // Adds the shot to enemyBullets, the list tested against the player's shield. Any other
        // type returns null.
        if (type.intValue() == ENEMY_BULLET.intValue()) {
            Missile controller = new Missile();
            enemyBullets.addElement(controller);
            return controller;
        }
        return null;
    }
    
    // Add effect's controller to list
    public Effect createEffect(Integer type) {
        // All three effect types get a plain FrameAnimation. The caller configures which frames it
        // plays.
        if (type == EXPLOSION) {
            FrameAnimation animator = new FrameAnimation();
            effects.addElement(animator);
            return animator;
        }
        if (type == HIT_FLASH) {
            FrameAnimation animator = new FrameAnimation();
            effects.addElement(animator);
            return animator;
        }
        if (type == BULLET_FAST) {
            FrameAnimation animator = new FrameAnimation();
            effects.addElement(animator);
            return animator;
        }
        return null;
    }
    
    // Update player and enemy bullets and drop finished ones
    private void updateBullets() {
        // The size is read again on each step, so a bullet added during an update is also updated
        // in this pass.
        for(int i=0; i!=playerBullets.size(); i++) {
            // Update position for moving sprites stored in pool
            ((Projectile)playerBullets.elementAt(i)).update();
        }
        
        // Remove all bullets from pool which should be removed
        for(int i=playerBullets.size()-1; i>=0; i--) {
            // Check if it's flg tells to delete it
            if (((Projectile)playerBullets.elementAt(i)).isFinished()) {
                // Remove sprite from pool
                playerBullets.removeElementAt(i);
            }
        }
        
        for(int i=0; i!=enemyBullets.size(); i++)
            // Update position for moving sprites stored in pool
            ((Projectile)enemyBullets.elementAt(i)).update();
            
        // Remove all bullets from pool which should be removed
        for(int i=enemyBullets.size()-1; i>=0; i--) {
            // Check if it's flg tells to delete it
            if (((Projectile)enemyBullets.elementAt(i)).isFinished()) {
                // Remove sprite from pool
                enemyBullets.removeElementAt(i);
            }
        }
         
    }
    
    // Update effects and drop finished ones
    private void updateEffects() {
        
        for(int i=0; i!=effects.size(); i++) {
            ((Effect)effects.elementAt(i)).update();
        }
        
        // Remove all effects from pool which should be removed
        for(int i=effects.size()-1; i>=0; i--) {
            // Check if it's flg tells to delete it
            if ((((Effect)effects.elementAt(i))).isDone()) {
                // Remove sprite from pool
                effects.removeElementAt(i);
            }
        }
    }
    
    // Update enemies, drop dead ones and let the level manager update
    private void updateEnemies() {
        // Updates every enemy, then removes dead ones back to front. LevelManager.triggerEvents
        // runs after pruning, so enemies it spawns are first updated on the next pass.
        for(int i=0; i!=enemies.size(); i++) {
            ((Unit)enemies.elementAt(i)).update();
        }
        
        // Remove all enemies from pool which should be removed
        for(int i=enemies.size()-1; i>=0; i--) {
            // Check if it's flg tells to delete it
            if ((((Unit)enemies.elementAt(i))).isDead()) {
                // Remove sprite from pool
                enemies.removeElementAt(i);
            }
        }
        
        LevelManager.triggerEvents(now, this);
    }
    
    // Draw all enemies
    private void drawEnemies(Graphics g) {
        // Draws in list order, so enemies created later appear on top.
        for(int i=0; i!=enemies.size(); i++) {
            ((Unit)enemies.elementAt(i)).draw(g);
        }
    }
    
    // Draw player and enemy bullets
    private void drawBullets(Graphics g) {
        for(int i=0; i!=playerBullets.size(); i++)
            ((Projectile)playerBullets.elementAt(i)).draw(g);
        
        for(int i=0; i!=enemyBullets.size(); i++)
            ((Projectile)enemyBullets.elementAt(i)).draw(g);
    }
    
    // Draw all stored animation effects
    private void drawEffects(Graphics g) {
        for(int i=0; i!=effects.size(); i++) {
            ((Effect)effects.elementAt(i)).draw(g);
        }
    }
    
    public static TorriTraCanvas getInstance() {
        return instance;
    }
    
    public Vec3 getPlayerPosition() {
        // Callers get a new Vec3 built from playerPos, not the static field itself.
        return new Vec3(playerPos);
    }
    
    public int getLoadProgress() {
        return loadProgress;
    }
    
    public void setState(byte newState) {
        // Stamps the change with game time, not system time, so a pause delays the summary's
        // reveal.
        this.state = newState;
        this.stateChangeTime = now;
    }
    
    public void startLevel(byte index) {
        // Sets only the start time and the index. The object lists are left as they are.
        levelStartTime = now;
        levelIndex = index;
    }
    
    public byte getLevelIndex() {
        return levelIndex;
    }
    
    public void setLevelIndex(byte index) {
        levelIndex = index;
    }
    
    public long getLevelStartTime() {
        return levelStartTime;
    }

    public void setScore(int newScore) {
        this.score = newScore;
    }
    
    public int getScore() {
        return score;
    }
    
    /**
     * Draws a number from the digit frames 0..9 of /ingame_text.png, left to right, each step
     * advancing by the width of the frame just drawn. For example, 305 uses frames 3, 0 and 5. A
     * '-' matches no case and reuses the frame from the previous character.
     */
    private void drawNumber(Graphics g, int number, int outX, int outY) {
        // Load it from global resources
        String textImgLink = new String("/ingame_text.png");
        Image textImg = loadImage(textImgLink);
        byte[] digits = Integer.toString(number).getBytes();
        Region t = new Region();
        for(int i = 0; i != digits.length; i++) {
            switch(digits[i]) {
                case '0':
                    t = spriteSheet.getFrame(textImgLink, 0);
                    break;
                case '1':
                    t = spriteSheet.getFrame(textImgLink, 1);
                    break;
                case '2':
                    t = spriteSheet.getFrame(textImgLink, 2);
                    break;
                case '3':
                    t = spriteSheet.getFrame(textImgLink, 3);
                    break;
                case '4':
                    t = spriteSheet.getFrame(textImgLink, 4);
                    break;
                case '5':
                    t = spriteSheet.getFrame(textImgLink, 5);
                    break;
                case '6':
                    t = spriteSheet.getFrame(textImgLink, 6);
                    break;
                case '7':
                    t = spriteSheet.getFrame(textImgLink, 7);
                    break;
                case '8':
                    t = spriteSheet.getFrame(textImgLink, 8);
                    break;
                case '9':
                    t = spriteSheet.getFrame(textImgLink, 9);
                    break;
            }
            
            TorriTraApp.drawClipped(g, textImg, 
                outX,                
                outY,
                t.frameX, t.frameY, t.frameWidth, t.frameHeight);
            // Advance to the next digit
            outX += t.frameWidth;
            
        }
        
    }
    
    private void drawHud(Graphics g) {
        
        // Lives at x 12, the 1-based level at x 56, and the score at x 101, with label frames 11
        // and 10 and a plane icon beside them.
        drawNumber(g, getLives(), 12, 5);
        drawNumber(g, levelIndex + 1, 56, 5);
        drawNumber(g, score, 101, 5);
        
        // Load it from global resources
        String textImgLink = new String("/ingame_text.png");
        
        Image textImg = loadImage(textImgLink);
        
        Region t = new Region();
        t = spriteSheet.getFrame(textImgLink, 11);
        TorriTraApp.drawClipped(g, textImg, 22, 3, 
                t.frameX, t.frameY, t.frameWidth, t.frameHeight);
        t = spriteSheet.getFrame(textImgLink, 10);
        TorriTraApp.drawClipped(g, textImg, 68, 3, 
                t.frameX, t.frameY, t.frameWidth, t.frameHeight);
        
        String planeImgLink = new String("/plane.png");
                
        t = spriteSheet.getFrame(planeImgLink, 10);
        TorriTraApp.drawClipped(g, loadImage(planeImgLink),
            0, 1, t.frameX, t.frameY, t.frameWidth, t.frameHeight);
      }
    
    // Signalizes level has been completed after timeout and when all objects 
    // which remains at screen are destroyed
    void checkLevelComplete() {
        Stage params = (Stage)LevelManager.levels.elementAt(levelIndex);
        // The level ends only after its time limit has passed and both enemies and effects are
        // empty. With a timeLimit of 30000, a level whose last explosion ends at 31000 ms finishes
        // at 31000.
        if (state == STATE_PLAY && now - getLevelStartTime() > params.timeLimit && enemies.size() == 0 && effects.size() == 0) {
            state = STATE_LEVEL_DONE;
            levelEndTime = now;
            LevelManager.playSound(LevelManager.sfxBoss);
        }
    }
    
    // Moves on to the next level and shows the level summary
    synchronized void advanceLevel() {
        // Increments before the summary, so the summary's 0-based index shows the finished level's
        // 1-based number: finishing index 0 shows "Level: 1".
        ++levelIndex;
        
        setState(STATE_SUMMARY);
        
        // Clear background
        background = null;
        
        // After the last level, the index wraps to 0 and name entry or a restart follows instead
        // of the summary.
        if (levelIndex == LevelManager.levels.size()) {
            levelIndex = 0;
            showNameEntry();
            setState((byte)0);
            return;
        }
        
        // Reload main background accociated with this level
        Stage params = (Stage)LevelManager.levels.elementAt(levelIndex);
        try {
            // If this load fails, background stays null and paint shows nothing, including the
            // summary.
            background = Image.createImage(params.background);
        }
        catch (IOException ex) {
        }
    }
    
    // Draw menu showing summary of level made by user
    private void drawSummary(Graphics g) {
        
        // Reveals the rows one after another as game time passes since the state change: level
        // after 100 ms, time after 1000 ms, kills after 2000 ms, ratio after 2500 ms and score
        // after 3000 ms. The numbers count up to their final values.
        int i = 18;
        int j = 17;
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 129, 129);
        g.setColor(255, 255, 255);
        g.drawRect(0, 0, 127, 127);
        g.drawRect(0, 0, 127, 127);
        g.fillRect(16, i, 96, 3);
        if (now - stateChangeTime > 100) {
            g.drawString("Level: ", j, i + 6, g.TOP | g.LEFT);
            String s = "" + levelIndex;
            g.drawString(s, 114, i + 6, g.RIGHT | g.TOP);
        }
        if (now - stateChangeTime > 1000) {
            Calendar cl = Calendar.getInstance();
            Date d = new Date();
            // Runs the clock at 30 times real speed. For example, 1100 ms into the summary gives
            // 33000 - 3000 = 30000 ms, shown as minute 0, second 30, with no zero padding, and
            // capped at the level's played time.
            long last = (now - stateChangeTime) * 30 - 3000;
            if (last > levelEndTime - levelStartTime) {
                last = levelEndTime - levelStartTime;
            }
            d.setTime(last);
            cl.setTime(d);
            g.drawString("Time: ", j, i + 20, g.TOP | g.LEFT);
            g.drawString(cl.get(Calendar.MINUTE) + "." + cl.get(Calendar.SECOND), 114, i + 20, g.RIGHT | g.TOP);
        }
        if (now - stateChangeTime > 2000) {
            // Counts up one kill per 10 ms after the row appears, stopping at killCount.
            long k = (now - stateChangeTime) / 10 - 200;
            if (k > killCount) {
                k = killCount;
            }
            g.drawString("Killed enemy: ", j, i + 34, g.TOP | g.LEFT);
            g.drawString("" + k, 114, i + 34, g.RIGHT | g.TOP);
        }
        if (now - stateChangeTime > 2500) {
            long k = (now - stateChangeTime) / 10 - 250;
            // Gives an integer percentage: 6 kills of 8 enemies gives 600 / 8 = 75.
            if (k > killCount * 100 / enemyCount) {
                k = killCount * 100 / enemyCount;
            }
            g.drawString("Kill ratio: ", j, i + 50, g.TOP | g.LEFT);
            g.drawString(k + "%", 114, i + 50, g.RIGHT | g.TOP);
        }
        if (now - stateChangeTime > 3000) {
            // Counts up one point per millisecond, stopping at score.
            long k = (now - stateChangeTime) - 3000;
            if (k > score) {
                k = score;
            }
            g.drawString("Score: ", j, i + 73, g.TOP | g.LEFT);
            g.drawString(k + "", 114, i + 73, g.RIGHT | g.TOP);
        }
        
        g.drawRect(79, 112, 47, 12); 
        g.drawString("continue", 82, 114, g.TOP | g.LEFT);
        
    }
    
    public void setPaused(boolean value) {
        paused = value;
    }
    
    public void setLives(int value) {
        // Game over fires only when lives go from positive to zero or below during play. A value
        // outside 0..9 is not stored, so setLives(-1) at 1 life ends the game but leaves lives at
        // 1.
        if (lives > 0 && value <= 0 && state == STATE_PLAY) {
            LevelManager.playSound(LevelManager.sfxAlarm);
            setState(STATE_GAME_OVER);
        }
        if (value >= 0 && value <= 9) {
            lives = value;
        }
    }
    
    public int getLives() {
        return lives;
    }
    
    private void drawSaveMenu(Graphics g) {
        
        int i = 18;
        int j = 17;
        // k = 94 is the width of the highlight box. The slot rows are 13 pixels apart, and the box
        // moves with menuSelection.
        int k = 128 - j * 2;
        
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 129, 129);
        g.setColor(255, 255, 255);
        g.drawRect(0, 0, 127, 127);
        g.drawRect(0, 0, 127, 127);
        
        g.fillRect(16, i, 96, 3);
        
        g.drawString("      Save game ", j, 3, g.TOP | g.LEFT);
        
        for(int q = 0; q != 5; q++){
            g.drawString(SettingsStore.loadSlot(q).name, j + 4, i + 15 + q * 13, g.TOP | g.LEFT);
        }
        
        g.drawRect(j + 2, i + 13 + menuSelection * 13, k - 4, 13);               
        
        g.drawRect(2, 112, 58, 12); 
        g.drawRect(90, 112, 36, 12);
         
        g.drawString("    save", 3, 114, g.TOP | g.LEFT);
        g.drawString(" back", 92, 114, g.TOP | g.LEFT);
        
    }
    
    public void commandAction(Command cmd, Displayable disp) {
        // The high-score Vector alternates name and score, with the score at index 2q + 1. The new
        // score, then the name, are inserted at index 2q before the first lower entry, which
        // places the pair ahead of it. The list grows by two and is saved as it is.
        if (cmd == enterCommand) {
            
            Vector scores = SettingsStore.loadHighScores();
            for(int q = 0; q != 5; q++){
                if(((Integer)scores.elementAt(q * 2 + 1)).intValue() < score){
                    scores.insertElementAt(new Integer(score), q * 2);
                    scores.insertElementAt(((TextBox)disp).getString(), q * 2);
                    break;
                }
            }                    
            SettingsStore.saveHighScores(scores);
            TorriTraApp.getInstance().showCanvas();
            TorriTraApp.getInstance().restartGame();

        }
    }
    
    /**
     * The TextBox opens only if the score beats one of the first five entries. It accepts up to 8
     * characters, and commandAction finishes the entry. Otherwise the game restarts at once. In
     * both cases the level returns to 0 and the state to the briefing.
     */
    private void showNameEntry() {
        Vector scores = SettingsStore.loadHighScores();
        for(int q = 0; q != 5; q++){
            if(((Integer)scores.elementAt(q * 2 + 1)).intValue() < score){
                TextBox name = new TextBox("Enter you name:", "", 8, 0);
                Display display = Display.getDisplay(TorriTraApp.getInstance());
                name.addCommand(enterCommand);
                name.setCommandListener(this);
                display.setCurrent(name);
                levelIndex = 0;
                setState((byte)0);        
                return;
            }
        }                    
        
        TorriTraApp.getInstance().showCanvas();
        TorriTraApp.getInstance().restartGame();
        setState((byte)0);
        levelIndex = 0;
    }
}
