package torritra;

class GameTuning extends Vec3 {
    public int minHeight;
    public int maxHeight;
    public int bounce;
    public int spread;
    public long elapsed;
    public int drag;
    public int offsetX;
    public int offsetY;

    public static int BASE_SPEED = 220;
    public static int MAX_DISTANCE = 2900;
    /**
     * Divisor of particle drift and colour age; must not be zero.
     */
    public static int WINDOW_TICKS = 800;
}
