package app.login;

import com.dradatro.android.common.facebook.FacebookLicense;

import de.psdev.licensesdialog.model.Notice;
import de.psdev.licensesdialog.model.Notices;

/**
 * The open-source notices the settings screen shows: the Facebook SDK, Glide and the Nordic
 * Semiconductor DFU library.
 */
public final class LicenseNotices {

    /**
     * The private constructor leaves only the nested Holder to use.
     */
    private LicenseNotices() {
    }

    /** Builds the list once, on first use. */
    public static final class Holder {
        /**
         * The field is final, but Notices is filled after it is created, so every reader shares
         * and can change this one instance.
         */
        public static final Notices notices = new Notices();

        static {
            notices.addNotice(new Notice("Facebook SDK for Android", "https://github.com/facebook/facebook-android-sdk",
                    "Copyright (c) Facebook, Inc. and its affiliates.", new FacebookLicense()));
            notices.addNotice(new Notice("Glide", "https://github.com/bumptech/glide",
                    "Copyright 2014 Google, Inc. All rights reserved.", new GlideLicense()));
            notices.addNotice(new Notice("Android DFU Library", "https://github.com/NordicSemiconductor/Android-DFU-Library",
                    "Copyright (c) Nordic Semiconductor ASA", new NordicSemiconductorLicense()));
        }

        private Holder() {
        }
    }
}
