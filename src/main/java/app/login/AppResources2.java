/*
 * Collects the ids of the two default avatar images, the AnnotationView attributes, and the
 * spacing and annotation sizes, each copied from R. The private constructors keep every class here
 * from being instantiated.
 */
package app.login;

/**
 * Resource ids of the avatar placeholders (UserAvatars) and of the AnnotationView, pointing at the
 * generated R.
 */
public final class AppResources2 {
    private AppResources2() {
    }

    public static final class DrawableRes {
        public static final int img_user_male = R.drawable.img_user_male;
        public static final int img_user_female = R.drawable.img_user_female;

        private DrawableRes() {
        }
    }

    public static final class StyleableRes {
        /**
         * This is the same array object as R.styleable.AnnotationView, not a copy, because only
         * the reference is assigned. It is the array obtainStyledAttributes takes to read the
         * view's attributes.
         */
        public static final int[] AnnotationView = R.styleable.AnnotationView;
        /**
         * The two index fields are positions into that array for TypedArray getters. They are
         * meaningful only with a TypedArray obtained from it.
         */
        public static final int AnnotationView_avBackgroundColor = R.styleable.AnnotationView_avBackgroundColor;
        public static final int AnnotationView_avPointerPosition = R.styleable.AnnotationView_avPointerPosition;

        private StyleableRes() {
        }
    }

    public static final class DimenRes {
        public static final int spacing_xxs = R.dimen.spacing_xxs;
        public static final int spacing_xs = R.dimen.spacing_xs;
        public static final int annotation_view_corner_radius = R.dimen.annotation_view_corner_radius;
        public static final int annotation_view_pointer_width = R.dimen.annotation_view_pointer_width;
        public static final int annotation_view_pointer_height = R.dimen.annotation_view_pointer_height;
        public static final int annotation_view_elevation = R.dimen.annotation_view_elevation;
        public static final int annotation_view_height = R.dimen.annotation_view_height;

        private DimenRes() {
        }
    }
}
