package torritra;

/**
 * Plain holder of public fields; only missiles and timeLimit start non-zero.
 */
class Stage {
   public int missiles=1;
   public int skyRed;
   public long timeLimit=90000;
   public int skyBlue;
   public int skyGreen;

   public int groundRed;
   public String background;

   public int[][] spawns;
   public int groundGreen;

   public int shadeRed;
   public int shadeGreen;
   public int groundBlue;

   public String[] briefing;
   public String[] debriefing;
   public int shadeBlue;

   public Object[][] messages;
}
