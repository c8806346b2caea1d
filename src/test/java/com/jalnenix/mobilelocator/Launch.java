/*
 * Builds one activity through its full start in Robolectric and waits with
 * NumberLocatorFragmentTest.settle. It then draws the decor view into a bitmap and writes
 * target/<SimpleName>.png.
 */
package com.jalnenix.mobilelocator;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric: opens a launcher entry of the manifest (the entry screen,
 * or the one named by -Dscreen=CLASS), lets its background work settle and saves the window as a
 * PNG whose path it prints. Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        // -Dscreen must be a fully qualified Activity subclass; anything else fails in forName or
        // asSubclass.
        String screen = System.getProperty("screen", NumberLocatorFragment.class.getName());
        Activity activity = Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class)).setup().get();
        // done is always false, so all hundred rounds run, about ten seconds, giving downloads and
        // posted callbacks time to finish.
        NumberLocatorFragmentTest.settle(() -> false);

        View window = activity.getWindow().getDecorView();
        // The size is the one Robolectric laid out during setup; createBitmap rejects a zero width
        // or height.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/" + activity.getClass().getSimpleName() + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png.getAbsolutePath());
    }
}
