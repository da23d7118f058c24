/*
 * Plain holder that adds colour, size, drift, offsets and a spawn time to the position it inherits
 * from Vec3.
 */
package torritra;

class Ember extends Vec3 {
    public int drift;
    public int size;
    public int green;
    public int red;
    public long spawnTime;
    public int blue;
    public int offsetX;
    public int offsetY;

    /**
     * These three constants are static but not final, so any change applies to every Ember at
     * once.
     */
    public static int DRIFT_RANGE = 220;
    public static int TRAIL_LENGTH = 2900;
    public static int WINDOW_TICKS = 800;
}
