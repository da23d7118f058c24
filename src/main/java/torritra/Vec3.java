/*
 * Integer 3D vector with public fields; the copy constructor makes independent copies for storing
 * or returning positions.
 */
package torritra;

// Egész koordinátás 3D vektor
class Vec3 
{
    public int x;
    public int y;
    public int z;

    Vec3()
    {
        x = 0;
        y = 0;
        z = 0;
    }
    Vec3(int px, int py, int pz)
    {
        x = px;
        y = py;
        z = pz;
    }
    Vec3(Vec3 v)
    {
        x = v.x;
        y = v.y;
        z = v.z;
    }
}
