/*
 * Holds one sprite type's image, frame regions, and gameplay values such as maximum health.
 */
package torritra;

import java.util.Vector;

import javax.microedition.lcdui.Image;

class SpriteSet
{
  public Image image;
  public String name;
  public int maxHealth;
  public int explosions = 1;
  public int points = 25;
  public int fallRate = 2;

  Vector frames;
}
