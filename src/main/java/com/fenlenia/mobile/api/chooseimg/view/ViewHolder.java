/*
 * Wraps one inflated cell and stores itself as that view's tag, so a recycled view hands back its
 * holder. It caches child views by id in a SparseArray, so a found view is looked up in the tree
 * only once per cell. Its setters bind a drawable resource or load a local file through
 * ImageUtils.
 */
package com.fenlenia.mobile.api.chooseimg.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenlenia.mobile.api.imgage.ImageUtils;

/** Holds a grid cell's views by id; kept as the cell's tag. */
public class ViewHolder {

	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		// Inflated against the parent without attaching, so the root's layout params from the XML
		// are kept.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		// Expects every convertView passed back to have been made here; its tag is the holder set
		// in the constructor.
		return (ViewHolder) convertView.getTag();
	}

	View getConvertView() {
		return mConvertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			// The first lookup for an id searches the view tree; later calls return the cached
			// view.
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public void setImageResource(int viewId, int drawableId) {
		ImageView view = getView(viewId);
		view.setImageResource(drawableId);
	}

	/** path is a local file path */
	public void setImageByUrl(int viewId, String path) {
		ImageView view = getView(viewId);
		ImageUtils.displayImage("file://" + path, view);
	}
}
