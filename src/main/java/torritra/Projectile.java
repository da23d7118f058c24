/*
 * Declares a bullet's launch, per-frame update and draw, finish test, velocity and position
 * queries.
 */
package torritra;

import javax.microedition.lcdui.Graphics;

interface Projectile
{
    public void launch( int t, Vec3 v, int d );

    public void update();
    public void draw( Graphics g );
    public boolean isFinished();
    public void setVelocity(Vec3 v);
    public Vec3 getPosition();
    public Vec3 getPreviousPosition();
    public Point2D getScreenPos();
}
