/*
 * Shows a grid of drawable thumbnails with names, and starts DrawingActivity with the chosen one.
 * drawingImages and nameImages are parallel by index. initializeControlls, addValues and
 * setAdapter must run in that order, because the grid has to be found and the list filled before
 * the adapter is set. On a tap, Constants.activity is set so that DrawingActivity reads the passed
 * id. That activity's onCreate then clears the flag.
 */
package com.ralmerio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.helper.BitmapResLoader;
import com.helper.Constants;

import java.util.ArrayList;
import java.util.List;

public class SelectImageActivity extends Activity {

	
	GridView gridView;
	Context context;
	Activity activity;
	Integer[] drawingImages;
	String[] nameImages;

	List<GridViewItem> gridViewItems;
	GridViewItem gridViewItem ;
	GridViewAdapter gridViewAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.windowAnimations = R.style.Fade;


		setContentView(R.layout.activity_selectimage);
		// Entry 0 is id 0, which is the same value DrawingActivity passes to setImageResource for
		// an empty overlay.
		drawingImages = new Integer[]{
				0,
				R.drawable.duck,
				R.drawable.iv_ballon_math,
				R.drawable.iv_bottle_math,
				R.drawable.iv_car_math,
				R.drawable.iv_cat_math,
				R.drawable.iv_cycle_math,
				R.drawable.iv_dog_math,
				R.drawable.iv_elephant_math,
				R.drawable.iv_fish01_math,
				R.drawable.iv_fish02_math,
				R.drawable.iv_fish03_math,
				R.drawable.iv_fish04_math,
				R.drawable.iv_icecream__math,
				R.drawable.iv_patato_math,
				R.drawable.iv_rat_math,
				R.drawable.iv_tin_math,
				R.drawable.iv_tshirt_math
				
		};
		
		// This array must keep the same length and order as drawingImages. addValues indexes both
		// with the same i, so a shorter array throws ArrayIndexOutOfBoundsException.
		nameImages = new String[]{
				"Blank",
				"Duck",
				"Balloon",
				"Bottle",
				"Car",
				"Cat",
				"Cycle",
				"Dog",
				"Elephant",
				"Fish",
				"Fish",
				"Fish",
				"Fish",
				"Icecream",
				"Patato",
				"Rat",
				"Tin",
				"Tshirt"
		};
		
		 context=this;
		 activity=this;
		 
		 gridViewItems = new ArrayList<GridViewItem>();
		 gridViewItem = new GridViewItem();
		 
		 initializeControlls();
		 addValues();
		 setAdapter();
		 
		 gridView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
					Constants.activity = "SelectImageActivity";

						Intent i = new Intent(context, DrawingActivity.class);
						// The extra carries the drawable id, not the grid position, despite the
						// key's name.
						i.putExtra("itemPosition", drawingImages[position]);
						// NEW_TASK together with CLEAR_TASK removes the activities already in the
						// task, so Back does not return to the earlier drawing. finish() then
						// closes this screen as well.
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(i);
						finish();
					
				}
			});
		 
	}
	
	public void initializeControlls(){
		gridView = findViewById(R.id.gridView);
		
		
	}
	
	public void addValues(){
		for (int i = 0; i < drawingImages.length; i++) {
			gridViewItem = new GridViewItem();
			// Each thumbnail is decoded through BitmapResLoader with the arguments 100 and 200, in
			// ARGB_8888.
			Bitmap image = BitmapResLoader.decodeBitmapFromResource(Bitmap.Config.ARGB_8888, activity.getResources(), drawingImages[i], 100, 200);
			gridViewItem.setImage(image);
			gridViewItem.setName(nameImages[i]);
			gridViewItems.add(gridViewItem);
		}
	}
	
	public void setAdapter(){
		// The two arrays are never empty, so this guard holds every time onCreate runs.
		if (gridViewItems.size() > 0) {
			gridViewAdapter = new GridViewAdapter(activity, context, gridViewItems);
			gridView.setAdapter(gridViewAdapter);
			gridViewAdapter.notifyDataSetChanged();
		}
	}

	
}
