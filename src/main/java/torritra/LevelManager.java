package torritra;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;

import java.util.Vector;

/**
 * Static holder for stage definitions and per-frame game rules: bullet hits on enemies and on the
 * player, timed wave spawning and timed message screens. All state is static, so initLevels must
 * run before spawnWave or triggerEvents, which both index into levels.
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
    public static int boss2Type; 

    /**
     * Variant numbers go into column 1 of a row and reach spawnWave as aiMode. initLevels sets
     * them to 0..6.
     */
    public static int variantZero; 
    public static int variantOne; 
    public static int variantTwo;
    public static int variantThree; 
    public static int variantFour; 
    public static int variantFive;
    public static int variantSix; 

    /**
     * baseDuration (7200) fills the z column of most rows. planeType rows use half of it, 3600.
     */
    public static int baseDuration; 
    public static int planeType; 

    public static final int MODE_A = 0;
    public static final int MODE_B = 1;
    public static final int MODE_C = 2;
    public static final int MODE_D = 3;
    public static final int MODE_E = 4;   


    /**
     * These fill column 6 of a row and reach Unit.onMessage as the message byte. Both are 0 until
     * initLevels sets them to 0 and 1.
     */
    public static byte modeNone;
    public static byte modeSpawn;


    /**
     * Formation codes for column 7. spawnWave compares them with ==, so a row whose value matches
     * none of them spawns nothing. They are not final, so changing one at run time changes how
     * every later row is read.
     */
    public static byte patternSingle = 1;
    public static byte patternPair = 2;
    public static byte patternTriple = 3;
    public static byte patternQuint = 4;

    /**
     * Last Sound started by playSound. It is replaced on every call that gets past the difficulty
     * check.
     */
    private static Sound currentSound;

    /**
     * Stage definitions (Settings), indexed by TorriTraCanvas.getLevelIndex(). Null until
     * initLevels runs.
     */
    public static Vector levels;


    /**
     * Tests every enemy against every bullet. Each hit removes the bullet and costs the enemy one
     * health point. At zero or below, onKilled runs; otherwise a hit effect is spawned near the
     * bullet. Both loops run backwards so removeElementAt(j) never shifts a bullet that is still
     * to be visited. The inner loop rereads bullets.size(), so a bullet consumed by one enemy is
     * not seen by the next.
     */
    public static void hitEnemies(Vector enemies, Vector bullets) {
        for (int i = enemies.size() - 1; i >= 0; i--) {
            Unit enemy = (Unit) enemies.elementAt(i);
            for (int j = bullets.size() - 1; j >= 0; j--) {
                Projectile bullet = (Projectile) bullets.elementAt(j);
                if (enemy.collides(bullet.getPreviousPosition(), bullet.getPosition(), 400)) {
                    enemy.setHealth(enemy.getHealth() - 1);                             
                    // The hit sound plays on every hit, including the one that kills.
                    playSound(sfxHit);
                    if (enemy.getHealth() <= 0) {
                        enemy.onKilled();
                    } else {
                        // nextInt() can be negative, so rnd % 20 lies in -19..19 and the offset in
                        // -29..9. x and y get the same offset. For rnd = 47 both shift by -3; for
                        // rnd = -47 both shift by -17.
                        int rnd = TorriTraCanvas.getInstance().random.nextInt();
                        Vec3 p = new Vec3(bullet.getPosition());
                        p.x += rnd % 20 - 10;
                        p.y += rnd % 20 - 10;
                        TorriTraCanvas.getInstance().createEffect( TorriTraCanvas.BULLET_WIDE).spawnAt( p, TorriTraCanvas.BULLET_WIDE.intValue() );
                    }
                    // The bullet is consumed whether or not the enemy survived, so one bullet
                    // never damages two enemies.
                    bullets.removeElementAt(j);
                }
            }
        }
    }


    /**
     * A bullet counts only if it is closer than z 400 and its screen position falls inside bounds.
     * Such a bullet is removed, spawns an effect, vibrates the device and costs one life. Several
     * bullets in one frame cost several lives, and this method does not check how many lives
     * remain. It iterates backwards for the same removal reason as hitEnemies.
     */
    public static void hitPlayer(Region bounds, Vector bullets) {
        for (int i = bullets.size() - 1; i >= 0; --i) {
            Projectile p = (Projectile) bullets.elementAt(i);
            Vec3 pv = p.getPosition();
            Point2D cp = p.getScreenPos();
            // Both conditions must hold, so a bullet inside bounds at z 400 or more passes by
            // without effect.
            if ((pv.z < 400) && (bounds.contains(cp.x, cp.y))) {
                TorriTraCanvas.getInstance().createEffect( TorriTraCanvas.BULLET_WIDE ).spawnAt( pv, TorriTraCanvas.BULLET_WIDE.intValue() );
                bullets.removeElementAt(i);
                // vibrate swallows its own exceptions, so the life below is always deducted.
                vibrate();
                TorriTraCanvas.getInstance().setLives(TorriTraCanvas.getInstance().getLives() - 1);
            }
        }
    }


    /**
     * Spawns one row of a level table. Row layout: [0] enemy type, [1] variant (also used as AI
     * state), [2..4] x, y, z, [5] spawn time (read by triggerEvents, not here), [6] message byte,
     * [7] formation. An empty row is ignored; any other row needs all eight entries.
     */
    public static void spawnWave(int[] segment) {

        byte currentLevel = TorriTraCanvas.getInstance().getLevelIndex();
        // levelDef.level is passed to each spawned unit's onHit below.
        Settings levelDef = (Settings) levels.elementAt(currentLevel);

        if (segment.length <= 0) {
            return;
        }

        int index = segment[0];
        int aiMode = segment[1]; 
        Vec3 position = new Vec3(segment[2], segment[3], segment[4]);

        byte message = (byte) segment[6];
        byte pattern = (byte) segment[7];
        Vector tempPool = new Vector();

        // Single: one unit at the row position.
        if (pattern == patternSingle) {
            Unit unit0 = TorriTraCanvas.getInstance().createEnemy(new Integer(index));
            unit0.spawn(position, index, true);
            tempPool.addElement( unit0 );
        }
        // Pair: two units 1500 either side of the position in x, with none at the centre. Row
        // (1200, 0, 7200) puts them at x -300 and x 2700.
        if (pattern == patternPair) {
            Unit unit1 = TorriTraCanvas.getInstance().createEnemy(new Integer(index));
            unit1.spawn(new Vec3(position.x-1500, position.y, position.z), index, true);
            tempPool.addElement( unit1 );

            Unit unit2 = TorriTraCanvas.getInstance().createEnemy(new Integer(index));
            unit2.spawn(new Vec3(position.x+1500, position.y, position.z), index, true);
            tempPool.addElement( unit2 );
        }
        // Triple: the same pair plus one unit at the centre.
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
        // Quint: a centre unit, an inner pair at x±1500 with z 500 less, and an outer pair at
        // x±2500 with z 1500 less. Row (1000, 1500, 7200) gives (-1500,1500,5700),
        // (-500,1500,6700), (1000,1500,7200), (3500,1500,5700) and (2500,1500,6700).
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

          // Configuration runs only after every unit of the formation has spawned. update runs
          // last for each unit, after variant, message, level and (for Enemy) state are set.
          for (int i = 0; i != tempPool.size(); i++) {
            
            Unit unit = (Unit) tempPool.elementAt(i);
            unit.setVariant(aiMode);
            unit.onMessage(message);
            unit.onHit(levelDef.level);


            // Only Enemy instances also take aiMode as their state. Other Unit types receive it
            // only as the variant.
            if (unit instanceof Enemy) {
                 Enemy enemy = (Enemy) unit;
                 enemy.setState(aiMode);
            }
            unit.update();
        }
    }

    /**
     * Gameplay time of the previous triggerEvents call. Together with the current time it bounds
     * the window of events to fire. initLevels sets it to 0.
     */
    static long previousTime;


    /**
     * Fires every grid row and message row whose time falls in (t0, t1]. Both bounds are measured
     * from the level start. The window is open at the bottom and closed at the top, so as long as
     * calls advance in time each event fires in exactly one call. Example: the previous call was
     * 2900 ms into the level and this one is at 3050 ms. The level1 rows at 3000 (fast ship pair
     * and plane) spawn now, and a row at 2900 does not fire again. Rows need not be sorted because
     * every row is tested on every call, which is why level1 can list 37000 before 30000.
     */
    public static void triggerEvents(long gameplayMsecs, TorriTraCanvas game) {
        byte currentLevel = game.getLevelIndex();
        long t0 = previousTime - game.getLevelStartTime();
        long t1 = gameplayMsecs - game.getLevelStartTime();
        
        Settings levelCell = (Settings) levels.elementAt(currentLevel);

        for (int i = 0; i != levelCell.levelGrid.length; i++) {
            // Column 5 holds the spawn time in milliseconds after level start.
            long time = levelCell.levelGrid[i][5];
            // Rows with the same time spawn in the same call. The two identical 94000 rows in
            // several tables therefore spawn two triple formations on top of each other.
            if ((time > t0) && (time <= t1)) {
                spawnWave(levelCell.levelGrid[i]);
            }
        }
        // Updated between the loops, but t0 is already computed, so the message loop below uses
        // the same window as the spawn loop. When a spawn row and a message row share a window,
        // the spawn happens before the pause.
        previousTime = gameplayMsecs;
        for (int i = 0; i != levelCell.cellTable.length; i++) {
            // Column 0 of a message row is a Long time. The remaining columns are its text lines.
            long time = ((Long) levelCell.cellTable[i][0]).longValue();
            if ((time > t0) && (time <= t1)) {
                // Pauses play, switches the canvas to state 5 and replaces the contents of
                // highScoreNames with this row's lines. If two message rows fall into one window,
                // the later row's lines replace the earlier ones. For example, level 2's rows at
                // 89000 and 89002 both fire in one call when a frame spans both times.
                TorriTraCanvas.getInstance().setPaused(true);
                TorriTraCanvas.getInstance().setState((byte) 5);
                TorriTraCanvas.getInstance().highScoreNames.removeAllElements();
                // Starts at column 1 to skip the time. A row holding only its time clears the list
                // and adds nothing.
                for (int j = 0; j != levelCell.cellTable[i].length - 1; j++) {
                    String row =  (String) levelCell.cellTable[i][j + 1];
                    TorriTraCanvas.getInstance().highScoreNames.addElement(row);
                }
              
            }
        }
    }
	

    /**
     * Builds all ten stage definitions and resets previousTime. The type, variant and mode fields
     * are assigned first because the table literals copy their current values when the arrays are
     * built. On a first call, moving those assignments below the tables would fill those columns
     * with zeros.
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


        // A fresh Vector on each call, so calling initLevels again replaces the earlier
        // definitions instead of appending to them.
        levels = new Vector();

        Settings levelCellStage1 = new Settings();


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
        // times, only the 3 ms lines remain in highScoreNames.
        levelCellStage1.cellTable = new Object[][] { 
                {new Long(1L), 
            		new String("But you have."),
            		new String("survived."),
            		new String("The enemy!"),
                    new String("retreats.")},
                
                {new Long(3L), 
            		new String("Wreak"),
                    new String("vengeance!")}
            
        };
        levelCellStage1.labels = new String[] {"Pearl Harbor.", "Midday.", "Everything", "is destroyed."};

        levelCellStage1.hints = new String[] {"Not bad!", "The fleet of", "the enemy has", "had a big loss."};
        levelCellStage1.timeLimit = 98000;
        // level1 is also the grid of levelCellStage3, stage5cell1 and stage4cell5, all the same array
        // object. Editing one of its rows changes level indices 0, 2, 7 and 8 together.
        levelCellStage1.levelGrid = level1;
        
        			
        Settings levelCellStage2 = new Settings();

        levelCellStage2.labels = new String[] {"Enemy aircraft", "is attacking", "our city."};

        // The 89000 and 89002 rows are 2 ms apart and come just before the boss row at 90000 in
        // level2.
        levelCellStage2.cellTable = new Object[][] { 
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

        levelCellStage2.hints = new String[] {"Congratulations!", "The city is", "rescued!"};
        levelCellStage2.timeLimit = 92000L;

        levelCellStage2.title = "/sky2.png";
        levelCellStage2.lives = 233;
        levelCellStage2.height = 23;
        levelCellStage2.speed = 231;
        levelCellStage2.posY = 122;
        levelCellStage2.seed = 211;
        levelCellStage2.maxShots = 253;
        levelCellStage2.count = 183;
        levelCellStage2.delay = 188;
        levelCellStage2.flags = 253;

        // Ends with a boss row at 90000 whose z is 6000 instead of baseDuration. It also repeats
        // the fast-grunt triple at 94000 twice.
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

        levelCellStage2.levelGrid = level2;

        Settings levelCellStage3 = new Settings();

        levelCellStage3.labels = new String[] {"The rest of", "the enemies are", "attacking", "the city."};
        levelCellStage3.hints = new String[] {"Superb!", "The enemy", "fleet", "retreats."};
        levelCellStage3.timeLimit = 94000L;

        levelCellStage3.levelGrid = level1;

        levelCellStage3.cellTable = new Object[][] { 
        	
                {new Long(1L),
                	new String("Disperse them!")
                 }
        
        };

        Settings stage4cell = new Settings();

        // The variantFour/variantSix triples at x ±2000 appear twice at 69000. Together with the
        // plane and the fast ship at that time, one call spawns 4 × 3 + 1 + 1 = 14 units.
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

        stage4cell.levelGrid = level4;

        stage4cell.cellTable = new Object[][] { 
                                    {new Long(1L), 
                                 new String("hidden in"),
                                 new String("the "),
                                 new String("dense jungle") }
     
         };

        stage4cell.labels = new String[] {"Hit the base", "of the enemy", "on the islands", "that has"};

        stage4cell.hints = new String[] {"Perfect!"};
        stage4cell.timeLimit = 94000L;

        Settings stage4cell1 = new Settings();

        // Same layout as level4 except for the final row: a boss2Type unit at 90000 with z 6000,
        // one second after the 89000 message of this stage.
        final int[][] level41 = {
               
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

        // Message times 1, 3 and 89000 ms. The 3 ms row holds a single line, so it replaces a
        // four-line list with one line.
        stage4cell1.cellTable = new Object[][]{{new Long(1L),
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

        stage4cell1.labels = new String[] {"The ", "super-weapon", "is created", "on the base"};

        stage4cell1.levelGrid = level41;
        stage4cell1.hints = new String[] {"Perfect!", "You have", "found the", "military base."};
        stage4cell1.timeLimit = 92000L;

        Settings stage4cell2 = new Settings();

        final int[][] level42 = { 
        		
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

        // A single message row at 100000000 ms with no lines. It fires only that far into a level,
        // and then only clears the list.
        stage4cell2.cellTable = new Object[][] {{new Long(100000000L)}};

        stage4cell2.labels = new String[] {"Destroy ", "everything,", "you can!"};

        stage4cell2.levelGrid = level42;             
        stage4cell2.hints = new String[] {"Perfect! The", "base in", "Kyosan is", "destroyed."};

        stage4cell2.timeLimit = 94000L;

        Settings stage4cell3 = new Settings();

        final int[][] level43 = { 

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

        stage4cell3.cellTable = new Object[][] {{new Long(100000000L)}};
        stage4cell3.labels = new String[] {"Good luck!"};

        stage4cell3.hints = new String[] {"Fortune is", "smiling us.", "But it is early", "to have rest."};

        stage4cell3.levelGrid = level43;

        stage4cell3.timeLimit = 94000L;

        Settings stage5cell1 = new Settings();

        stage5cell1.labels = new String[] {"Another secret", "base of the", "enemy is", "found!"};
        stage5cell1.hints = new String[] {"Our troops have ", "occupied the", "base."};
        stage5cell1.levelGrid = level1;
        stage5cell1.cellTable = new Object[][] {{new Long(100000000L)}};

        stage5cell1.timeLimit = 94000L;

        Settings stage4cell5 = new Settings();

        stage4cell5.labels = new String[] {"Be very", "careful!"};
        stage4cell5.hints = new String[] {"Good job!"};
        stage4cell5.levelGrid = level1;
        stage4cell5.cellTable = new Object[][] {{new Long(100000000L)}};
        stage4cell5.timeLimit = 94000L;

        Settings levelCellStage10 = new Settings();

        levelCellStage10.labels = new String[] {"Attention! ", "Our capital", "was attacked!"};

        levelCellStage10.hints = new String[] {"Congratulations!", "You have", "performed all", "missions."};

        levelCellStage10.timeLimit = 94000L;

        // The only table with spawn rows after 94000 (at 100000 and 108000). Like level2, it
        // places a boss at 90000 with z 6000.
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

        // One message at 89999, 1 ms before the 90000 boss row. If both fall in one call, the boss
        // spawns before the pause because the spawn loop runs first.
        levelCellStage10.cellTable = new Object[][]{  
        		
                { new Long(89999L), 
                       new String("Be very"),
                       new String("careful!")
                 }
        }; 
        levelCellStage10.levelGrid = level10;

        // level is what spawnWave passes to each unit's onHit. Stages share values: indices 0 and
        // 1 use 1, index 2 uses 2, indices 3 to 7 use 3, and indices 8 and 9 use 4.
        levelCellStage1.level = 1;
        levelCellStage2.level = 1;
        levelCellStage3.level = 2;
        stage4cell.level = 3;
        stage4cell1.level = 3;
        stage4cell2.level = 3;
        stage4cell3.level = 3;
        stage5cell1.level = 3;
        stage4cell5.level = 4;
        levelCellStage10.level = 4;

        levelCellStage1.title = "/sky1.png";
        levelCellStage1.lives = 0;
        levelCellStage1.height = 101;
        levelCellStage1.speed = 255;
        levelCellStage1.posY = 0;
        levelCellStage1.seed = 109;
        levelCellStage1.maxShots = 169;
        levelCellStage1.count = 44;
        levelCellStage1.delay = 167;
        levelCellStage1.flags = 197;

        levelCellStage2.title = "/sky2.png";
        levelCellStage2.lives = 3;
        levelCellStage2.height = 242;
        levelCellStage2.speed = 211;
        levelCellStage2.posY = 2;
        levelCellStage2.seed = 84;
        levelCellStage2.maxShots = 126;
        levelCellStage2.count = 56;
        levelCellStage2.delay = 187;
        levelCellStage2.flags = 221;

        levelCellStage3.title = "/sky2.png";
        levelCellStage3.lives = 74;
        levelCellStage3.height = 74;
        levelCellStage3.speed = 107;
        levelCellStage3.posY = 78;
        levelCellStage3.seed = 116;
        levelCellStage3.maxShots = 134;
        levelCellStage3.count = 131;
        levelCellStage3.delay = 172;
        levelCellStage3.flags = 192;

        stage4cell.title = "/sky4.png";
        stage4cell.lives = 62;
        stage4cell.height = 116;
        stage4cell.speed = 228;
        stage4cell.posY = 79;
        stage4cell.seed = 131;
        stage4cell.maxShots = 156;
        stage4cell.count = 110;
        stage4cell.delay = 148;
        stage4cell.flags = 150;

        stage4cell1.title = "/sky5.png";
        stage4cell1.lives = 85;
        stage4cell1.height = 9;
        stage4cell1.speed = 110;
        stage4cell1.posY = 42;
        stage4cell1.seed = 9;
        stage4cell1.maxShots = 110;
        stage4cell1.count = 74;
        stage4cell1.delay = 100;
        stage4cell1.flags = 159;

        // Every value here repeats stage4cell1's.
        stage4cell2.title = "/sky5.png";
        stage4cell2.lives = 85;
        stage4cell2.height = 9;
        stage4cell2.speed = 110;
        stage4cell2.posY = 42;
        stage4cell2.seed = 9;
        stage4cell2.maxShots = 110;
        stage4cell2.count = 74;
        stage4cell2.delay = 100;
        stage4cell2.flags = 159;

        stage4cell3.title = "/sky1.png";
        stage4cell3.lives = 72;
        stage4cell3.height = 176;
        stage4cell3.speed = 188;
        stage4cell3.posY = 78;
        stage4cell3.seed = 116;
        stage4cell3.maxShots = 134;
        stage4cell3.count = 131;
        stage4cell3.delay = 172;
        stage4cell3.flags = 192;

        stage5cell1.title = "/sky4.png";
        stage5cell1.lives = 3;
        stage5cell1.height = 196;
        stage5cell1.speed = 166;
        stage5cell1.posY = 2;
        stage5cell1.seed = 84;
        stage5cell1.maxShots = 126;
        stage5cell1.count = 56;
        stage5cell1.delay = 187;
        stage5cell1.flags = 221;

        stage4cell5.title = "/sky1.png";
        stage4cell5.lives = 181;
        stage4cell5.height = 95;
        stage4cell5.speed = 209;
        stage4cell5.posY = 79;
        stage4cell5.seed = 131;
        stage4cell5.maxShots = 156;
        stage4cell5.count = 56;
        stage4cell5.delay = 187;
        stage4cell5.flags = 221;

        levelCellStage10.title = "/sky2.png";
        levelCellStage10.lives = 128;
        levelCellStage10.height = 193;
        levelCellStage10.speed = 253;
        levelCellStage10.posY = 8;
        levelCellStage10.seed = 39;
        levelCellStage10.maxShots = 119;
        levelCellStage10.count = 101;
        levelCellStage10.delay = 148;
        levelCellStage10.flags = 150;

        // Insertion order defines the level index returned by getLevelIndex(): 0 is
        // levelCellStage1 and 9 is levelCellStage10. Reordering these lines reorders the stages.
        levels.addElement(levelCellStage1);
        levels.addElement(levelCellStage2);
        levels.addElement(levelCellStage3);
        levels.addElement(stage4cell);
        levels.addElement(stage4cell1);
        levels.addElement(stage4cell2);
        levels.addElement(stage4cell3);
        levels.addElement(stage5cell1);
        levels.addElement(stage4cell5);
        levels.addElement(levelCellStage10);

        // Reset so the first triggerEvents call after initialisation measures its window from time
        // 0.
        previousTime = 0;
    }

    /**
     * Tone data that playSound hands unchanged to Sound(byte[], 1).
     */
    public static final byte[] sfxHit = {2, 74, 58, -128, 64, 0, -15, -88, 39, 66, -76, -112, 73, 26, 0, 0};
    public static final byte[] sfxKill = {2, 74, 58, -128, 64, 1, 82, 72, 45, 2, 113, 73, 24, 32, -44, 18, 114, 0, 0};
    public static final byte[] sfxBoss = {2, 74, 58, -128, 64, 3, -43, -120, 64, -124, 8, 64, -124, 8, 66, 40, -116, 8, -64, -92, 8, -64, -76, 8, -64, -52, 12, 64, -116, 8, -64, -92, 8, -64, -76, 8, -64, -52, 12, 64, -76, 12, -64, -60, 10, 64, -76, 9, -64, -116, 0, 0};
    public static final byte[] sfxAlarm = {2, 74, 58, -128, 64, 2, 113, 41, -66, -62, 116, 43, 66, -44, 39, 67, 20, 39, 67, 84, 33, 67, 84, 53, 66, -44, 33, 67, 20, 49, 66, -76, 0};
    public static final byte[] sfxLaunch = {2, 74, 58, -128, 64, 3, 17, 41, -66, 70, -123, 104, 66, -124, 104, 86, -124, 40, 86, -122, 40, 70, -124, -24, 86, -124, 40, 98, -122, 40, 106, -121, 40, -85, -19, 81, 27, 0, 0};
    public static final byte[] sfxWarning = {2, 74, 58, -128, 64, 1, -47, 40, -66, -61, 84, 49, 66, -44, 43, 66, -76, 45, 67, 20, 45, 66, -76, 39, 64, 0,};


    /**
     * Does nothing while TorriTraApp.difficulty is 0. Otherwise every call builds a new Sound
     * from opts and plays it once at gain 128 of the 0..255 range, whatever the state of the
     * previous sound.
     */
    static void playSound(byte[] opts) {
    	
        if (TorriTraApp.difficulty == 0) {
            return;
        }
        if ((currentSound != null) && (currentSound.getState() == 1)) {
            currentSound = new Sound(opts, 1);
            currentSound.setGain(128);
            currentSound.play(1);
            return;
        }
        currentSound = new Sound(opts, 1);
        currentSound.setGain(128);
        currentSound.play(1);
    }

    /**
     * Method to play vibration.
     */
    static void vibrate() {
        // Vibration is skipped while TorriTraApp.gameMode is 0.
        if (TorriTraApp.gameMode == 0) {
            return;
        }
        // Runs at intensity 100 for 300 ms. Any exception, such as on a device without vibration
        // support, is swallowed so the caller carries on. hitPlayer relies on this to deduct the
        // life after vibrating.
        try {
            DeviceControl.startVibra(100, 300L);
        } catch (final Exception ex) {
        }
    }

}
