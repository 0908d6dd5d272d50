package com.mivatia.schoolpts;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

// The start command (README): the stand-in server, then the app from MainActivity as Android starts it, to the
// screen it reaches; prints that screen's texts and saves its picture to target/screens/.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("School server stand-in at " + server.url());
        Activity splash = open(MainActivity.class);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Activity reached = next(splash);

        View window = reached.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        File file = new File("target/screens/" + reached.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(reached.getClass().getSimpleName() + " (" + file + "):\n" + screen(reached));
    }
}
