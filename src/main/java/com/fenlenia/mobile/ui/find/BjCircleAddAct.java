/*
 * Composes a class-circle post with text, a location, a visibility choice and either up to 9
 * images or one video, then uploads the media one file at a time before publishing. Images live in
 * mList with an empty placeholder for the add tile; a video replaces the whole list with its
 * single path. Pressing the right title button removes the placeholder and starts the chain
 * uploadFile → uploadResult, which walks mList by uploadIndex until uploadSize reaches zero.
 * sibmitData then checks that every upload succeeded before updateProfile sends the post. On any
 * failure the placeholder is put back for images so the user can try again.
 */
package com.fenlenia.mobile.ui.find;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.imgage.ImageUtils;
import com.fenlenia.mobile.api.util.AndroidUtils;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.api.video.Utils;
import com.fenlenia.mobile.bean.LoginUserInfo;
import com.fenlenia.mobile.bean.NoticeAttInfo;
import com.fenlenia.mobile.db.mydb.ClassMg;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.fenlenia.mobile.net.PubRespone;
import com.fenlenia.mobile.net.find.PublishDynRequest;
import com.fenlenia.mobile.ui.CameraVideoActivity;
import com.fenlenia.mobile.ui.find.view.ChioseImgGridView;
import com.fenlenia.mobile.ui.me.SelectLocationAct;
import com.fenlenia.mobile.util.Constant;
import com.fenlenia.mobile.widget.MyImgGridView;
import com.fenlenia.mobile.widget.PopBottomDialog;
import com.fenlenia.mobile.widget.PubBottomDialog;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级圈-添加界面
 */
public class BjCircleAddAct extends CameraVideoActivity {
	private ChioseImgGridView mChioseImgGridView;
	private MyImgGridView gr_bjq_img;
	private TextView gr_bjq_img_hint;
	/**
	 * Local image paths, with an empty string as the last entry for the add tile while fewer than
	 * 9 images are chosen. During upload, each entry is replaced by the local path of the file
	 * that was sent.
	 */
	private List<String> mList = new ArrayList<String>();
	private ImageView play,delete_video,img_play;
	private RelativeLayout re_play,re_see;
	private EditText tv_comment;
	private TextView tv_loacation,tv_see;
	private LoginUserInfo mLoginUserInfo;
	private PopBottomDialog mPopBottomDialog;
	private boolean isVideo = false;
	/**
	 * playPath is the recorded video path. lng holds a "latitude,longitude" string from the
	 * location callback or the "loc" extra from SelectLocationAct, and posting is refused while it
	 * is empty. did is sent as the class the post belongs to.
	 */
	private String playPath,did,lng;
	private List<String> seeList = new ArrayList<String>();
	private PubBottomDialog mPubBottomDialog;
	/**
	 * Index into seeList (0 class circle visible, 1 only me, 2 family visible), sent as authType.
	 */
	private int seeSelect = 0;
	
	/**
	 * uploadSize counts the uploads still pending, and uploadIndex is the mList position of the
	 * file being sent. Both are reset before each upload chain starts.
	 */
	private int uploadSize,uploadIndex = 0;
	
	/**
	 * Receives filePath only for successful uploads, so its size equals mList's exactly when every
	 * upload succeeded.
	 */
	private List<String> uploadList = new ArrayList<String>();

	public String getTitleName() {
		return "发布动态";
	}

	public String getRightName() {
		return "发布";
	}

	@Override
	public int getViewById() {
		return R.layout.act_bjq_add;
	}

	@Override
	public void initViews() {
		gr_bjq_img_hint=  (TextView) findViewById(R.id.gr_bjq_img_hint);
		gr_bjq_img = (MyImgGridView) findViewById(R.id.gr_bjq_img);
		play = (ImageView) findViewById(R.id.play);
		re_play = (RelativeLayout) this.findViewById(R.id.re_play);
		delete_video = (ImageView) this.findViewById(R.id.delete_video);
		tv_comment = (EditText) this.findViewById(R.id.tv_comment);
		tv_loacation = (TextView) this.findViewById(R.id.tv_loacation);
		re_see = (RelativeLayout) this.findViewById(R.id.re_see);
		tv_see = (TextView) this.findViewById(R.id.tv_see);
		img_play= (ImageView) this.findViewById(R.id.img_play);
	}

	@Override
	public void initViewsValue() {
		mList.add("");
		mChioseImgGridView = new ChioseImgGridView(this, mList);
		this.gr_bjq_img.setAdapter(mChioseImgGridView);
		mLoginUserInfo = MyUserMg.getInstance().queryLoginUserInfo("0");
		startLocation(false);
		seeList.add("班级圈可见");
		seeList.add("仅自己可见");
		seeList.add("家人可见");
		// Sets did to the id of the class record found for the logged-in user's uid.
		did = ClassMg.getInstance().getClassDB().findById(mLoginUserInfo.getUid()).getId();
	}
	
	@Override
	protected void locationResult(AMapLocation location) {
		if(location != null) {
			lng = location.getLatitude() + "," + location.getLongitude();
			Constant.mLocation = location;
		}
	}

	@Override
	public void initEvent() {
		tv_right.setOnClickListener(this);
		re_see.setOnClickListener(this);
		tv_loacation.setOnClickListener(this);
		gr_bjq_img_hint.setOnClickListener(this);
		delete_video.setOnClickListener(this);
		play.setOnClickListener(this);
		gr_bjq_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Only the empty placeholder tile opens the picker dialog; taps on chosen images
				// are ignored.
				if (StringUtils.isNull(mList.get(arg2))) {
					showDialog();
				}
			}
		});
	}

	private void showDialog() {
		boolean showVideo = false;
		// True once mList holds more than the lone placeholder.
		if (mList.size() > 1) {
			showVideo = true;
		}
		mPopBottomDialog = new PopBottomDialog(this,
				new PopBottomDialog.OnCallBackResult() {

					@Override
					public void result(boolean falg, int value) {
						mPopBottomDialog.dismiss();
						if (falg) {
							if (value == 2) {
								startCamera();
							} else if (value == 3) {// 相册
								
								// Remaining slots, counting the placeholder as free: with 3 images
								// plus the placeholder, size is 4, so 9 - 4 + 1 = 6 more may be
								// picked.
								startChios(9 - mList.size()+1);
							}else if (value == 1) {
								startVideo();
							}
						}
					}
				}, showVideo);
		mPopBottomDialog.show();
	}

	// 是否显示家人可以
	private void showSeeDialog() {
		mPubBottomDialog = new PubBottomDialog(this, new PubBottomDialog.OnCallBackResult() {
			@Override
			public void result(boolean falg, int value) {
				mPubBottomDialog.dismiss();
				if (falg) {
					tv_see.setText(seeList.get(value));
					seeSelect = value;
				}
			}
		},seeList);
		mPubBottomDialog.show();
	}
	
	@Override
	protected void videoResult(String videoPath) {
		// A video replaces any chosen images and the placeholder, hides the grid and hint, and
		// shows a thumbnail built from the file.
		isVideo = true;
		mList.clear();
		mList.add(videoPath);
		playPath = videoPath;
		gr_bjq_img.setVisibility(View.GONE);
		gr_bjq_img_hint.setVisibility(View.GONE);
		Bitmap bitmap = Utils.createVideoThumbnail(playPath);
		re_play.setVisibility(View.VISIBLE);
		ImageUtils.displayImage("file://"+AndroidUtils.saveCroppedImage(bitmap), img_play);
	}
	
	private void deleteVideo() {
		// Returns to image mode with a single placeholder and the grid and hint visible again.
		isVideo = false;
		mList.clear();
		mList.add("");
		re_play.setVisibility(View.GONE);
		gr_bjq_img.setVisibility(View.VISIBLE);
		gr_bjq_img_hint.setVisibility(View.VISIBLE);
		mChioseImgGridView.notifyDataSetChanged();
	}

	@Override
	protected void cameraResult(String camerPath) {
		mList.add(camerPath);
		showImg();
	}

	@Override
	protected void chioseImgResult(List<String> mSelectedImage) {
		for (String value : mSelectedImage) {
			mList.add(value);
		}
		showImg();
	}

	private void showImg() {
		// Removes only the first empty entry so that it can be re-added at the end. The
		// placeholder then comes back only while fewer than 9 images are listed, so 9 images show
		// no add tile.
		for(String value:mList) {
			if (StringUtils.isNull(value)) {
				mList.remove(value);
				break;
			}
		}
		if(mList.size()<9) {
			mList.add("");
		}
		// A size of 1 means only the placeholder is left, so the hint is shown.
		if(mList.size()==1) {
			gr_bjq_img_hint.setVisibility(View.VISIBLE);
		}else {
			gr_bjq_img_hint.setVisibility(View.GONE);
		}
		mChioseImgGridView.notifyDataSetChanged();
	}
	
	@Override
	public void initExtras() {
		did = getIntent().getStringExtra("did");
	}

	@Override
	protected void queryData() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId() ==R.id.gr_bjq_img_hint) {
			showDialog();
		}else if (v == tv_loacation) {
			Intent intent = new Intent(this, SelectLocationAct.class);
			startActivityForResult(intent, 1234);
		} else if (v.getId() == R.id.play) {
			playVideo(playPath);
		}else if (v.getId() == R.id.delete_video) {
			deleteVideo();
		}else if(v.getId() == R.id.tv_right){
			if(StringUtils.isNull(tv_comment.getText().toString())) {
				showToast("文字描述不能为空");
			}else if(StringUtils.isNull(lng)){
				showToast("地点不能为空");
			}else {
				// drop the "add" placeholder before uploading
				for(String value:mList) {
					if (StringUtils.isNull(value)) {
						mList.remove(value);
						break;
					}
				}
				// With the placeholder gone, an empty list means no image or video was chosen.
				if(mList.size()<1){
					showToast("图片/视频不能为空");
				}else{
					toShowProgressMsg("正在提交数据...");
					if(mList.size()>0){
						// uploadSize starts at the number of files, and uploadList is recreated so
						// that a retry starts from nothing.
						uploadSize = mList.size();
						uploadList = new ArrayList<String>();
						uploadIndex = 0;
						uploadFile(uploadIndex);
					}else{
						sibmitData();
					}
				}
			}
		}else if (v == re_see) {
			showSeeDialog();
		}
	}
	
	private void uploadFile(int i){
		String upPath = mList.get(i);
		uploadQiniuFile(upPath);
	}
	/**
	 * Called once per file. Whether or not the upload succeeded, the entry at uploadIndex is
	 * replaced by pathUrl and the chain moves on, so one failure does not stop later uploads. With
	 * 3 files, uploadSize goes 3→2→1→0 and sibmitData runs after the third callback.
	 */
	protected void uploadResult(boolean isOk,String filePath,String pathUrl) {
		if(isOk){
			uploadList.add(filePath);
		}
		mList.remove(uploadIndex);
		mList.add(uploadIndex,pathUrl);
		uploadIndex++;
		uploadSize--;
		if (uploadSize == 0) {
			sibmitData();
		} else {
			uploadFile(uploadIndex);
		}
	}
	private void sibmitData(){
		// Fewer successful uploads than files means at least one failed. The post is then not sent
		// and, for images, showImg puts the placeholder back.
		if(uploadList.size()!=mList.size()){
			toCloseProgressMsg();
			showToast("图片上传失败，请检查你的网络连接");
			if(!isVideo){
				showImg();
			}
		}else{
			updateProfile();
		}
	}
	
	private void updateProfile() {
		List<NoticeAttInfo> attList = new ArrayList<NoticeAttInfo>();
        // A single uploaded video becomes one attachment with a video URL. Otherwise each uploaded
        // URL becomes an image attachment whose size is read from the mList entry at the same
        // index, which lines up because both lists have the same length here.
        if(isVideo&&uploadList.size()==1){
        	NoticeAttInfo imgInfo = new NoticeAttInfo();
        	imgInfo.setVideoUrl(uploadList.get(0));
        	attList.add(imgInfo);
        }else{
            int k = 0;
    		for(String imgUrl:uploadList){
    			NoticeAttInfo imgInfo = new NoticeAttInfo();
    			imgInfo.setAttUrl(imgUrl);
    			imgInfo.setAttWH(ImageUtils.getImgWH(mList.get(k)));
    			attList.add(imgInfo);
    			k++;
    		}
        }
		ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
		PublishDynRequest request = new PublishDynRequest();
		request.did = did;
		request.lng = lng;
		request.authType = seeSelect;
		request.content = tv_comment.getText().toString();
		request.attList = attList;
		ParseBase mParseBase = new ParseBase(request, new PubRespone());
		factory.setParse(mParseBase);
		factory.setIOnAttachDatas(new IOnAttachDatas() {
			@Override
			public void getServerDatasSussess(Object respMsg) {
				toCloseProgressMsg();
				PubRespone resp = (PubRespone) respMsg;
				if (resp.code == 0) {
					showToast("保存成功");
					Intent intent = new Intent();
					setResult(Activity.RESULT_OK, intent);
					finish();
				} else {
					showToast(resp.msg);
					// Restores the add tile so the images can be edited and posted again.
					if(!isVideo){
						showImg();
					}
				}
			}
			@Override
			public void getServerDatasFail(String error) {
				toCloseProgressMsg();
				showToast(error);
				if(!isVideo){
					showImg();
				}
			}
		});
		factory.sendServerDatasFromNet();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1234:
			if ( resultCode==Activity.RESULT_OK) {  
				String address = data.getStringExtra("address");
				// The address is shown and lng replaced only when the location picker returned a
				// non-empty address.
				if(!StringUtils.isEmpty(address)){
					tv_loacation.setText(address);
					lng = data.getStringExtra("loc");
				}  
		    }        
			break;

		default:
			break;
		}
	}
}
