/*
 * Robolectric tests that drive the editor activity through its real layout. Each test starts from
 * a fresh 200x160 red photo in Glob_Nature.bitmap and an emptied Edit_Nature.bmps. It clicks or
 * touches views found by id name, then checks visibility, drawables, saved files, started intents
 * and view transforms. Ids are looked up as strings, so renaming an id in the layout breaks a test
 * when it runs, not when it compiles. The main looper is idled wherever posted work or a dialog
 * must finish before the asserts.
 */
package com.branenex.natureedtorchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class Edit_NatureTest {

    private Edit_Nature editor;

    @Before
    public void openEditor() {
        Bitmap photo = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        Glob_Nature.bitmap = photo;
        // bmps is static and outlives an activity, so it is cleared before every setup. Otherwise
        // text images from earlier tests would carry over.
        Edit_Nature.bmps.clear();
        // setupActivity takes the editor from create through resume and makes it visible.
        editor = Robolectric.setupActivity(Edit_Nature.class);
    }

    private <T extends View> T view(String name) {
        // getIdentifier returns 0 for an unknown name, and the lookup then yields null, so a
        // mistyped id shows up as a NullPointerException in the test.
        return editor.findViewById(editor.getResources().getIdentifier(name, "id", editor.getPackageName()));
    }

    private Bitmap drawable(String name) {
        return BitmapFactory.decodeResource(editor.getResources(),
                editor.getResources().getIdentifier(name, "drawable", editor.getPackageName()));
    }

    private static void idle() {
        // Runs the work queued on the main thread, such as showing a dialog or a layout pass,
        // before the next assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void toolButtonsShowOneRowAtATime() {
        // Each of quote, sticker and bgs shows one of the three rows and hides the others.
        View backgrounds = view("h1"), stickers = view("hlv_stickers"), effects = view("h2");

        view("quote").performClick();
        assertEquals(View.INVISIBLE, backgrounds.getVisibility());
        assertEquals(View.VISIBLE, stickers.getVisibility());
        assertEquals(View.INVISIBLE, effects.getVisibility());

        view("sticker").performClick();
        assertEquals(View.INVISIBLE, stickers.getVisibility());
        assertEquals(View.VISIBLE, effects.getVisibility());

        view("bgs").performClick();
        assertEquals(View.VISIBLE, backgrounds.getVisibility());
        assertEquals(View.INVISIBLE, effects.getVisibility());
    }

    /** Each of the ten buttons, bound in the layout, sets its own picture on the target. */
    private void assertEachButtonSets(String button, String picture, ImageView target) {
        // The names run from bg1/image1 up to bg10/image10. Bitmaps are compared by pixels with
        // sameAs, because each decode makes a fresh object.
        for (int i = 1; i <= 10; i++) {
            view(button + i).performClick();
            Bitmap shown = ((BitmapDrawable) target.getBackground()).getBitmap();
            assertTrue(button + i, shown.sameAs(drawable(picture + i)));
        }
    }

    @Test
    public void backgroundButtonsSetTheBackground() {
        assertEachButtonSets("bg", "image", (ImageView) view("backgroundimg"));
    }

    @Test
    public void effectButtonsSetTheOverlay() {
        assertEachButtonSets("effect", "sticker", (ImageView) view("effectimage"));
    }

    private Dialog openTextDialog() {
        view("textenter").performClick();
        idle();
        // The text dialog is the latest one only after idle has let it appear.
        return ShadowDialog.getLatestDialog();
    }

    private void type(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.edit)).setText(text);
        idle();
    }

    /** Opens the text dialog, types the text and taps the button. */
    private Dialog enterText(String text, int button) {
        Dialog dialog = openTextDialog();
        type(dialog, text);
        dialog.findViewById(button).performClick();
        return dialog;
    }

    @Test
    public void typedTextIsStyledAndPlacedAsAnImage() {
        Dialog dialog = openTextDialog();
        TextView preview = dialog.findViewById(R.id.text);
        type(dialog, "Hello");
        assertEquals("Hello", preview.getText().toString());

        Typeface before = preview.getTypeface();
        // col13 changes the typeface. color2 and then bcol1 each replace the text colour, so the
        // last click wins.
        dialog.findViewById(R.id.col13).performClick();
        assertNotEquals(before, preview.getTypeface());
        dialog.findViewById(R.id.color2).performClick();
        assertEquals(editor.getResources().getColor(R.color.cat2), preview.getCurrentTextColor());
        dialog.findViewById(R.id.bcol1).performClick();
        assertEquals(editor.getResources().getColor(R.color.col3_indigo_50), preview.getCurrentTextColor());
        SeekBar seekBar = dialog.findViewById(R.id.seekBar1);
        dialog.findViewById(R.id.textsize).performClick();
        assertEquals(View.VISIBLE, seekBar.getVisibility());
        // The test expects the progress to map one to one onto the preview's text size in pixels,
        // so 40 gives 40.
        seekBar.setProgress(40);
        assertEquals(40f, preview.getTextSize(), 0.01f);
        idle();

        dialog.findViewById(R.id.ok).performClick();
        ViewGroup texts = view("textimg");
        assertFalse(dialog.isShowing());
        assertEquals(1, texts.getChildCount());
        Bitmap placed = ((BitmapDrawable) ((ImageView) texts.getChildAt(0)).getDrawable()).getBitmap();
        // The placed image has the preview's width, which shows that the text is captured from the
        // preview as drawn.
        assertEquals(preview.getWidth(), placed.getWidth());
    }

    @Test
    public void blankTextOrCancelAddsNoImage() {
        // Only "First" is added: text that is only spaces, and cancel, both close the dialog
        // without adding an image.
        enterText("First", R.id.ok);
        assertFalse(enterText("   ", R.id.ok).isShowing());
        assertFalse(enterText("Dropped", R.id.cancel).isShowing());
        assertEquals(1, ((ViewGroup) view("textimg")).getChildCount());
    }

    @Test
    public void removeTextHidesTheNewestTextImage() {
        // Called while there are no text images, to check that an empty list is handled without an
        // exception.
        view("removetext").performClick();

        enterText("One", R.id.ok);
        enterText("Two", R.id.ok);
        ViewGroup texts = view("textimg");

        view("removetext").performClick();
        assertEquals(View.VISIBLE, texts.getChildAt(0).getVisibility());
        // Removal hides the newest child instead of detaching it, and drops one entry from bmps.
        assertEquals(View.GONE, texts.getChildAt(1).getVisibility());
        assertEquals(1, Edit_Nature.bmps.size());
    }

    @Test
    public void saveWritesTheCapturedPictureAndShowsIt() {
        HorizontalListView stickers = view("hlv_stickers");
        // Position 2 picks the third sticker, textsticker3, whose centre pixel is checked below.
        stickers.performItemClick(null, 2, 2);
        Wishes_StickerView sticker = (Wishes_StickerView) ((ViewGroup) view("addsticker")).getChildAt(0);
        idle();

        view("save").performClick();
        // Saving takes every sticker out of edit, so no frame or icons end up in the capture.
        assertFalse(sticker.isInEdit);

        File folder = new File(Environment.getExternalStorageDirectory(), AdClass.folder_name);
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        // The name is "Image" followed by digits and ".jpg".
        assertTrue(saved[0].getName().matches("Image\\d+\\.jpg"));
        Bitmap captured = Edit_Nature.photocutbit;
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(captured.getWidth(), jpeg.getWidth());
        assertEquals(captured.getHeight(), jpeg.getHeight());
        // Sample points: a corner on the background, the centre on the sticker, and the top
        // middle.
        int[][] points = {{2, 2}, {captured.getWidth() / 2, captured.getHeight() / 2}, {captured.getWidth() / 2, 4}};
        for (int[] p : points) {
            int want = captured.getPixel(p[0], p[1]), got = jpeg.getPixel(p[0], p[1]);
            // A tolerance of 12 per channel allows for JPEG compression loss.
            assertEquals(Color.red(want), Color.red(got), 12);
            assertEquals(Color.green(want), Color.green(got), 12);
            assertEquals(Color.blue(want), Color.blue(got), 12);
        }
        // the background, the photo and the sticker are all in the capture
        assertEquals(drawable("image1").getPixel(0, 0), captured.getPixel(2, 2));
        assertEquals(drawable("textsticker3").getPixel(48, 48), captured.getPixel(captured.getWidth() / 2, captured.getHeight() / 2));
        // Sixty pixels above the centre lies off the sticker but on the red photo.
        assertEquals(Color.RED, captured.getPixel(captured.getWidth() / 2, captured.getHeight() / 2 - 60));

        ShadowContentResolver resolver = shadowOf(editor.getContentResolver());
        ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        // The save registers the file in the media store by inserting its path under the _data
        // column.
        assertEquals(saved[0].getPath(), insert.getContentValues().getAsString("_data"));

        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(FinalActivity_Nature.class.getName(), next.getComponent().getClassName());
        FinalActivity_Nature last = Robolectric.buildActivity(FinalActivity_Nature.class, next).setup().get();
        // assertSame: the result screen shows the captured bitmap object itself.
        assertSame(captured, ((BitmapDrawable) ((ImageView) last.findViewById(R.id.finalimage)).getDrawable()).getBitmap());
    }

    @Test
    public void aSaveThatWritesNothingStaysInTheEditor() throws Exception {
        // a plain file where the save folder should be, so no image can be written into it
        assertTrue(new File(Environment.getExternalStorageDirectory(), AdClass.folder_name).createNewFile());

        view("save").performClick();
        assertNull(shadowOf(editor).getNextStartedActivity());
        // A failed write shows the not_saved toast and starts no activity, so the editor stays
        // open.
        assertEquals(editor.getString(R.string.not_saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backReturnsToTheStart() {
        editor.onBackPressed();

        assertTrue(editor.isFinishing());
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(MainActivity_Nature.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing start screen forward and closes the
        // activities above it.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void noAdIsServedAndAClosedInterstitialOpensTheResult() {
        // No ad is shown and the interstitial never loads here, yet closing it must still open the
        // result screen.
        assertEquals(0, ((ViewGroup) view("adView")).getChildCount());
        assertNotNull(editor.mInterstitialAd1.getAdListener());
        assertFalse(editor.mInterstitialAd1.isLoaded());

        // The listener is invoked directly, since no ad can be shown to be closed.
        editor.mInterstitialAd1.getAdListener().onAdClosed();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(FinalActivity_Nature.class.getName(), next.getComponent().getClassName());
    }

    private static MotionEvent touch(long downTime, int action, float... xy) {
        // Builds one pointer per x,y pair, with ids 0, 1, and so on. For a second finger, the
        // caller encodes the pointer index into the action.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The event time is 20 ms after the down time, and the precisions are 1. Meta state,
        // buttons, device, edges, source and flags are all 0.
        return MotionEvent.obtain(downTime, downTime + 20, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * A down and an up at one point with no move. HorizontalListView's detector reads this as a
     * single tap, and a sticker reads it as a press and release.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(touch(now, MotionEvent.ACTION_DOWN, x, y));
        view.dispatchTouchEvent(touch(now, MotionEvent.ACTION_UP, x, y));
    }

    /**
     * A single move straight to the end point, so each handler sees the whole distance as one
     * change.
     */
    private static void drag(View view, float x, float y, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(touch(now, MotionEvent.ACTION_DOWN, x, y));
        view.dispatchTouchEvent(touch(now, MotionEvent.ACTION_MOVE, toX, toY));
        view.dispatchTouchEvent(touch(now, MotionEvent.ACTION_UP, toX, toY));
    }

    @Test
    public void tappedStickersAreAddedEditedMovedAndDeleted() {
        view("quote").performClick();
        idle();
        ViewGroup row = view("hlv_stickers"), frame = view("totalframe"), added = view("addsticker");
        View third = row.getChildAt(2);
        // Positions are in the row's coordinates: the first tap adds the third sticker, the second
        // tap adds the first.
        tap(row, third.getLeft() + third.getWidth() / 2f, row.getHeight() / 2f);
        tap(row, row.getChildAt(0).getWidth() / 2f, row.getHeight() / 2f);
        idle();

        assertEquals(2, added.getChildCount());
        Wishes_StickerView beneath = (Wishes_StickerView) added.getChildAt(0);
        Wishes_StickerView newest = (Wishes_StickerView) added.getChildAt(1);
        assertTrue(beneath.mBitmap.sameAs(drawable("textsticker3")));
        assertTrue(newest.mBitmap.sameAs(drawable("textsticker1")));
        assertFalse(beneath.isInEdit);
        // Only the newest added sticker is in edit.
        assertTrue(newest.isInEdit);

        // both start at the middle; drag the newest 60 down and right
        float cx = added.getWidth() / 2f, cy = added.getHeight() / 2f, half = beneath.mBitmap.getWidth() / 2f;
        // The newest sticker is on top and claims the drag, so only it moves.
        drag(frame, cx, cy, cx + 60, cy + 60);
        // a touch on the part of the sticker beneath that the newest no longer covers
        tap(frame, cx - half + 10, cy - half + 10);
        assertTrue(beneath.isInEdit);
        assertFalse(newest.isInEdit);
        // Touching the lower sticker moves edit to it and puts it at the end of mViews.
        assertSame(beneath, editor.mViews.get(editor.mViews.size() - 1));

        // In edit, the delete icon is centred on the sticker's top-left corner, so this tap
        // removes the selected lower sticker.
        tap(frame, cx - half, cy - half);
        assertEquals(1, added.getChildCount());
        assertSame(newest, added.getChildAt(0));
    }

    @Test
    public void aDraggedStickerRowTapsTheItemUnderTheFinger() {
        view("quote").performClick();
        idle();
        ViewGroup row = view("hlv_stickers");
        int itemWidth = row.getChildAt(0).getWidth();
        // Dragging left by one item width scrolls the row by that amount, so a tap at the first
        // slot's x hits the second item, textsticker2.
        drag(row, 200, 10, 200 - itemWidth, 10);
        tap(row, itemWidth / 2f, 10);

        Wishes_StickerView sticker = (Wishes_StickerView) ((ViewGroup) view("addsticker")).getChildAt(0);
        assertTrue(sticker.mBitmap.sameAs(drawable("textsticker2")));
    }

    @Test
    public void photoIsDraggedPinchedAndTurned() {
        View photo = view("imageViewbit");
        // The drag moves the finger by (30, 20), and the view follows by the same amount.
        drag(photo, 100, 100, 130, 120);
        assertEquals(30, photo.getTranslationX(), 0.01f);
        assertEquals(20, photo.getTranslationY(), 0.01f);

        long now = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(touch(now, MotionEvent.ACTION_DOWN, 100, 100));
        photo.dispatchTouchEvent(touch(now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
        // The fingers go from (100,100) and (200,100) to (100,100) and (100,300). The span goes
        // from 100 to 200, doubling the scale, and the angle goes from 0 to 90. The centre moves
        // by (-50, 100), turning the earlier (30, 20) into (-20, 120).
        photo.dispatchTouchEvent(touch(now, MotionEvent.ACTION_MOVE, 100, 100, 100, 300));
        assertEquals(2, photo.getScaleX(), 0.01f);
        assertEquals(2, photo.getScaleY(), 0.01f);
        assertEquals(90, photo.getRotation(), 0.01f);
        assertEquals(-20, photo.getTranslationX(), 0.01f);
        assertEquals(120, photo.getTranslationY(), 0.01f);
    }
}
