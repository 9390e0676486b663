/*
 * Runs a drawing screen: a DrawView sits in a frame layout with an ImageView overlay added after
 * it, so the overlay is drawn above the strokes. Brush buttons, a size seek bar, twelve colour
 * swatches, a colour picker dialog and the undo, redo and clear buttons all pass their settings or
 * actions to the DrawView. Size and colour changes both go through upDateProgress, which also
 * repaints two small preview bitmaps. When Constants.activity holds "SelectImageActivity",
 * onCreate shows the drawable id passed in the intent as the overlay and then resets the flag.
 * Saving asks for a name, crops the frame layout's drawing cache to the overlay's size around its
 * centre, and writes it as a PNG under Pictures/RalmeRio.
 */
package com.ralmerio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.helper.Constants;
import com.helper.DrawView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

public class DrawingActivity extends Activity implements OnSeekBarChangeListener,
		OnTouchListener, OnClickListener {

	ImageView imViewBrush;
	ImageView imViewBrushColor;
	ImageView imView2;
	ImageView brush1;
	ImageView brush2;
	ImageView brush3;
	ImageView brush4;
	FrameLayout frm_layout;

	TextView tVColor1;
	TextView tVColor2;
	TextView tVColor3;
	TextView tVColor4;
	TextView tVColor5;
	TextView tVColor6;
	TextView tVColor7;
	TextView tVColor8;
	TextView tVColor9;
	TextView tVColor10;
	TextView tVColor11;
	TextView tVColor12;

	Button btnColorPicker;
	Button btnClear,btnLoadImage;
	Button btnUndo, btnRedo;
	Button btnSave;
	SeekBar sbBrush;
	/**
	 * updateProgress holds the latest seek bar value and is the size that upDateProgress applies.
	 * imageResId is the overlay drawable id taken from the intent.
	 */
	int updateProgress, imageResId;
	Paint mPaint;
	/**
	 * Only written, by upDateProgress; nothing in this class reads it back.
	 */
	int brushSize = 1;
	/**
	 * Current paint colour. The preview fill, the paint and the picker's starting colour are all
	 * read from here, so it must be set before upDateProgress runs.
	 */
	int color = Color.BLACK;
	static Color brushColor;
	Color clor;
	/**
	 * Copies of the frame and overlay sizes, taken when a save starts and then passed to saveFile.
	 */
	int frameBitmapHeight;
    int frameBitmapWidth;
    int imView2Height; 
    int imView2Width;
	/**
	 * brush is the size preview and bColor is the colour preview. Both are 100x70 and are drawn
	 * through mCanvas and mCanvas2.
	 */
	Bitmap brush, bColor;
	private Canvas mCanvas, mCanvas2;
	DrawView drawView;
	/**
	 * Set to whatever name was typed in the save dialog, even when nothing was saved.
	 */
	String Filename = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.windowAnimations = R.style.Fade;

		drawView = new DrawView(this);
		setContentView(R.layout.activity_drawing);
		// The id is only read when the selection screen set the flag. If the extra is missing it
		// falls back to 1.
		if(Constants.activity.equals("SelectImageActivity")){
		 imageResId = getIntent().getIntExtra("itemPosition", 1);
		}
		clor = new Color();
		brushColor = new Color();
		brush = Bitmap.createBitmap(100, 70, Bitmap.Config.ARGB_8888);
		bColor = Bitmap.createBitmap(100, 70, Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(brush);
		mCanvas2 = new Canvas(bColor);
		mCanvas.drawColor(Color.LTGRAY);
		mCanvas2.drawColor(Color.BLACK);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(color);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		// The starting width is 6. Once the seek bar moves, upDateProgress replaces it with the
		// bar's value.
		mPaint.setStrokeWidth(6);

		sbBrush = findViewById(R.id.seekBBrush);
		sbBrush.setOnSeekBarChangeListener(this);
		imViewBrush = findViewById(R.id.imViewBrush);
		imViewBrushColor = findViewById(R.id.imViewBrushColor);
		brush1 = findViewById(R.id.imViewB1);
		brush1.setOnTouchListener(this);
		brush2 = findViewById(R.id.imViewB2);
		brush2.setOnTouchListener(this);
		brush3 = findViewById(R.id.imViewB3);
		brush3.setOnTouchListener(this);
		brush4 = findViewById(R.id.imViewB4);
		brush4.setOnTouchListener(this);

		imViewBrush.setImageBitmap(brush);
		imViewBrushColor.setImageBitmap(bColor);

		tVColor1 = findViewById(R.id.tVColor1);
		tVColor1.setOnClickListener(this);
		tVColor2 = findViewById(R.id.tVColor2);
		tVColor2.setOnClickListener(this);
		tVColor3 = findViewById(R.id.tVColor3);
		tVColor3.setOnClickListener(this);
		tVColor4 = findViewById(R.id.tVColor4);
		tVColor4.setOnClickListener(this);
		tVColor5 = findViewById(R.id.tVColor5);
		tVColor5.setOnClickListener(this);
		tVColor6 = findViewById(R.id.tVColor6);
		tVColor6.setOnClickListener(this);
		tVColor7 = findViewById(R.id.tVColor7);
		tVColor7.setOnClickListener(this);
		tVColor8 = findViewById(R.id.tVColor8);
		tVColor8.setOnClickListener(this);
		tVColor9 = findViewById(R.id.tVColor9);
		tVColor9.setOnClickListener(this);
		tVColor10 = findViewById(R.id.tVColor10);
		tVColor10.setOnClickListener(this);
		tVColor11 = findViewById(R.id.tVColor11);
		tVColor11.setOnClickListener(this);
		tVColor12 = findViewById(R.id.tVColor12);
		tVColor12.setOnClickListener(this);

		btnColorPicker = findViewById(R.id.btnColorPicker);
		btnColorPicker.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker opens on the current colour. Its dialog result arrives in onOk.
				AmbilWarnaDialog dialog = new AmbilWarnaDialog(
						DrawingActivity.this, color,
						new OnAmbilWarnaListener() {

							@Override
							public void onOk(AmbilWarnaDialog dialog,
									int colour) {
								// color is assigned before upDateProgress runs, so the preview dot
								// and the preview fill both use the new value.
								color = colour;
								upDateProgress();
								drawView.setPaintColor(colour);
								imViewBrushColor.setColorFilter(colour);
								imViewBrush.setBackgroundColor(colour);
							}

							@Override
							public void onCancel(AmbilWarnaDialog dialog) {
							}
						});
				dialog.show();
			}
		});


		// The overlay fills the whole frame, and FIT_XY stretches the chosen image to the frame's
		// size without keeping its aspect ratio.
		imView2 = new ImageView(this);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER;
		imView2.setLayoutParams(layoutParams);
		imView2.setScaleType(ScaleType.FIT_XY);
		
		if(Constants.activity.equals("SelectImageActivity")){
		imView2.setImageResource(imageResId);
		// Resetting the flag means a later launch of this screen that does not come from selection
		// gets a blank overlay.
		Constants.activity = "";
		
		}else{
			imView2.setImageResource(0);
		}

		frm_layout = findViewById(R.id.main_frame);
		// Views are added in this order so the overlay is drawn on top of the strokes. The drawing
		// cache is turned on so the save dialog can read the whole frame as one bitmap.
		frm_layout.addView(drawView);
		frm_layout.addView(imView2);
		frm_layout.setDrawingCacheEnabled(true);
		frm_layout.buildDrawingCache();

		btnUndo = findViewById(R.id.btnUndo);
		btnUndo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				 drawView.onClickUndo();
			}
		});
		btnRedo = findViewById(R.id.btnRedo);
		btnRedo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				drawView.onClickRedo();		
			}
		});
		btnClear = findViewById(R.id.btnClear);
		btnClear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				 drawView.onClickClear();
			}
		});
		
		btnSave = findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Type 1 is the save path in getNameDialog.
				getNameDialog("Enter File Name:", "Save File",1);		
			}
		});
		btnLoadImage = findViewById(R.id.btnLoadImage);
		btnLoadImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The selection screen restarts this activity in a cleared task and carries the
				// chosen image id.
				Intent i = new Intent(DrawingActivity.this, SelectImageActivity.class);
				startActivity(i);
			}
		});
	}

	/**
	 * Sets every attribute of the preview paint each time, although only the colour and the stroke
	 * width change between calls.
	 */
	public void resetPaint(int color, int strokeWidth) {

		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(color);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(strokeWidth);

	}

	/**
	 * Wipes both previews back to their base fills so that upDateProgress draws on a blank canvas.
	 */
	public void resetBrushCanvas() {
		mCanvas.drawColor(Color.LTGRAY);
		mCanvas2.drawColor(Color.BLACK);
		imViewBrush.invalidate();
		imViewBrushColor.invalidate();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only the brush bar is handled. A progress of 0 gives a stroke width of 0, which Paint
		// draws as a hairline.
		if (seekBar.getId() == R.id.seekBBrush) {
			updateProgress = progress;
			upDateProgress();
		}
	}

	/**
	 * Order matters here: the canvases are wiped, the paint gets the new width, and then one point
	 * is drawn at (50,35), the centre of the 100x70 preview. With a round cap, a size of 20 shows
	 * as a dot 20 px across. The colour preview is then filled solid.
	 */
	private void upDateProgress() {

		drawView.setBrushSize(updateProgress);
		resetBrushCanvas();
		resetPaint(color, updateProgress);
		brushSize = updateProgress;
		mCanvas.drawPoint(50, 35, mPaint);
		mCanvas2.drawColor(color);
		imViewBrush.invalidate();
		imViewBrushColor.invalidate();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// This runs on every touch event the view receives, such as down, move and up, so one tap
		// can apply the same brush change several times.
		switch (v.getId()) {

		case R.id.imViewB1:
			 drawView.setBrushRound();
			break;
		case R.id.imViewB2:
			drawView.setBrushOpacity();
			break;
		case R.id.imViewB3:
			drawView.setBrushSquare();
			break;
		// If the bar is not already at 1, setProgress calls onProgressChanged, which runs
		// upDateProgress and sets the paint width from 2 back to 1.
		case R.id.imViewB4:
			drawView.setBrushSize(1);
			resetPaint(color, 2);
			imViewBrush.invalidate();
			sbBrush.setProgress(1);
			break;
		default:
			break;
		}

		
		// Returning false leaves the event unconsumed, so the view's own handling still runs.
		return false;
	}

	/**
	 * Builds a dialog with a one-line name field filled with "Default". The OK button runs the
	 * branch that matches typeOfDialog, and the target folder is worked out once when the dialog
	 * is built.
	 */
	private void getNameDialog(String message, String buttonMessage, final int typeOfDialog) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(message);

		final EditText input = new EditText(getBaseContext());
		input.setTextColor(Color.BLACK);
		input.setText("Default");
		input.setSingleLine(true);
		alert.setView(input);
		final File mediaStorageDir = new File(
				Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_PICTURES), "RalmeRio");
		alert.setPositiveButton(buttonMessage,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						String value = input.getText().toString();
						// typeOfDialog 1 saves the captured frame as a PNG under
						// Pictures/RalmeRio. Type 2 builds a send intent with an image
						// stream.
						if(typeOfDialog == 1){
						// This is the frame layout's cached capture, holding both the strokes and
						// the overlay.
						Bitmap frame = frm_layout.getDrawingCache();
						
						 frameBitmapHeight = frame.getHeight();
					     frameBitmapWidth = frame.getWidth();
					     imView2Height =  imView2.getHeight();
					     imView2Width =imView2.getWidth();
						
						try {

									// The folder is created on first use. If that fails, the
									// FileOutputStream in saveFile throws and the catch below
									// reports "Not saved".
									if (!mediaStorageDir.exists()) {

										mediaStorageDir.mkdirs();
									}
									File imageFileName = new File("");
									// An empty name writes nothing and only shows a toast.
									if (!value.isEmpty()) {

										 imageFileName = new File(
												mediaStorageDir.getPath()
														+ File.separator + value
														+ ".png");

										if (imageFileName.exists()) {
											// name taken: append a timestamp instead of overwriting
											imageFileName = new File(
													mediaStorageDir.getPath()
															+ File.separator + value
															+ System.currentTimeMillis()
															+ ".png");
											
											saveFile(frame, frameBitmapHeight , frameBitmapWidth, imView2Height, imView2Width, imageFileName);
											// The cache is dropped after each save, and the next
											// getDrawingCache call builds a fresh capture.
											frm_layout.destroyDrawingCache();
										} else {
											
											saveFile(frame, frameBitmapHeight , frameBitmapWidth, imView2Height, imView2Width, imageFileName);
											frm_layout.destroyDrawingCache();
										}
									} else {
										Toast.makeText(DrawingActivity.this, "Not Save File ", Toast.LENGTH_LONG)
										.show();
									}
												
						} catch (Exception e) {
							
							// Any failure in the crop, the compress or the write ends up here. By
							// this point saveFile has already removed the partial file.
							e.printStackTrace();
							Toast.makeText(getBaseContext(), "Not saved",
									Toast.LENGTH_SHORT).show();
						}
						Filename = value;
					}else if(typeOfDialog == 2){
					
						try {
					        // The typed value is used as the recipient address, and a fixed
					        // address is used when the field is empty.
					        Intent i = new Intent(Intent.ACTION_SEND);
					        if(!value.isEmpty()){
					        	i.putExtra(Intent.EXTRA_EMAIL  , new String[]{value});
					        }else{
					        	i.putExtra(Intent.EXTRA_EMAIL  , new String[]{"user@mail.example"});
					        }
					        i.setType("text/plain");
					        i.putExtra(Intent.EXTRA_TEXT   , "message");
					        i.putExtra(Intent.EXTRA_SUBJECT, "subject");
					        String path = mediaStorageDir.getAbsolutePath() +value ;
					        // This second setType replaces "text/plain", so the intent goes out as
					        // image/png.
					        i.setType("image/png");
					        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					       i.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" +path ));
					       
					        startActivity(Intent.createChooser(i, "Title:"));
					    } catch(Exception e) {
					        Toast.makeText(getBaseContext(), "Gmail not found", Toast.LENGTH_SHORT).show();
					    }
					
					}
						
					}
				});

		alert.show();
	}
	/**
	 * Any exception is passed to the caller, so the success toast at the end only shows when the
	 * file was written. The crop size is read live from imView2, while the offsets use the sizes
	 * passed in.
	 */
	public void saveFile(Bitmap bm ,int frameBitmapHeight , int frameBitmapWidth, int imView2Height ,int imView2Width,
			File imageFileName) throws FileNotFoundException, IOException {
		FileOutputStream out = new FileOutputStream(imageFileName);
		boolean saved = false;
		try {
			// crop the frame capture to the centred image view area
			Bitmap newBitmap = Bitmap.createBitmap(bm, (frameBitmapWidth/2)-(imView2Width/2),  (frameBitmapHeight/2)-(imView2Height/2),imView2.getWidth(), imView2.getHeight());
			newBitmap.compress(CompressFormat.PNG, 100, out);
			out.flush();
			saved = true;
		} finally {
			out.close();
			// drop a partial file when the crop or the write failed
			if (!saved) {
				imageFileName.delete();
			}
		}
		Toast.makeText(DrawingActivity.this, "Saved  to " + imageFileName ,
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void onClick(View v) {
		// Each swatch loads its colour resource and then follows the same steps as the picker's
		// onOk. Ids not listed here do nothing.
		switch (v.getId()) {
		case R.id.tVColor1:
			color = getResources().getColor(R.color.tVColor1_Paint);
			upDateProgress();
			drawView.setPaintColor(color);
			imViewBrushColor.setColorFilter(color);
			imViewBrush.setBackgroundColor(color);
			break;

		case R.id.tVColor2:
			color = getResources().getColor(R.color.tVColor2_Paint);
			upDateProgress();
			drawView.setPaintColor(color);
			imViewBrushColor.setColorFilter(color);
			imViewBrush.setBackgroundColor(color);
			break;

		case R.id.tVColor3:
			color = getResources().getColor(R.color.tVColor3_Paint);
			upDateProgress();
			drawView.setPaintColor(color);
			imViewBrushColor.setColorFilter(color);
			imViewBrush.setBackgroundColor(color);
			break;

		case R.id.tVColor4:
			color = getResources().getColor(R.color.tVColor4_Paint);
			upDateProgress();
			drawView.setPaintColor(color);
			imViewBrushColor.setColorFilter(color);
			imViewBrush.setBackgroundColor(color);
			break;

		case R.id.tVColor5:
			color = getResources().getColor(R.color.tVColor5_Paint);
			upDateProgress();
			drawView.setPaintColor(color);
			imViewBrushColor.setColorFilter(color);
			imViewBrush.setBackgroundColor(color);
			break;

		case R.id.tVColor6:
			color = getResources().getColor(R.color.tVColor6_Paint);
			upDateProgress();
			drawView.setPaintColor(color);
			imViewBrushColor.setColorFilter(color);
			imViewBrush.setBackgroundColor(color);
			break;

		case R.id.tVColor7:
			color = getResources().getColor(R.color.tVColor7_Paint);
			upDateProgress();
			drawView.setPaintColor(color);
			imViewBrushColor.setColorFilter(color);
			imViewBrush.setBackgroundColor(color);
			break;

		case R.id.tVColor8:
			color = getResources().getColor(R.color.tVColor8_Paint);
			upDateProgress();
			drawView.setPaintColor(color);
			imViewBrushColor.setColorFilter(color);
			imViewBrush.setBackgroundColor(color);
			break;

		case R.id.tVColor9:
			color = getResources().getColor(R.color.tVColor9_Paint);
			upDateProgress();
			drawView.setPaintColor(color);
			imViewBrushColor.setColorFilter(color);
			imViewBrush.setBackgroundColor(color);
			break;

		case R.id.tVColor10:
			color = getResources().getColor(R.color.tVColor10_Paint);
			upDateProgress();
			drawView.setPaintColor(color);
			imViewBrushColor.setColorFilter(color);
			imViewBrush.setBackgroundColor(color);
			break;

		case R.id.tVColor11:
			color = getResources().getColor(R.color.tVColor11_Paint);
			upDateProgress();
			drawView.setPaintColor(color);
			imViewBrushColor.setColorFilter(color);
			imViewBrush.setBackgroundColor(color);
			break;

		case R.id.tVColor12:
			color = getResources().getColor(R.color.tVColor12_Paint);
			upDateProgress();
			drawView.setPaintColor(color);
			imViewBrushColor.setColorFilter(color);
			imViewBrush.setBackgroundColor(color);
			break;
		}

	}

}
