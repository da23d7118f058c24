/*
 * Axis-aligned rectangle: top-left corner frameX, frameY and size frameWidth by frameHeight, used
 * for frames within a sprite sheet.
 */
package torritra;

class Region {

    public int frameX, frameY, frameWidth, frameHeight;

    Region() {
        frameX = 0;
        frameY = 0;
        frameWidth = 0;
        frameHeight = 0;
    }

    Region(int frameX, int frameY, int frameWidth, int frameHeight) {
        this.frameX = frameX;
        this.frameY = frameY;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    Region(Region other) {
        this.frameX = other.frameX;
        this.frameY = other.frameY;
        this.frameWidth = other.frameWidth;
        this.frameHeight = other.frameHeight;
    }

    /**
     * Size is the second point minus the first, so (2,3) and (10,7) give 8 by 4.
     */
    Region(Point2D p, Point2D p2) {
        this.frameX = p.x;
        this.frameY = p.y;
        this.frameWidth = p2.x - p.x;
        this.frameHeight = p2.y - p.y;
    }

    public void translate(int x, int y) {
        frameX += x;
        frameY += y;
    }

    public boolean contains(int x, int y) {
        // Right and bottom edges are excluded, so a 4-wide region at x 0 holds x 0..3.
        if (x >= frameX && x < frameX + frameWidth && y >= frameY && y < frameY + frameHeight)
            return true;
        return false;
    }
}
