/*
 * Launches MainActivity from a launcher intent against the backend at Host.SERVER and waits until
 * the home book list has rows. It then prints every text in the window and draws the decor view
 * into a 1080x1920 PNG under target. The waits must come before the dump, or the texts and the
 * picture would show the screen before its replies arrived.
 */
package com.galtavia.ZiYou;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galtavia.ZiYou.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (mvn -B test -Pstart): the backend stand-in on 127.0.0.1, then MainActivity from the
 * launcher intent under Robolectric; prints what the first screen shows and writes
 * target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in at " + Host.SERVER.baseUrl());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        final RecyclerView books = activity.findViewById(R.id.home_book_recyclerView);
        // Checking the adapter for null first lets the wait poll before the book list gets its
        // first reply.
        Host.idleUntil(() -> books.getAdapter() != null && books.getAdapter().getItemCount() > 0);
        // A fixed pause, then one more idle pass, so work posted after the first rows arrive can
        // land before the texts are read.
        Thread.sleep(500);
        Host.idleUntil(() -> true);
        View root = activity.getWindow().getDecorView();
        for (String text : Host.texts(root)) {
            System.out.println(text);
        }
        // Measuring and laying out at exactly the bitmap's size makes the drawn window fill the
        // picture.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + png.getAbsolutePath());
    }
}
