/*
 * Screen for writing and publishing a notice. The user picks a receiver group, enters a subject
 * and body, and attaches either up to nine images or one recorded video. mList backs both the
 * image grid and the upload. While images are being chosen, its last entry is an empty string that
 * serves as the grid's add cell. Publishing validates the form, strips that placeholder, uploads
 * the files one at a time through the inherited upload call (whose callback is uploadResult), then
 * sends the notice with the collected URLs; on any failure the placeholder is put back so the user
 * can edit and retry.
 */
package com.fenlenia.mobile.ui.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.imgage.ImageUtils;
import com.fenlenia.mobile.api.util.AndroidUtils;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.api.video.Utils;
import com.fenlenia.mobile.bean.DNSInfo;
import com.fenlenia.mobile.bean.NoticeAttInfo;
import com.fenlenia.mobile.bean.PublishNoticeInfo;
import com.fenlenia.mobile.bean.PublishNoticeSel;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.fenlenia.mobile.net.PubRespone;
import com.fenlenia.mobile.net.home.notice.PublishNoticeRequest;
import com.fenlenia.mobile.ui.CameraVideoActivity;
import com.fenlenia.mobile.ui.find.view.ChioseImgGridView;
import com.fenlenia.mobile.widget.MyImgGridView;
import com.fenlenia.mobile.widget.PopBottomDialog;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NoticeWriteAct extends CameraVideoActivity {
	private TextView									gr_bjq_img_hint;
	private MyImgGridView								gr_bjq_img;
	private EditText									tv_comment;
	private EditText									tv_subject_title;

	private ChioseImgGridView							mChioseImgGridView;
	private ImageView									img_play;
	private ImageView									play;
	private ImageView									delete_video;
	private RelativeLayout								re_play;
	private ImageView									ivAdd;
	/**
	 * Media paths shown in the grid; an empty string marks the add cell and is stripped before any
	 * upload starts.
	 */
	private List<String>								mList	= new ArrayList<String>();
	private PopBottomDialog								mPopBottomDialog;
	private DNSInfo										mDNSInfo;
	private static final int							TO_CHOOSE_RECEIVER	= 10001;
	private TextView									iv_receiver;
	private String										playPath;
	private PublishNoticeSel							mPublishNoticeSel;
	/**
	 * True while mList holds a single recorded video instead of images; it decides how attachments
	 * are built and whether the grid is restored after a failure.
	 */
	private boolean										isVideo	= false;
	/**
	 * Request body filled in stages: the group id comes from the receiver picker, then title,
	 * content and uid are set at publish time.
	 */
	public PublishNoticeInfo							info	= new PublishNoticeInfo();;
	private List<String>								uploadList	= new ArrayList<String>();
	/**
	 * Uploads still pending in the current chain; uploadResult counts it down to zero.
	 */
	private int											uploadSize;
	/**
	 * Index in mList of the next file to upload.
	 */
	private int											uploadIndex;

	@Override
	public String getTitleName() {
		return "写通知公告";
	}

	@Override
	public String getRightName() {
		// Label of the title bar's right button, whose clicks reach onClick as tv_right and start
		// publishing.
		return "发布";
	}

	@Override
	public int getViewById() {
		return R.layout.act_notice_write;
	}

	@Override
	public void initViews() {
		gr_bjq_img_hint = (TextView) findViewById(R.id.gr_bjq_img_hint);
		gr_bjq_img = (MyImgGridView) findViewById(R.id.gr_bjq_img);
		play = (ImageView) findViewById(R.id.play);
		re_play = (RelativeLayout) findViewById(R.id.re_play);
		delete_video = (ImageView) findViewById(R.id.delete_video);
		tv_comment = (EditText) findViewById(R.id.tv_comment);
		iv_receiver = (TextView) findViewById(R.id.iv_receiver);
		tv_subject_title = (EditText) findViewById(R.id.tv_subject_title);
		ivAdd = (ImageView) findViewById(R.id.iv_add_receiver);
		img_play = (ImageView) findViewById(R.id.img_play);

	}

	@Override
	public void initViewsValue() {
		// Start with only the add placeholder so the grid shows a single cell to tap.
		mList.add("");
		mDNSInfo = MyUserMg.getInstance().queryDNSInfoInfo("dns");
		mChioseImgGridView = new ChioseImgGridView(this, mList);
		gr_bjq_img.setAdapter(mChioseImgGridView);
		// The title back icon and the back key both ask for confirmation; dialogSure finishes the
		// screen only after the user confirms.
		mImageLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCancelEditDialog("您写的通知公告未发布，确认退出？");
			}
		});
	}

	@Override
	public void onBackPressed() {
		showCancelEditDialog("您写的通知公告未发布，确认退出？");
	}

	@Override
	protected void dialogSure() {
		finish();
	}

	@Override
	public void initEvent() {
		tv_right.setOnClickListener(this);
		gr_bjq_img_hint.setOnClickListener(this);
		delete_video.setOnClickListener(this);
		play.setOnClickListener(this);
		gr_bjq_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {	
				// Only the empty add cell reacts; taps on already chosen images do nothing.
				if (StringUtils.isNull(mList.get(position))) {
					showDialog();
				} 
			}
		});
		ivAdd.setOnClickListener(this);
	}

	/*
	 * 弹出底部图片视频
	 */
	private void showDialog() {
		// The flag passed to the dialog becomes true once mList holds more than the single
		// placeholder.
		boolean showVideo = false;
		if (mList.size() > 1) {
			showVideo = true;
		}
		mPopBottomDialog = new PopBottomDialog(this, new PopBottomDialog.OnCallBackResult() {
			@Override
			public void result(boolean falg, int value) {
				mPopBottomDialog.dismiss();
				if (falg) {
					if (value == 2) {
						startCamera();
					} else if (value == 3) {
						// Remaining capacity out of nine, with +1 because mList includes the
						// placeholder; e.g. three images plus the placeholder give 9 - 4 + 1 = 6.
						startChios(9 - mList.size() + 1);
					} else if (value == 1) {
						startVideo();
					}

				}
			}
		}, showVideo);
		mPopBottomDialog.show();
	}

	// 录像返回
	@Override
	protected void videoResult(String videoPath) {
		isVideo = true;
		// A video replaces everything, including the placeholder, so the list holds only the video
		// path and the grid is hidden.
		mList.clear();
		mList.add(videoPath);
		playPath = videoPath;
		gr_bjq_img.setVisibility(View.GONE);
		gr_bjq_img_hint.setVisibility(View.GONE);
		Bitmap bitmap = Utils.createVideoThumbnail(playPath);
		re_play.setVisibility(View.VISIBLE);
		ImageUtils.displayImage("file://" + AndroidUtils.saveCroppedImage(bitmap), img_play, 160, 120);
	}

	private void deleteVideo() {
		isVideo = false;
		mList.clear();
		// Back to image mode with only the add cell.
		mList.add("");
		re_play.setVisibility(View.GONE);
		gr_bjq_img.setVisibility(View.VISIBLE);
		gr_bjq_img_hint.setVisibility(View.VISIBLE);
		mChioseImgGridView.notifyDataSetChanged();
	}

	// 拍照返回
	@Override
	protected void cameraResult(String camerPath) {
		mList.add(camerPath);
		showImg();
	}

	// 选择图片
	@Override
	protected void chioseImgResult(List<String> mSelectedImage) {
		for (String value : mSelectedImage) {
			mList.add(value);
		}
		showImg();
	}

	// 展示
	private void showImg() {
		// Drop the first placeholder, which new paths were appended after; the break ends the
		// for-each loop right after modifying the list.
		for (String value : mList) {
			if (StringUtils.isNull(value)) {
				mList.remove(value);
				break;
			}
		}
		// Re-append the add cell at the end unless nine images fill the grid; e.g. [a, "", b]
		// becomes [a, b, ""].
		if (mList.size() < 9) {
			mList.add("");
		}
		// A size of one means only the placeholder remains, so the hint is shown.
		if (mList.size() == 1) {
			gr_bjq_img_hint.setVisibility(View.VISIBLE);
		} else {
			gr_bjq_img_hint.setVisibility(View.GONE);
		}

		mChioseImgGridView.notifyDataSetChanged();
	}

	@Override
	public void initExtras() {

	}

	@Override
	protected void queryData() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.gr_bjq_img_hint) {
			showDialog();
		} else if (v.getId() == R.id.play) {
			playVideo(playPath);
		} else if (v.getId() == R.id.delete_video) {
			deleteVideo();
		} else if (v.getId() == R.id.tv_right) {// 发布
			// Checks run in order and stop at the first failure: login info, receiver, subject,
			// then content.
			if (mDNSInfo == null) {
				showToast("您的登录状态为空，请退出重新登录");
				return;
			}
			if (StringUtils.isNull(info.getGroupId())) {
				showToast("接收人不能为空");
				return;
			}
			if (StringUtils.isNull(tv_subject_title.getText().toString())) {
				showToast("主题不能为空");
				return;
			}
			if (StringUtils.isNull(tv_comment.getText().toString())) {
				showToast("内容不能为空");
				return;
			}
		
			info.setTitle(tv_subject_title.getText().toString());
			info.setContent(tv_comment.getText().toString());
			info.setUid(mDNSInfo.getAid());
			toShowProgressMsg("正在提交数据...");
			// Strip placeholders so only real files are counted and uploaded.
			for (Iterator<String> it = mList.iterator(); it.hasNext();) {
				if (StringUtils.isNull(it.next())) {
					it.remove();
				}
			}
			if (mList.size() > 0) {
				uploadSize = mList.size();
				// A fresh list for each attempt, so URLs from an earlier failed try are not
				// counted again.
				uploadList = new ArrayList<String>();
				uploadIndex = 0;
				uploadFile(uploadIndex);
			} else {
				updateProfile();
			}

		} else if (v.getId() == R.id.iv_add_receiver) {
			Intent intent = new Intent(this, NoticeReceiverAct.class);
			startActivityForResult(intent, TO_CHOOSE_RECEIVER);
		}
	}

	private void uploadFile(int i) {
		String upPath = mList.get(i);
		// The result arrives later in uploadResult, which starts the next file.
		uploadQiniuFile(upPath);
	}

	@Override
	protected void uploadResult(boolean isOk, String filePath) {
		// A failed upload still advances the chain; it only skips adding a URL, which sibmitData
		// detects by comparing counts. E.g. three files with the second failing leave two URLs,
		// and the publish is aborted.
		uploadIndex++;
		uploadSize--;
		if (isOk) uploadList.add(filePath);
		if (uploadSize == 0) {
			sibmitData();
		} else {
			uploadFile(uploadIndex);
		}
	}

	private void sibmitData() {
		// Any failed upload makes the counts differ, so nothing is sent; for images, the
		// placeholder stripped before upload is restored.
		if (uploadList.size() != mList.size()) {
			toCloseProgressMsg();
			showToast("图片上传失败，请检查你的网络连接");
			if (!isVideo) showImg();
		} else {
			updateProfile();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed receiver pick sets the group id that publishing requires.
		if (RESULT_OK == resultCode && requestCode == TO_CHOOSE_RECEIVER) {
			mPublishNoticeSel = (PublishNoticeSel) data.getSerializableExtra("info");
			iv_receiver.setText(mPublishNoticeSel.getName());// 接收人
			info.setGroupId(mPublishNoticeSel.getId());
		}
	}


	private void updateProfile() {
		List<NoticeAttInfo> attList = new ArrayList<NoticeAttInfo>();
		// In video mode, a single uploaded URL becomes a video attachment; otherwise each URL
		// becomes an image attachment, and with no files the list stays empty.
		if (isVideo && uploadList.size() == 1) {
			NoticeAttInfo imgInfo = new NoticeAttInfo();
			imgInfo.setVideoUrl(uploadList.get(0));
			attList.add(imgInfo);
		} else {
			for(String imgUrl : uploadList){
				NoticeAttInfo imgInfo = new NoticeAttInfo();
				imgInfo.setAttUrl(imgUrl);
				attList.add(imgInfo);
			}
		}
		info.setAttList(attList);
	
		ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
		PublishNoticeRequest request = new PublishNoticeRequest();
		request.info = info;
		ParseBase mParseBase = new ParseBase(request, new PubRespone());
		factory.setParse(mParseBase);
		factory.setIOnAttachDatas(new IOnAttachDatas() {
			@Override
			public void getServerDatasSussess(Object respMsg) {
				toCloseProgressMsg();
				PubRespone resp = (PubRespone) respMsg;
				if (resp.code == 0) {
					showToast("保存成功");
					// Flags the notice list to reload and returns RESULT_OK to the caller.
					NoticeAct.isFrist = true;
					Intent intent = new Intent();
					setResult(RESULT_OK, intent);
					finish();
				} else {
					showToast(resp.msg);
					// Restore the add cell removed before upload so the user can retry; video mode
					// keeps its single path.
					if (!isVideo) showImg();
				}

			}

			@Override
			public void getServerDatasFail(String error) {
				toCloseProgressMsg();
				showToast(error);
				if (!isVideo) showImg();
			}
		});
		factory.sendServerDatasFromNet();
	}

}
