/*
 * One explosion particle: ShipController recomputes its inherited x/y from velocity and age, then
 * draws it shifted by offset.
 */
package torritra;

class Particle extends Vec3 {
    public long spawnTime;

    public Vec3 velocity = new Vec3();
    public Vec3 offset = new Vec3();

    public int red;
    public int green;
    public int blue;
    public int size;


    public int kind;

    public int index;


    public static int MAX_LIFE = 80;
    /**
     * Once a particle is older than this age, ShipController removes it.
     */
    public static int MAX_AGE = 1900;

    public Particle() {}

}
