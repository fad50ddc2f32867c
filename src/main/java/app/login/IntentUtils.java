/*
 * Activity that crops a picked photo. createCropIntent puts the photo uri in the intent data and
 * the output file uri in the MediaStore.EXTRA_OUTPUT extra. onCreate decodes the photo on the io
 * scheduler, bounded by the screen size, and delivers the result on the main thread to the load or
 * failure callbacks. imageLoaded decides whether the Done item is enabled and whether choosing it
 * does anything. Saving writes the crop to the output file and finishes with that uri. onDestroy
 * disposes the decode.
 */
package app.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

/**
 * The photo crop screen (named IntentUtils in the app): the picked photo, decoded for the screen,
 * in a CropImageView with its square frame; "Done" writes the cropped square as a JPEG to the
 * output file and returns that file's uri under "photoPath".
 */
public final class IntentUtils extends AppCompatActivity {
    static final String TAG = "CropActivity";

    CropImageView cropView;
    View view;
    /**
     * Read when the menu is prepared and when Done is chosen; while it is false, Done is disabled
     * and choosing it does nothing.
     */
    boolean imageLoaded;
    /**
     * Kept so that onDestroy can stop a decode that is still running.
     */
    private Disposable decoding;

    /** The crop screen for a photo; the cropped square is written to outputUri (a file uri). */
    public static Intent createCropIntent(Activity activity, Uri photoUri, Uri outputUri) {
        Intent intent = new Intent(activity, IntentUtils.class);
        intent.setData(photoUri);
        // Stored as a Parcelable so that onOptionsItemSelected can read it back with
        // getParcelableExtra.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        return intent;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        cropView = (CropImageView) findViewById(R.id.activity_crop_image);
        view = findViewById(R.id.activity_crop_progress);
        Uri photoUri = getIntent().getData();
        // The screen's width and height in pixels are passed to the decode task as the size to
        // decode to.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // fromCallable runs the decode on an io thread, and observeOn moves the callbacks to the
        // main thread so they can touch views. doOnEvent runs on success and on error before the
        // subscriber, so the progress view is hidden either way.
        decoding = Single.fromCallable((Callable<android.graphics.Bitmap>) new BitmapDecodeTask(cropView, photoUri, metrics.widthPixels, metrics.heightPixels))
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainThreadSchedulers.mainThread())
                .doOnEvent(new HideViewCallback(this))
                .subscribe(new BitmapLoadCallback(this, photoUri), new ResizeFailureCallback(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.photo_picker_crop_done, Menu.NONE, R.string.photo_picker_crop_done)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The item is disabled until the image has loaded, each time the menu is prepared.
        menu.findItem(R.id.photo_picker_crop_done).setEnabled(imageLoaded);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // imageLoaded is checked here too, so choosing Done while nothing is loaded falls through
        // to the superclass.
        if (item.getItemId() == R.id.photo_picker_crop_done && imageLoaded) {
            Uri outputUri = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // getPath only gives a usable file path when the output uri is a file uri, as
            // createCropIntent asks for.
            File outputFile = new File(outputUri.getPath());
            // The return value of mkdirs is not checked; whether saveCrop succeeds decides what
            // happens next.
            outputFile.getParentFile().mkdirs();
            if (cropView.saveCrop(outputFile)) {
                // The caller gets the same output uri back under "photoPath".
                setResult(RESULT_OK, new Intent().putExtra("photoPath", outputUri));
                finish();
            } else {
                // On failure the activity stays open, so the user can press Done again.
                Toast.makeText(this, R.string.photo_picker_error_image_crop, Toast.LENGTH_LONG).show();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (decoding != null) {
            // Disposing stops the callbacks from reaching an activity that has been destroyed.
            decoding.dispose();
        }
    }
}
