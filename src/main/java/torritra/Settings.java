package torritra;

/**
 * Plain holder of public fields; only level and timeLimit start non-zero.
 */
class Settings {
   public int level=1;
   public int lives;
   public long timeLimit=90000;
   public int speed;
   public int height;

   public int posY;
   public String title;

   public int[][] levelGrid;
   public int seed;

   public int count;
   public int delay;
   public int maxShots;

   public String[] labels;
   public String[] hints;
   public int flags;

   public Object[][] cellTable;
}
