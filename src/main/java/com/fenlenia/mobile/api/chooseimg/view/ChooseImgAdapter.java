/*
 * Grid adapter for picking images from one directory: each item is a file name joined to the
 * directory path, and a tap toggles that full path in a list held in a static field, so every
 * adapter instance shares it. A checkbox icon and a dark color filter mark selected items, the
 * count is capped at chioseSize, and the callback gets the whole list after every tap.
 */
package com.fenlenia.mobile.api.chooseimg.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenlenia.mobile.api.R;

import java.util.LinkedList;
import java.util.List;

public class ChooseImgAdapter extends CommonAdapter<String> {
	private String mDirPath;
	private OnCallBackChioseResult mOnCallBackChioseResult;
	/**
	 * Static and never cleared in this class, so paths chosen through an earlier adapter stay
	 * selected unless something empties the list.
	 */
	public static List<String> mSelectedImage = new LinkedList<String>();
	private int chioseSize;

	public ChooseImgAdapter(Context context, List<String> mDatas,
			int itemLayoutId, String dirPath, int chioseSize,
			OnCallBackChioseResult mOnCallBackChioseResult) {
		super(context, mDatas, itemLayoutId);
		this.mDirPath = dirPath;
		this.chioseSize = chioseSize;
		this.mOnCallBackChioseResult = mOnCallBackChioseResult;
	}

	@Override
	public void convert(ViewHolder helper, final String item) {
		// 设置no_pic
		helper.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
		// 设置no_selected
		helper.setImageResource(R.id.id_item_select, R.drawable.checkbox_nor);
		// 设置图片
		helper.setImageByUrl(R.id.id_item_image, mDirPath + "/" + item);

		final ImageView mImageView = helper.getView(R.id.id_item_image);
		final ImageView mSelect = helper.getView(R.id.id_item_select);

		// The image and checkbox are reset first and the selected look is reapplied at the end, so
		// a reused row never keeps another item's checkmark or dimming.
		mImageView.setColorFilter(null);
		// 设置ImageView的点击事件
		mImageView.setOnClickListener(new View.OnClickListener() {
			// 选择，则将图片变暗，反之则反之
			@Override
			public void onClick(View v) {
				if (chioseSize > 1) {
					// 已经选择过该图片
					if (mSelectedImage.contains(mDirPath + "/" + item)) {
						mSelectedImage.remove(mDirPath + "/" + item);
						mSelect.setImageResource(R.drawable.checkbox_nor);
						mImageView.setColorFilter(null);
					} else if (mSelectedImage.size() == chioseSize) {// 已达到最多可选数量

						// With chioseSize 9 and nine paths held, tapping a tenth image only shows
						// this toast; the list is unchanged, but the callback below still fires.
						Toast.makeText(mContext, "最多只能选择" + chioseSize + "张",
								Toast.LENGTH_SHORT).show();
					} else {

						mSelectedImage.add(mDirPath + "/" + item);
						mSelect.setImageResource(R.drawable.checkbox_press);
						mImageView.setColorFilter(Color.parseColor("#77000000"));
					}
				} else {
					// With a limit of 1 or less there is no toggle and no cap: every tap appends
					// the path and leaves the checkbox as it is.
					mSelectedImage.add(mDirPath + "/" + item);
				}
				mOnCallBackChioseResult.result(mSelectedImage);
			}

		});

		/**
		 * 已经选择过的图片，显示出选择过的效果
		 */

		if (mSelectedImage.contains(mDirPath + "/" + item)) {
			mSelect.setImageResource(R.drawable.checkbox_press);
			mImageView.setColorFilter(Color.parseColor("#77000000"));
		}

	}

	public interface OnCallBackChioseResult {
		void result(List<String> mSelectedImages);
	}

}
