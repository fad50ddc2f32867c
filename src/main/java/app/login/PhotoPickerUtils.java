/*
 * Starts an image pick offering camera apps alongside a gallery picker and handles the results by
 * request code. Code 7345, used when restoredInstance is false, scales the image straight into a
 * timestamped file in the app's external Pictures folder; 7346 goes through storage access, size
 * and type checks into a crop activity, whose 7347 result is scaled in place. Camera intents are
 * given the provider's PHOTO_URI as output, and a result without a URI falls back to
 * last_added_photo.jpg in that folder, which createChooserIntent and resetLastAddedPhoto delete
 * and recreate empty.
 */
package app.login;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.widget.Toast;

import com.dradatro.android.photopicker.PhotoContentProvider;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class PhotoPickerUtils
{
  /**
   * checkAuthority throws before anything else if the provider authority was not set; the camera
   * permission helper may then stop the launch by returning false. restoredInstance picks request
   * code 7346 over 7345, which decides the path in processPhotoResult.
   */
  public static void startPhotoIntent(Activity activity, String photoFileName, boolean restoredInstance)
  {
    checkAuthority(activity);

    if (!CameraPermissionHelper.INSTANCE.requestCameraPermission(activity, true, photoFileName, restoredInstance))
    {
      return;
    }

    Intent intent = createChooserIntent(activity, photoFileName);

    if (intent != null)
    {
      activity.startActivityForResult(intent, restoredInstance ? 7346 : 7345);
    }
  }

  public static void onPhotoResult(Activity activity, int requestCode, int resultCode, Intent data, ImagePickCallback callback)
  {
    processPhotoResult(activity, requestCode, resultCode, data, callback);
  }

  private static void processPhotoResult(Activity activity, int requestCode, int resultCode, Intent data, ImagePickCallback callback)
  {
    // Any result other than a 7345 or 7346 with result code -1 lands here; of those, only a 7347
    // with result code -1 does work, the rest return silently.
    if (((requestCode != 7345) && (requestCode != 7346)) || (resultCode != -1))
    {
      if ((requestCode == 7347) && (resultCode == -1))
      {
        // The URI from the photoPath extra is scaled onto its own path and then passed to the
        // callback. Overwriting in place works because saveScaledBitmap finishes decoding before
        // it opens the output file.
        Uri uri = (Uri)data.getParcelableExtra("photoPath");
        try
        {
          if (BitmapUtils.saveScaledBitmap(uri, uri.getPath(), activity) != null)
          {
            callback.onImagePicked(uri);
          }
          else
          {
            Toast.makeText(activity, ResourceIds.Strings.photo_picker_error_image_load, Toast.LENGTH_LONG).show();
          }
        }
        catch (IOException e)
        {
          Toast.makeText(activity, ResourceIds.Strings.photo_picker_error_image_crop, Toast.LENGTH_LONG).show();
          AppLog.tag("PhotoPickerUtils").error(e, "scaleRotateAndSaveBitmap");
        }
      }

      return;
    }

    Uri photoUri;

    // When the result carries no URI, the last_added_photo.jpg file in the app's Pictures folder
    // is read instead.
    if ((data != null) && (data.getData() != null))
    {
      photoUri = data.getData();
    }
    else
    {
      photoUri = Uri.fromFile(new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "last_added_photo.jpg"));
    }

    try
    {
      // Code 7345 scales into a new timestamped file. Code 7346 continues only when
      // requestStorageAccess returns false, then needs at least 300x300 and a jpg, jpeg or png
      // type before cropping.
      if (requestCode == 7345)
      {
        String photoFileName = createTimestampedPath(activity, callback.getFilePrefix());
        if (BitmapUtils.saveScaledBitmap(photoUri, photoFileName, activity) != null)
        {
          callback.onImagePicked(Uri.fromFile(new File(photoFileName)));
        }
        else
        {
          Toast.makeText(activity, ResourceIds.Strings.photo_picker_error_image_load, Toast.LENGTH_LONG).show();
        }
      }
      else if (!CameraPermissionHelper.INSTANCE.requestStorageAccess(activity, photoUri, callback))
      {
        if (!BitmapUtils.isLargeEnough(photoUri, activity))
        {
          Toast.makeText(activity, ResourceIds.Strings.photo_picker_error_image_too_small, Toast.LENGTH_LONG).show();
        }
        else if (BitmapUtils.isJpeg(photoUri, activity))
        {
          startCropIntent(activity, photoUri, callback);
        }
        else
        {
          Toast.makeText(activity, ResourceIds.Strings.photo_picker_error_image_load, Toast.LENGTH_LONG).show();
        }
      }
    }
    catch (IOException e)
    {
      Toast.makeText(activity, ResourceIds.Strings.photo_picker_error_image_load, Toast.LENGTH_LONG).show();
    }
  }

  /**
   * The crop target is a new timestamped file; its result comes back as request code 7347.
   */
  static void startCropIntent(Activity activity, Uri photoUri, ImagePickCallback callback)
  {
    String photoFilePath = createTimestampedPath(activity, callback.getFilePrefix());
    Intent intent = IntentUtils.createCropIntent(activity, photoUri, Uri.fromFile(new File(photoFilePath)));
    activity.startActivityForResult(intent, 7347);
  }

  /**
   * Throws RuntimeException when the flavor's provider authority string still contains OverrideMe,
   * so such a build fails as soon as startPhotoIntent runs.
   */
  static void checkAuthority(Context context)
  {
    String contentProviderAuthority = context.getString(ResourceIds.Strings.flavor_contentprovider_photo);

    if (contentProviderAuthority.contains("OverrideMe"))
    {
      throw new RuntimeException("photo content-provider authority not overridden (" + contentProviderAuthority + ")");
    }
  }

  /**
   * Builds prefix plus a yyyy-MM-dd_HH_mm_ss stamp plus .jpg in the app's external Pictures
   * folder, using the default locale and time zone. Two calls in the same second with the same
   * prefix give the same path.
   */
  private static String createTimestampedPath(Context context, String prefix)
  {
    File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss");
    Date currentTime = new Date(System.currentTimeMillis());
    String fileName = sdf.format(currentTime) + ".jpg";
    String path = new File(dir, prefix + fileName).getAbsolutePath();

    return path;
  }

  /**
   * Recreates an empty last_added_photo.jpg, builds one explicit intent per camera activity found,
   * each with read and write URI grants and PHOTO_URI as output, and wraps a gallery pick in a
   * chooser titled photoFileName with the camera intents as extra entries.
   */
  private static Intent createChooserIntent(Context context, String photoFileName)
  {
    List<Intent> intents = new ArrayList<>();

    File temporaryImageStorage = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "last_added_photo.jpg");
    // Delete then createNewFile leaves an empty file; failures of either are ignored.
    if (temporaryImageStorage.exists())
    {
      temporaryImageStorage.delete();
    }

    try
    {
      temporaryImageStorage.createNewFile();
    }
    catch (IOException ignored)
    {
    }

    Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
    cameraIntent.setFlags(cameraIntent.getFlags() | Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    PackageManager pm = context.getPackageManager();
    List<ResolveInfo> cameraActivities = pm.queryIntentActivities(cameraIntent, 0);

    for (ResolveInfo resolverInfo : cameraActivities)
    {
      final String packageName = resolverInfo.activityInfo.packageName;
      Intent intent = new Intent(cameraIntent);
      intent.putExtra(MediaStore.EXTRA_OUTPUT, PhotoContentProvider.PHOTO_URI);
      // Component and package pin each copy to one camera activity, so each shows as its own
      // chooser entry.
      intent.setComponent(new ComponentName(resolverInfo.activityInfo.packageName, resolverInfo.activityInfo.name));
      intent.setPackage(packageName);

      intents.add(intent);
    }

    Intent galleryIntent = new Intent();
    galleryIntent.setType("image/*");
    galleryIntent.setAction(Intent.ACTION_PICK);

    Intent chooserIntent = Intent.createChooser(galleryIntent, photoFileName);
    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[0]));

    return chooserIntent;
  }

  /**
   * Same delete-and-recreate as in createChooserIntent, leaving an empty last_added_photo.jpg; IO
   * failures are ignored.
   */
  @SuppressFBWarnings(value="RV_RETURN_VALUE_IGNORED_BAD_PRACTICE", justification="File gets deleted and re-created. No issue if it doesn't exist.")
  static void resetLastAddedPhoto(Context context)
  {
    File stubFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "last_added_photo.jpg");

    if (stubFile.exists())
    {
      stubFile.delete();
    }

    try
    {
      stubFile.createNewFile();
    }
    catch (IOException ignored)
    {
    }
  }
}
