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
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;

import com.fenlenia.mobile.api.chooseimg.ChooseImgAct;
import com.fenlenia.mobile.api.imgage.ImageVo;
import com.fenlenia.mobile.api.video.VideoAct;
import com.fenlenia.mobile.api.video.VideoPlayAct;
import com.fenlenia.mobile.db.mydb.MyRightMg;
import com.fenlenia.mobile.net.UrlConfig;
import com.fenlenia.mobile.ui.ACT_ImageBrowse;
import com.fenlenia.mobile.ui.FenleNiaTabAct;
import com.fenlenia.mobile.ui.find.BjCircleAct;
import com.fenlenia.mobile.ui.find.BjCircleAddAct;
import com.fenlenia.mobile.ui.me.MyInfoAct;
import com.fenlenia.mobile.util.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.FindApi;
import stubserver.StubServer;

public class MediaTest extends AppRun {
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

	/** Logs in and opens one tab of the tab host, with the phone's media store in place. */
	private Activity tab(String mobile, String pwd, int i) throws Exception {
		media.clear();
		Robolectric.buildContentProvider(FakeMedia.class).create(MediaStore.AUTHORITY);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Constant.qiniuToken = null;
		FenleNiaTabAct tabs = launch(FenleNiaTabAct.class, login(mobile, pwd));
		waitUntil(() -> MyRightMg.getInstance().getMyRightDB().findById("f1", 2));
		tabs.getTabWidget().getChildTabViewAt(i).performClick();
		return current = tabs.getLocalActivityManager().getCurrentActivity();
	}

	private BjCircleAct circle;

	/** The teacher's class circle, then its post screen. */
	private BjCircleAddAct add() throws Exception {
		tab("13800000001", "123456", 1);
		click(R.id.tv_bjq);
		circle = (BjCircleAct) awaitNext();
		waitUntil(() -> posts() == 1);
		click(R.id.img_right);
		waitUntil(() -> Constant.qiniuToken != null);
		return (BjCircleAddAct) follow();
	}

	private int posts() {
		return ((ListView) circle.findViewById(R.id.list)).getAdapter().getCount() - 2;
	}

	private View post(int i) {
		ListView l = (ListView) circle.findViewById(R.id.list);
		return ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter().getView(i, null, l);
	}

	/** Chooses one item of the bottom menu the screen shows (1 video, 2 camera, 3 album). */
	private View menu(int id) {
		return ShadowDialog.getLatestDialog().findViewById(id);
	}

	/** Hands the latest start of the named screen its answer. */
	private void answer(Activity a, String screen, int code, Intent data) {
		Intent i;
		while (!String.valueOf((i = shadowOf(a).getNextStartedActivityForResult().intent).getComponent()).contains(screen)) ;
		shadowOf(a).receiveResult(i, code, data);
		current = a;
	}

	/** Writes the comment and place, saves, and waits until the post is back in the circle. */
	private void publish(BjCircleAddAct add, String text) throws Exception {
		type(R.id.tv_comment, text);
		click(R.id.tv_loacation);
		answer(add, "SelectLocationAct", Activity.RESULT_OK, new Intent().putExtra("address", "阳光幼儿园").putExtra("loc", "30.5,114.3"));
		click(R.id.tv_right);
		waitUntil(add::isFinishing);
		assertEquals("保存成功", lastToast());
		answer(circle, "BjCircleAddAct", Activity.RESULT_OK, shadowOf(add).getResultIntent());
		waitUntil(() -> posts() == 2);
		assertTrue(texts(post(0)).contains(text));
	}

	private String stored(String kind) {
		Matcher m = Pattern.compile("store/" + kind + "/[^\"]+").matcher(FindApi.state("posts"));
		assertTrue(m.find());
		return m.group();
	}

	private static boolean shows(ImageView v, int width) {
		return v.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() == width;
	}

	/** Taps the picture at a position of the picture picker's grid. */
	private void tapPicture(ChooseImgAct pick, int i) {
		GridView grid = (GridView) pick.findViewById(R.id.id_gridView);
		grid.getAdapter().getView(i, null, grid).findViewById(R.id.id_item_image).performClick();
	}

	@Test
	public void pictureTakenIsPostedAndShownInTheCircle() throws Exception {
		BjCircleAddAct add = add();
		click(R.id.gr_bjq_img_hint);
		menu(R.id.tv_itme2).performClick();
		// the camera app writes a JPEG where the app asked and answers RESULT_OK
		Intent cam = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
		FileOutputStream fos = new FileOutputStream(media.get((int) ContentUris.parseId((Uri) cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT))));
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, fos);
		fos.close();
		shadowOf(add).receiveResult(cam, Activity.RESULT_OK, null);
		assertEquals(View.GONE, add.findViewById(R.id.gr_bjq_img_hint).getVisibility());
		publish(add, "拍的照片");
		assertNotNull(StubServer.file(stored("img")));
		// the picture comes back from the image host, and a tap opens it in the browser
		ImageView shown = (ImageView) post(0).findViewById(R.id.iv_notice);
		waitUntil(() -> shows(shown, 40));
		shown.performClick();
		ViewPager vp = (ViewPager) ((ACT_ImageBrowse) follow()).findViewById(R.id.vpImage);
		assertEquals(1, vp.getAdapter().getCount());
		waitUntil(() -> shows((ImageView) vp.getChildAt(0), 40));
	}

	@Test
	public void picksReturnInOrderUpToNinePictures() throws Exception {
		BjCircleAddAct add = add();
		for (String n : "abcdefg".split("")) media.add("/sd/DCIM/" + n + ".jpg");
		media.add("/sd/wx/w.jpg");
		click(R.id.gr_bjq_img_hint);
		assertEquals(View.VISIBLE, menu(R.id.tv_itme1).getVisibility());
		menu(R.id.tv_itme3).performClick();
		ChooseImgAct pick = (ChooseImgAct) follow();
		assertEquals("7张", texts(pick.findViewById(R.id.id_total_count)).get(0));
		tapPicture(pick, 2);
		tapPicture(pick, 0);
		// another folder from the folder list; the choice so far is kept
		click(R.id.id_choose_dir);
		((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.id_list_dir)).performItemClick(null, 1, 1);
		assertEquals("1张", texts(pick.findViewById(R.id.id_total_count)).get(0));
		tapPicture(pick, 0);
		click(R.id.img_right);
		answer(add, "ChooseImgAct", shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		AdapterView<?> grid = (AdapterView<?>) add.findViewById(R.id.gr_bjq_img);
		assertEquals(Arrays.asList("/sd/DCIM/c.jpg", "/sd/DCIM/a.jpg", "/sd/wx/w.jpg", ""), items(grid));

		// the add tile: no video beside pictures; a fresh pick is allowed the six places left
		grid.performItemClick(null, 3, 3);
		assertEquals(View.GONE, menu(R.id.tv_itme1).getVisibility());
		menu(R.id.tv_itme3).performClick();
		pick = (ChooseImgAct) follow();
		for (int i = 0; i < 7; i++) tapPicture(pick, i);
		assertEquals("最多只能选择6张", lastToast());
		click(R.id.img_right);
		answer(add, "ChooseImgAct", shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		assertEquals(9, items(grid).size());
		assertEquals("/sd/DCIM/f.jpg", items(grid).get(8));
	}

	private static List<Object> items(AdapterView<?> v) {
		List<Object> l = new ArrayList<>();
		for (int i = 0; i < v.getAdapter().getCount(); i++) l.add(v.getAdapter().getItem(i));
		return l;
	}

	@Test
	public void avatarWithoutCardOrUploadIsRefused() throws Exception {
		tab("13800000002", "123456", 3);
		click(R.id.rl_info);
		MyInfoAct info = (MyInfoAct) follow();
		waitUntil(() -> Constant.qiniuToken != null);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		click(R.id.rl_head);
		menu(R.id.tv_itme2).performClick();
		assertEquals("SD卡不存在，不能拍照", lastToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// one picture allowed: the tap is the choice; its upload then fails with the server gone
		File f = new File(info.getCacheDir(), "me.jpg");
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(f));
		media.add(f.getPath());
		click(R.id.rl_head);
		menu(R.id.tv_itme3).performClick();
		ChooseImgAct pick = (ChooseImgAct) follow();
		tapPicture(pick, 0);
		assertTrue(pick.isFinishing());
		StubServer.stop();
		answer(info, "ChooseImgAct", shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		// the screen's "头像上传失败" gives way to the upload's own error in the same toast; the progress closes
		waitUntil(() -> lastToast().contains("Failed to connect"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void videoRecordedPlayedAndPosted() throws Exception {
		BjCircleAddAct add = add();
		click(R.id.gr_bjq_img_hint);
		menu(R.id.tv_itme1).performClick();
		VideoAct rec = (VideoAct) follow();
		click(R.id.shoot_button);
		idle(3000);
		assertFalse(rec.isFinishing());
		// recording stops by itself at the time limit
		idle(7500);
		assertTrue(rec.isFinishing());
		String path = shadowOf(rec).getResultIntent().getStringExtra("path");
		assertTrue(path, path.endsWith(".mp4"));
		byte[] movie = new byte[600 * 1024];
		movie[12345] = 7;
		Files.write(new File(path).toPath(), movie);
		answer(add, "VideoAct", Activity.RESULT_OK, shadowOf(rec).getResultIntent());
		assertEquals(View.VISIBLE, add.findViewById(R.id.re_play).getVisibility());
		click(R.id.play);
		assertPlays(path);
		current = add;
		// a video is sent as is, in blocks (over 512 KB), under store/avi/, and plays from the circle
		publish(add, "运动会视频");
		String key = stored("avi");
		assertTrue(key, key.endsWith(".mp4"));
		assertArrayEquals(movie, StubServer.file(key));
		post(0).findViewById(R.id.play).performClick();
		assertPlays(UrlConfig.qiniuUrl + key);
	}

	private void assertPlays(String path) throws Exception {
		VideoView v = (VideoView) ((VideoPlayAct) follow()).findViewById(R.id.video_view);
		assertEquals(path, shadowOf(v).getVideoPath());
		assertTrue(v.isPlaying());
	}

	/** Opened with the extras a circle or gallery row passes for its third picture. */
	@Test
	public void browserOpensAtTheIndexWithItsNeighbours() throws Exception {
		ArrayList<ImageVo> list = new ArrayList<>();
		for (String k : new String[]{"seed/a.png", "seed/b.png", "seed/c.png"}) list.add(new ImageVo(UrlConfig.qiniuUrl + k));
		ACT_ImageBrowse b = launch(ACT_ImageBrowse.class, new Intent().putExtra("INTENT_DATA", list).putExtra("INTENT_INDEX", 2));
		ViewPager vp = (ViewPager) b.findViewById(R.id.vpImage);
		assertEquals(3, vp.getAdapter().getCount());
		assertEquals(2, vp.getCurrentItem());
		assertEquals(2, vp.getChildCount());
		// the pages beside the index show the pictures fetched from the image host (8 px), not the loading art
		waitUntil(() -> shows((ImageView) vp.getChildAt(0), 8) && shows((ImageView) vp.getChildAt(1), 8));
	}
}
