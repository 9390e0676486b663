/*
 * Drives the picture chooser under Robolectric. The load button of the drawing screen starts
 * SelectImageActivity. Its grid lists a blank entry and the pictures, and tapping an entry starts
 * DrawingActivity with an intent that this test then launches itself. The tests check the labels
 * and bitmaps of the cells, that the chosen picture is drawn over the canvas, that a plain or
 * blank start shows none, and how BitmapResLoader picks its sample size.
 */
package com.ralmerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.helper.BitmapResLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectImageActivityTest {

	/** Taps grid entry `position` and starts the drawing screen that the tap asks for. */
	static DrawingActivity choose(SelectImageActivity select, int position) {
		GridView grid = select.findViewById(R.id.gridView);
		// A null view is enough, as the grid passes the position on to its item click listener.
		grid.performItemClick(null, position, position);
		// The tap only records the started intent under Robolectric; the drawing screen is built
		// from that intent on the next line.
		Intent drawing = shadowOf(select).getNextStartedActivity();
		assertEquals(DrawingActivity.class.getName(), drawing.getComponent().getClassName());
		return Robolectric.buildActivity(DrawingActivity.class, drawing).setup().get();
	}

	@Test
	public void loadImageListsPicturesAndOpensTheChosenOneOverTheCanvas() {
		DrawingActivity start = DrawingActivityTest.start();
		start.btnLoadImage.performClick();
		Intent load = shadowOf(start).getNextStartedActivity();
		assertEquals(SelectImageActivity.class.getName(), load.getComponent().getClassName());
		SelectImageActivity select = Robolectric.buildActivity(SelectImageActivity.class, load).setup().get();

		GridView grid = select.findViewById(R.id.gridView);
		List<String> names = new ArrayList<String>();
		List<Boolean> pictures = new ArrayList<Boolean>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Cells are built straight from the adapter, so the check does not depend on which
			// cells the grid has laid out.
			View cell = grid.getAdapter().getView(i, null, grid);
			names.add(((TextView) cell.findViewById(R.id.tvName)).getText().toString());
			pictures.add(((BitmapDrawable) ((ImageView) cell.findViewById(R.id.ivItem)).getDrawable()).getBitmap() != null);
		}
		assertEquals(Arrays.asList("Blank", "Duck", "Balloon", "Bottle", "Car", "Cat", "Cycle", "Dog", "Elephant",
				"Fish", "Fish", "Fish", "Fish", "Icecream", "Patato", "Rat", "Tin", "Tshirt"), names);
		// Only the first entry, "Blank", has no bitmap; entries 1 to 17 all have one.
		assertFalse(pictures.get(0));
		assertFalse(pictures.subList(1, 18).contains(false));

		DrawingActivity duck = choose(select, 1);
		// The "itemPosition" extra carries the drawable's resource id, not the grid position.
		assertEquals(R.drawable.duck, duck.getIntent().getIntExtra("itemPosition", 0));
		Bitmap canvas = Start.shot(duck.frm_layout);
		// The centre of the frame shows a colour from the picture drawn over the white canvas.
		assertEquals(0xFFE62222, canvas.getPixel(canvas.getWidth() / 2, canvas.getHeight() / 2));
		// A drawing screen started plainly after a picture was chosen still shows no picture.
		assertNull(DrawingActivityTest.start().imView2.getDrawable());

		SelectImageActivity again = Robolectric.buildActivity(SelectImageActivity.class).setup().get();
		// Choosing "Blank" from a fresh chooser also opens the drawing screen with no picture.
		assertNull(choose(again, 0).imView2.getDrawable());
	}

	@Test
	public void decodeSamplesDownByPowersOfTwoWhileAtLeastRequestedSize() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		Bitmap.Config config = Bitmap.Config.ARGB_8888;
		// The same drawable gives width 128 here and 32 below, four times less. Halving 128 would
		// give 64, under the requested width of 100.
		assertEquals(128, BitmapResLoader.decodeBitmapFromResource(config, res, R.drawable.duck, 100, 200).getWidth());
		// Halving 32 would give 16, under the requested width of 30, so sampling stops at 32.
		assertEquals(32, BitmapResLoader.decodeBitmapFromResource(config, res, R.drawable.duck, 30, 20).getWidth());
	}
}
