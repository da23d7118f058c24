package torritra;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Enemy plane that flies from z 7200 towards -341, then either vanishes or rises away trailing
 * particles.
 */
public class ShipController implements Unit {


    public Vec3 launchPosition; // position at the moment the unit was destroyed
    private long startTime;

    private Vec3 position;
    private Vec3 velocity;
    private Vec3 lastPosition;

    private Region screenRect;
    private Vector particles;
    private long lastSpawn;

    public int typeId;
    private int health;
    private int fallRate;
    private boolean armed;
    private long lastTick;
    private int missiles;
    private long lastMissileTime;
    private boolean outOfMissiles;

    /**
     * Static with a fixed seed, so all ships share one firing sequence that repeats every run.
     */
    private static Random random = new Random(100);

    /**
     * Behaviour after destruction: 0 = removed at once, 1 = rises off the screen
     */
    private byte phase = 0;
    /**
     * Unit state: STATE_IDLE while flying, STATE_DESTROYED once destroyed
     */
    public static final byte STATE_IDLE = 0;
    public static final byte STATE_DESTROYED = 1;
    private byte state = STATE_IDLE;

    /**
     * Movement pattern variant
     */

    private int moveDir = 0;

    /**
     * Reference position the movement offsets are measured from
     */
    private Vec3 targetPosition;

    /**
     * Creates a unit with default values.
     */
    public ShipController() {
        health = 0;
        lastSpawn = 0;
        position = new Vec3(0, 240, 7200);
        lastPosition = new Vec3(position);
        startTime = TorriTraCanvas.now;
        lastTick = startTime;
        missiles = 1;
        lastMissileTime = 0;
        fallRate = 2;
        outOfMissiles = false;
        armed = false;
        screenRect = new Region();
        particles = new Vector();
        launchPosition = new Vec3();
    }

    /**
     * Sets the unit's type, health, start position and fall rate.
     */
    public void spawn(Vec3 p, int type, boolean physical) {
        position = new Vec3(p);
        typeId = type;
        armed = true;
        SpriteSet ss = (SpriteSet) TorriTraCanvas.spriteTemplates.get(new Integer(typeId));
        health = ss.maxHealth;

        targetPosition = new Vec3(p);

        setFallRate(ss.fallRate);
    }

    /**
     * A unit that has passed the player's plane (Z<-341) is considered gone.
     */
    public boolean isDead() {
        // -341 is the exit depth; draw's range 7541 is 7200 minus this.
        if (position.z < -341) return true;

        if (state == STATE_DESTROYED) {
            if (phase == 0) {
                return true;
            } else if (phase == 1 && position.y < 0) {
                return true; // off top of screen
            }
        }
        return false;
    }

    /**
     * Sets the divisor of the per-tick Z descent.
     */
    public void setFallRate(int d) {
        fallRate = d;
    }

    /**
     * Hit-box check against a region [from -- to] in 3-D space.
     */
    public boolean collides(Vec3 from, Vec3 to, int radius) {
        // A destroyed ship can no longer be hit, so it scores only once.
        if (state != STATE_IDLE) return false;
        // Only detect collision when the plane is within its depth band
        boolean inBand = (position.z >= from.z && position.z <= to.z)
                || (lastPosition.z >= from.z && lastPosition.z <= to.z);
        if (!inBand) return false;

        // Perspective screen position of the target point
        Point2D sp = new Point2D();
        Vec3 camRel = new Vec3();
        TorriTraCanvas.getInstance().relativeTo(camRel, to);
        TorriTraApp.project(sp, camRel);
        // Uses the rectangle stored by the last draw, so draw must have run; project gives
        // eighth-pixel units, hence the shift.
        return screenRect.contains(sp.x >> 3, sp.y >> 3);
    }

    /**
     * Returns the plane's current 3-D world position.
     */
    public Vec3 getPosition() {
        return new Vec3(position);
    }

    /**
     * Kills the plane, spawning explosions and awarding the score.
     */
    public void onKilled() {
        // Repeat kills are ignored, keeping killCount and score from counting twice.
        if (state == STATE_DESTROYED) return;

        SpriteSet ss = (SpriteSet) TorriTraCanvas.spriteTemplates.get(new Integer(typeId));

        TorriTraCanvas.getInstance().killCount++;

        // scatter explosions over the sprite's area
        Vec3 pos = new Vec3();
        for (int i = 0; i != ss.explosions; i++) {
            int rx = Math.abs(TorriTraCanvas.getInstance().random.nextInt());
            int ry = Math.abs(TorriTraCanvas.getInstance().random.nextInt());
            Effect ex = TorriTraCanvas.getInstance().createEffect(TorriTraCanvas.EXPLOSION);
            // frameWidth is in pixels; the shift turns it into eighth units. Width 10 gives
            // offsets -40..39. A zero size throws ArithmeticException.
            pos.x = position.x + rx % (screenRect.frameWidth << 3) - (screenRect.frameWidth << 3 >> 1);
            pos.y = position.y + ry % (screenRect.frameHeight << 3) - (screenRect.frameHeight << 3 >> 1);
            pos.z = position.z;
            ex.spawnAt(pos, TorriTraCanvas.EXPLOSION.intValue());
            // Staggers the bursts by 0..499.
            ex.setDuration(rx % 500);
        }

        TorriTraCanvas.getInstance().setScore(TorriTraCanvas.getInstance().getScore() + ss.points);

        state = STATE_DESTROYED;
        // Needs spawn to have set targetPosition; an entry z of -341 would divide by zero.
        int totalRange = targetPosition.z - -341;
        int fallenPercent = 100 * (targetPosition.z - position.z) / totalRange;
        // A ship killed early, e.g. entry 7200, z 3430 gives 49%, keeps rising; later kills switch
        // to phase 0 and vanish at once.
        if (phase == 1 && fallenPercent < 60) {
            // From here targetPosition and position are the same object.
            targetPosition = position;
            // nextInt() % 1000 can be negative, so the drift is -999..999.
            velocity = new Vec3(TorriTraCanvas.getInstance().random.nextInt() % 1000, 0, 0);
        } else {
            phase = 0;
        }
        launchPosition = new Vec3(position);
    }

    private void updateFlight() {
        // Read before lastTick moves; update sets lastTick only after this runs.
        int delta = (int) (TorriTraCanvas.now - lastTick);
        lastPosition.x = position.x;
        lastPosition.y = position.y;
        lastPosition.z = position.z;

        // Occasionally fire a bullet aimed at the player (only when armed)
        if (armed && !outOfMissiles
                && (random.nextInt() % 1000 > 900)
                && (lastTick - lastMissileTime > 2000)
        ) {
            Projectile p = TorriTraCanvas.getInstance().createEnemyBullet(TorriTraCanvas.ENEMY_BULLET);
            p.launch(TorriTraCanvas.ENEMY_BULLET.intValue(), position, -2);
            // Point the bullet at the player's current fighter position
            Vec3 toPlayer = TorriTraCanvas.getInstance().getPlayerPosition();
            toPlayer.x -= position.x;
            toPlayer.y -= position.y;
            toPlayer.z -= position.z;
            // Aims along the unnormalised ship-to-player vector.
            p.setVelocity(toPlayer);
            missiles--;
            lastMissileTime = lastTick;
            if (missiles <= 0) outOfMissiles = true;
        }

        // Approach the player along Z
        if (fallRate != 0) {
            // Integer division drops the remainder; with fallRate 2 a 1 ms tick moves nothing, and
            // 33 ms moves 16.
            position.z -= delta / fallRate;
        }

        // Apply lateral wander based on movement variant
        if (moveDir == 1 || moveDir == 2 || moveDir == 3 || moveDir == 4 || moveDir == 5 || moveDir == 6) {
            Vec3 offset = new Vec3();
            switch (moveDir) {
                case 1:
                    offset.x = -1380;
                    offset.y = 0;
                    break;
                case 2:
                    offset.x = 1380;
                    offset.y = 0;
                    break;
                case 3:
                    offset.x = -1380;
                    offset.y = -1380;
                    break;
                case 4:
                    offset.x = -1380;
                    offset.y = 1380;
                    break;
                case 5:
                    offset.x = 1380;
                    offset.y = -1380;
                    break;
                case 6:
                    offset.x = 1380;
                    offset.y = 1380;
                    break;
            }
            // Scale the lateral offset by how far the unit has travelled.
            // totalRange = entry Z minus exit Z; traveledDist grows from 0 to totalRange.
            int totalRange = targetPosition.z - -341;
            int traveledDist = targetPosition.z - position.z;
            // Offset grows linearly to the full 1380 at the exit. Entry 7200, z 3430 gives
            // 1380*3770/7541 = 689.
            position.x = targetPosition.x + offset.x * traveledDist / totalRange;
            position.y = targetPosition.y + offset.y * traveledDist / totalRange;
        }
    }

    private void updateLaunch() {
        // After destruction the unit rises (y decreases) while x moves
        // proportionally to the distance risen.
        if (phase == 0) return;

        int riseDivisor = 30;           // divisor of the rise speed
        int delta = (int) (TorriTraCanvas.now - lastTick);
        int initialY = launchPosition.y;

        // Measured before this tick's rise, so x lags y by one tick.
        int progress = launchPosition.y - position.y; // distance risen so far
        // A 33 ms tick rises 330/30 = 11 units.
        position.y -= delta * 10 / riseDivisor;
        // When y reaches 0, where isDead ends the rise, x has drifted by the full velocity.x.
        if (initialY != 0) {
            position.x = launchPosition.x + velocity.x * progress / initialY;
        }
        position.z = targetPosition.z;
    }

    public void setHealth(int v) {
        health = v;
    }

    public int getHealth() {
        return health;
    }

    public void setVariant(int v) {
        moveDir = v;
    }

    public void onMessage(byte v) {
        phase = v;
    }

    public void setMissiles(int v) {
        missiles = v;
    }

    /**
     * Draws the ship frame, or its particle cloud once destroyed.
     */
    public void draw(Graphics g) {
        // perspective draw using pre-baked multi-frame sprite
        SpriteSet ss = (SpriteSet) TorriTraCanvas.spriteTemplates.get(new Integer(typeId));
        int range = 7541;
        int fallen = 7200 - position.z;
        // Picks the frame by distance travelled; 8 frames at z 3430 gives 8*3770/7541 = 3. Values
        // past either end are clamped.
        int fi = (ss.frames.size() * fallen / range);
        if (fi >= ss.frames.size()) fi = ss.frames.size() - 1;
        if (fi < 0) fi = 0;

        Point2D sp = new Point2D();
        Vec3 tmp = new Vec3(position);
        Vec3 cr = new Vec3();
        TorriTraCanvas.getInstance().relativeTo(cr, tmp);
        TorriTraApp.project(sp, cr);
        Region fr = (Region) ss.frames.elementAt(fi);
        int halfW = fr.frameWidth / 2;
        int halfH = fr.frameHeight / 2;
        screenRect.frameX = (sp.x >> 3) - halfW;
        screenRect.frameY = (sp.y >> 3) - halfH;
        screenRect.frameWidth = fr.frameWidth;
        screenRect.frameHeight = fr.frameHeight;


        //  Draw the ship frame while flying

        if (state == 0) {
            TorriTraApp.drawClipped(g, ss.image, screenRect.frameX, screenRect.frameY,
                    fr.frameX, fr.frameY, fr.frameWidth, fr.frameHeight);
        }

        //  Draw the particle cloud once destroyed
        if (state == STATE_DESTROYED && phase != 0) {
            // Draw each active particle using perspective + brightness
            for (int i = 0; i != particles.size(); i++) {
                Particle p = (Particle) particles.elementAt(i);
                // offset holds the ship position at spawn; x and y are the drift since.
                tmp.x = p.x + p.offset.x;
                tmp.y = p.y + p.offset.y;
                tmp.z = p.z + position.z;
                TorriTraCanvas.getInstance().relativeTo(cr, tmp);
                TorriTraApp.project(sp, cr);

                // red reaches -1 at full age, so the clamp keeps it in range.
                g.setColor(TorriTraApp.clamp(p.red, 0, 254),
                        TorriTraApp.clamp(p.green, 0, 254), TorriTraApp.clamp(p.blue, 0, 254));

                g.fillRect(sp.x >> 3, sp.y >> 3, p.size, p.size);
            }
        }
    }


    /**
     * Main update: flight while idle, particle cloud once destroyed.
     */
    public void update() {
        // Walking backwards lets removeElementAt drop an element without skipping the next one.
        int i;

        if (state == STATE_IDLE) {
            updateFlight();
        }

        // The expanding particle cluster simulation

        if (state == STATE_DESTROYED) {
            updateLaunch();

            //  Update existing particles' coordinates
            for (i = (particles.size() - 1); i >= 0; i--) {
                Particle p = (Particle) particles.elementAt(i);

                int dtn = (int) (TorriTraCanvas.now - p.spawnTime);

                // expanding explosion particle effect
                p.x = (int) (((long) p.velocity.x) * (TorriTraCanvas.now - p.spawnTime) / Ember.WINDOW_TICKS);
                p.y = (int) (((long) p.velocity.y) * (TorriTraCanvas.now - p.spawnTime) / Ember.WINDOW_TICKS);

                p.size = 3;

                // Reaches 51 at about 638 ms, shrinking the dot; the cap at 64 is reached at 800
                // ms.
                int ttl = (dtn << 6) / (Ember.WINDOW_TICKS); // age scaled to 0..64
                if (ttl > 50) {
                    p.size = 2;
                }

                if (ttl > 64) ttl = 64;


                // red fades out with age
                p.red = 254 - (ttl) * 255 / 64;


                p.green = 0;
                p.blue = 0;

                // Remove expired particles
                if (dtn > Particle.MAX_AGE) {
                    particles.removeElementAt(i);
                }
            }

            // Spawn one new particle every 60 ms, up to 20
            if (particles.size() < 20) {
                if (TorriTraCanvas.now - lastSpawn > 60) {
                    Particle p = new Particle();
                    p.spawnTime = TorriTraCanvas.now;
                    p.offset.x = position.x;
                    p.offset.y = position.y;
                    p.velocity.x = (TorriTraCanvas.getInstance().random.nextInt() % Particle.MAX_LIFE);
                    p.velocity.y = (TorriTraCanvas.getInstance().random.nextInt() % Particle.MAX_LIFE);
                    particles.addElement(p);
                    lastSpawn = TorriTraCanvas.now;
                }
            }

        }
        // Must come last: both update paths measure their step from the previous lastTick.
        lastTick = TorriTraCanvas.now;
    }

}
