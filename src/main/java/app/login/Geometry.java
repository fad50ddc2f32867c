package app.login;

/**
 * Represents a geometric entity defined by a position on a 2D canvas.
 */
public abstract class Geometry {
    /**
     * The horizontal coordinate of the origin.
     */
    public int originX;
    /**
     * The vertical coordinate of the origin.
     */
    public int originY;
}
