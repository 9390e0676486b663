/*
 * Drives DrawingActivity under Robolectric with native graphics. Strokes are sent as touch events
 * to the canvas frame, buttons are clicked, and the frame is rendered into a bitmap through
 * Start.shot, so single pixels show what was painted. Most checks read x 70, the middle of strokes
 * from 20 to 120, plus a nearby row that must stay white. Dialogs are fetched through
 * ShadowDialog, and the main looper is idled after clicks so that posted work runs first.
 */
package com.ralmerio;

import static com.ralmerio.Start.shot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.helper.DrawView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingActivityTest {

	static DrawingActivity start() {
		return Robolectric.buildActivity(DrawingActivity.class).setup().get();
	}

	/** A finger stroke on the canvas frame, as the screen delivers it. */
	static void stroke(DrawingActivity a, float x0, float y0, float x1, float y1) {
		// Down, one move at the midpoint, then up; the event times 0, 1 and 2 keep them in order.
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		// y + 0.5 centres the stroke on a pixel row, so that a width of 1 covers that row whole
		float[][] points = {{x0, y0}, {(x0 + x1) / 2, (y0 + y1) / 2}, {x1, y1}};
		for (int i = 0; i < 3; i++) {
			a.frm_layout.dispatchTouchEvent(MotionEvent.obtain(0, i, actions[i], points[i][0], points[i][1] + 0.5f, 0));
		}
	}

	static void touch(View view) {
		// Only a down event at (1, 1) is sent; the brush views under test react to it without a
		// matching up.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	@Test
	public void launcherOpensDrawingScreenWithItsControls() throws Exception {
		DrawingActivity a = (DrawingActivity) Start.launch();

		assertTrue(a.frm_layout.getChildAt(0) instanceof DrawView);
		// The canvas frame must take more than a third of the window height, so it cannot have
		// collapsed in layout.
		assertTrue(a.frm_layout.getHeight() > a.getWindow().getDecorView().getHeight() / 3);
		for (int id : new int[] {R.id.seekBBrush, R.id.imViewBrush, R.id.imViewBrushColor, R.id.imViewB1,
				R.id.imViewB4, R.id.tVColor1, R.id.tVColor12, R.id.btnColorPicker, R.id.btnUndo, R.id.btnRedo,
				R.id.btnClear, R.id.btnSave, R.id.btnLoadImage}) {
			View v = a.findViewById(id);
			// Each control must be visible and laid out with a non-zero size, not just present in
			// the hierarchy.
			assertTrue(v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
		}
	}

	@Test
	public void strokeShowsInPaintColour() {
		DrawingActivity a = start();
		stroke(a, 20, 50, 120, 50);
		Bitmap canvas = shot(a.frm_layout);
		assertEquals(Color.BLACK, canvas.getPixel(70, 50));
		// The row at 70 is 20 px below a stroke of width 1, so it shows the white background.
		assertEquals(Color.WHITE, canvas.getPixel(70, 70));
	}

	@Test
	public void seekBarSetsNextStrokeWidthAndPreviewDot() {
		DrawingActivity a = start();
		stroke(a, 20, 50, 120, 50);
		// The preview dot reads light grey at the default size and black after the seek bar moves,
		// so the dot redraws with the size.
		assertEquals(Color.LTGRAY, a.brush.getPixel(65, 35));

		a.sbBrush.setProgress(40);
		stroke(a, 20, 120, 120, 120);
		Bitmap canvas = shot(a.frm_layout);
		// The first stroke stays thin after the size change: 15 px under it is still white, while
		// 15 px under the second stroke is black.
		assertEquals(Color.WHITE, canvas.getPixel(70, 65));
		assertEquals(Color.BLACK, canvas.getPixel(70, 135));
		assertEquals(Color.BLACK, a.brush.getPixel(65, 35));
	}

	@Test
	public void swatchColoursNextStrokeOnly() {
		DrawingActivity a = start();
		a.sbBrush.setProgress(6);
		stroke(a, 20, 50, 120, 50);
		a.findViewById(R.id.tVColor2).performClick();
		stroke(a, 20, 100, 120, 100);

		// The swatch's paint colour comes from resources, so the check holds whatever value that
		// resource has.
		int red = a.getResources().getColor(R.color.tVColor2_Paint);
		Bitmap canvas = shot(a.frm_layout);
		assertEquals(Color.BLACK, canvas.getPixel(70, 50));
		assertEquals(red, canvas.getPixel(70, 100));
		// The brush colour preview changes along with the stroke colour.
		assertEquals(red, a.bColor.getPixel(50, 35));
	}

	/** Opens the picker on the drawing screen and drags its square to full saturation and brightness. */
	static AlertDialog pickBrightColour(DrawingActivity a) {
		a.btnColorPicker.performClick();
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		View square = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
		// Touches near the square's top-right corner, width - 1 across and 1 down, to pick full
		// saturation and brightness.
		square.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, square.getWidth() - 1, 1, 0));
		return dialog;
	}

	static int background(AlertDialog dialog, int id) {
		// Reads the solid colour that the picker shows as a view background.
		return ((ColorDrawable) dialog.findViewById(id).getBackground()).getColor();
	}

	@Test
	public void colourPickerOkAppliesAndCancelKeeps() {
		DrawingActivity a = start();
		a.sbBrush.setProgress(6);
		a.findViewById(R.id.tVColor8).performClick();
		int blue = a.getResources().getColor(R.color.tVColor8_Paint);
		AlertDialog dialog = pickBrightColour(a);
		assertEquals(blue, background(dialog, yuku.ambilwarna.R.id.ambilwarna_oldColor));
		// The new colour differs from blue, so the later cancel shows something was actually
		// discarded.
		assertNotEquals(blue, background(dialog, yuku.ambilwarna.R.id.ambilwarna_newColor));
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		stroke(a, 20, 50, 120, 50);
		// After cancel, both the stroke and the preview keep the swatch colour.
		assertEquals(blue, shot(a.frm_layout).getPixel(70, 50));
		assertEquals(blue, a.bColor.getPixel(50, 35));

		dialog = pickBrightColour(a);
		int picked = background(dialog, yuku.ambilwarna.R.id.ambilwarna_newColor);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		stroke(a, 20, 100, 120, 100);
		Bitmap canvas = shot(a.frm_layout);
		// The stroke drawn before OK keeps its blue, so OK only colours later strokes.
		assertEquals(blue, canvas.getPixel(70, 50));
		assertEquals(picked, canvas.getPixel(70, 100));
		assertEquals(picked, a.bColor.getPixel(50, 35));
	}

	@Test
	public void opacityBrushIsTranslucentAndThinBrushGoesBackToSizeOne() {
		DrawingActivity a = start();
		touch(a.brush2);
		a.findViewById(R.id.tVColor1).performClick();
		a.sbBrush.setProgress(6);
		stroke(a, 20, 50, 120, 50);
		int grey = shot(a.frm_layout).getPixel(70, 50);
		// A translucent dark stroke over white blends to a middle grey. A fully opaque stroke
		// would give a red channel near 0, and a missing stroke would give 255.
		assertTrue(Color.red(grey) > 100 && Color.red(grey) < 230);

		a.sbBrush.setProgress(30);
		touch(a.brush4);
		// Choosing the thin brush moves the seek bar from 30 back to 1.
		assertEquals(1, a.sbBrush.getProgress());
		stroke(a, 20, 120, 120, 120);
		Bitmap canvas = shot(a.frm_layout);
		// The thin stroke has the same grey, so switching brush size kept both the colour and the
		// opacity.
		assertEquals(grey, canvas.getPixel(70, 120));
		// Three rows below a stroke of width 1 is white.
		assertEquals(Color.WHITE, canvas.getPixel(70, 123));
	}

	@Test
	public void squareBrushFillsCornersThatRoundBrushLeaves() {
		DrawingActivity a = start();
		a.sbBrush.setProgress(20);
		touch(a.brush3);
		stroke(a, 50, 50, 100, 50);
		touch(a.brush1);
		stroke(a, 50, 150, 100, 150);
		Bitmap canvas = shot(a.frm_layout);
		// (42, 42) lies 8 px before the start and about 8.5 px above the centre line, about 11.7
		// px from the end point. A square cap of half-width over 8.5 covers it, while a round cap
		// would need a radius over 11.7.
		assertEquals(Color.BLACK, canvas.getPixel(42, 42));
		assertEquals(Color.WHITE, canvas.getPixel(42, 142));
	}

	@Test
	public void undoAndRedoStrokes() {
		DrawingActivity a = start();
		a.btnUndo.performClick();
		// Undo and redo on an empty canvas must do nothing and must not throw.
		a.btnRedo.performClick();
		stroke(a, 20, 50, 120, 50);
		a.btnUndo.performClick();
		assertEquals(Color.WHITE, shot(a.frm_layout).getPixel(70, 50));
		a.btnRedo.performClick();
		assertEquals(Color.BLACK, shot(a.frm_layout).getPixel(70, 50));

		a.btnUndo.performClick();
		// A new stroke after undo empties the redo list, so the following redo cannot bring back
		// the first stroke.
		stroke(a, 20, 100, 120, 100);
		a.btnRedo.performClick();
		Bitmap canvas = shot(a.frm_layout);
		assertEquals(Color.WHITE, canvas.getPixel(70, 50));
		assertEquals(Color.BLACK, canvas.getPixel(70, 100));
	}

	@Test
	public void clearEmptiesCanvas() {
		DrawingActivity a = start();
		stroke(a, 20, 50, 120, 50);
		stroke(a, 20, 100, 120, 100);
		a.btnClear.performClick();
		Bitmap canvas = shot(a.frm_layout);
		// Both strokes are gone after a single clear.
		assertEquals(Color.WHITE, canvas.getPixel(70, 50));
		assertEquals(Color.WHITE, canvas.getPixel(70, 100));
	}

	static void save(DrawingActivity a, String name) {
		a.btnSave.performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void saveWritesNamedPngAndNeverOverwrites() {
		DrawingActivity a = start();
		stroke(a, 20, 50, 120, 50);
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "RalmeRio");

		save(a, "");
		// An empty name only shows a toast; neither the folder nor any file in it may be written.
		assertEquals("Not Save File ", ShadowToast.getTextOfLatestToast());
		assertFalse(dir.exists() && dir.list().length > 0);

		save(a, "cat");
		Bitmap saved = BitmapFactory.decodeFile(new File(dir, "cat.png").getPath());
		// The saved image keeps canvas coordinates: the stroke at row 50 and white background at
		// row 70.
		assertEquals(Color.BLACK, saved.getPixel(70, 50));
		assertEquals(Color.WHITE, saved.getPixel(70, 70));

		save(a, "cat");
		String[] names = dir.list();
		Arrays.sort(names);
		// "." sorts before every digit, so "cat.png" comes before any "cat" plus digits name. A
		// second save with the same name must add a number and leave the first file.
		assertEquals("cat.png", names[0]);
		assertTrue(names[1], names[1].matches("cat\\d+\\.png"));

		// a capture smaller than the image view cannot be cropped: no partial file stays
		File failed = new File(dir, "dog.png");
		try {
			// The exception is swallowed because only the absence of the file matters here.
			a.saveFile(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), 1, 1, 1, 1, failed);
		} catch (Exception expected) {
		}
		assertFalse(failed.exists());
	}
}
