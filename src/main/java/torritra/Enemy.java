/*
 * Implements a basic enemy drawn as frame 0 of its type's sprite template, centred on its
 * projected world position. draw stores the top-left screen pixel, and collides tests shots
 * against it, so collisions use the position from the last draw. In STATE_DYING, update moves y
 * from its spawn value toward zero over DYING_DURATION. isDead reports death when health reaches
 * zero or when that long has passed since construction.
 */
package torritra;

import javax.microedition.lcdui.Graphics;

public class Enemy implements Unit
{
    /**
     * Of these states, only STATE_DYING changes behaviour in this class; setState simply stores
     * the value.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_MOVING = 1;
    public static final int STATE_ATTACKING = 2;
    public static final int STATE_DYING = 3;
    public static final int STATE_DEAD = 4;

    /**
     * Same time unit as TorriTraCanvas.now.
     */
    public static final long DYING_DURATION = 35000;
    
    private Vec3 position;
    private Vec3 spawnPosition;
    public int typeId;
    private long spawnTime;
    private long currentTime;
    private boolean spawned;
    private Point2D screenPos;
    private int state;
    private Point2D hitSize;
    private int health = 0;
    int variant;
    

    public Enemy()
    {
        position = new Vec3(0, 0, 0);
        // spawnTime is taken here, not in spawn, so both the dying fall and the lifetime check in
        // isDead count from construction.
        spawnTime = TorriTraCanvas.now;
        currentTime = spawnTime;
        screenPos = new Point2D();
        state = STATE_IDLE;
    }
    
    public void draw( Graphics g )
    {
        SpriteSet ssp = (SpriteSet) TorriTraCanvas.spriteTemplates.get(new Integer(typeId));
        Point2D sp = new Point2D();
        Vec3 pos = new Vec3(position);
        Vec3 transformed = new Vec3();
        TorriTraCanvas.getInstance().relativeTo(transformed, pos);
        TorriTraApp.project(sp, transformed);
        Region r = (Region) ssp.frames.elementAt( 0 );

        int hw = r.frameWidth / 2;
        int hh = r.frameHeight / 2;

        // Shifting by SUBPIXEL_SHIFT divides by 8 and rounds toward negative infinity for negative
        // coordinates.
        screenPos.x = (sp.x >> TorriTraApp.SUBPIXEL_SHIFT) - hw;
        screenPos.y = (sp.y >> TorriTraApp.SUBPIXEL_SHIFT) - hh;

        TorriTraApp.drawClipped(  g,
                                    ssp.image,
                                    screenPos.x,
                                    screenPos.y,
                                    r.frameX,
                                    r.frameY,
                                    r.frameWidth,
                                    r.frameHeight);
    }

    /**
     * The alive argument is not used, and health starts at the template's maxHealth.
     */
    public void spawn( Vec3 v, int type, boolean alive )
    {
        position = new Vec3(v);
        typeId = type;
        spawned = true;
        spawnPosition = new Vec3(v);
        
        hitSize = new Point2D();
        
        SpriteSet ssp = (SpriteSet) TorriTraCanvas.spriteTemplates.get(new Integer(typeId));
        Region r = new Region((Region) ssp.frames.elementAt(0));
        hitSize.x = r.frameWidth * TorriTraApp.SUBPIXEL_SCALE;
        hitSize.y = r.frameHeight * TorriTraApp.SUBPIXEL_SCALE;

        health = ssp.maxHealth;
    }

    public void update()
    {
        if (state == STATE_DYING)
        {
            // Falls linearly from the spawn y to 0 over DYING_DURATION. With a spawn y of 7000 and
            // 17500 units elapsed, y = 7000 - 17500 * 7000 / 35000 = 3500. currentTime is
            // refreshed only after this line, so the step uses the previous call's time.
            position.y = (int) ( spawnPosition.y - ( ((currentTime - spawnTime) * ( spawnPosition.y )) / DYING_DURATION ));
        }
        currentTime = TorriTraCanvas.now;
    }

    public boolean isDead()
    {
        // Once more than DYING_DURATION has passed since construction, the enemy counts as dead
        // whatever its state or health.
        if ( currentTime - spawnTime > DYING_DURATION )
            return true;
        if ( getHealth() <= 0)
            return true;
        return false;
    }

    public boolean collides(Vec3 posA, Vec3 posB, int type)
    {
        if (position.z >= posA.z && position.z <= posB.z)
        {
            SpriteSet ssp = (SpriteSet) TorriTraCanvas.spriteTemplates.get(new Integer(typeId));

            Region r = new Region((Region) ssp.frames.elementAt(0));
            Region a = new Region(0,0,r.frameWidth,r.frameHeight);
            // screenPos comes from the last draw, so the box does not reflect any movement since
            // then.
            a.translate(screenPos.x, screenPos.y);
            Point2D sp = new Point2D();

            Vec3 transformed = new Vec3();
            TorriTraCanvas.getInstance().relativeTo(transformed, posA);
            TorriTraApp.project(sp, transformed);
            
            if (a.contains(sp.x >> TorriTraApp.SUBPIXEL_SHIFT, sp.y >> TorriTraApp.SUBPIXEL_SHIFT))
            {
                return true;
            }
                        
        }
        return false;
    }

    public Vec3 getPosition()
    {
        return new Vec3(position);
    }

    public void setState( int i )
    {
        state = i;
    }

    public void onMessage(byte message) {}
    
    public void setMissiles(int count) {}
    
    /**
     * Destroying an enemy of the PLANE type gives the player one extra life.
     */
    public void onKilled()
    {
        if (typeId == TorriTraCanvas.getInstance().PLANE.intValue())
        {
            TorriTraCanvas.getInstance().setLives(TorriTraCanvas.getInstance().getLives()+1);
        }   
    }
    
    public int getHealth()
    {
        return health;
    }

    public void setHealth(int amount)
    {
        health = amount;
    }

    public void setVariant(int i)
    {
        variant = i;
    }
}
