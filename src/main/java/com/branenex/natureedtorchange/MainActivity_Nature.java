/*
 * Starts the flow: a button sends a gallery pick request, and the returned image is decoded into
 * Glob_Nature.bitmap before the editor opens. Write permission is asked for at start, but picking
 * does not wait for the answer.
 */
package com.branenex.natureedtorchange;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * The start: asks the gallery for a photo and opens Edit_Nature with it.
 */
public class MainActivity_Nature extends Activity {

    /**
     * Request code used to recognise the gallery's reply in onActivityResult.
     */
    private static final int PICK_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_nature);
        // Save writes into the external storage root, a runtime permission at this target.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        }
        findViewById(R.id.pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
            }
        });
    }

    /**
     * A cancelled pick, or a file that does not decode as a picture, stays on this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            // decodeStream returns null for data it cannot decode, and the check below depends on
            // that. If opening or reading fails, the method returns early without opening the
            // editor.
            Glob_Nature.bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return;
        }
        // The editor gets the picture through the static field, not through the intent, so the
        // field must be filled before this start.
        if (Glob_Nature.bitmap != null) {
            startActivity(new Intent(this, Edit_Nature.class));
        }
    }
}
