package com.fenlenia.mobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;

import com.fenlenia.mobile.api.chooseimg.ChooseImgAct;
import com.fenlenia.mobile.api.imgage.ImageUtils;
import com.fenlenia.mobile.api.imgage.ImageVo;
import com.fenlenia.mobile.api.video.VideoAct;
import com.fenlenia.mobile.api.video.VideoPlayAct;
import com.fenlenia.mobile.net.PubRespone;
import com.fenlenia.mobile.net.UrlConfig;
import com.fenlenia.mobile.net.my.UpdateProfileRequest;
import com.fenlenia.mobile.ui.ACT_ImageBrowse;
import com.fenlenia.mobile.ui.CameraVideoActivity;
import com.fenlenia.mobile.util.Constant;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

public class MediaTest extends AppRun {

	/** A screen on CameraVideoActivity that, like the avatar screen, posts the uploaded key and shows it back. */
	public static class Host extends CameraVideoActivity {
		Boolean ok;
		String key, local, video, posted;
		List<String> picked;
		ImageView shown;

		@Override public int getViewById() { return R.layout.base_public_title; }
		@Override public void initExtras() {}
		@Override public void initViews() { addContentView(shown = new ImageView(this), new android.view.ViewGroup.LayoutParams(100, 100)); }
		@Override public void initViewsValue() {}
		@Override public void initEvent() {}
		@Override protected void queryData() {}
		void camera() { startCamera(); }
		void chios(int n) { startChios(n); }
		void video() { startVideo(); }
		@Override protected void cameraResult(String path) { uploadQiniuFile(path); }
		@Override protected void chioseImgResult(List<String> l) { picked = l; }
		@Override protected void videoResult(String path) { video = path; playVideo(path); uploadQiniuFile(path); }

		@Override
		protected void uploadResult(boolean isOk, String k, String localUrl) {
			key = k;
			local = localUrl;
			ok = isOk;
			if (!isOk) return;
			ServerProxyMgJsonFactory f = new ServerProxyMgJsonFactory(this);
			UpdateProfileRequest r = new UpdateProfileRequest();
			r.mobile = "13800000001";
			r.property = 2;
			r.value = k;
			f.setParse(new ParseBase(r, new PubRespone()));
			f.setIOnAttachDatas(new IOnAttachDatas() {
				public void getServerDatasSussess(Object o) {
					posted = key;
					ImageUtils.displayImage(UrlConfig.qiniuUrl + key, shown);
				}
				public void getServerDatasFail(String e) {}
			});
			f.sendServerDatasFromNet();
		}
	}

	static final List<String> media = new ArrayList<>();

	/** The phone's media store: lists pictures, and gives a file the app hands the camera a content uri. */
	public static class FakeMedia extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
			for (String f : media) c.addRow(new Object[]{f});
			return c;
		}
		@Override public Bundle call(String method, String arg, Bundle extras) {
			media.add(arg);
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, media.size() - 1));
			return b;
		}
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	private Host host() throws Exception {
		media.clear();
		Robolectric.buildContentProvider(FakeMedia.class).create(MediaStore.AUTHORITY);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		login("13800000001", "123456");
		Host h = launch(Host.class, null);
		waitUntil(() -> Constant.qiniuToken != null && Constant.qiniuToken.startsWith("stubak:"));
		return h;
	}

	/** Takes a picture as the camera app would: writes a JPEG where the app asked and answers RESULT_OK. */
	private void takePicture(Host h) throws Exception {
		h.camera();
		ShadowActivity.IntentForResult cam = shadowOf(h).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
		Uri out = cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream fos = new FileOutputStream(media.get((int) ContentUris.parseId(out)));
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, fos);
		fos.close();
		shadowOf(h).receiveResult(cam.intent, Activity.RESULT_OK, null);
	}

	@Test
	public void pictureTakenIsUploadedPostedAndShownBack() throws Exception {
		Host h = host();
		takePicture(h);
		waitUntil(() -> h.posted != null);
		assertTrue(h.ok);
		assertTrue(h.key, h.key.startsWith("store/img/"));
		assertArrayEquals(Files.readAllBytes(new File(h.local).toPath()), StubServer.file(h.key));
		assertTrue(post("my/profile.json", "mobile=13800000001").contains("\"imgUrl\":\"" + h.key + "\""));
		waitUntil(() -> h.shown.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) h.shown.getDrawable()).getBitmap().getWidth() == 40);
	}

	@Test
	public void failedUploadAndMissingCardReachTheScreen() throws Exception {
		Host h = host();
		StubServer.stop();
		takePicture(h);
		waitUntil(() -> h.ok != null);
		assertFalse(h.ok);
		assertEquals("", h.key);
		assertTrue(lastToast(), lastToast().contains("connect"));
		assertEquals(1, media.size());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		h.camera();
		assertEquals(1, media.size());
		assertEquals("SD卡不存在，不能拍照", lastToast());
	}

	@Test
	public void pickedPicturesReturnToTheScreen() throws Exception {
		Host h = host();
		media.addAll(Arrays.asList("/sd/DCIM/a.jpg", "/sd/DCIM/b.jpg", "/sd/DCIM/c.jpg", "/sd/wx/d.jpg"));
		h.chios(2);
		ChooseImgAct pick = (ChooseImgAct) follow();
		GridView grid = (GridView) pick.findViewById(R.id.id_gridView);
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("3张", texts(pick.findViewById(R.id.id_total_count)).get(0));
		for (int i : new int[]{2, 0, 1})
			grid.getAdapter().getView(i, null, grid).findViewById(R.id.id_item_image).performClick();
		assertEquals("最多只能选择2张", lastToast());
		click(R.id.img_right);
		ShadowActivity sp = shadowOf(pick);
		assertEquals(Activity.RESULT_OK, sp.getResultCode());
		shadowOf(h).receiveResult(shadowOf(h).getNextStartedActivityForResult().intent, sp.getResultCode(), sp.getResultIntent());
		assertEquals(Arrays.asList("/sd/DCIM/c.jpg", "/sd/DCIM/a.jpg"), h.picked);

		// another folder from the folder list
		h.chios(3);
		pick = (ChooseImgAct) follow();
		click(R.id.id_choose_dir);
		((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.id_list_dir)).performItemClick(null, 1, 1);
		grid = (GridView) pick.findViewById(R.id.id_gridView);
		assertEquals("1张", texts(pick.findViewById(R.id.id_total_count)).get(0));
		assertEquals("d.jpg", grid.getAdapter().getItem(0));

		// a new pick starts empty; with one allowed, the tap is the choice
		h.chios(1);
		pick = (ChooseImgAct) follow();
		grid = (GridView) pick.findViewById(R.id.id_gridView);
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.id_item_image).performClick();
		assertTrue(pick.isFinishing());
		assertEquals(new ArrayList<>(Arrays.asList("/sd/DCIM/b.jpg")), shadowOf(pick).getResultIntent().getSerializableExtra("SelectedImage"));
	}

	@Test
	public void recordedVideoReturnsItsPathAndPlays() throws Exception {
		Host h = host();
		h.video();
		VideoAct rec = (VideoAct) follow();
		click(R.id.shoot_button);
		idle(3000);
		assertFalse(rec.isFinishing());
		click(R.id.shoot_button);
		String path = shadowOf(rec).getResultIntent().getStringExtra("path");
		assertTrue(path, path.endsWith(".mp4"));
		byte[] movie = new byte[600 * 1024];
		movie[12345] = 7;
		Files.write(new File(path).toPath(), movie);
		shadowOf(h).receiveResult(shadowOf(h).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(rec).getResultIntent());
		assertEquals(path, h.video);
		VideoPlayAct play = (VideoPlayAct) follow();
		VideoView v = (VideoView) play.findViewById(R.id.video_view);
		assertEquals(path, shadowOf(v).getVideoPath());
		assertTrue(v.isPlaying());
		// a video is sent as is, in blocks (over 512 KB), under store/avi/
		waitUntil(() -> h.posted != null);
		assertTrue(h.key, h.key.startsWith("store/avi/") && h.key.endsWith(".mp4"));
		assertArrayEquals(movie, StubServer.file(h.key));

		// recording stops by itself at the time limit
		h.video();
		rec = (VideoAct) follow();
		click(R.id.shoot_button);
		idle(10500);
		assertTrue(rec.isFinishing());
		assertNotNull(shadowOf(rec).getResultIntent().getStringExtra("path"));
	}

	@Test
	public void imageBrowseShowsPicturesAtTheIndex() throws Exception {
		ArrayList<ImageVo> list = new ArrayList<>();
		for (String k : new String[]{"seed/a.png", "seed/b.png", "seed/c.png"}) list.add(new ImageVo(UrlConfig.qiniuUrl + k));
		ACT_ImageBrowse b = launch(ACT_ImageBrowse.class, new Intent().putExtra("INTENT_DATA", list).putExtra("INTENT_INDEX", 2));
		ViewPager vp = (ViewPager) b.findViewById(R.id.vpImage);
		assertEquals(3, vp.getAdapter().getCount());
		assertEquals(2, vp.getCurrentItem());
		assertEquals(2, vp.getChildCount());
		// the pages beside the index show the pictures fetched from the image host (8 px), not the loading art
		waitUntil(() -> {
			for (int i = 0; i < vp.getChildCount(); i++) {
				Object d = ((ImageView) vp.getChildAt(i)).getDrawable();
				if (!(d instanceof BitmapDrawable) || ((BitmapDrawable) d).getBitmap().getWidth() != 8) return false;
			}
			return true;
		});
	}

	private String post(String route, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(UrlConfig.getPubUrl() + route).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write((form + "&token=" + UrlConfig.token).getBytes("UTF-8"));
		InputStream in = c.getInputStream();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int n; (n = in.read()) >= 0; ) b.write(n);
		return b.toString("UTF-8");
	}
}
