/*
 * Declares the life cycle of a visual effect: spawn at a point, update, draw, report completion.
 */
package torritra;

import javax.microedition.lcdui.Graphics;

interface Effect
{
    public void spawnAt(Vec3 v, int i);
    
    public void update();
    public void draw( Graphics g );
    public boolean isDone();
    public void setDuration(int i);  
}
