/*
 * Starts the app the way the launcher does, by resolving the manifest's MAIN/LAUNCHER activity
 * instead of naming a class. It then waits for the font list adapter, which the other tests rely
 * on through start(). The run test prints each laid-out row and draws the decor view into a PNG.
 * NATIVE graphics mode makes that drawing real pixels.
 */
package com.dorvivio.android.font.hive.hand;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start, as the device would: launches the manifest's launcher activity, waits for the
 * font list, prints the fonts listed and saves a picture of the screen to target/fontlist.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    /** Starts the launcher activity and waits until its list has loaded. */
    @SuppressWarnings("unchecked")
    static ActivityController<? extends Activity> start() throws Exception {
        // setPackage limits the query to this app, so launcher activities of other packages can't
        // be picked.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match and throws if the manifest declares no launcher activity.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        // setup() runs create, start, resume and makes the window visible, so views are laid out
        // and measurable.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, main).setup();
        ListView list = controller.get().findViewById(R.id.lvFonts);
        // The list fills after the screen is shown. Idling the main looper runs work posted back
        // to it, for up to 1000 tries of 10 ms, about 10 s. On timeout it returns anyway, and
        // callers then fail on a null adapter.
        for (int i = 0; i < 1000 && list.getAdapter() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return controller;
    }

    @Test
    public void run() throws Exception {
        Activity activity = start().get();
        ListView list = activity.findViewById(R.id.lvFonts);
        System.out.println(activity.getClass().getSimpleName() + " in " + activity.getApplication().getClass().getSimpleName()
                + " lists " + list.getAdapter().getCount() + " fonts:");
        // Only rows that have been laid out are children, so rows off screen are not printed.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("  " + ((TextView) row.findViewById(R.id.tvtitle)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.tvdesc)).getText());
        }
        View screen = activity.getWindow().getDecorView();
        // The size comes from the layout done in setup(). A zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // This is a relative path resolved against the working directory. If target does not
        // exist, FileOutputStream throws.
        File png = new File("target/fontlist.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to " + png.getAbsolutePath());
    }
}
