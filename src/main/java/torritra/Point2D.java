/*
 * Holds a mutable pair of int coordinates; hitPlayer tests one from getScreenPos against bounds.
 */
package torritra;

class Point2D {

    public int x;

    public int y;


    Point2D() {
        x = 0;
        y = 0;
    }


    Point2D(int x, int y) {
        this.x = x;
        this.y = y;
    }


    Point2D(Point2D p) {
        this.x = p.x;
        this.y = p.y;

    }


}
