/*
 * Builds the table of ten stages and runs a stage's timed events and its bullet hit checks.
 * initLevels first sets the shared type, variant and mode fields, then builds each Stage's spawn
 * rows, timed message rows, texts and colours, and adds the stages to levels in play order.
 * triggerEvents is called with the current gameplay time. It looks for spawn and message rows
 * whose time falls between its previous call and now, hands each spawn row to spawnWave and copies
 * message lines into the canvas. spawnWave creates one to five units from a row's formation code
 * and configures them. hitEnemies and hitPlayer resolve bullet contacts, and they report through
 * playSound, vibrate and the canvas's lives counter.
 */
package torritra;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;

import java.util.Vector;

/**
 * All members are static, so the stage tables, the event clock in previousTime and the last Sound
 * are shared by every caller of this class rather than held per instance.
 */
public class LevelManager {

    /**
     * Enemy type ids copied from TorriTraCanvas in initLevels. The level tables read these
     * fields when the arrays are built, so changing a field afterwards does not change any
     * existing row.
     */
    public static int gruntType;
    public static int fastGruntType;
    public static int shipType;
    public static int fastShipType;
    public static int heavyShipType;
    public static int bossType;
    /**
     * Only level5 places boss2Type. Levels 2 and 10 place bossType instead, and each of the three
     * boss rows fires at 90000.
     */
    public static int boss2Type; 

    /**
     * variantZero to variantSix hold 0 to 6 once initLevels runs, and 0 before that. They fill
     * column 1 of spawn rows, which spawnWave passes to setVariant and, for Enemy units, to
     * setState as well. The tables use only variantZero, variantFour and variantSix; plane rows
     * use the literal 3 instead.
     */
    public static int variantZero; 
    public static int variantOne; 
    public static int variantTwo;
    public static int variantThree; 
    public static int variantFour; 
    public static int variantFive;
    public static int variantSix; 

    /**
     * Set to 7200 by initLevels and written into column 4, the z coordinate, of most spawn rows.
     * Plane rows use half of it, 3600, and the boss rows use a literal 6000.
     */
    public static int baseDuration; 
    /**
     * Copied from TorriTraCanvas.PLANE. Every plane row in the tables pairs it with variant 3, y
     * 4000 and z baseDuration / 2, at times 3000 or 69000.
     */
    public static int planeType; 

    /**
     * Compile-time constants 0 to 4. Unlike the neighbouring fields they are final and get their
     * values at declaration, so they hold these values even before initLevels runs.
     */
    public static final int MODE_A = 0;
    public static final int MODE_B = 1;
    public static final int MODE_C = 2;
    public static final int MODE_D = 3;
    public static final int MODE_E = 4;   


    /**
     * modeNone and modeSpawn get 0 and 1 in initLevels and go into column 6 of each spawn row.
     * spawnWave casts that column to a byte and passes it to onMessage on every unit of the wave.
     * Before initLevels runs, both fields are 0.
     */
    public static byte modeNone;
    public static byte modeSpawn;


    /**
     * Formation codes that spawnWave compares against column 7: 1 spawns one unit, 2 a pair, 3
     * three and 4 five. They are initialised at declaration and this class never reassigns them. A
     * column 7 value outside 1 to 4 matches no branch, so that wave creates no units.
     */
    public static byte patternSingle = 1;
    public static byte patternPair = 2;
    public static byte patternTriple = 3;
    public static byte patternQuint = 4;

    /**
     * Last Sound started by playSound. It is replaced on every call that gets past the sound
     * check.
     */
    private static Sound currentSound;

    /**
     * Stage definitions, indexed by TorriTraCanvas.getLevelIndex(). Null until
     * initLevels runs.
     */
    public static Vector levels;


    /**
     * Tests every enemy against every bullet. Both Vectors are walked from the end, so
     * removeElementAt(j) only shifts bullets that were already tested. A contact is decided by
     * enemy.collides, which gets the bullet's previous position, its current position and 400.
     * Each contact costs the enemy one health, plays sfxHit and removes the bullet. This method
     * does not remove anything from the enemies Vector.
     */
    public static void hitEnemies(Vector enemies, Vector bullets) {
        for (int i = enemies.size() - 1; i >= 0; i--) {
            // The elements are cast one at a time. enemies must hold Unit objects and bullets
            // Projectile objects, otherwise the casts throw ClassCastException.
            Unit enemy = (Unit) enemies.elementAt(i);
            for (int j = bullets.size() - 1; j >= 0; j--) {
                Projectile bullet = (Projectile) bullets.elementAt(j);
                if (enemy.collides(bullet.getPreviousPosition(), bullet.getPosition(), 400)) {
                    // Health is read back after the decrement, so the test below sees the new
                    // value. An enemy at 1 health reaches 0 and goes to onKilled; one at 3 drops
                    // to 2 and gets a flash instead.
                    enemy.setHealth(enemy.getHealth() - 1);                             
                    playSound(sfxHit);
                    if (enemy.getHealth() <= 0) {
                        enemy.onKilled();
                    } else {
                        // A single random int moves the flash by the same amount in x and y.
                        // Java's % keeps the sign of the dividend, so rnd % 20 lies in -19..19 and
                        // the offset in -29..9. For example, rnd 37 gives 17 - 10 = 7, and rnd -37
                        // gives -17 - 10 = -27.
                        int rnd = TorriTraCanvas.getInstance().random.nextInt();
                        Vec3 p = new Vec3(bullet.getPosition());
                        p.x += rnd % 20 - 10;
                        p.y += rnd % 20 - 10;
                        TorriTraCanvas.getInstance().createEffect( TorriTraCanvas.HIT_FLASH).spawnAt( p, TorriTraCanvas.HIT_FLASH.intValue() );
                    }
                    // The bullet is removed as soon as it hits, so each bullet damages at most one
                    // enemy per call. One enemy can still be struck by several bullets in the same
                    // call, and it loses one health for each of them.
                    bullets.removeElementAt(j);
                }
            }
        }
    }


    /**
     * Checks each bullet against the bounds region. A bullet counts when its z is below 400 and
     * its screen point from getScreenPos lies inside bounds. Each counting bullet shows a flash at
     * its 3D position, is removed, triggers vibrate and takes one life, so two bullets landing in
     * the same call cost two lives. Walking backwards keeps removeElementAt(i) from skipping the
     * following bullet.
     */
    public static void hitPlayer(Region bounds, Vector bullets) {
        for (int i = bullets.size() - 1; i >= 0; --i) {
            Projectile p = (Projectile) bullets.elementAt(i);
            Vec3 pv = p.getPosition();
            Point2D cp = p.getScreenPos();
            // The z test comes first in the &&, so bounds.contains is called only for bullets
            // whose z is below 400.
            if ((pv.z < 400) && (bounds.contains(cp.x, cp.y))) {
                TorriTraCanvas.getInstance().createEffect( TorriTraCanvas.HIT_FLASH ).spawnAt( pv, TorriTraCanvas.HIT_FLASH.intValue() );
                bullets.removeElementAt(i);
                vibrate();
                // vibrate returns early when TorriTraApp.vibra is 0 and drops any exception from
                // the device. The life is therefore still taken when vibration is turned off or
                // fails.
                TorriTraCanvas.getInstance().setLives(TorriTraCanvas.getInstance().getLives() - 1);
            }
        }
    }


    /**
     * Turns one spawn row into a wave, reading the columns by position. Column 0 is the type given
     * to createEnemy and spawn, and column 1 the variant given to setVariant and, for Enemy units,
     * setState. Columns 2 to 4 are the x, y and z of the formation centre, column 6 is the byte
     * passed to onMessage and column 7 is the formation code. Column 5, the time, is read only by
     * triggerEvents. A non-empty row needs all eight entries, because the columns up to 7 are
     * indexed directly.
     */
    public static void spawnWave(int[] segment) {

        // The stage is looked up from the canvas's current level index, so initLevels must already
        // have filled levels. The missile count comes from that stage, not from the row. This is
        // why the shared level1 table gets 1, 2, 3 and 4 missiles in stages 1, 3, 8 and 9.
        byte currentLevel = TorriTraCanvas.getInstance().getLevelIndex();
        // levelDef.missiles is passed to each spawned unit's setMissiles below.
        Stage levelDef = (Stage) levels.elementAt(currentLevel);

        // An empty row spawns nothing. A row with 1 to 7 entries passes this check and then throws
        // ArrayIndexOutOfBoundsException at its first missing column.
        if (segment.length <= 0) {
            return;
        }

        int index = segment[0];
        // aiMode is the column-1 variant, and the configuration loop below passes this one number
        // to two different setters.
        int aiMode = segment[1]; 
        Vec3 position = new Vec3(segment[2], segment[3], segment[4]);

        // Both casts keep the low 8 bits. The tables store only 0 or 1 in column 6 and 1 to 4 in
        // column 7, so no value changes.
        byte message = (byte) segment[6];
        byte pattern = (byte) segment[7];
        // tempPool collects only this wave's units, so the loop at the end configures them after
        // every unit of the formation has been spawned.
        Vector tempPool = new Vector();

        // Single places one unit at the centre. Every formation calls createEnemy with the type
        // boxed in a new Integer, then spawn with the position, the same type and true.
        if (pattern == patternSingle) {
            Unit unit0 = TorriTraCanvas.getInstance().createEnemy(new Integer(index));
            unit0.spawn(position, index, true);
            tempPool.addElement( unit0 );
        }
        // Pair places two units 1500 to either side of the centre on x and none at the centre. For
        // example, level1's fastShipType row at x 1200 puts units at x -300 and 2700, with y 0 and
        // z 7200.
        if (pattern == patternPair) {
            Unit unit1 = TorriTraCanvas.getInstance().createEnemy(new Integer(index));
            unit1.spawn(new Vec3(position.x-1500, position.y, position.z), index, true);
            tempPool.addElement( unit1 );

            Unit unit2 = TorriTraCanvas.getInstance().createEnemy(new Integer(index));
            unit2.spawn(new Vec3(position.x+1500, position.y, position.z), index, true);
            tempPool.addElement( unit2 );
        }
        // Triple uses the pair's two flank positions and adds a unit at the centre last, so the
        // centre unit is third in tempPool. For example, level1's 24000 row, centred at (0, 1900,
        // 7200), gives x -1500, 1500 and 0.
        if (pattern == patternTriple) {
            Unit unit3 = TorriTraCanvas.getInstance().createEnemy(new Integer(index));
            unit3.spawn(new Vec3(position.x-1500, position.y, position.z), index, true);
            tempPool.addElement( unit3 );

            Unit unit4 = TorriTraCanvas.getInstance().createEnemy(new Integer(index));
            unit4.spawn(new Vec3(position.x+1500, position.y, position.z), index, true);
            tempPool.addElement( unit4 );

            Unit unit5 = TorriTraCanvas.getInstance().createEnemy(new Integer(index));
            unit5.spawn(position, index, true);
            tempPool.addElement( unit5 );
        }
        // Quint makes a V in the x-z plane. The outer pair sits 2500 off on x with z reduced by
        // 1500, the inner pair 1500 off with z reduced by 500, and the lead unit at the centre.
        // For level1's first row, centred at (1000, 1500, 7200), the units land at (-1500, 1500,
        // 5700), (-500, 1500, 6700), (1000, 1500, 7200), (3500, 1500, 5700) and (2500, 1500,
        // 6700).
        if (pattern == patternQuint) {
            Unit unit6 = TorriTraCanvas.getInstance().createEnemy(new Integer(index));
            unit6.spawn(new Vec3(position.x-2500, position.y, position.z-1500), index, true);
            tempPool.addElement( unit6 );

            Unit unit7 = TorriTraCanvas.getInstance().createEnemy(new Integer(index));
            unit7.spawn(new Vec3(position.x-1500, position.y, position.z-500), index, true);
            tempPool.addElement( unit7 );

            Unit unit8 = TorriTraCanvas.getInstance().createEnemy(new Integer(index));
            unit8.spawn(position, index, true);
            tempPool.addElement( unit8 );

            Unit unit9 = TorriTraCanvas.getInstance().createEnemy(new Integer(index));
            unit9.spawn(new Vec3(position.x+2500, position.y, position.z-1500), index, true);
            tempPool.addElement( unit9 );

            Unit unit10 = TorriTraCanvas.getInstance().createEnemy(new Integer(index));
            unit10.spawn(new Vec3(position.x+1500, position.y, position.z-500), index, true);
            tempPool.addElement( unit10 );
        }

          // Each unit is configured in tempPool order. It gets the variant, the message byte and
          // the stage's missile count; Enemy units then also get the same column-1 value through
          // setState; finally update runs. The loop compares with != against size, which stays
          // fixed because nothing is added to tempPool inside the loop.
          for (int i = 0; i != tempPool.size(); i++) {
            
            Unit unit = (Unit) tempPool.elementAt(i);
            unit.setVariant(aiMode);
            unit.onMessage(message);
            unit.setMissiles(levelDef.missiles);


            // Units that are not Enemy instances skip setState, so for them the column-1 value
            // reaches only setVariant.
            if (unit instanceof Enemy) {
                 Enemy enemy = (Enemy) unit;
                 enemy.setState(aiMode);
            }
            // update runs once here, in the same call that spawned the unit and after all the
            // settings above are in place.
            unit.update();
        }
    }

    /**
     * The gameplayMsecs value passed to the last triggerEvents call, used as the open lower end of
     * the next event window. Only triggerEvents and initLevels write it; initLevels resets it to
     * 0.
     */
    static long previousTime;


    /**
     * Fires every spawn and message row whose time, counted from the level start, lies in (t0,
     * t1], that is after the previous call and up to now. The lower end is open and the upper end
     * closed, so a time that falls exactly on a call boundary fires once, in the call whose t1
     * equals it. For example, a level start of 10000, a previous call at 10900 and this call at
     * 11050 give t0 = 900 and t1 = 1050. Level1's row at 1000 then spawns, and the rows at 3000
     * wait for a later call.
     */
    public static void triggerEvents(long gameplayMsecs, TorriTraCanvas game) {
        byte currentLevel = game.getLevelIndex();
        // t0 depends on previousTime, which may come from before this level started. With
        // previousTime 0 and a level start of 5000, t0 is -5000, so on that first call every row
        // up to t1 is eligible.
        long t0 = previousTime - game.getLevelStartTime();
        long t1 = gameplayMsecs - game.getLevelStartTime();
        
        Stage levelCell = (Stage) levels.elementAt(currentLevel);

        // Rows are scanned in table order, not sorted by time, so rows due in the same window
        // spawn in table order. In level1 the 30000 row comes after the 37000 row, which matters
        // only when one window covers both times.
        for (int i = 0; i != levelCell.spawns.length; i++) {
            long time = levelCell.spawns[i][5];
            if ((time > t0) && (time <= t1)) {
                spawnWave(levelCell.spawns[i]);
            }
        }
        // previousTime is updated between the two loops, but t0 and t1 were computed before it
        // changed, so the message loop uses the same window as the spawn loop.
        previousTime = gameplayMsecs;
        // Message rows hold a Long time at index 0, followed by the lines to show. Stages 6 to 9
        // have only a row holding the time 100000000 and no lines. Such a row fires only when t1
        // reaches 100000000, and it then pauses the game and clears messageLines without adding
        // anything.
        for (int i = 0; i != levelCell.messages.length; i++) {
            // The time is stored as a boxed Long inside an Object row, so it is cast and unboxed
            // here. A row whose first entry is not a Long throws ClassCastException.
            long time = ((Long) levelCell.messages[i][0]).longValue();
            if ((time > t0) && (time <= t1)) {
                // Pauses play, switches the canvas to state 5 and replaces the contents of
                // messageLines with this row's lines. If two message rows fall into one window,
                // the later row's lines replace the earlier ones. For example, level 2's rows at
                // 89000 and 89002 both fire in one call when a frame spans both times.
                TorriTraCanvas.getInstance().setPaused(true);
                TorriTraCanvas.getInstance().setState((byte) 5);
                TorriTraCanvas.getInstance().messageLines.removeAllElements();
                // j runs from 0 to length - 2 and reads entry j + 1, so entries 1 through length -
                // 1 are copied in order. A row of 5 entries adds 4 lines.
                for (int j = 0; j != levelCell.messages[i].length - 1; j++) {
                    String row =  (String) levelCell.messages[i][j + 1];
                    TorriTraCanvas.getInstance().messageLines.addElement(row);
                }
              
            }
        }
    }
	

    /**
     * Rebuilds all level data and must run before spawnWave or triggerEvents. The field
     * assignments come first because each table row reads those fields when its array is created;
     * a table built earlier would store 0 for every type, variant and mode. A new levels Vector
     * replaces any earlier one, and previousTime returns to 0.
     */
    static void initLevels() {
        gruntType = TorriTraCanvas.TYPE_GRUNT;
        fastGruntType = TorriTraCanvas.TYPE_GRUNT_FAST;
        shipType = TorriTraCanvas.TYPE_SHIP;
        fastShipType = TorriTraCanvas.TYPE_SHIP_FAST;
        heavyShipType = TorriTraCanvas.TYPE_SHIP_HEAVY;
        bossType = TorriTraCanvas.BOSS;
        boss2Type = TorriTraCanvas.BOSS_2;
        variantZero = 0;
        variantOne = 1;
        variantTwo = 2;
        variantThree = 3;
        variantFour = 4;
        variantFive = 5;
        variantSix = 6;
        baseDuration = 7200;
        planeType = TorriTraCanvas.PLANE;
        modeNone = 0;
        modeSpawn = 1;


        levels = new Vector();

        // Each Stage receives spawns (rows of eight ints), messages (rows of one Long time
        // followed by Strings), briefing and debriefing string arrays, a timeLimit, a missile
        // count, a background image path and three red, green and blue triples.
        Stage stage1 = new Stage();


        // Each row: type, variant, x, y, z, spawn time, flag, formation
        final int[][] level1 = {
                
                {
                	gruntType,
                	variantZero, 
                	1000, 
                	1500, 
                	baseDuration,
                	1000,
                    modeSpawn,
                	patternQuint
                },
               

                {
                	fastShipType,
                    variantZero, 
                	1200, 
                	0, 
                	baseDuration, 
                	3000, 
                	modeNone,
                    patternPair
                },
                
                {
                		planeType, 
                		3, 
                		0, 
                		4000, 
                		baseDuration / 2, 
                		3000, 
                		modeNone,
                		patternSingle
                },
                
                {
                		heavyShipType,
                		variantZero,
                		0, 
                		0, 
                		baseDuration, 
                		19000,
                		modeNone,
                        patternSingle
                },
                
             
               {
            		fastGruntType,
                    variantZero, 
                	0,
                	1900,
                	baseDuration,
                	24000, 
                    modeSpawn,
                	patternTriple 
                },
               
               
              {
            		fastGruntType,
                    variantZero, 
                	300,
                	1300,
                	baseDuration, 
                	37000,
                    modeSpawn,
                	patternQuint
                 },
               
               
                {
                		fastShipType,
                        variantZero, 
                		0, 
                		0, 
                		baseDuration,
                		30000, 
                		modeNone,
                        patternSingle
                },

                {
                	fastGruntType,
                    variantZero, 
                	1000,
                	1300,
                	baseDuration,
                	54000, 
                    modeSpawn,
                    patternQuint
                },
                
                {
                		fastGruntType,
                        variantZero, 
                		0,
                		1000,
                		baseDuration,
                		80000, 
                        modeSpawn,
                        patternPair
                 },
                
                 {
                   		fastShipType,
                        variantZero, 
                		2000, 
                		0, 
                		baseDuration,
                		75000, 
                		modeNone,
                        patternPair
                },
    
                {
                	fastGruntType,
                    variantZero, 
                	0,
                	2200,
                	baseDuration,
                	94000, 
                    modeSpawn,
                	patternTriple 
                }
               
        };

  
        // Stage 1 messages at 1 ms and 3 ms after level start. If one call's window covers both
        // times, only the 3 ms lines remain in messageLines.
        stage1.messages = new Object[][] { 
                {new Long(1L), 
            		new String("But you have."),
            		new String("survived."),
            		new String("The enemy!"),
                    new String("retreats.")},
                
                {new Long(3L), 
            		new String("Wreak"),
                    new String("vengeance!")}
            
        };
        stage1.briefing = new String[] {"Pearl Harbor.", "Midday.", "Everything", "is destroyed."};

        stage1.debriefing = new String[] {"Not bad!", "The fleet of", "the enemy has", "had a big loss."};
        // Stage1 alone has a timeLimit of 98000. Stages 2 and 5 use 92000, and the other seven
        // stages use 94000.
        stage1.timeLimit = 98000;
        // level1 is also the grid of stage3, stage8 and stage9, all the same array
        // object. Editing one of its rows changes level indices 0, 2, 7 and 8 together.
        stage1.spawns = level1;
        
        			
        Stage stage2 = new Stage();

        stage2.briefing = new String[] {"Enemy aircraft", "is attacking", "our city."};

        // Three message rows: the opening lines at 1, then two rows at 89000 and 89002, both ahead
        // of the bossType row at 90000 in level2.
        stage2.messages = new Object[][] { 
                {new Long(1L), 
            		new String("Stop them! "),
            		new String("Don`t let them"),
            		new String("destroy"),
                    new String("the city.")},
                
                {new Long(89000L),
                	new String("Attention!"),
            		new String("A flying"),
            		new String("fortress!")},
                
                {new Long(89002L),
                	new String("Heavenly"),
            		new String("Emperor!"),
            		new String("Destroyer of"),
            		new String("cities!")}
        };

        stage2.debriefing = new String[] {"Congratulations!", "The city is", "rescued!"};
        stage2.timeLimit = 92000L;

        // Stage2 is the only stage whose image and colour fields are assigned twice. The set
        // assigned further down in initLevels replaces these values, so the stage keeps the later
        // ones.
        stage2.background = "/sky2.png";
        stage2.skyRed = 233;
        stage2.skyGreen = 23;
        stage2.skyBlue = 231;
        stage2.groundRed = 122;
        stage2.groundGreen = 211;
        stage2.groundBlue = 253;
        stage2.shadeRed = 183;
        stage2.shadeGreen = 188;
        stage2.shadeBlue = 253;

        // Level2 repeats level1's first four rows and then differs. It adds a 69000 group (a
        // fastGrunt triple, a plane and a fastShip at x -1000), two identical fastGrunt triples at
        // 94000 and a bossType at (1200, 1300, 6000) at 90000. The two identical rows fire in the
        // same window, placing two units at each of the same three positions.
        final int[][] level2 = {  

                {
                	gruntType,
                    variantZero, 
                	1000, 
                	1500, 
                	baseDuration,
                	1000,
                    modeSpawn,
                	patternQuint 
                 },
               
              
                 {
                    fastShipType,
                    variantZero, 
                	1200, 
                	0, 
                	baseDuration, 
                	3000, 
                	modeNone,
                    patternPair
                },
                 
                {
                	planeType, 
                	3, 
                    0, 
                    4000, 
                    baseDuration / 2, 
                    3000, 
                    modeNone,
                    patternSingle
                },
                        
                {
                    heavyShipType, 
                    variantZero, 
                    0, 
                    0, 
                    baseDuration, 
                    19000,
                    modeNone,
                    patternSingle
                    
                },
                
                {
                	gruntType,
                    variantZero, 
                	0,
                	1900,
                	baseDuration,
                	24000,
                    modeSpawn,
                	patternTriple 
                },
               
                {
                    fastShipType,
                    variantZero, 
                    0, 
                    0, 
                    baseDuration,
                    30000,
                    modeNone,
                    patternSingle
                },
                
                {
                	gruntType,
                    variantZero, 
                	1000,
                	1300,
                	baseDuration,
                	54000,
                    modeSpawn,
                    patternQuint
                    
                },
                
                {
                	fastGruntType,
                    variantZero, 
                    0,
                    2400,
                    baseDuration,
                    69000,
                     modeSpawn,
                     patternTriple
                },
                
                {
                    planeType,
                    3, 
                    0, 
                    4000, 
                    baseDuration / 2, 
                    69000,
                    modeNone,
                    patternSingle
                },
                
                {
                	fastShipType,
                	variantZero, 
                	-1000,
                	0, 
                	baseDuration, 
                	69000, 
                	modeNone,
                	patternSingle
                 },
                
                {
                	gruntType,
                    variantZero, 
                    0,
                    1200,
                    baseDuration,
                    80000, 
                    modeSpawn,
                    patternTriple
                 },
                 
                 {
                    fastShipType,
                   
                              variantZero, 
                    2000, 
                    0, 
                    baseDuration,
                    75000, 
                    modeNone,
                    patternPair
               },
              
               {
            		       fastGruntType,
                   
                                 variantZero, 
                    0,
                    2200,
                    baseDuration,
                    94000, 
                    modeSpawn,
                     patternTriple
               },
               {
            		          fastGruntType,
                   
                                 variantZero, 
                    0,
                    2200,
                    baseDuration,
                    94000, 
                    modeSpawn,
                                 patternTriple
               },
               {
                    bossType,
                   
                              variantZero, 
                    1200, 
                    1300, 
                    6000,
                    90000, 
                    modeNone,
                              patternSingle
               }

        };

        // Level2 is used only by stage2, so its rows can be edited without touching other stages.
        stage2.spawns = level2;

        Stage stage3 = new Stage();

        stage3.briefing = new String[] {"The rest of", "the enemies are", "attacking", "the city."};
        stage3.debriefing = new String[] {"Superb!", "The enemy", "fleet", "retreats."};
        stage3.timeLimit = 94000L;

        // Stage3 shares the level1 array with stage1, so it gets the same waves at the same times.
        // What spawnWave hands each unit differs only in the missile count passed to setMissiles.
        stage3.spawns = level1;

        // A single line at 1 after level start, so messageLines ends up holding one entry.
        stage3.messages = new Object[][] { 
        	
                {new Long(1L),
                	new String("Disperse them!")
                 }
        
        };

        Stage stage4 = new Stage();

        // The entries at indices 0 and 1 are repeated at indices 7 and 8 with identical values. At
        // 69000, four fastGrunt triples therefore spawn, two at x 2000 with variantFour and two at
        // x -2000 with variantSix. Together with the plane and a fastShip, that makes 14 units in
        // one window.
        final int[][] level4 = {
               
            {
                fastGruntType,
                variantFour, 
                2000,
                300, 
                baseDuration,
                69000, 
                modeSpawn,
                patternTriple
            },
            
            
            {
                fastGruntType,
                variantSix, 
                -2000, 
                300, 
                baseDuration,
                69000, 
                modeSpawn,
                patternTriple
            },
           
            {
                fastShipType,
                variantZero, 
                1200,
                0, 
                baseDuration, 
                3000, 
                modeNone,
                patternPair
            },
           
            {
                heavyShipType, 
                variantZero, 
                -1000,
                0, 
                baseDuration, 
                19000,
                modeNone,
                patternSingle
            },
           
            {
                gruntType,
                variantZero, 
                0, 
                1900, 
                baseDuration, 
                24000, 
                modeSpawn,
                patternTriple 
            },
          
            {
                heavyShipType, 
                variantZero, 
                -1000, 
                0, 
                baseDuration,
                30000,
                modeNone,
                patternSingle
            },
         
            {
                gruntType, 
                variantZero, 
                1000, 
                1300, 
                baseDuration, 
                54000,
                modeSpawn,
                patternQuint
            },
          
            {
                fastGruntType, 
                variantFour, 
               2000, 
               300, 
               baseDuration,
               69000,
                modeSpawn,
               patternTriple
            },
           
            {
                fastGruntType, 
                variantSix, 
                -2000,
                300,
                baseDuration,
                69000,
                modeSpawn,
                patternTriple
            },
           
            {
                planeType,
                3, 
                0,
                4000, 
                baseDuration / 2,
                69000,
                modeNone,
                patternSingle
            },
            
            {
                fastShipType, 
                variantZero, 
                -1000,
                0, 
                baseDuration,
                69000,
                modeNone,
                patternSingle
           },
           
            {
                gruntType,
                variantZero,
                0,
                1200,
                baseDuration,
                80000, 
                modeSpawn,
                patternTriple
            },
            
            {
                fastShipType, 
                variantZero, 
                2000,
                0,
                baseDuration,
                75000, 
                modeNone,
                patternPair
            },
            
            {
                fastGruntType, 
                variantZero, 
                0,
                2200, 
                baseDuration,
                94000, 
                modeSpawn,
                patternTriple
            },
          
            {
                fastGruntType,
                variantZero, 
                0, 
                2200, 
                baseDuration,
                94000, 
                modeSpawn,
                patternTriple
            }

        }; 

        // Level4 is used only by stage4.
        stage4.spawns = level4;

        stage4.messages = new Object[][] { 
                                    {new Long(1L), 
                                 new String("hidden in"),
                                 new String("the "),
                                 new String("dense jungle") }
     
         };

        stage4.briefing = new String[] {"Hit the base", "of the enemy", "on the islands", "that has"};

        stage4.debriefing = new String[] {"Perfect!"};
        stage4.timeLimit = 94000L;

        Stage stage5 = new Stage();

        // Level5 matches level4 except at the end. It has one fastGrunt triple at 94000 instead of
        // two, and it closes with a boss2Type at (1200, 1000, 6000) at 90000, shortly after
        // stage5's 89000 message.
        final int[][] level5 = {
               
                {
                    fastGruntType, 
                    variantFour, 
                    2000, 
                    300, 
                    baseDuration, 
                    69000, 
                 modeSpawn,
                    patternTriple
                },
                
                {
                    fastGruntType,
                    variantSix, 
                    -2000, 
                    300, 
                    baseDuration, 
                    69000,
                   modeSpawn,
                    patternTriple
                    
                  },
                 
                  {
                    fastShipType, 
                    variantZero, 
                    1200, 
                    0,
                    baseDuration, 
                    3000,
                   modeNone,
                    patternPair 
                  },
                 
                  {
                    heavyShipType,
                    variantZero, 
                    -1000, 
                    0, 
                    baseDuration, 
                    19000,
                   modeNone,
                    patternSingle 
                  },
                 
                  {
                    gruntType, 
                    variantZero, 
                    0,
                    1900, 
                    baseDuration,
                    24000, 
                   modeSpawn,
                    patternTriple 
                  },
               
                  {
                    heavyShipType,
                    variantZero, 
                    -1000, 
                    0, 
                    baseDuration,
                    30000,
                   modeNone,
                   patternSingle 
                  },
               
                  {
                    gruntType,
                    variantZero, 
                    1000,
                    1300, 
                    baseDuration,
                    54000, 
                   modeSpawn,
                    patternQuint 
                  },
                 
                  {
                    fastGruntType, 
                    variantFour, 
                    2000,
                    300, 
                    baseDuration, 
                    69000, 
                   modeSpawn,
                    patternTriple 
                  },
                 
                  {
                    fastGruntType,
                    variantSix, 
                    -2000, 
                    300,
                    baseDuration, 
                    69000,
                   modeSpawn,
                    patternTriple
                   
                  },
                 
                  {
                    planeType,
                    3, 
                    0, 
                    4000,
                    baseDuration / 2,
                    69000, 
                   modeNone,
                    patternSingle 
                  },
                  
                  {
                    fastShipType,
                    variantZero, 
                    -1000, 
                    0,
                    baseDuration,
                    69000,
                   modeNone,
                    patternSingle
                  },
              
                  {
                    gruntType,
                    variantZero,
                    0, 
                    1200,
                    baseDuration,
                    80000, 
                   modeSpawn,
                    patternTriple
                  },
              
                  {
                    fastShipType,
                    variantZero, 
                    2000,
                    0, 
                    baseDuration,
                    75000,
                   modeNone,
                    patternPair 
                  },
                  
                  {
                    fastGruntType,
                    variantZero, 
                    0,
                    2200, 
                    baseDuration,
                    94000,
                   modeSpawn,
                    patternTriple 
                  },
                  
                  {
                    boss2Type, 
                    variantZero,
                    1200,
                    1000,
                    6000,
                    90000,
                   modeNone,
                    patternSingle 
                  }

          };

        // Rows at 1 and 3. If both fall into one window, the single line at 3 replaces the four
        // lines at 1. The 89000 row comes before the boss2Type spawn at 90000.
        stage5.messages = new Object[][]{{new Long(1L),
        	                                    new String("in the city of"),
                                                new String("Kyosan."),
                                                new String("Approach the"),
                                                new String("city to find")},

                                               {
                                            	new Long(3L),
                                                new String("the base")
                                              }, 

                                               {
                                            	new Long(89000L),
                                                new String("Oh, no!"),
                                                new String("Another flying"),
                                                new String("fortress"),
                                                new String("Be careful!")}};

        stage5.briefing = new String[] {"The ", "super-weapon", "is created", "on the base"};

        stage5.spawns = level5;
        stage5.debriefing = new String[] {"Perfect!", "You have", "found the", "military base."};
        stage5.timeLimit = 92000L;

        Stage stage6 = new Stage();

        // Level6 matches level4 except at index 10. There, at 69000, it has a heavyShipType at x
        // -1000 where level4 has a fastShipType.
        final int[][] level6 = { 
        		
                          {
                    fastGruntType, 
                    variantFour, 
                    2000,
                    300, 
                    baseDuration, 
                    69000,
                   modeSpawn,
                    patternTriple 
                  }, 
                  
                  {
                    fastGruntType,
                    variantSix, 
                    -2000, 
                    300, 
                    baseDuration,
                    69000, 
                   modeSpawn,
                    patternTriple 
                  }, 
                  
                  {
                    fastShipType,
                    variantZero, 
                    1200,
                    0,
                    baseDuration,
                    3000,
                   modeNone,
                    patternPair 
                  }, 
                  
                  {
                    heavyShipType, 
                    variantZero,
                    -1000,
                    0,
                    baseDuration,
                    19000,
                   modeNone,
                    patternSingle 
                  }, 
                  
                  {
                    gruntType,
                    variantZero, 
                    0,
                    1900,
                    baseDuration,
                    24000,
                   modeSpawn,
                    patternTriple 
                  },
             
                  {
                    heavyShipType, 
                    variantZero, 
                    -1000, 
                    0,
                    baseDuration,
                    30000,
                   modeNone,
                    patternSingle 
                  }, 
                  
                  {
                    gruntType,
                    variantZero,
                    1000, 
                    1300, 
                    baseDuration,
                    54000, 
                   modeSpawn,
                    patternQuint 
                  }, 
                  
                  {
                    fastGruntType, 
                    variantFour,
                    2000,
                    300,
                    baseDuration,
                    69000,
                    modeSpawn,
                    patternTriple
                  }, 
                  
                  {
                    fastGruntType,
                    variantSix, 
                    -2000, 
                    300,
                    baseDuration,
                    69000, 
                   modeSpawn,
                    patternTriple 
                  },
               
                  {
                    planeType, 
                    3,
                    0,
                    4000,
                    baseDuration / 2,
                    69000,
                   modeNone,
                    patternSingle 
                  }, 
                  
                  {
                    heavyShipType,
                    variantZero, 
                    -1000,
                    0,
                    baseDuration,
                    69000,
                   modeNone,
                    patternSingle 
                  }, 
                  
                  {
                    gruntType,
                    variantZero,
                    0, 
                    1200, 
                    baseDuration, 
                    80000, 
                   modeSpawn,
                    patternTriple 
                  },
                 
                  {
                    fastShipType, 
                    variantZero, 
                    2000,
                    0, 
                    baseDuration,
                    75000,
                   modeNone,
                    patternPair 
                  }, 
                  
                  {
                    fastGruntType, 
                    variantZero, 
                    0,
                    2200,
                    baseDuration,
                    94000, 
                   modeSpawn,
                    patternTriple 
                  }, 
                  
                  {
                    fastGruntType, 
                    variantZero,
                    0,
                    2200, 
                    baseDuration,
                    94000,
                   modeSpawn,
                    patternTriple 
                  }

                        }; 

        // This time-only row is the whole message table of stages 6 to 9, so those stages show no
        // in-play message before t1 reaches 100000000.
        stage6.messages = new Object[][] {{new Long(100000000L)}};

        stage6.briefing = new String[] {"Destroy ", "everything,", "you can!"};

        stage6.spawns = level6;             
        stage6.debriefing = new String[] {"Perfect! The", "base in", "Kyosan is", "destroyed."};

        stage6.timeLimit = 94000L;

        Stage stage7 = new Stage();

        // Level7 matches level4 except that its first entry uses gruntType instead of
        // fastGruntType. The fastGrunt variantFour entry at index 7 still spawns at the same
        // position and time.
        final int[][] level7 = { 

                              {
                    gruntType,
                    variantFour,
                    2000, 
                    300,
                    baseDuration,
                    69000,
                    modeSpawn,
                    patternTriple 
                  }, 
                  
                  {
                    fastGruntType,
                    variantSix,
                    -2000, 
                    300,
                    baseDuration,
                    69000, 
                    modeSpawn,
                    patternTriple 
                  }, 
                  
                  {
                    fastShipType, 
                    variantZero,
                    1200,
                    0,
                    baseDuration, 
                    3000,
                   modeNone,
                    patternPair 
                  }, 
                  
                  {
                    heavyShipType,
                    variantZero, 
                    -1000,
                    0, 
                    baseDuration, 
                    19000, 
                   modeNone,
                    patternSingle 
                  }, 
                  
                  {
                    gruntType,
                    variantZero, 
                    0,
                    1900,
                    baseDuration, 
                    24000, 
                   modeSpawn,
                    patternTriple 
                  }, 
                  
                  {
                    heavyShipType, 
                    variantZero,
                    -1000,
                    0,
                    baseDuration,
                    30000,
                   modeNone,
                    patternSingle 
                  }, 
                  
                  {
                    gruntType, 
                    variantZero, 
                    1000, 
                    1300,
                    baseDuration,
                    54000,
                   modeSpawn,
                    patternQuint 
                  }, 
                  
                  {
                    fastGruntType, 
                    variantFour,
                    2000,
                    300,
                    baseDuration,
                    69000,
                   modeSpawn,
                    patternTriple 
                  }, 
                  
                  {
                    fastGruntType,
                    variantSix, 
                    -2000,
                    300, 
                    baseDuration, 
                    69000,
                   modeSpawn,
                    patternTriple 
                  }, 
                  
                  {
                    planeType,
                    3,
                    0,
                    4000,
                    baseDuration / 2, 
                    69000,
                   modeNone,
                    patternSingle 
                  }, 
                  
                  {
                    fastShipType, 
                    variantZero, 
                    -1000, 
                    0,
                    baseDuration, 
                    69000, 
                   modeNone,
                    patternSingle 
                  }, 
                  
                  {
                    gruntType,
                    variantZero,
                    0,
                    1200,
                    baseDuration, 
                    80000,
                   modeSpawn,
                    patternTriple 
                  }, 
                  
                  {
                    fastShipType,
                    variantZero, 
                    2000, 
                    0,
                    baseDuration,
                    75000,
                   modeNone,
                    patternPair 
                  }, 
                  
                  {
                    fastGruntType,
                    variantZero, 
                    0, 
                    2200, 
                    baseDuration, 
                    94000, 
                  modeSpawn,
                    patternTriple 
                  }, 
                  
                  {
                    fastGruntType,
                    variantZero,
                    0,
                    2200, 
                    baseDuration,
                    94000,
                   modeSpawn,
                    patternTriple 
                  }

                    }; 

        stage7.messages = new Object[][] {{new Long(100000000L)}};
        stage7.briefing = new String[] {"Good luck!"};

        stage7.debriefing = new String[] {"Fortune is", "smiling us.", "But it is early", "to have rest."};

        stage7.spawns = level7;

        stage7.timeLimit = 94000L;

        Stage stage8 = new Stage();

        stage8.briefing = new String[] {"Another secret", "base of the", "enemy is", "found!"};
        stage8.debriefing = new String[] {"Our troops have ", "occupied the", "base."};
        stage8.spawns = level1;
        stage8.messages = new Object[][] {{new Long(100000000L)}};

        stage8.timeLimit = 94000L;

        Stage stage9 = new Stage();

        stage9.briefing = new String[] {"Be very", "careful!"};
        stage9.debriefing = new String[] {"Good job!"};
        stage9.spawns = level1;
        stage9.messages = new Object[][] {{new Long(100000000L)}};
        stage9.timeLimit = 94000L;

        Stage stage10 = new Stage();

        stage10.briefing = new String[] {"Attention! ", "Our capital", "was attacked!"};

        stage10.debriefing = new String[] {"Congratulations!", "You have", "performed all", "missions."};

        stage10.timeLimit = 94000L;

        // Level10 starts with the same fifteen entries as level4. It then adds a bossType at
        // (1200, 1300, 6000) at 90000, a fastShip pair centred at x 0 at 93000, and fastGrunt
        // triples at 100000 and 108000.
        final int[][] level10 = { 
        		
                              {
                    fastGruntType,
                    variantFour,
                    2000,
                    300,
                    baseDuration,
                    69000,
                   modeSpawn,
                    patternTriple 
                  }, 
                  
                  {
                    fastGruntType, 
                    variantSix,
                    -2000,
                    300,
                    baseDuration,
                    69000, 
                   modeSpawn,
                    patternTriple 
                  }, 
                  
                  {
                    fastShipType,
                    variantZero, 
                    1200, 
                    0, 
                    baseDuration, 
                    3000,
                   modeNone,
                    patternPair 
                  }, 
                  
                  {
                    heavyShipType,
                    variantZero, 
                    -1000,
                    0, 
                    baseDuration, 
                    19000,
                   modeNone,
                    patternSingle 
                  }, 
                  
                  {
                    gruntType,
                    variantZero, 
                    0, 
                    1900, 
                    baseDuration, 
                    24000, 
                   modeSpawn,
                    patternTriple 
                  }, 
                  
                  {
                    heavyShipType, 
                    variantZero, 
                    -1000, 
                    0, 
                    baseDuration, 
                    30000, 
                   modeNone,
                    patternSingle 
                  }, 
                  
                  {
                    gruntType,
                    variantZero,
                    1000, 
                    1300,
                    baseDuration, 
                    54000,
                   modeSpawn,
                    patternQuint 
                  }, 
                  
                  {
                    fastGruntType, 
                    variantFour, 
                    2000, 
                    300, 
                    baseDuration, 
                    69000,
                   modeSpawn,
                    patternTriple  
                  }, 
                  
                  {
                    fastGruntType,
                    variantSix, 
                   -2000, 
                    300, 
                    baseDuration,
                    69000, 
                   modeSpawn,
                    patternTriple 
                  }, 
                  
                  {
                    planeType,
                    3,
                    0,
                    4000, 
                    baseDuration / 2,
                    69000, 
                   modeNone,
                    patternSingle 
                  }, 
                  
                  {
                    fastShipType, 
                    variantZero, 
                   -1000, 
                    0, 
                    baseDuration,
                    69000, 
                   modeNone,
                    patternSingle
                  }, 
                  
                  {
                    gruntType,
                    variantZero, 
                    0,
                    1200,
                    baseDuration, 
                    80000,
                   modeSpawn,
                    patternTriple 
                  }, 
                  
                  {
                    fastShipType, 
                    variantZero,
                    2000,
                    0, 
                    baseDuration,
                    75000, 
                   modeNone,
                    patternPair 
                  }, 
                  
                  {
                    fastGruntType,
                    variantZero,
                    0,
                    2200,
                    baseDuration,
                    94000, 
                   modeSpawn,
                    patternTriple 
                  },  

                  {fastGruntType,
                  variantZero, 
                  0,  
                  2200,
                  baseDuration, 
                  94000,
                 modeSpawn,
                  patternTriple 
                 },  

                 {
                    bossType,
                    variantZero,
                    1200,
                    1300,
                    6000,
                    90000,
                    modeNone,
                    patternSingle 
                  },  

                  {
                    fastShipType, 
                    variantZero, 
                    0, 
                    0,
                    baseDuration,
                    93000, 
                   modeNone,
                    patternPair 
                  }, 
                  
                  {
                    fastGruntType,
                    variantZero, 
                    0,
                    1200,
                    baseDuration, 
                    100000, 
                   modeSpawn,
                    patternTriple 
                  }, 
                  
                  {
                    fastGruntType,
                    variantZero, 
                    0, 
                    2200,
                    baseDuration,
                    108000, 
                   modeSpawn,
                    patternTriple 
                  }

                    }; 

        // The one row, at 89999, falls just before the bossType row at 90000. If one window covers
        // both times, triggerEvents spawns the boss first and then pauses for the message, because
        // its spawn loop runs before the message loop.
        stage10.messages = new Object[][]{  
        		
                { new Long(89999L), 
                       new String("Be very"),
                       new String("careful!")
                 }
        }; 
        stage10.spawns = level10;

        // missiles is what spawnWave passes to each unit's setMissiles. Stages share values: indices 0 and
        // 1 use 1, index 2 uses 2, indices 3 to 7 use 3, and indices 8 and 9 use 4.
        stage1.missiles = 1;
        stage2.missiles = 1;
        stage3.missiles = 2;
        stage4.missiles = 3;
        stage5.missiles = 3;
        stage6.missiles = 3;
        stage7.missiles = 3;
        stage8.missiles = 3;
        stage9.missiles = 4;
        stage10.missiles = 4;

        // From here on each stage gets a background image path plus sky, ground and shade triples.
        // Every value set in these blocks lies within 0..255.
        stage1.background = "/sky1.png";
        stage1.skyRed = 0;
        stage1.skyGreen = 101;
        stage1.skyBlue = 255;
        stage1.groundRed = 0;
        stage1.groundGreen = 109;
        stage1.groundBlue = 169;
        stage1.shadeRed = 44;
        stage1.shadeGreen = 167;
        stage1.shadeBlue = 197;

        // These are the values stage2 keeps, because they replace the set assigned right after its
        // messages.
        stage2.background = "/sky2.png";
        stage2.skyRed = 3;
        stage2.skyGreen = 242;
        stage2.skyBlue = 211;
        stage2.groundRed = 2;
        stage2.groundGreen = 84;
        stage2.groundBlue = 126;
        stage2.shadeRed = 56;
        stage2.shadeGreen = 187;
        stage2.shadeBlue = 221;

        // Stage3 and stage7 share the same ground and shade values but differ in sky and image.
        stage3.background = "/sky2.png";
        stage3.skyRed = 74;
        stage3.skyGreen = 74;
        stage3.skyBlue = 107;
        stage3.groundRed = 78;
        stage3.groundGreen = 116;
        stage3.groundBlue = 134;
        stage3.shadeRed = 131;
        stage3.shadeGreen = 172;
        stage3.shadeBlue = 192;

        stage4.background = "/sky4.png";
        stage4.skyRed = 62;
        stage4.skyGreen = 116;
        stage4.skyBlue = 228;
        stage4.groundRed = 79;
        stage4.groundGreen = 131;
        stage4.groundBlue = 156;
        stage4.shadeRed = 110;
        stage4.shadeGreen = 148;
        stage4.shadeBlue = 150;

        stage5.background = "/sky5.png";
        stage5.skyRed = 85;
        stage5.skyGreen = 9;
        stage5.skyBlue = 110;
        stage5.groundRed = 42;
        stage5.groundGreen = 9;
        stage5.groundBlue = 110;
        stage5.shadeRed = 74;
        stage5.shadeGreen = 100;
        stage5.shadeBlue = 159;

        // Every value here repeats stage5's.
        stage6.background = "/sky5.png";
        stage6.skyRed = 85;
        stage6.skyGreen = 9;
        stage6.skyBlue = 110;
        stage6.groundRed = 42;
        stage6.groundGreen = 9;
        stage6.groundBlue = 110;
        stage6.shadeRed = 74;
        stage6.shadeGreen = 100;
        stage6.shadeBlue = 159;

        stage7.background = "/sky1.png";
        stage7.skyRed = 72;
        stage7.skyGreen = 176;
        stage7.skyBlue = 188;
        stage7.groundRed = 78;
        stage7.groundGreen = 116;
        stage7.groundBlue = 134;
        stage7.shadeRed = 131;
        stage7.shadeGreen = 172;
        stage7.shadeBlue = 192;

        // Stage8's ground and shade repeat stage2's final values; only its sky and image differ.
        stage8.background = "/sky4.png";
        stage8.skyRed = 3;
        stage8.skyGreen = 196;
        stage8.skyBlue = 166;
        stage8.groundRed = 2;
        stage8.groundGreen = 84;
        stage8.groundBlue = 126;
        stage8.shadeRed = 56;
        stage8.shadeGreen = 187;
        stage8.shadeBlue = 221;

        // Stage9 uses stage4's ground triple and the shade triple that stage2 and stage8 use.
        stage9.background = "/sky1.png";
        stage9.skyRed = 181;
        stage9.skyGreen = 95;
        stage9.skyBlue = 209;
        stage9.groundRed = 79;
        stage9.groundGreen = 131;
        stage9.groundBlue = 156;
        stage9.shadeRed = 56;
        stage9.shadeGreen = 187;
        stage9.shadeBlue = 221;

        stage10.background = "/sky2.png";
        stage10.skyRed = 128;
        stage10.skyGreen = 193;
        stage10.skyBlue = 253;
        stage10.groundRed = 8;
        stage10.groundGreen = 39;
        stage10.groundBlue = 119;
        stage10.shadeRed = 101;
        stage10.shadeGreen = 148;
        stage10.shadeBlue = 150;

        // Insertion order defines the level index returned by getLevelIndex(): 0 is
        // stage1 and 9 is stage10. Reordering these lines reorders the stages.
        levels.addElement(stage1);
        levels.addElement(stage2);
        levels.addElement(stage3);
        levels.addElement(stage4);
        levels.addElement(stage5);
        levels.addElement(stage6);
        levels.addElement(stage7);
        levels.addElement(stage8);
        levels.addElement(stage9);
        levels.addElement(stage10);

        // Reset last, so the first triggerEvents call after initLevels measures its window from
        // gameplay time 0.
        previousTime = 0;
    }

    /**
     * Byte data that playSound passes unchanged to the Sound constructor with type 1. hitEnemies
     * plays sfxHit on every bullet hit.
     */
    public static final byte[] sfxHit = {2, 74, 58, -128, 64, 0, -15, -88, 39, 66, -76, -112, 73, 26, 0, 0};
    /**
     * Each of these arrays is data of the same kind as sfxHit, meant for playSound.
     */
    public static final byte[] sfxKill = {2, 74, 58, -128, 64, 1, 82, 72, 45, 2, 113, 73, 24, 32, -44, 18, 114, 0, 0};
    public static final byte[] sfxBoss = {2, 74, 58, -128, 64, 3, -43, -120, 64, -124, 8, 64, -124, 8, 66, 40, -116, 8, -64, -92, 8, -64, -76, 8, -64, -52, 12, 64, -116, 8, -64, -92, 8, -64, -76, 8, -64, -52, 12, 64, -76, 12, -64, -60, 10, 64, -76, 9, -64, -116, 0, 0};
    public static final byte[] sfxAlarm = {2, 74, 58, -128, 64, 2, 113, 41, -66, -62, 116, 43, 66, -44, 39, 67, 20, 39, 67, 84, 33, 67, 84, 53, 66, -44, 33, 67, 20, 49, 66, -76, 0};
    public static final byte[] sfxLaunch = {2, 74, 58, -128, 64, 3, 17, 41, -66, 70, -123, 104, 66, -124, 104, 86, -124, 40, 86, -122, 40, 70, -124, -24, 86, -124, 40, 98, -122, 40, 106, -121, 40, -85, -19, 81, 27, 0, 0};
    public static final byte[] sfxWarning = {2, 74, 58, -128, 64, 1, -47, 40, -66, -61, 84, 49, 66, -44, 43, 66, -76, 45, 67, 20, 45, 66, -76, 39, 64, 0,};


    /**
     * Does nothing while TorriTraApp.sound is 0. Otherwise every call builds a new Sound
     * from opts and plays it once at gain 128 of the 0..255 range, whatever the state of the
     * previous sound.
     */
    static void playSound(byte[] opts) {
    	
        // The setting is read on each call, so a change to TorriTraApp.sound takes effect at the
        // next sound.
        if (TorriTraApp.sound == 0) {
            return;
        }
        if ((currentSound != null) && (currentSound.getState() == 1)) {
            currentSound = new Sound(opts, 1);
            currentSound.setGain(128);
            currentSound.play(1);
            return;
        }
        // currentSound is reassigned before play, so after any call that plays, it refers to that
        // call's Sound.
        currentSound = new Sound(opts, 1);
        currentSound.setGain(128);
        currentSound.play(1);
    }

    /**
     * Method to play vibration.
     */
    static void vibrate() {
        // Vibration is skipped while TorriTraApp.vibra is 0.
        if (TorriTraApp.vibra == 0) {
            return;
        }
        // Any exception from startVibra is dropped, so hitPlayer still goes on to take the life.
        try {
            // The first argument is the strength, 100 being the top of DeviceControl's 0..100
            // range, and the second is the duration, 300 ms.
            DeviceControl.startVibra(100, 300L);
        } catch (final Exception ex) {
        }
    }

}
