/*
 * Reuses MainActivity_NatureTest.pickPhoto, so the same pick-intent and permission assertions must
 * hold. It then builds Edit_Nature from the intent the start screen issued, sets up its window and
 * renders the decor view into an ARGB bitmap saved as a lossless PNG.
 */
package com.branenex.natureedtorchange;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Not a test, and surefire's default run leaves it out: the app's start under Robolectric. It runs
 * MainActivity_Nature, answers its gallery request with the photo file given as -Dphoto, lands in
 * the editor and writes what the screen shows to target/editor.png.
 * <pre>mvn test -Dtest=StartEditor -Dphoto=/path/to/photo.jpg</pre>
 */
@RunWith(RobolectricTestRunner.class)
public class StartEditor {

    @Test
    public void start() throws Exception {
        // Without -Dphoto the property is null, and the File constructor throws
        // NullPointerException before any activity starts.
        Uri photo = Uri.fromFile(new File(System.getProperty("photo")));
        MainActivity_Nature main = MainActivity_NatureTest.pickPhoto(Activity.RESULT_OK, new Intent().setData(photo));
        Intent next = shadowOf(main).getNextStartedActivity();
        Edit_Nature editor = Robolectric.buildActivity(Edit_Nature.class, next).setup().get();

        View screen = editor.getWindow().getDecorView();
        // A decor view with zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative to the working directory; if its target folder is missing,
        // FileOutputStream throws FileNotFoundException.
        File file = new File("target/editor.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Editor screen written to " + file.getAbsolutePath());
    }
}
