/*
 * Robolectric tests of the start screen's photo pick. pickPhoto builds MainActivity_Nature, clicks
 * its pick button, checks that it asked the gallery with ACTION_PICK and requested the storage
 * permission, then hands back a result as the gallery would. A picked PNG must open Edit_Nature
 * through an intent, with the image view holding a resized copy whose two colour halves stay on
 * their sides. A cancel must start nothing and leave the shared Glob_Nature.bitmap null.
 */
package com.branenex.natureedtorchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivity_NatureTest {

    @Before
    public void noPhotoYet() {
        // Clears the static bitmap before each test, so the cancel test's null check cannot pass
        // or fail on a photo an earlier run stored.
        Glob_Nature.bitmap = null;
    }

    /** Taps the start button and answers the gallery request as the gallery would. */
    static MainActivity_Nature pickPhoto(int resultCode, Intent data) {
        MainActivity_Nature main = Robolectric.setupActivity(MainActivity_Nature.class);
        main.findViewById(R.id.pick).performClick();
        ShadowActivity shadow = shadowOf(main);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        // the start also asks for the storage permission that save needs
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        // Drops the pick request from the started list, so the next getNextStartedActivity call
        // returns only what the result handling starts.
        shadow.clearNextStartedActivities();
        // Delivers the result to the activity's onActivityResult with the gallery request's
        // intent.
        shadow.receiveResult(request.intent, resultCode, data);
        return main;
    }

    /** A photo file, left half red and right half blue. */
    static File photoFile(File folder) throws Exception {
        Bitmap photo = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // Columns 100 to 199 turn blue, so the seam sits at x = 100 of the 200 pixels.
        for (int x = 100; x < 200; x++) {
            for (int y = 0; y < 160; y++) {
                photo.setPixel(x, y, Color.BLUE);
            }
        }
        File file = new File(folder, "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the exact red and blue values survive the write and the later
            // read.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void pickedPhotoOpensTheEditorWithIt() throws Exception {
        File photo = photoFile(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir());
        MainActivity_Nature main = pickPhoto(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Edit_Nature.class.getName(), next.getComponent().getClassName());
        Edit_Nature editor = Robolectric.buildActivity(Edit_Nature.class, next).setup().get();
        // bitmap(): a canvas of 80% by 70% of the 200 x 160 photo, drawn at 90% by 90%
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.imageViewbit)).getDrawable()).getBitmap();
        assertEquals(160, shown.getWidth());
        assertEquals(112, shown.getHeight());
        assertEquals(Color.RED, shown.getPixel(40, 50));
        assertEquals(Color.BLUE, shown.getPixel(150, 50));
    }

    @Test
    public void cancelledPickStaysOnTheStartScreen() {
        MainActivity_Nature main = pickPhoto(Activity.RESULT_CANCELED, null);

        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(Glob_Nature.bitmap);
    }
}
