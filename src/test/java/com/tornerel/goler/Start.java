/*
 * Launches the app's launcher activity through StandInHost. It waits until the news list has rows
 * and at least three seconds have passed. Then it prints every visible non-empty text in the
 * window's view tree, depth first, and draws the decor view into a PNG. Native graphics mode makes
 * draw produce real pixels for the saved file.
 */
package com.tornerel.goler;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): launches the manifest's launcher activity against the stand-in server,
 * lets the data arrive, prints the texts on screen and saves the screen to target/screen.png.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        StandInHost.start();
        final Activity activity = StandInHost.launch();
        // The deadline is fixed before waiting, so the wait needs both rows and three seconds.
        // Rows alone could end it while later replies are still being drawn.
        final long settled = System.currentTimeMillis() + 3000;
        StandInHost.waitFor(() -> {
            ListView news = (ListView) activity.findViewById(R.id.news_list);
            return news.getCount() > 0 && System.currentTimeMillis() > settled;
        });

        View screen = activity.getWindow().getDecorView();
        System.out.println("---- " + activity.getClass().getSimpleName() + " ----");
        printTexts(screen);
        // The bitmap is sized from the laid-out decor view, and createBitmap throws if either size
        // is zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream creates no directories, so target must already exist, as it does under
        // Maven.
        FileOutputStream out = new FileOutputStream("target/screen.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("---- screen saved to target/screen.png ----");
    }

    private static void printTexts(View view) {
        // A view that is gone or invisible hides its whole subtree, so the recursion stops here.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped so that blank cells add no empty lines to the printout.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
