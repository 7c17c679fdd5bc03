/*
 * Starts the app the way the launcher would, then checks the game screen's loading overlay and,
 * with the platform server stub, the path on to the SDK login page. startApp is public and static
 * so other tests can reuse it. It lets the splash run for one second of looper time, expects the
 * splash to start MainActivity and finish, and then builds MainActivity from that intent. Both
 * tests print the view tree with resource names and texts, and save a PNG of the screen under
 * target, drawn in the native graphics mode set on the class.
 */
package com.pellalix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import androidx.work.testing.WorkManagerTestInitHelper;
import com.cocos.game.Sdk;
import com.gd.platform.activity.GdLoginActivity;
import com.gd.platform.activity.IxbeVelLoginActivity;
import com.gd.sdk.activity.GdCheckVersionActivity;
import com.pellalix.channelagent.R;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The launcher shows the splash, moves on to MainActivity, which shows the loading overlay. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /** Starts the app as the launcher would; also prints the screen and saves a screenshot. */
    public static MainActivity startApp() {
        // Robolectric creates no content providers, so WorkManager's start-up provider never runs.
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication());
        // The intent carries MAIN and LAUNCHER and names the splash activity explicitly in the
        // app's package, as the home screen's launch does.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.pellalix.channelagent", SplashScreenPage.class.getName());
        SplashScreenPage splash = Robolectric.buildActivity(SplashScreenPage.class, launch).setup().get();
        // Advancing the main looper by 1000 ms runs the splash's delayed hand-off; a splash delay
        // longer than this would leave no started activity, and the next assert would fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash starts the game screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // MainActivity is built from the splash's own intent, so it sees any extras the splash put
        // there.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void launcherShowsSplashThenGameScreenWithLoadingOverlay() throws Exception {
        MainActivity main = startApp();
        // The overlay consists of the animated progress bar and the splash picture, which must
        // have a drawable set.
        ProgressBar bar = main.findViewById(R.id.animated_progress_bar);
        assertNotNull(bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        ImageView splashPicture = main.findViewById(R.id.progress_imageV);
        assertNotNull(splashPicture.getDrawable());
        View root = main.getWindow().getDecorView();
        StringBuilder tree = new StringBuilder();
        dump(root, "", tree);
        System.out.println("Screen of " + main.getClass().getName() + ":\n" + tree);
        screenshot(root, "target/start-screen.png");
    }

    /** With the platform server up, the start goes on to the SDK's config check and its login page. */
    @Test
    public void startGoesOnToTheSdkLoginPage() throws Exception {
        MainActivity main = Sdk.startApp();
        GdCheckVersionActivity check = Sdk.open(main, GdCheckVersionActivity.class);
        Sdk.waitFor("the start to finish", check::isFinishing);
        IxbeVelLoginActivity router = Sdk.open(check, IxbeVelLoginActivity.class);
        GdLoginActivity page = Sdk.open(router, GdLoginActivity.class);
        assertNotNull(Sdk.view(page.getWindow().getDecorView(), "gd_login_grid_view"));
        View root = page.getWindow().getDecorView();
        StringBuilder tree = new StringBuilder();
        dump(root, "", tree);
        System.out.println("Screen of " + page.getClass().getName() + ":\n" + tree);
        screenshot(root, "target/login-screen.png");
    }

    static void dump(View v, String indent, StringBuilder out) {
        out.append(indent).append(v.getClass().getSimpleName());
        // Ids of 0 or less (View.NO_ID is -1) have no resource entry, and an id that does not
        // resolve throws; that exception is swallowed so the dump carries on.
        if (v.getId() > 0) {
            try {
                out.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
            }
        }
        // The TextView check also covers subclasses such as Button and EditText, so their text is
        // printed too.
        if (v instanceof TextView) out.append(" \"").append(((TextView) v).getText()).append('"');
        out.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children are dumped depth-first, each level indented two more spaces.
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ", out);
        }
    }

    static void screenshot(View root, String file) throws Exception {
        // A view that has not been laid out has width or height 0; 320 by 480 is used in that case
        // so the bitmap can still be created.
        int w = root.getWidth() > 0 ? root.getWidth() : 320;
        int h = root.getHeight() > 0 ? root.getHeight() : 480;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Drawing into a Canvas backed by the bitmap renders the view tree; for PNG the quality of
        // 100 is ignored, since the format is lossless.
        root.draw(new Canvas(bitmap));
        // try-with-resources closes the stream even if compress throws; FileOutputStream fails if
        // the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
