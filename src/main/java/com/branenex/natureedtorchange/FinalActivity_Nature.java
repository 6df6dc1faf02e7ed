/*
 * Shows the bitmap held in Edit_Nature's static photocutbit field as it is, so that field must be
 * set before this screen opens.
 */
package com.branenex.natureedtorchange;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the picture that the editor has just saved.
 */
public class FinalActivity_Nature extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.final_nature);
        ((ImageView) findViewById(R.id.finalimage)).setImageBitmap(Edit_Nature.photocutbit);
    }
}
