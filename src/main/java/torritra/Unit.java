/*
 * Declares the contract that enemies and bosses follow: spawn at a position with a type id, update
 * and draw each frame, collision tests between two world points, and health and kill handling. The
 * constants give unit kinds, depth limits and on/off flag values.
 */
package torritra;

import javax.microedition.lcdui.Graphics;

interface Unit
{
  public static final int KIND_NORMAL = 0;
  public static final int KIND_FIGHTER = 1;

  public static final int KIND_BOMBER = 2;
  public static final int KIND_SCOUT = 3;
  public static final int KIND_HEAVY = 4;
  public static final int KIND_ELITE = 5;
  public static final int KIND_MINIBOSS = 6;

  public static final int MAX_DEPTH = 1380;
  public static final int DEFAULT_DEPTH = 1380;

  public static final byte FLAG_OFF = 0;
  public static final byte FLAG_ON = 1;

  public void spawn(Vec3 v, int t, boolean a);

  public void update();

  public void setMissiles(int count);

  public void draw( Graphics g );
  public boolean isDead();

  // collision engine:
  public boolean collides(Vec3 posWorldLowerBound, Vec3 posWorldUpperBound, int radius);

  public Vec3 getPosition();

  public void onKilled();

  public int getHealth();

  public void setHealth(int i);

  public void setVariant(int i);

  public void onMessage(byte message);
}
