/*
 * Supplies the selection grid's cells from a list of GridViewItem, with each cell showing an
 * item's bitmap and name. A ViewHolder stored in the view's tag keeps the child views, so a
 * recycled cell skips the lookups.
 */
package com.ralmerio;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class GridViewAdapter extends ArrayAdapter<GridViewItem> {

	Context context;
	Activity activity;
	List<GridViewItem> gridViewItem;
	public GridViewAdapter(Activity activity, Context context, List<GridViewItem> gridViewItem) {
		super(activity, R.layout.gridview_items_selectimageactivity, gridViewItem);
		this.activity = activity;
		this.context = context;
		this.gridViewItem = gridViewItem;
	}
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View view = convertView;
		ViewHolder holder;
		// A new cell is inflated only when there is no recycled view to reuse.
		if(view == null){
			LayoutInflater inflater = activity.getLayoutInflater();
			view = inflater.inflate(R.layout.gridview_items_selectimageactivity, null);
			
			holder = new ViewHolder();
			holder.ivItem = view.findViewById(R.id.ivItem);
			holder.tvName = view.findViewById(R.id.tvName);
			
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		
		Log.i("", gridViewItem.get(position).getName());
		// The recycled cell's old bitmap is cleared before the new item's bitmap is set.
		holder.ivItem.setImageBitmap(null);
		holder.ivItem.setImageBitmap(gridViewItem.get(position).getImage());
		holder.tvName.setText(gridViewItem.get(position).getName());
		
		return view;
	}
	
	class ViewHolder{
		protected ImageView ivItem;
		protected TextView tvName;
	}

}
