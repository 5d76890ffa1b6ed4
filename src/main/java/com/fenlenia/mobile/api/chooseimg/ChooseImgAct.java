/*
 * Lets the user pick pictures from the device's image store, grouped by parent folder.
 * initViewsValue queries every image path, newest first, fills the folder map and shows the folder
 * holding the most images. Tapping the folder name opens a popup listing all folders; picking one
 * rebuilds the grid adapter for that folder. The selection lives in ChooseImgAdapter's static
 * mSelectedImage list, which initExtras clears and returnResult copies into the result. With a
 * limit of 1, the adapter's first callback finishes the screen; otherwise the title shows the
 * count until the right-hand icon is pressed.
 */
package com.fenlenia.mobile.api.chooseimg;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenlenia.mobile.api.R;
import com.fenlenia.mobile.api.activity.BaseActivity;
import com.fenlenia.mobile.api.chooseimg.view.ChooseImgAdapter;
import com.fenlenia.mobile.api.chooseimg.view.CommonAdapter;
import com.fenlenia.mobile.api.chooseimg.view.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择图片: the phone's pictures grouped by folder. Extra "chiosSize" is the most that may be
 * picked; the full paths go back as "SelectedImage".
 */
public class ChooseImgAct extends BaseActivity implements ChooseImgAdapter.OnCallBackChioseResult {

	/**
	 * Most pictures that may be chosen. It defaults to 1 when the extra is absent, which makes the
	 * first selection callback finish the screen.
	 */
	private int chiosSize;
	private GridView mGirdView;
	private TextView mChooseDir;
	private TextView mImageCount;
	private TextView mTitle;
	/** folder path -> file names in it */
	private final Map<String, List<String>> mDirs = new LinkedHashMap<String, List<String>>();
	/**
	 * Holds the current folder popup. A new instance is built each time the popup opens, and the
	 * list click dismisses whichever one is current.
	 */
	private PopupWindow mDirPopup;

	@Override
	public int getViewById() {
		return R.layout.act_choose_img;
	}

	@Override
	public void initExtras() {
		chiosSize = getIntent().getIntExtra("chiosSize", 1);
		// The adapter's selection is static, so a new pick starts from empty.
		ChooseImgAdapter.mSelectedImage.clear();
	}

	@Override
	protected void initTopView() {
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTitle.setText("选择图片");
		((ImageView) findViewById(R.id.img_right)).setImageResource(R.drawable.ico_choose_nor);
	}

	@Override
	public void initViews() {
		mGirdView = (GridView) findViewById(R.id.id_gridView);
		mChooseDir = (TextView) findViewById(R.id.id_choose_dir);
		mImageCount = (TextView) findViewById(R.id.id_total_count);
	}

	@Override
	public void initViewsValue() {
		// Only the file path column is read. DATE_MODIFIED DESC puts each folder's newest file
		// first, and that file becomes the folder's cover in the popup.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// A null cursor leaves the map empty; showDir(null) then shows an empty grid with a count
		// of 0.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				File file = new File(cursor.getString(0));
				String dir = file.getParent();
				// Paths without a parent are skipped. Because a list is created only when a name
				// is about to be added, every list in the map holds at least one name.
				if (dir == null)
					continue;
				// Folders enter the LinkedHashMap in first-seen order. With the newest-first
				// query, that is the order of each folder's latest picture, and the popup lists
				// folders in the same order.
				if (!mDirs.containsKey(dir))
					mDirs.put(dir, new ArrayList<String>());
				mDirs.get(dir).add(file.getName());
			}
			cursor.close();
		}
		// Strict > keeps the earlier folder on ties; e.g. folder sizes 5, 8, 8 pick the first
		// folder with 8.
		String biggest = null;
		for (String dir : mDirs.keySet()) {
			if (biggest == null || mDirs.get(dir).size() > mDirs.get(biggest).size())
				biggest = dir;
		}
		showDir(biggest);
	}

	private void showDir(String dir) {
		// A null folder gives an empty list, a count of 0 and a blank folder name.
		List<String> names = dir == null ? new ArrayList<String>() : mDirs.get(dir);
		// A fresh adapter is made per folder; it receives the folder path, the limit and this
		// activity as its selection callback.
		mGirdView.setAdapter(new ChooseImgAdapter(this, names, R.layout.item_image_grid, dir, chiosSize, this));
		mChooseDir.setText(dir == null ? "" : new File(dir).getName());
		mImageCount.setText(getString(R.string.photo_couts, names.size()));
	}

	@Override
	public void initEvent() {
		mChooseDir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDirPopup(v);
			}
		});
	}

	/**
	 * The left icon closes the screen without setting a result; the right icon returns the current
	 * selection.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.img_left) {
			finish();
		} else if (v.getId() == R.id.img_right) {
			returnResult();
		}
	}

	private void showDirPopup(View anchor) {
		View view = LayoutInflater.from(this).inflate(R.layout.list_dir, null);
		ListView list = (ListView) view.findViewById(R.id.id_list_dir);
		// Snapshot of the keys so that a list position maps back to a folder path.
		final List<String> dirs = new ArrayList<String>(mDirs.keySet());
		list.setAdapter(new CommonAdapter<String>(this, dirs, R.layout.list_dir_item) {
			@Override
			public void convert(ViewHolder helper, String dir) {
				// get(0) is the folder's newest picture and is safe because no folder list is ever
				// empty.
				helper.setImageByUrl(R.id.id_dir_item_image, dir + "/" + mDirs.get(dir).get(0));
				((TextView) helper.getView(R.id.id_dir_item_name)).setText(new File(dir).getName());
				((TextView) helper.getView(R.id.id_dir_item_count)).setText(getString(R.string.photo_couts, mDirs.get(dir).size()));
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				showDir(dirs.get(position));
				mDirPopup.dismiss();
			}
		});
		// The popup is focusable. A non-null background together with setOutsideTouchable lets a
		// touch outside the popup dismiss it.
		mDirPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mDirPopup.setBackgroundDrawable(new ColorDrawable(0));
		mDirPopup.setOutsideTouchable(true);
		mDirPopup.showAsDropDown(anchor);
	}

	@Override
	public void result(List<String> mSelectedImages) {
		// One picture: the tap itself is the choice.
		if (chiosSize <= 1) {
			returnResult();
		} else {
			// Shows picked/limit in the title; e.g. 2 picked with a limit of 9 gives 选择图片(2/9).
			mTitle.setText("选择图片(" + mSelectedImages.size() + "/" + chiosSize + ")");
		}
	}

	private void returnResult() {
		Intent data = new Intent();
		// Copied into a new ArrayList, so the result does not share the static list that the next
		// pick clears.
		data.putExtra("SelectedImage", new ArrayList<String>(ChooseImgAdapter.mSelectedImage));
		setResult(RESULT_OK, data);
		finish();
	}
}
