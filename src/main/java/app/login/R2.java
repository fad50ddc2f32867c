/*
 * Re-exports selected attribute, color and styleable ids under nested classes. Every field takes
 * the value of the matching generated R entry when the class loads, and the private constructors
 * keep these holders from being instantiated.
 */
package app.login;

/**
 * Resource ids of the BadgeView, pointing at the generated R.
 */
public final class R2 {
    private R2() {
    }

    public static final class attr {
        public static final int rtBadgeStyle = R.attr.rtBadgeStyle;

        private attr() {
        }
    }

    public static final class color {
        public static final int primary = R.color.primary;

        private color() {
        }
    }

    public static final class styleable {
        public static final int[] RtBadge = R.styleable.RtBadge;
        public static final int RtBadge_rtBadgeBackgroundColor = R.styleable.RtBadge_rtBadgeBackgroundColor;
        public static final int RtBadge_rtBadgeTextColor = R.styleable.RtBadge_rtBadgeTextColor;

        private styleable() {
        }
    }
}
