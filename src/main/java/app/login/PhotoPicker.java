/*
 * Gets a photo for a Fragment from a camera or gallery app through one chooser, and ends with a
 * private copy under the app's files directory plus a FileProvider content URI for it. The
 * expected order is pickWithCamera or pickFromGallery, then the fragment's onActivityResult
 * forwarded here, then getPhotoFile. saveState and restoreState keep the pending URI across
 * recreation of the fragment. Camera results are read from the file handed to the camera app,
 * while gallery results are copied into a fresh file.
 */
package app.login;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class PhotoPicker {

    private static final String KEY_PHOTO_URI = "photo_uri";
    /**
     * Results that arrive with any other request code are left for other handlers, and
     * onActivityResult returns false for them.
     */
    private static final int PICTURE_RESULT = 1337;

    /**
     * Holds the file's path while a pick is pending and is replaced by a content URI once
     * onActivityResult accepts a photo.
     */
    protected Uri photoUri;
    protected File photoFile;
    protected final String fileNamePrefix;

    public PhotoPicker(String fileNamePrefix) {
        this.fileNamePrefix = fileNamePrefix;
    }

    /**
     * Builds the name as prefix plus "_yyyy-MM-dd_HH-mm-ss.jpg" inside a "shared_images" folder.
     * Two calls within the same second give the same name, and the existing file is deleted first,
     * so the later call starts from an empty file.
     */
    private static File createImageFile(Context context, String fileNamePrefix) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("_yyyy-MM-dd_HH-mm-ss");
        String filename = dateFormat.format(new Date(System.currentTimeMillis())) + ".jpg";

        File file = new File(context.getFilesDir().getAbsoluteFile() + File.separator + "shared_images" + File.separator + fileNamePrefix + filename);

        try {
            if (file.exists()) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }

            File directory = file.getParentFile();
            if (!directory.exists()) {
                //noinspection ResultOfMethodCallIgnored
                directory.mkdirs();
            }

            //noinspection ResultOfMethodCallIgnored
            file.createNewFile();
        }
        catch (Exception e) {
            // Failures are only logged; the file object is returned even if it was not created.
            Logger.forTag("AddPhotoUtils").error(e, "generatePhotoFile");
        }

        return file;
    }

    public void pickWithCamera(Fragment fragment) {
        photoFile = createImageFile(fragment.getContext(), fileNamePrefix);
        // Parsing a bare path yields a URI whose getPath gives the file back, which restoreState
        // relies on.
        photoUri = Uri.parse(photoFile.getPath());

        // The camera apps are given a content URI for this file to write into.
        Intent chooserIntent = createChooserIntent(fragment.getActivity().getApplicationContext(), photoFile, false);
        fragment.startActivityForResult(chooserIntent, PICTURE_RESULT);
    }

    public void pickFromGallery(Fragment fragment) {
        // The gallery route also creates a file, which the no-data branch of onActivityResult
        // checks for content.
        photoFile = createImageFile(fragment.getContext(), fileNamePrefix);
        photoUri = Uri.parse(photoFile.getPath());

        // The file argument is read only in the camera branch, so any placeholder works when
        // onlyGallery is true.
        Intent chooserIntent = createChooserIntent(fragment.getContext(), new File(""), true);
        fragment.startActivityForResult(chooserIntent, PICTURE_RESULT);
    }

    public void saveState(Bundle outState) {
        // String.valueOf writes the text "null" when nothing has been picked, instead of failing.
        outState.putString(KEY_PHOTO_URI, String.valueOf(photoUri));
    }

    public void restoreState(Bundle savedInstanceState) {
        // Any failure here, such as a missing key, leaves both fields as they were.
        try {
            photoUri = Uri.parse(savedInstanceState.getString(KEY_PHOTO_URI));
            photoFile = new File(photoUri.getPath());
        }
        catch (Exception ignored) {
        }
    }

    public boolean onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        boolean isOk = (Activity.RESULT_OK == resultCode);
        // Only an OK result for this picker's request code is handled; cancellations also return
        // false.
        boolean isPictureRequest = (requestCode == PICTURE_RESULT) && isOk;

        if (!isPictureRequest) {
            return false;
        }

        // A result without a data URI is treated as the camera path, because the picture was
        // written to photoFile through EXTRA_OUTPUT.
        if (data == null || data.getData() == null) {
            if (photoFile.exists() && (photoFile.length() > 0)) {
                photoUri = FileProvider.getUriForFile(context, context.getString(AppResources3.Strings.flavor_contentprovider_shared_files), photoFile);
                return true;
            } else {
                // An empty or missing camera file is not a usable photo.
                return false;
            }
        } else {
            // Gallery content is copied so that the app owns a file it can read later and share
            // through its own FileProvider.
            Uri photoDataUri = data.getData();
            try {
                photoFile = copyToFile(context, photoDataUri);
                // A null file means the copy failed; false is returned, and photoFile is left
                // null.
                if (photoFile == null) {
                    return false;
                } else {
                    photoUri = FileProvider.getUriForFile(context, context.getString(AppResources3.Strings.flavor_contentprovider_shared_files), photoFile);
                    return true;
                }
            } catch (Exception i) {
                return false;
            }
        }
    }

    private File copyToFile(Context context, Uri photoDataUri) throws IOException {
        // Each copy goes into a new timestamped file, created like the camera target.
        File tmpFile = createImageFile(context, fileNamePrefix);
        InputStream input = null;
        OutputStream output = null;
        try {
            input = context.getContentResolver().openInputStream(photoDataUri);
            output = new FileOutputStream(tmpFile);

            byte[] buffer = new byte[1000];
            int length = 1000;
            int read;

            // read returns -1 at the end of the stream; with a length of 1000 every other call
            // returns at least one byte, so the loop copies everything.
            while ((read = input.read(buffer, 0, length)) >= 0) {
                output.write(buffer, 0, read);
            }

            output.flush();
        }
        catch (Exception e) {
            // A failed open or copy returns null. Errors from closing the streams in the finally
            // block still propagate as IOException.
            return null;
        }
        finally {
            if (input != null) {
                input.close();
            }
            if (output != null) {
                output.close();
            }
        }
        return tmpFile;
    }

    /**
     * Builds a chooser whose main entry is ACTION_PICK for images. It adds one explicit entry per
     * camera app and one per ACTION_GET_CONTENT app whose package does not already answer
     * ACTION_PICK.
     */
    private static Intent createChooserIntent(Context context, File photoFile, boolean onlyGallery) {
        List<Intent> extraIntents = new ArrayList<>();

        // camera
        if (!onlyGallery) {
            Uri photoUri = FileProvider.getUriForFile(context, context.getString(AppResources3.Strings.flavor_contentprovider_shared_files), photoFile);
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // The grant flags cover the intent's own data. A URI given only as an extra may not be
            // covered by them, hence the explicit grants below.
            cameraIntent.setFlags(cameraIntent.getFlags() | Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            List<ResolveInfo> cameraActivities = context.getPackageManager().queryIntentActivities(cameraIntent, 0);
            for (ResolveInfo res : cameraActivities) {
                String packageName = res.activityInfo.packageName;
                Intent newIntent = new Intent(cameraIntent);
                newIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                newIntent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                newIntent.setPackage(packageName);
                // Each camera package gets read and write access to the target URI, so whichever
                // one the user picks can write the photo.
                context.grantUriPermission(res.activityInfo.packageName, photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                extraIntents.add(newIntent);
            }
        }

        // image gallery
        Intent inGallery = new Intent();
        inGallery.setType("image/*");
        inGallery.setAction(Intent.ACTION_GET_CONTENT);

        Intent outGallery = new Intent();
        outGallery.setType("image/*");
        outGallery.setAction(Intent.ACTION_PICK);

        List<ResolveInfo> inGalleryActivities = context.getPackageManager().queryIntentActivities(inGallery, 0);
        List<ResolveInfo> outGalleryActivities = context.getPackageManager().queryIntentActivities(outGallery, 0);

        for (ResolveInfo resInfo : inGalleryActivities) {
            boolean found = false;

            for (ResolveInfo newInfo : outGalleryActivities) {
                if (resInfo.activityInfo.packageName.equals(newInfo.activityInfo.packageName)) {
                    found = true;
                    break;
                }
            }

            // Skipping packages that already answer ACTION_PICK keeps the same gallery app from
            // appearing twice in the chooser.
            if (!found) {
                Intent galleryIntent = new Intent(inGallery);
                galleryIntent.setComponent(new ComponentName(resInfo.activityInfo.packageName, resInfo.activityInfo.name));
                extraIntents.add(galleryIntent);
            }
        }

        // chooser
        Intent mainIntent = outGallery;
        Intent chooserIntent = Intent.createChooser(mainIntent, context.getString(AppResources3.Strings.choose_photo));
        // EXTRA_INITIAL_INTENTS shows these camera and gallery entries in addition to the targets
        // for the main intent.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents.toArray(new Parcelable[0]));
        return chooserIntent;
    }

    /**
     * After a successful result this is either the file the camera wrote or the copy of the
     * gallery item.
     */
    public File getPhotoFile() {
        return photoFile;
    }
}
