/*
 * A static slot shared across screens, where the last write wins.
 */
package com.branenex.natureedtorchange;

import android.graphics.Bitmap;

/**
 * Hands the picked photo from MainActivity_Nature to Edit_Nature.
 */
public class Glob_Nature {

    public static Bitmap bitmap;
}
