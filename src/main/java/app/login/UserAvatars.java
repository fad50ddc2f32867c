/*
 * Loads the session user's avatar into an ImageView, cropped to a circle. If the session reports
 * an avatar and its URL is not empty, that URL is loaded; otherwise a built-in male or female
 * picture is shown. A null view is ignored.
 */
package app.login;

import android.text.TextUtils;
import android.widget.ImageView;

public final class UserAvatars {
    public static void loadUserAvatar(ImageView imageView) {
        if (imageView != null) {
            UserSession session = UserSession.getInstance();
            String avatarUrl = session.avatarUrl.get();
            // Any gender other than "M", in either case, picks the female picture.
            int placeholder = session.gender.get().equalsIgnoreCase("M") ? AppResources2.DrawableRes.img_user_male : AppResources2.DrawableRes.img_user_female;
            if (session.hasAvatar() && !TextUtils.isEmpty(avatarUrl)) {
                ImageRequestBuilder request = ImageRequestBuilder.of(imageView.getContext());
                request.url = avatarUrl;
                request.transformations.add(new CircleCropTransform());
                ImageLoader.load(request).into(imageView);
            } else {
                ImageRequestBuilder request = ImageRequestBuilder.of(imageView.getContext());
                request.placeholder = placeholder;
                request.transformations.add(new CircleCropTransform());
                ImageLoader.load(request).into(imageView);
            }
        }
    }
}
