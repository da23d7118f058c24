/*
 * Implements a boss unit whose type id selects one of two layouts of destructible parts. Each part
 * is a HitInfo holding an offset from the sprite centre in screen pixels, an intact flag and a
 * count of hits left. spawn must run before update, draw or collides, since it sets the position,
 * health and drawPos they read. draw computes drawPos, halfW and halfH, and collides reuses them
 * to place the part rectangles, so collision tests follow the most recent draw. Shots at intact
 * parts wear them down one hit at a time, and draw stops rendering once health is zero or less.
 */
package torritra;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Boss implements Unit
{
   
    /**
     * Parts used when typeId is TorriTraCanvas.BOSS: two parts mirrored left and right of the
     * centre, drawn with frame 10 of boss1.png.
     */
    private Vector leftParts;
    /**
     * Parts used when typeId is TorriTraCanvas.BOSS_2; the first uses frame 1 of boss2.png and the
     * other three use frame 2.
     */
    private Vector rightParts;
    private Vector extraParts;
    private Vec3 position;
    private Vec3 spawnPosition;
    public int typeId;
    private long spawnTime;
    private long currentTime;
    private Point2D hitSize;
    int health;
    /**
     * Top-left screen pixel of the body sprite, written by draw and read by collides.
     */
    private Point2D drawPos;
    /**
     * Half the body frame size in pixels, cached by draw so collides can turn centre-relative part
     * offsets into positions measured from drawPos.
     */
    int halfW;
    int halfH;
    /**
     * Time of the last damage explosion; draw spawns one only when more than 300 time units have
     * passed since then.
     */
    long lastSpawnTime = 0;
    /**
     * Time of the last shot; update waits more than 1500 time units between shots.
     */
    long lastAttackTime = 0;

    /**
     * Builds the fixed part layouts, with every part starting intact and needing 9 hits to
     * destroy.
     */
    public Boss()
    {
        leftParts = new Vector();

        HitInfo hi1 = new HitInfo();
        hi1.point = new Point2D(29,10);
        hi1.hit = false;
        hi1.damage = 9;
        leftParts.addElement(hi1);

        hi1 = new HitInfo();
        hi1.point = new Point2D(-29,10);
        hi1.hit = false;
        hi1.damage = 9;
        leftParts.addElement(hi1);

        rightParts = new Vector();

        HitInfo hi2 = new HitInfo();
        hi2.point = new Point2D(8,-25);
        hi2.hit = false;
        hi2.damage = 9;
        rightParts.addElement(hi2);

        hi2 = new HitInfo();
        hi2.point = new Point2D(-5,24);
        hi2.hit = false;
        hi2.damage = 9;
        rightParts.addElement(hi2);

        hi2 = new HitInfo();
        hi2.point = new Point2D(7,24);
        hi2.hit = false;
        hi2.damage = 9;
        rightParts.addElement(hi2);


        hi2 = new HitInfo();
        hi2.point = new Point2D(17,24);
        hi2.hit = false;
        hi2.damage = 9;
        rightParts.addElement(hi2);

        extraParts = new Vector();
        HitInfo hi3 = new HitInfo();
        hi3.point = new Point2D(-15,-10);
        hi3.hit = false;
        hi3.damage = 9;
        extraParts.addElement(hi3);

        extraParts = new Vector();


        HitInfo hi4 = new HitInfo();
        hi4.point = new Point2D(-15,-10);
        hi4.hit = false;
        hi4.damage = 9;
        extraParts.addElement(hi4);
    }

    /**
     * Copies v, so later changes to the caller's vector don't move the boss. It then reads the
     * sprite template for type t to set the hit size and full health, and allocates drawPos, which
     * draw writes and collides reads. The boolean argument is not used.
     */
    public void spawn(Vec3 v, int t, boolean a )
    {
        position = new Vec3(v);
        typeId = t;
        spawnPosition = new Vec3(v);
        hitSize = new Point2D();
        
        SpriteSet ssp = (SpriteSet) TorriTraCanvas.spriteTemplates.get(new Integer(typeId));
        Region r = new Region((Region) ssp.frames.elementAt(0));
        hitSize.x = r.frameWidth * TorriTraApp.SUBPIXEL_SCALE;
        hitSize.y = r.frameHeight * TorriTraApp.SUBPIXEL_SCALE;

        health = ssp.maxHealth;
        drawPos = new Point2D();
    }

    /**
     * Fires at most one enemy bullet per call, from a randomly chosen intact part aimed at the
     * player.
     */
    public void update()
    {
        currentTime = TorriTraCanvas.now;

        int i = TorriTraCanvas.getInstance().random.nextInt();

        // i can be negative, and then i % 1000 is negative, so only positive rolls whose remainder
        // is 901 to 999 pass. For example 12950 gives 950 and passes, while -12950 gives -950 and
        // never does.
        if (i % 1000 > 900 && currentTime - lastAttackTime > 1500)
        {
            Vec3 nb = new Vec3();

            // parts stays empty for any other type, so the loop finds nothing and no bullet is
            // fired.
            Vector parts = new Vector();
            if (typeId == TorriTraCanvas.BOSS.intValue())
                parts = leftParts;
            if (typeId == TorriTraCanvas.BOSS_2.intValue())
                parts = rightParts;

                // Only the part whose index equals Math.abs(i) % 5 can fire. If that part is
                // destroyed, or the index is past the end of the list, alive stays 0 and this roll
                // fires nothing.
                int alive = 0;
                for (int j = 0; j != parts.size(); j++)
                {
                    if (((HitInfo) parts.elementAt(j)).hit == false)
                    {
                        if (Math.abs(i) % 5 == j)
                        {
                            // a lövés a kiválasztott, még ép részből indul
                            nb.x = ((HitInfo) parts.elementAt(j)).point.x * 30 + position.x;
                            // Part offsets are screen pixels, and screen y runs opposite to world
                            // y (project negates it). So each offset is scaled by 30 and its y is
                            // negated. A part at (29,10) on a boss at x=1000, y=500 fires from
                            // x=1870, y=200.
                            nb.y = -((HitInfo) parts.elementAt(j)).point.y * 30 + position.y;
                            nb.z = position.z;
                            alive = 1;
                            break;
                        }
                    }
                }
                if (alive != 0)
                {
                    // The bullet is launched with direction -2, moving toward smaller z. Its
                    // velocity is the offset from the firing point to the player's position at
                    // this moment.
                    Projectile eb = TorriTraCanvas.getInstance().createEnemyBullet(TorriTraCanvas.ENEMY_BULLET);
                    eb.launch(TorriTraCanvas.ENEMY_BULLET.intValue(), nb, -2);
                    Vec3 p = TorriTraCanvas.getInstance().getPlayerPosition();
                    p.x -= nb.x;
                    p.y -= nb.y;
                    p.z -= nb.z;
                    eb.setVelocity(p);
                    lastAttackTime = currentTime;
                }
        }
    }

    /**
     * Projects the world position to the screen, draws body frame 0 centred there, then overlays
     * each intact part; destroyed parts are not drawn. It also stores drawPos, halfW and halfH for
     * collides. Once health is below half of the template maximum, it spawns an explosion at a
     * random point on the body at most every 300 time units.
     */
    public void draw( Graphics g )
    {
        // Returning here skips the drawPos update, so collides keeps testing against the last
        // drawn position.
        if (health <= 0)
            return;
        SpriteSet ssp = (SpriteSet) TorriTraCanvas.spriteTemplates.get(new Integer(typeId));
        Point2D sp = new Point2D();
        Vec3 pos = new Vec3(position);
        Vec3 transformed = new Vec3();
        TorriTraCanvas.getInstance().relativeTo(transformed, pos);
        TorriTraApp.project(sp, transformed);
        Region r = (Region) ssp.frames.elementAt( 0 );

        halfW = r.frameWidth / 2;
        halfH = r.frameHeight / 2;

        // project returns subpixels, so dividing by SUBPIXEL_SCALE gives pixels, and subtracting
        // the half size moves from the centre to the top-left corner. For example, sp.x = 520 with
        // a 64-pixel-wide frame gives 65 - 32 = 33.
        drawPos.x = (sp.x / TorriTraApp.SUBPIXEL_SCALE) - halfW;
        drawPos.y = (sp.y / TorriTraApp.SUBPIXEL_SCALE) - halfH;

        if (typeId == TorriTraCanvas.BOSS.intValue())
        {
            Image loadImage = TorriTraCanvas.getInstance().loadImage("/boss1.png");
            TorriTraApp.drawClipped(  g,
                                        loadImage,
                                        drawPos.x,
                                        drawPos.y,
                                        r.frameX,
                                        r.frameY,
                                        r.frameWidth,
                                        r.frameHeight);

            for (int i = 0; i != leftParts.size(); i++)
            {
                 HitInfo hi = ((HitInfo) leftParts.elementAt(i));
                 if (hi.hit == false)
                 {
                    Region rm = TorriTraCanvas.spriteSheet.getFrame("/boss1.png", 10);

                    // A part's centre is the body centre (drawPos plus the half size) plus its
                    // offset; subtracting half the part frame gives the part's top-left corner.
                    TorriTraApp.drawClipped(  g,
                                        loadImage,
                                        drawPos.x + hi.point.x + halfW - rm.frameWidth/2,
                                        drawPos.y + hi.point.y + halfH - rm.frameHeight/2,
                                        rm.frameX,
                                        rm.frameY,
                                        rm.frameWidth,
                                        rm.frameHeight);
                 }
            }

        }

        if (typeId == TorriTraCanvas.BOSS_2.intValue())
        {
            Image loadImage = TorriTraCanvas.getInstance().loadImage("/boss2.png");
            TorriTraApp.drawClipped(  g,
                                        loadImage,
                                        drawPos.x,
                                        drawPos.y,
                                        r.frameX,
                                        r.frameY,
                                        r.frameWidth,
                                        r.frameHeight);
            for (int i = 0; i != rightParts.size(); i++)
            {
                 HitInfo hi = ((HitInfo) rightParts.elementAt(i));
                 // Frame selection must match the one in collides, so that hit boxes cover the
                 // drawn part images.
                 int frameIndex = 2;
                 if (i == 0)
                    frameIndex = 1;
                 if (hi.hit == false)
                 {
                    Region rm = TorriTraCanvas.spriteSheet.getFrame("/boss2.png", frameIndex);

                    TorriTraApp.drawClipped(  g,
                                        loadImage,
                                        drawPos.x + hi.point.x + halfW - rm.frameWidth/2,
                                        drawPos.y + hi.point.y + halfH - rm.frameHeight/2,
                                        rm.frameX,
                                        rm.frameY,
                                        rm.frameWidth,
                                        rm.frameHeight);
                 }
            }
        }



        // félig sérült boss: időnként robbanás effekt véletlen helyen
        if (health < ssp.maxHealth/2)
        {
            if (currentTime - lastSpawnTime > 300)
            {
                Effect ef = TorriTraCanvas.getInstance().createEffect(TorriTraCanvas.EXPLOSION);
                Vec3 burstPos = new Vec3(position);

               int v = Math.abs(TorriTraCanvas.getInstance().random.nextInt());

               int v2 = Math.abs(TorriTraCanvas.getInstance().random.nextInt());

                 // v % frameWidth minus half the width gives a pixel offset in [-w/2, w/2), which
                 // is then converted to subpixels. x is scaled by an extra factor of 2, so bursts
                 // spread over twice the body width. For a 64-pixel frame and v = 100, x shifts by
                 // (36 - 32) * 8 * 2 = 64.
                 burstPos.x = ( position.x + ((v % r.frameWidth)-(r.frameWidth >> 1)) * TorriTraApp.SUBPIXEL_SCALE*2 );
                 burstPos.y = ( position.y + ((v2 % r.frameHeight)-(r.frameHeight >> 1)) * TorriTraApp.SUBPIXEL_SCALE );
                 ef.spawnAt(burstPos, TorriTraCanvas.EXPLOSION.intValue());

               lastSpawnTime = currentTime;
            }
        }
    }


    public boolean isDead()
    {
        if ( health <= 0 )
            return true;
        return false;
    }

    /**
     * Projects posA to a screen pixel and tests it against the intact parts first, using drawPos,
     * halfW and halfH from the last draw. A hit on a part takes one point off its damage count; at
     * zero the part is marked destroyed and an explosion is spawned at posB. The type argument is
     * not used.
     */
    public boolean collides(Vec3 posA, Vec3 posB, int type)
    {
        Point2D sp = new Point2D();

        Vec3 transformed = new Vec3();
        TorriTraCanvas.getInstance().relativeTo(transformed, posA);
        TorriTraApp.project(sp, transformed);

        // Cleared as soon as any intact part is seen. The body rectangle is therefore only tested
        // once every part of the layout is gone, and until then shots that miss all parts pass
        // through.
        boolean collisionOK = true;
        if (typeId == TorriTraCanvas.BOSS.intValue())
        {
            for (int i = 0; i != leftParts.size(); i++)
            {
                 HitInfo hi = ((HitInfo) leftParts.elementAt(i));
                 if (hi.hit == false)
                 {
                     collisionOK = false;
                     // The frame origin is reset to 0,0 before translating, so the rectangle
                     // covers the part's area on screen rather than its place in the sprite sheet.
                     Region rm = new Region(TorriTraCanvas.spriteSheet.getFrame("/boss1.png", 10));
                     rm.frameX = 0;
                     rm.frameY = 0;

                     rm.translate(drawPos.x + hi.point.x + halfW - rm.frameWidth/2, drawPos.y + hi.point.y + halfH - rm.frameHeight/2);
                     if (rm.contains(sp.x / TorriTraApp.SUBPIXEL_SCALE, sp.y / TorriTraApp.SUBPIXEL_SCALE))
                     {
                         hi.damage--;
                         if (hi.damage <= 0)
                         {
                            Effect ef = TorriTraCanvas.getInstance().createEffect(TorriTraCanvas.EXPLOSION);
                            ef.spawnAt(new Vec3(posB), TorriTraCanvas.EXPLOSION.intValue());
                            hi.hit = true;
                         }
                         // Returns on the first part that contains the point, so one shot damages
                         // at most one part.
                         return true;
                     }
                 }
            }
        }

        if (typeId == TorriTraCanvas.BOSS_2.intValue())
        {
            for (int i = 0; i != rightParts.size(); i++)
            {
                 HitInfo hi = ((HitInfo) rightParts.elementAt(i));
                 if (hi.hit == false)
                 {
                     collisionOK = false;
                     int frameIndex = 2;
                     if (i == 0)
                        frameIndex = 1;
                     Region rm = new Region(TorriTraCanvas.spriteSheet.getFrame("/boss2.png", frameIndex));
                     rm.frameX = 0;
                     rm.frameY = 0;

                     rm.translate(drawPos.x + hi.point.x + halfW - rm.frameWidth/2, drawPos.y + hi.point.y + halfH - rm.frameHeight/2);
                     if (rm.contains(sp.x / TorriTraApp.SUBPIXEL_SCALE, sp.y / TorriTraApp.SUBPIXEL_SCALE))
                     {
                         hi.damage--;
                         if (hi.damage <= 0)
                         {
                            Effect ef = TorriTraCanvas.getInstance().createEffect(TorriTraCanvas.EXPLOSION);
                            ef.spawnAt(new Vec3(posB), TorriTraCanvas.EXPLOSION.intValue());
                            hi.hit = true;
                         }
                         return true;
                     }
                 }
            }
        }

        // The body test needs the boss depth to lie between posA.z and posB.z, so it assumes
        // posA.z <= posB.z; otherwise it never passes.
        if (position.z >= posA.z && position.z <= posB.z && collisionOK)
        {
            SpriteSet ssp = (SpriteSet) TorriTraCanvas.spriteTemplates.get(new Integer(typeId));

            Region r = new Region((Region) ssp.frames.elementAt(0));
            Region a = new Region(0,0,r.frameWidth,r.frameHeight);
            a.translate(drawPos.x, drawPos.y);
            
            if (a.contains(sp.x / TorriTraApp.SUBPIXEL_SCALE, sp.y / TorriTraApp.SUBPIXEL_SCALE))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a copy, so callers cannot move the boss through the result.
     */
    public Vec3 getPosition()
    {
        return new Vec3(position);
    }

    public void onMessage(byte message) {}
    /**
     * Removes all three boss image entries from the shared cache, whichever type this boss was.
     */
    public void onKilled()
    {
        TorriTraCanvas.imageCache.remove("/boss1.png");
        TorriTraCanvas.imageCache.remove("/boss2.png");
        TorriTraCanvas.imageCache.remove("/boss3.png");
    }
    
    public int getHealth()
    {
        return health;
    }

    /**
     * Scans every part of the layout for this boss type. A type other than BOSS or BOSS_2 has no
     * layout, so it always takes the new value.
     */
    public void setHealth(int value)
    {
        boolean bossOK = true;
        if (typeId == TorriTraCanvas.BOSS.intValue())
        {
            for (int i = 0; i != leftParts.size(); i++)
            {
                if (((HitInfo) leftParts.elementAt(i)).hit == false)
                 {
                     bossOK = false;
                 }
            }
        }
        if (typeId == TorriTraCanvas.BOSS_2.intValue())
        {
            for (int i = 0; i != rightParts.size(); i++)
            {
                if (((HitInfo) rightParts.elementAt(i)).hit == false)
                 {
                     bossOK = false;
                 }
            }
        }
        // az életerő csak akkor változik, ha már minden rész megsemmisült
        if (bossOK)
        health = value;
    }

    public void setVariant(int i)
    {
    }

    public void setMissiles(int count)
    {
    }
}
