package app.login;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * What a SpotlightView highlights: the target's position and the rectangle in which touches pass
 * through to the views below.
 */
public interface ScrollTarget {
    Point getPosition();

    Rect getRect();
}
