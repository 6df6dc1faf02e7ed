/*
 * Runs the picture editing screen: the bitmap handed over in Glob_Nature.bitmap is scaled and
 * cropped into a foreground image that gets a MultiTouchListener, and the user layers a background
 * picture, an image on effectimage, sticker views and text images over it. Three buttons switch
 * which picker strip is visible, the sticker strip feeds stickerAdding, and customDailog builds a
 * dialog whose styled preview TextView is captured as a bitmap and placed on textrell. On save,
 * totalframe is captured as drawn, written as a JPEG under external storage and registered with
 * the media store. FinalActivity_Nature then opens, either at once or, when an interstitial had
 * loaded, once that ad closes. The static Edit_bit, photocutbit and bmps belong to the class
 * rather than to one instance.
 */
package com.branenex.natureedtorchange;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementing View.OnClickListener lets one onClick handle the text dialog's font, color and
 * background-color buttons.
 */
public class Edit_Nature extends Activity implements View.OnClickListener {

    /**
     * bit is the cropped foreground shown in imageView and bit1 is its mirror; onCreate and
     * onActivityResult rebuild both together.
     */
    private Bitmap bit, bit1;
    /**
     * width and hight are Edit_bit's size in pixels and feed bitmap(); d_width and d_hight are the
     * display's size in pixels.
     */
    private int width, hight, d_width, d_hight;

    ImageView backgroundimg;
    FrameLayout totalframe;
    File file;
    ImageView imageView;
    /**
     * Taken from Glob_Nature.bitmap in onCreate; it must be non-null before this activity starts,
     * because getWidth is called on it straight away.
     */
    public static Bitmap Edit_bit;
    /**
     * Holds the last capture of totalframe made by save(); being public and static, it stays
     * reachable after the activity is gone.
     */
    public static Bitmap photocutbit;


    /////////////////// for sticker //////////////////

    HorizontalListView hlv_stickers;
    /**
     * Container the sticker views are added to; its child order decides which sticker draws on
     * top.
     */
    RelativeLayout mContentRootView;
    /**
     * Stickers in drawing order, bottom first; onTop moves an entry to the end and brings the
     * matching child to front, so the list and the layout agree.
     */
    ArrayList<View> mViews;
    /**
     * The sticker now in edit mode; setCurrentEdit and onEdit switch it, so only one sticker at a
     * time is left in edit.
     */
    private Wishes_StickerView mCurrentView;
    HorizontalScrollView h1, h2;

    /**
     * Drawables offered in the sticker strip; the adapter receives this array and the clicked
     * position indexes it in stickerAdding, so valid positions run from 0 to 14.
     */
    int[] sticker_list = {
            R.drawable.textsticker1,
            R.drawable.textsticker2,
            R.drawable.textsticker3,
            R.drawable.textsticker4,
            R.drawable.textsticker5,
            R.drawable.textsticker6,
            R.drawable.textsticker7,
            R.drawable.textsticker8,
            R.drawable.textsticker9,
            R.drawable.textsticker10,
            R.drawable.textsticker11,
            R.drawable.textsticker12,
            R.drawable.textsticker13,
            R.drawable.textsticker14,
            R.drawable.textsticker15
    };

    ///////////////////  end ////////////////////////////////////


    Dialog dialog;
    /**
     * These dialog views are rebound each time customDailog builds a new dialog, so they always
     * point at the latest dialog's views.
     */
    TextView textView;
    EditText editText;
    Button butcancel, butok;
    SeekBar seekBar;
    Button color1, color2, color3, color4, color5, color6, color7, color8, color9, color10,
            color11, color12;

    Button butco1, butco2, butco3, butco4, butco5, butco6, butco7, butco8, butco9, butco10, butco11, butco12;

    Button butcol11, butcol12, butcol13, butcol14, butcol15, butcol16, butcol17, butcol18, butcol19, butcol20;

    /**
     * Latest text capture made by the dialog's OK button.
     */
    Bitmap bp;
    ImageView effectimage;
    /**
     * Layer that holds the text images placed from the dialog.
     */
    RelativeLayout textrell;

    /**
     * bmps and myview move in step: each OK with text adds one entry to both and removetext drops
     * the last of both, so index i in one matches index i in the other.
     */
    public static List<Bitmap> bmps = new ArrayList<Bitmap>();
    List<ImageView> myview = new ArrayList<>();
    /**
     * Interstitial loaded by Admobfullpage1 at start-up; the save button shows it only when
     * isLoaded reports true.
     */
    InterstitialAd mInterstitialAd1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_nature);
        // The ad SDK is initialized before the native banner is requested; Admobfullpage1
        // initializes it again before loading the interstitial.
        MobileAds.initialize(this, getResources().getString(R.string.appId));
        new NativeBannerIntegrations().nativeAdMobCalled(Edit_Nature.this, NativeBannerIntegrations.ad_Banner_unit_3, R.id.adView, R.layout.native_small_banner, false);
        Admobfullpage1();



        hlv_stickers = findViewById(R.id.hlv_stickers);
        totalframe = findViewById(R.id.totalframe);
        imageView = findViewById(R.id.imageViewbit);
        // Edit_bit is read before width and hight are taken, and bitmap() below depends on both.
        Edit_bit = Glob_Nature.bitmap;
        mContentRootView = findViewById(R.id.addsticker);
        // Starts the sticker layer empty, and mViews is created fresh to match, so both begin with
        // no stickers.
        mContentRootView.removeAllViews();
        mViews = new ArrayList<>();

        textrell = findViewById(R.id.textimg);

        width = Edit_bit.getWidth();
        hight = Edit_bit.getHeight();

        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        this.d_width = displaymetrics.widthPixels;
        this.d_hight = displaymetrics.heightPixels;
        // bit must exist before setBitmap shows it; bit1 is derived from bit, so it mirrors the
        // same crop.
        this.bit = bitmap();
        this.bit1 = mirror(this.bit);
        setBitmap();
        h1 = findViewById(R.id.h1);
        h2 = findViewById(R.id.h2);
        backgroundimg = findViewById(R.id.backgroundimg);
        // The foreground image gets its own MultiTouchListener, separate from the ones each text
        // image receives.
        imageView.setOnTouchListener(new MultiTouchListener());
        effectimage = findViewById(R.id.effectimage);

        // Each of the three picker buttons leaves exactly one strip visible: bgs shows h1, quote
        // shows the sticker list and sticker shows h2. INVISIBLE keeps the hidden strips' space in
        // the layout.
        findViewById(R.id.bgs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                h1.setVisibility(View.VISIBLE);
                hlv_stickers.setVisibility(View.INVISIBLE);
                h2.setVisibility(View.INVISIBLE);
            }
        });

        findViewById(R.id.quote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                h1.setVisibility(View.INVISIBLE);
                hlv_stickers.setVisibility(View.VISIBLE);
                h2.setVisibility(View.INVISIBLE);
            }
        });
        findViewById(R.id.sticker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                h1.setVisibility(View.INVISIBLE);
                hlv_stickers.setVisibility(View.INVISIBLE);
                h2.setVisibility(View.VISIBLE);
            }
        });

        // Each tap on a strip item adds another sticker view, even when the same item is tapped
        // twice.
        hlv_stickers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                stickerAdding(position);
            }
        });

        Wishes_StickerAdapter wishes_stickerAdapter = new Wishes_StickerAdapter(Edit_Nature.this, sticker_list);
        hlv_stickers.setAdapter(wishes_stickerAdapter);


        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current sticker leaves edit mode before save() captures totalframe, so the
                // capture shows it outside its edit state.
                if (mViews.size() > 0) {
                    mCurrentView.setInEdit(false);
                }
                // save() writes the file synchronously, so the file exists before the ad or
                // FinalActivity_Nature appears. When nothing was written, the editor stays.
                if (!save()) {
                    Toast.makeText(Edit_Nature.this, R.string.not_saved, Toast.LENGTH_SHORT).show();
                    return;
                }
                // With a loaded ad, navigation waits for onAdClosed in Admobfullpage1. CLEAR_TOP
                // with SINGLE_TOP reuses a FinalActivity_Nature already in the task instead of
                // stacking a second one.
                if (mInterstitialAd1 != null && mInterstitialAd1.isLoaded()) {
                    mInterstitialAd1.show();
                } else {
                    startActivity(new Intent(getApplicationContext(), FinalActivity_Nature.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                }
            }
        });

        findViewById(R.id.textenter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a fresh dialog from its layout, so text typed in an earlier
                // dialog is not carried over.
                customDailog();
            }
        });

        findViewById(R.id.removetext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the newest text image goes; GONE hides it while the view stays a child of
                // textrell. With empty lists nothing changes.
                if (myview.size() > 0) {
                    myview.get(myview.size() - 1).setVisibility(View.GONE);
                    myview.remove(myview.size() - 1);
                    bmps.remove(bmps.size() - 1);
                }
            }
        });

    }


    /**
     * Builds the foreground: a canvas 80% of Edit_bit's width and 70% of its height receives
     * Edit_bit stretched into a box 90% of its size, placed at the top-left, so whatever passes
     * the canvas edge is cut off. For a 1000×1000 source the canvas is 800×700 and the drawing is
     * 900×900, dropping the rightmost 100 and the bottom 200 scaled pixels.
     */
    private Bitmap bitmap() {
        System.out.println();
        // The int casts truncate, so 0.8 × 1001 gives 800; a source 1 pixel wide or high yields a
        // zero dimension, which createBitmap rejects with an exception.
        Bitmap mBitmap = Bitmap.createBitmap((int) (0.8 * width), (int) (0.7 * hight), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(mBitmap);

        // A null source rect draws all of Edit_bit; both sides are scaled by 0.9, so the aspect
        // ratio is kept apart from truncation.
        c.drawBitmap(Edit_bit, null, new Rect(0, 0, (int) (0.9 * width), (int) (0.9 * hight)), new Paint());

        return mBitmap;
    }

    /**
     * Returns a copy mirrored left to right, with the same width and height; createBitmap shifts
     * the flipped pixels back into the positive range. At the default density one bitmap pixel is
     * treated as one dp.
     */
    private Bitmap mirror(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        Bitmap mirrored = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        mirrored.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        return mirrored;
    }

    /**
     * Shows bit, not the mirrored bit1, in the foreground view.
     */
    public void setBitmap() {
        this.imageView.setImageBitmap(this.bit);
    }

    int image_savelablab = 0;

    /**
     * Swaps the background drawable by the clicked view's id; ids not listed change nothing. The
     * public (View) signature is the form a layout's android:onClick attribute calls.
     */
    public void clikme(View v) {
        switch (v.getId()) {
            case R.id.bg1:
                backgroundimg.setBackgroundResource(R.drawable.image1);
                image_savelablab = 0;
                break;
            case R.id.bg2:
                backgroundimg.setBackgroundResource(R.drawable.image2);
                image_savelablab = 0;
                break;
            case R.id.bg3:
                backgroundimg.setBackgroundResource(R.drawable.image3);
                image_savelablab = 0;
                break;
            case R.id.bg4:
                backgroundimg.setBackgroundResource(R.drawable.image4);
                image_savelablab = 0;
                break;
            case R.id.bg5:
                backgroundimg.setBackgroundResource(R.drawable.image5);
                image_savelablab = 0;
                break;
            case R.id.bg6:
                backgroundimg.setBackgroundResource(R.drawable.image6);
                image_savelablab = 0;
                break;
            case R.id.bg7:
                backgroundimg.setBackgroundResource(R.drawable.image7);
                image_savelablab = 0;
                break;
            case R.id.bg8:
                backgroundimg.setBackgroundResource(R.drawable.image8);
                image_savelablab = 0;
                break;
            case R.id.bg9:
                backgroundimg.setBackgroundResource(R.drawable.image9);
                image_savelablab = 0;
                break;
            case R.id.bg10:
                backgroundimg.setBackgroundResource(R.drawable.image10);
                image_savelablab = 0;
                break;
        }
    }

    /**
     * Same pattern as clikme for effectimage: effect1 to effect10 map to sticker1 to sticker10,
     * set as the view's background, so each drawable stretches to the view's bounds.
     */
    public void effectclick(View v) {
        switch (v.getId()) {
            case R.id.effect1:
                effectimage.setBackgroundResource(R.drawable.sticker1);
                image_savelablab = 0;
                break;
            case R.id.effect2:
                effectimage.setBackgroundResource(R.drawable.sticker2);
                image_savelablab = 0;
                break;
            case R.id.effect3:
                effectimage.setBackgroundResource(R.drawable.sticker3);
                image_savelablab = 0;
                break;
            case R.id.effect4:
                effectimage.setBackgroundResource(R.drawable.sticker4);
                image_savelablab = 0;
                break;
            case R.id.effect5:
                effectimage.setBackgroundResource(R.drawable.sticker5);
                image_savelablab = 0;
                break;
            case R.id.effect6:
                effectimage.setBackgroundResource(R.drawable.sticker6);
                image_savelablab = 0;
                break;
            case R.id.effect7:
                effectimage.setBackgroundResource(R.drawable.sticker7);
                image_savelablab = 0;
                break;
            case R.id.effect8:
                effectimage.setBackgroundResource(R.drawable.sticker8);
                image_savelablab = 0;
                break;
            case R.id.effect9:
                effectimage.setBackgroundResource(R.drawable.sticker9);
                image_savelablab = 0;
                break;
            case R.id.effect10:
                effectimage.setBackgroundResource(R.drawable.sticker10);
                image_savelablab = 0;
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                this.bit = bitmap();
                this.bit1 = mirror(this.bit);
                setBitmap();
                break;
        }
    }

    /**
     * Creates a sticker for sticker_list[position], wires its delete, edit and bring-to-front
     * callbacks, adds it above the other stickers filling the whole container, and makes it the
     * one in edit mode. A position outside 0 to 14 throws ArrayIndexOutOfBoundsException.
     */
    private void stickerAdding(int position) {
        final Wishes_StickerView wishes_stickerView = new Wishes_StickerView(this);
        wishes_stickerView.setImageResource(sticker_list[position]);
        wishes_stickerView.setOperationListener(new Wishes_StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Delete removes the sticker from both mViews and the layout, so the two stay in
                // step.
                mViews.remove(wishes_stickerView);
                mContentRootView.removeView(wishes_stickerView);
            }

            @Override
            public void onEdit(Wishes_StickerView stickerView) {
                // The old current sticker leaves edit mode before the touched one enters it.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(Wishes_StickerView stickerView) {
                // The sticker moves to the last place in mViews and is drawn above the others in
                // mContentRootView. A sticker already in the last place returns early.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                View stickerTemp = mViews.remove(position);
                // Inserting at index size() appends; for stickers A, B, C with A tapped, mViews
                // becomes B, C, A and A is drawn last.
                mViews.add(mViews.size(), stickerTemp);
                mContentRootView.bringChildToFront(stickerTemp);
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mContentRootView.addView(wishes_stickerView, params);
        mViews.add(wishes_stickerView);
        setCurrentEdit(wishes_stickerView);
    }

    /**
     * Unlike onEdit, this allows a null mCurrentView, which is the state when the first sticker is
     * added.
     */
    private void setCurrentEdit(Wishes_StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Captures totalframe as currently drawn through its drawing cache and hands the bitmap to
     * saveImage, returning whether the JPEG was written.
     */
    public boolean save() {
        totalframe.setDrawingCacheEnabled(true);
        totalframe.buildDrawingCache(true);
        // photocutbit is taken from the cache before setDrawingCacheEnabled(false) turns the cache
        // off.
        photocutbit = Bitmap.createBitmap(totalframe.getDrawingCache());
        totalframe.setDrawingCacheEnabled(false);
        return saveImage(photocutbit);
    }

    /**
     * Writes image as a JPEG at quality 90 into the folder AdClass.folder_name directly under
     * external storage, then inserts a media store row pointing at the file. mkdir creates only
     * that last folder level and its result is not checked; if the folder is still missing,
     * opening the stream fails and the catch absorbs it.
     */
    private boolean saveImage(Bitmap image) {
        String root = Environment.getExternalStorageDirectory().toString();
        File folder = new File(root + "/" + AdClass.folder_name);
        if (!folder.exists()) {
            folder.mkdir();
        }
        // The name is Image followed by the current millisecond count and .jpg, so two saves in
        // the same millisecond would target the same file, the second replacing the first.
        String fname = "Image" + System.currentTimeMillis() + ".jpg";
        this.file = new File(folder, fname);
        // Every failure, from opening the stream to the media store insert, is caught. save()
        // returns whether the JPEG was written, whether or not the media store took it.
        boolean saved = false;
        try {
            OutputStream fOut = new FileOutputStream(this.file);
            image.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
            fOut.flush();
            fOut.close();
            // saved turns true only after flush and close have both returned, so a failure while
            // writing leaves it false.
            saved = true;

            // register the saved file with the media store
            ContentValues values = new ContentValues();
            // _data and datetaken are the media store's path and capture-time columns;
            // lastModified is in milliseconds, the unit datetaken uses.
            values.put("_data", this.file.getPath());
            values.put("datetaken", this.file.lastModified());
            getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // Notifies observers of the saved file's URI after the row is inserted.
            getApplication().getContentResolver().notifyChange(Uri.parse("file://" + this.file.getPath()), null);

        } catch (Exception e) {

        }
        return saved;
    }

    /**
     * Builds and shows the modal text dialog: it binds the font, color and background-color
     * buttons, previews each button's font or color on the button itself, mirrors typed text into
     * textView, and on OK turns textView into an image placed on textrell. Fields such as editText
     * and textView are overwritten on each call, so onClick always acts on the latest dialog.
     */
    public void customDailog() {
        dialog = new Dialog(this, R.style.CustomDialog);
        // Window features must be requested before setContentView, or the window throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialogg);

        // col11 to col20 are font buttons; each is shown in the font its onClick case applies.
        butcol11 = dialog.findViewById(R.id.col11);
        butcol12 = dialog.findViewById(R.id.col12);
        butcol13 = dialog.findViewById(R.id.col13);
        butcol14 = dialog.findViewById(R.id.col14);
        butcol15 = dialog.findViewById(R.id.col15);
        butcol16 = dialog.findViewById(R.id.col16);
        butcol17 = dialog.findViewById(R.id.col17);
        butcol18 = dialog.findViewById(R.id.col18);
        butcol19 = dialog.findViewById(R.id.col19);
        butcol20 = dialog.findViewById(R.id.col20);

        ////........  background color set  ......////
        butco1 = dialog.findViewById(R.id.bcol1);
        butco2 = dialog.findViewById(R.id.bcol2);
        butco3 = dialog.findViewById(R.id.bcol3);
        butco4 = dialog.findViewById(R.id.bcol4);
        butco5 = dialog.findViewById(R.id.bcol5);
        butco6 = dialog.findViewById(R.id.bcol6);
        butco7 = dialog.findViewById(R.id.bcol7);
        butco8 = dialog.findViewById(R.id.bcol8);
        butco9 = dialog.findViewById(R.id.bcol9);
        butco10 = dialog.findViewById(R.id.bcol10);
        butco11 = dialog.findViewById(R.id.bcol11);
        butco12 = dialog.findViewById(R.id.bcol12);
        ////////////////////////////////////////////////////////////
        ///////////////////  Typeface set /////////////////////////


        editText = dialog.findViewById(R.id.edit);
        textView = dialog.findViewById(R.id.text);
        seekBar = dialog.findViewById(R.id.seekBar1);
        butcancel = dialog.findViewById(R.id.cancel);
        butok = dialog.findViewById(R.id.ok);

        // Typefaces load from assets by file name, and lookup is case-sensitive, so each name and
        // its extension case must match the asset exactly; the same ten names appear again in
        // onClick, so a rename must change both places.
        butcol11.setTypeface(Typeface.createFromAsset(getAssets(), "font19.ttf"));
        butcol12.setTypeface(Typeface.createFromAsset(getAssets(), "font20.ttf"));
        butcol13.setTypeface(Typeface.createFromAsset(getAssets(), "font21.ttf"));
        butcol14.setTypeface(Typeface.createFromAsset(getAssets(), "font22.ttf"));
        butcol15.setTypeface(Typeface.createFromAsset(getAssets(), "font23.ttf"));
        butcol16.setTypeface(Typeface.createFromAsset(getAssets(), "font24.ttf"));
        butcol17.setTypeface(Typeface.createFromAsset(getAssets(), "font25.ttf"));
        butcol18.setTypeface(Typeface.createFromAsset(getAssets(), "font26.TTF"));
        butcol19.setTypeface(Typeface.createFromAsset(getAssets(), "font27.otf"));
        butcol20.setTypeface(Typeface.createFromAsset(getAssets(), "font28.ttf"));


        ///////////////////////// color button backgrounds /////////////////////////////
        butco1.setBackgroundColor(getResources().getColor(R.color.col3_indigo_50));
        // Each bcol button, starting with bcol1 just above, is painted with the color its onClick
        // case applies to the text, so the button is its own swatch; bcol1 shows col3_indigo_50,
        // bcol6 shows col1_pink_50.
        butco2.setBackgroundColor(getResources().getColor(R.color.col4_blue_50));
        butco3.setBackgroundColor(getResources().getColor(R.color.col5_teal_A700));
        butco4.setBackgroundColor(getResources().getColor(R.color.col6_lime_A700));
        butco5.setBackgroundColor(getResources().getColor(R.color.col7_amber_A700));
        butco6.setBackgroundColor(getResources().getColor(R.color.col1_pink_50));
        butco7.setBackgroundColor(getResources().getColor(R.color.col2_purple_50));

        butco8.setBackgroundColor(Color.GRAY);
        butco9.setBackgroundColor(Color.BLACK);
        butco10.setBackgroundColor(Color.WHITE);
        butco11.setBackgroundColor(Color.YELLOW);
        butco12.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        ////////////////////////////////////////////////////////////////////////////////////
        color1 = dialog.findViewById(R.id.color1);
        color2 = dialog.findViewById(R.id.color2);
        color3 = dialog.findViewById(R.id.color3);
        color4 = dialog.findViewById(R.id.color4);
        color5 = dialog.findViewById(R.id.color5);
        color6 = dialog.findViewById(R.id.color6);
        color7 = dialog.findViewById(R.id.color7);
        color8 = dialog.findViewById(R.id.color8);
        color9 = dialog.findViewById(R.id.color9);
        color10 = dialog.findViewById(R.id.color10);
        color11 = dialog.findViewById(R.id.color11);
        color12 = dialog.findViewById(R.id.color12);
        ////////////////////////////////////////////////////////////////////////////////////
        color1.setBackgroundColor(getResources().getColor(R.color.cat1));
        // color1 to color12 show cat1 to cat12, the same values their onClick cases apply.
        color2.setBackgroundColor(getResources().getColor(R.color.cat2));
        color3.setBackgroundColor(getResources().getColor(R.color.cat3));
        color4.setBackgroundColor(getResources().getColor(R.color.cat4));
        color5.setBackgroundColor(getResources().getColor(R.color.cat5));
        color6.setBackgroundColor(getResources().getColor(R.color.cat6));
        color7.setBackgroundColor(getResources().getColor(R.color.cat7));
        color8.setBackgroundColor(getResources().getColor(R.color.cat8));
        color9.setBackgroundColor(getResources().getColor(R.color.cat9));
        color10.setBackgroundColor(getResources().getColor(R.color.cat10));
        color11.setBackgroundColor(getResources().getColor(R.color.cat11));
        color12.setBackgroundColor(getResources().getColor(R.color.cat12));
        ////////////////////////////////////////////////////////////////////////////////////

        butcancel.setOnClickListener(this);
        // cancel and ok get the activity as listener here, but later setOnClickListener calls on
        // the same ids replace it, since a view keeps one click listener. edit has no case in
        // onClick, so its clicks pass through the switch.
        editText.setOnClickListener(this);
        butcol11.setOnClickListener(this);
        butcol12.setOnClickListener(this);
        butcol13.setOnClickListener(this);
        butcol14.setOnClickListener(this);
        butcol15.setOnClickListener(this);
        butcol16.setOnClickListener(this);
        butcol17.setOnClickListener(this);
        butcol18.setOnClickListener(this);
        butcol19.setOnClickListener(this);
        butcol20.setOnClickListener(this);

        butco1.setOnClickListener(this);
        butco2.setOnClickListener(this);
        butco3.setOnClickListener(this);
        butco4.setOnClickListener(this);
        butco5.setOnClickListener(this);
        butco6.setOnClickListener(this);
        butco7.setOnClickListener(this);

        butco8.setOnClickListener(this);
        butco9.setOnClickListener(this);
        butco10.setOnClickListener(this);
        butco11.setOnClickListener(this);
        butco12.setOnClickListener(this);

        color1.setOnClickListener(this);
        color2.setOnClickListener(this);
        color3.setOnClickListener(this);
        color4.setOnClickListener(this);
        color5.setOnClickListener(this);
        color6.setOnClickListener(this);
        color7.setOnClickListener(this);
        color8.setOnClickListener(this);
        color9.setOnClickListener(this);
        color10.setOnClickListener(this);
        color11.setOnClickListener(this);
        color12.setOnClickListener(this);

        butok.setOnClickListener(this);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
                // Sets the preview size from the text length after each change: 20 characters or
                // fewer leave the current size, 21 to 499 give 30sp, 500 to 1000 give 10sp and
                // 1001 or more give 9sp. For 600 characters the first test sets 30, then the range
                // test sets 10, and the last call wins.
                if (text.toString().length() > 20) {
                    textView.setTextSize(30);
                    textView.setText(textView.getText().toString());
                } else if (text.toString().length() > 500) {
                    textView.setTextSize(20);
                }

                if (text.toString().length() >= 500 && text.toString().length() <= 1000) {
                    textView.setTextSize(10);
                } else if (text.toString().length() >= 1001) {
                    textView.setTextSize(9);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copies the full edited text into textView, the view that OK captures.
                textView.setText(s.toString());
            }
        });

        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // textsize only reveals the seek bar.
        dialog.findViewById(R.id.textsize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBar.setVisibility(View.VISIBLE);
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Size comes straight from progress in sp, so progress 0 gives size 0; a later
                // text change over 20 characters overrides the chosen size.
                textView.setTextSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Blank or whitespace-only text adds nothing to bmps and places no image.
                if (textView.getText() != null && textView.getText().toString().trim().length() > 0) {
                    // The capture holds textView at its current size, color, typeface and text; bp
                    // is created before the cache is turned off.
                    textView.setDrawingCacheEnabled(true);
                    textView.buildDrawingCache(true);
                    bp = Bitmap.createBitmap(textView.getDrawingCache());
                    bmps.add(bp);
                    textView.setDrawingCacheEnabled(false);

                    // The new image is centered in textrell and gets its own MultiTouchListener;
                    // it is added to myview as it joins textrell, so the last entry in myview is
                    // the newest text image.
                    ImageView imageView = new ImageView(Edit_Nature.this);
                    RelativeLayout.LayoutParams mainparam = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    mainparam.addRule(RelativeLayout.CENTER_IN_PARENT);
                    // leftMargin is in pixels, not dp.
                    mainparam.leftMargin = 40;
                    imageView.setLayoutParams(mainparam);
                    imageView.setMaxHeight(300);
                    imageView.setMaxWidth(300);
                    imageView.setImageBitmap(bp);
                    textrell.addView(imageView);
                    myview.add(imageView);
                    imageView.setOnTouchListener(new MultiTouchListener());
                }
                // OK closes the dialog whether or not text was added.
                dialog.dismiss();
            }
        });

        // Not cancelable: back and outside taps do nothing, so only cancel and OK close it.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.bcol1: {
                editText.setTextColor(getResources().getColor(R.color.col3_indigo_50));
                textView.setTextColor(getResources().getColor(R.color.col3_indigo_50));
            }
            break;

            case R.id.bcol2: {
                editText.setTextColor(getResources().getColor(R.color.col4_blue_50));
                textView.setTextColor(getResources().getColor(R.color.col4_blue_50));
            }
            break;

            case R.id.bcol3: {
                editText.setTextColor(getResources().getColor(R.color.col5_teal_A700));
                textView.setTextColor(getResources().getColor(R.color.col5_teal_A700));
            }
            break;

            case R.id.bcol4: {
                editText.setTextColor(getResources().getColor(R.color.col6_lime_A700));
                textView.setTextColor(getResources().getColor(R.color.col6_lime_A700));
            }
            break;

            case R.id.bcol5: {
                editText.setTextColor(getResources().getColor(R.color.col7_amber_A700));
                textView.setTextColor(getResources().getColor(R.color.col7_amber_A700));
            }
            break;

            case R.id.bcol6: {
                editText.setTextColor(getResources().getColor(R.color.col1_pink_50));
                textView.setTextColor(getResources().getColor(R.color.col1_pink_50));
            }
            break;

            case R.id.bcol7: {
                editText.setTextColor(getResources().getColor(R.color.col2_purple_50));
                textView.setTextColor(getResources().getColor(R.color.col2_purple_50));
            }
            break;

            case R.id.bcol8: {
                editText.setTextColor(Color.GRAY);
                textView.setTextColor(Color.GRAY);
            }
            break;

            case R.id.bcol9: {
                editText.setTextColor(Color.BLACK);
                textView.setTextColor(Color.BLACK);
            }
            break;

            case R.id.bcol10: {
                editText.setTextColor(Color.WHITE);
                textView.setTextColor(Color.WHITE);
            }
            break;

            case R.id.bcol11: {
                editText.setTextColor(Color.YELLOW);
                textView.setTextColor(Color.YELLOW);
            }
            break;

            case R.id.bcol12: {
                editText.setTextColor(getResources().getColor(R.color.colorPrimary));
                textView.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
            break;
            ////////////////////////////////////////////////////////////////

            case R.id.col11: {
                // Each font case reloads the typeface from assets on every click, using the same
                // file name the button is shown in.
                editText.setTypeface(Typeface.createFromAsset(getAssets(), "font19.ttf"));
                textView.setTypeface(Typeface.createFromAsset(getAssets(), "font19.ttf"));
            }
            break;

            case R.id.col12: {
                editText.setTypeface(Typeface.createFromAsset(getAssets(), "font20.ttf"));
                textView.setTypeface(Typeface.createFromAsset(getAssets(), "font20.ttf"));
            }
            break;
            case R.id.col13: {
                editText.setTypeface(Typeface.createFromAsset(getAssets(), "font21.ttf"));
                textView.setTypeface(Typeface.createFromAsset(getAssets(), "font21.ttf"));
            }
            break;
            case R.id.col14: {
                editText.setTypeface(Typeface.createFromAsset(getAssets(), "font22.ttf"));
                textView.setTypeface(Typeface.createFromAsset(getAssets(), "font22.ttf"));
            }
            break;
            case R.id.col15: {
                editText.setTypeface(Typeface.createFromAsset(getAssets(), "font23.ttf"));
                textView.setTypeface(Typeface.createFromAsset(getAssets(), "font23.ttf"));
            }
            break;
            case R.id.col16: {
                editText.setTypeface(Typeface.createFromAsset(getAssets(), "font24.ttf"));
                textView.setTypeface(Typeface.createFromAsset(getAssets(), "font24.ttf"));
            }
            break;
            case R.id.col17: {
                editText.setTypeface(Typeface.createFromAsset(getAssets(), "font25.ttf"));
                textView.setTypeface(Typeface.createFromAsset(getAssets(), "font25.ttf"));
            }
            break;
            case R.id.col18: {
                editText.setTypeface(Typeface.createFromAsset(getAssets(), "font26.TTF"));
                textView.setTypeface(Typeface.createFromAsset(getAssets(), "font26.TTF"));
            }
            break;
            case R.id.col19: {
                editText.setTypeface(Typeface.createFromAsset(getAssets(), "font27.otf"));
                textView.setTypeface(Typeface.createFromAsset(getAssets(), "font27.otf"));
            }
            break;
            case R.id.col20: {
                editText.setTypeface(Typeface.createFromAsset(getAssets(), "font28.ttf"));
                textView.setTypeface(Typeface.createFromAsset(getAssets(), "font28.ttf"));
            }
            break;
            ///////////////////////////////////////////////////////////////////
            case R.id.color1: {
                editText.setTextColor(getResources().getColor(R.color.cat1));
                textView.setTextColor(getResources().getColor(R.color.cat1));
            }
            break;
            case R.id.color2: {
                editText.setTextColor(getResources().getColor(R.color.cat2));
                textView.setTextColor(getResources().getColor(R.color.cat2));
            }
            break;
            case R.id.color3: {
                editText.setTextColor(getResources().getColor(R.color.cat3));
                textView.setTextColor(getResources().getColor(R.color.cat3));
            }
            break;
            case R.id.color4: {
                editText.setTextColor(getResources().getColor(R.color.cat4));
                textView.setTextColor(getResources().getColor(R.color.cat4));
            }
            break;
            case R.id.color5: {
                editText.setTextColor(getResources().getColor(R.color.cat5));
                textView.setTextColor(getResources().getColor(R.color.cat5));
            }
            break;
            case R.id.color6: {
                editText.setTextColor(getResources().getColor(R.color.cat6));
                textView.setTextColor(getResources().getColor(R.color.cat6));
            }
            break;
            case R.id.color7: {
                editText.setTextColor(getResources().getColor(R.color.cat7));
                textView.setTextColor(getResources().getColor(R.color.cat7));
            }
            break;
            case R.id.color8: {
                editText.setTextColor(getResources().getColor(R.color.cat8));
                textView.setTextColor(getResources().getColor(R.color.cat8));
            }
            break;
            case R.id.color9: {
                editText.setTextColor(getResources().getColor(R.color.cat9));
                textView.setTextColor(getResources().getColor(R.color.cat9));
            }
            break;
            case R.id.color10: {
                editText.setTextColor(getResources().getColor(R.color.cat10));
                textView.setTextColor(getResources().getColor(R.color.cat10));
            }
            break;
            case R.id.color11: {
                editText.setTextColor(getResources().getColor(R.color.cat11));
                textView.setTextColor(getResources().getColor(R.color.cat11));
            }
            break;
            case R.id.color12: {
                editText.setTextColor(getResources().getColor(R.color.cat12));
                textView.setTextColor(getResources().getColor(R.color.cat12));
            }
            break;
        }
    }

    /**
     * Loads the interstitial once, during onCreate; a save before loading finishes skips the ad
     * and opens FinalActivity_Nature directly.
     */
    void Admobfullpage1() {
        MobileAds.initialize(this, getResources().getString(R.string.appId));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd1 = new InterstitialAd(this);
        mInterstitialAd1.setAdUnitId(getResources().getString(R.string.fullpage1));
        mInterstitialAd1.loadAd(adRequest);
        // The listener sits on the same object the save button checks, so this close handler
        // covers the ad shown there.
        mInterstitialAd1.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // When the shown ad closes, this opens FinalActivity_Nature with the same flags as
                // the direct path in the save handler.
                startActivity(new Intent(getApplicationContext(), FinalActivity_Nature.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }

        });

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), MainActivity_Nature.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
}
