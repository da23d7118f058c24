/*
 * Implements a projectile that moves along z by direction units per elapsed time unit and derives
 * its x/y from the share of its flight already covered. Forward shots (positive direction) fly
 * toward z = 7200 and stay tied to the player's current x/y plus their launch offset. Backward
 * shots fly toward z = -341 from a fixed origin. In both cases the velocity is the total x/y
 * displacement reached at the end of the flight. previousPosition holds the position before the
 * last update.
 */
package torritra;

import javax.microedition.lcdui.Graphics;

public class Missile implements Projectile
{
    private Vec3 position;
    private Vec3 origin;
    private Vec3 previousPosition;
    private Point2D screenPos;

    private int offsetY;
    private int offsetX;
    private Vec3 velocity;
    private int typeId;

    private int direction;
    private long launchTime;
    private long lastUpdateTime;

    public Missile()
    {
        position = new Vec3();
        previousPosition = new Vec3();
        velocity = new Vec3(0,0,0);

        launchTime = TorriTraCanvas.now;
        lastUpdateTime = launchTime;
        direction = 2; // pozitív: elõre, negatív: hátra
        screenPos = new Point2D();
    }

    /**
     * Records the launch point as origin, which update reads, so launch must come before the first
     * update.
     */
    public void launch( int t, Vec3 v, int d  )
    {
        typeId = t;
        position = new Vec3(v);
        direction = d;
        origin = new Vec3(v);

        // 3D-s eltolás:
        Vec3 playerPos = new Vec3(TorriTraCanvas.getInstance().getPlayerPosition());
        // Forward shots keep their x/y offset from the player and follow the player.
        if (direction > 0)
        {
            offsetY = position.y - playerPos.y;
            offsetX = position.x - playerPos.x;
        }
        else
        {
            offsetY = position.y;
            offsetX = position.x;
        }

        previousPosition = new Vec3(v);
    }

    public void update()
    {
        previousPosition.x = position.x;
        previousPosition.y = position.y;
        previousPosition.z = position.z;

        // lastUpdateTime starts at construction time, so the first step also covers any delay
        // between construction and launch.
        int interval = (int) (TorriTraCanvas.now - lastUpdateTime);

        // mindig elõre (vagy hátra) zoomolunk
        position.z += interval * direction;

        int maxDist = 0;
        int currentDist = 0;
        if ( direction > 0 )
        {
            // maxDist is the full flight length. A forward shot from z = 200 has 7200 - 200 =
            // 7000; a backward shot from z = 659 has 659 + 341 = 1000.
            maxDist = 7200-origin.z;
            currentDist = position.z - origin.z;
        }
        else
        {
            maxDist = origin.z-(-341);
            currentDist = origin.z - position.z;
        }

        // a sebességvektort a megtett táv arányában adjuk hozzá
        Vec3 playerPos = new Vec3(TorriTraCanvas.getInstance().getPlayerPosition());
        if (direction > 0)
        {
            // The velocity is added in proportion to the distance covered. With velocity.x = 700
            // and 3500 of 7000 covered, 350 is added, and the full 700 at the end.
            position.y = playerPos.y + velocity.y * currentDist / maxDist + offsetY;
            position.x = playerPos.x + velocity.x * currentDist / maxDist + offsetX;
        }
        else
        {
            position.y = origin.y + velocity.y * currentDist / maxDist;
            position.x = origin.x + velocity.x * currentDist / maxDist;
        }

        lastUpdateTime = TorriTraCanvas.now;
    }

    public void draw( Graphics g )
    {
        SpriteSet ssp = (SpriteSet) TorriTraCanvas.spriteTemplates.get(new Integer(typeId));
        int spriteArrayIndex = 0;

        // currentDist counts down from z = 7200, so the frame index grows as the missile comes
        // nearer. With 4 frames at z = 3000, the index is 4 * 4200 / 7541 = 2.
        int from = 7200;
        int maxDist = 341;
        int currentDist = from - position.z;

        // a távolság szerint választunk képkockát
        spriteArrayIndex = ( ssp.frames.size() * currentDist / ( from + maxDist ) );
        // At z = -341 or beyond, the ratio reaches frames.size(), so it is held at the last frame.
        if ( spriteArrayIndex >= ssp.frames.size() )
            spriteArrayIndex = ssp.frames.size()-1;

        Point2D sp = new Point2D();
        Vec3 pos = new Vec3(position);
        Vec3 transformed = new Vec3();
        TorriTraCanvas.getInstance().relativeTo(transformed, pos);
        TorriTraApp.project(sp, transformed);

        Region r = (Region) ssp.frames.elementAt( spriteArrayIndex );

        int hw = r.frameWidth / 2;
        int hh = r.frameHeight / 2;

        // screenPos keeps the projected centre in pixels, while the draw call below uses the
        // top-left corner.
        screenPos.x = sp.x >> TorriTraApp.SUBPIXEL_SHIFT;
        screenPos.y = sp.y >> TorriTraApp.SUBPIXEL_SHIFT;

        TorriTraApp.drawClipped(  g,
                                    ssp.image,
                                    (sp.x >> TorriTraApp.SUBPIXEL_SHIFT) - hw,
                                    (sp.y >> TorriTraApp.SUBPIXEL_SHIFT) - hh,
                                    r.frameX,
                                    r.frameY,
                                    r.frameWidth,
                                    r.frameHeight);
    }

    /**
     * Finished once the missile is past the same z limits that update uses for its flight length.
     */
    public boolean isFinished()
    {
        if (direction > 0)
        {
            if ( position.z > 7200 )
                return true;
        }
        else if (direction < 0)
        {
            if ( position.z < -341 )
                return true;
        }
        return false;
    }

    public void setVelocity(Vec3 v)
    {
        velocity = new Vec3(v);
    }

    public Vec3 getPosition() { return new Vec3(position); }

    public Vec3 getPreviousPosition() { return new Vec3(previousPosition); }

    public Point2D getScreenPos() { return new Point2D(screenPos); }
}
