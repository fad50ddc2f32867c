package com.dradatro.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradatro.android.appstart.StartActivity;
import com.dradatro.standin.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;

/**
 * Starts the app as Android does (the manifest's Application, then the launcher), follows the
 * launcher to the first screen, prints the texts it shows and writes target/start-screen.png.
 * The stand-in server is started first and the app's addresses (net.base.url, Mobile Engage's
 * engage.base.url, the voice packs' vfb.download.url and Zendesk's zendesk.base.url) point at it.
 * Run by the README's start command; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Set in startServer and stopped in stopServer, so it is shared across the whole class run.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        // Set before the test builds any activity, so the app reads these addresses when it
        // starts.
        System.setProperty("net.base.url", server.getBaseUrl());
        System.setProperty("engage.base.url", server.getBaseUrl());
        // Voice packs use the same base URL followed by /voices/.
        System.setProperty("vfb.download.url", server.getBaseUrl() + "/voices/");
        System.setProperty("zendesk.base.url", server.getBaseUrl());
        System.out.println("Stand-in server: " + server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        // setup() runs create, start and resume. The launcher does not show a screen itself: it
        // starts another activity, and the shadow records that start.
        Activity launcher = Robolectric.buildActivity(StartActivity.class).setup().get();
        // This is null if the launcher started nothing, and then the next line fails on
        // getComponent.
        Intent first = shadowOf(launcher).getNextStartedActivity();
        // The screen class is resolved by name from the intent's component, so the run follows
        // whatever the launcher chose.
        Class<? extends Activity> screen = Class.forName(first.getComponent().getClassName()).asSubclass(Activity.class);
        // Every media source reports a 4000 ms duration and no preparation delay, so a screen that
        // plays sound can prepare without a real file.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        // Passing the launcher's intent hands its extras to the screen.
        Activity activity = Robolectric.buildActivity(screen, first).setup().get();
        // Runs work posted to the main thread, so deferred updates show before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("First screen: " + screen.getName() + " \"" + activity.getTitle() + "\"");
        View root = activity.getWindow().getDecorView();
        // No real window sizes the decor view, so it is measured at exactly 480 x 800 pixels. The
        // bitmap below has the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }

    /**
     * Depth-first walk in child order that prints the text of each visible, non-empty TextView,
     * indented by two spaces.
     */
    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
