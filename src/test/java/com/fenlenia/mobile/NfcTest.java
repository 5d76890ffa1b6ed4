/*
 * Drives the app's card check-in, card binding and payment screens under Robolectric for a
 * logged-in teacher, reading what each screen shows and asking the server for its records to
 * confirm each swipe was stored. A card tap is faked by a MIFARE Classic Tag backed by a dynamic
 * proxy of the NFC service, delivered through the shadow adapter's foreground-dispatch
 * PendingIntent. The BLE reader is faked through DeviceManager, and photos through the Media
 * provider plus a JPEG written to the path it recorded. Helpers act on the inherited current
 * activity, so start must run after each screen change, and teacher must run before open.
 */
package com.fenlenia.mobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.nfc.INfcTag;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TransceiveResult;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlenia.mobile.bleNfc.DeviceManager;
import com.fenlenia.mobile.db.mydb.ClassMg;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.fenlenia.mobile.net.UrlConfig;
import com.fenlenia.mobile.ui.home.ChooseCheckClassAct;
import com.fenlenia.mobile.ui.home.OnlinePayAct;
import com.fenlenia.mobile.ui.home.tab.IndexAct;
import com.fenlenia.mobile.ui.home.tab.ToAct;
import com.fenlenia.mobile.ui.nfc.CardRecordsAct;
import com.fenlenia.mobile.ui.nfc.NFCKardBind;
import com.fenlenia.mobile.ui.nfc.NFCTagAct;
import com.fenlenia.mobile.ui.nfc.NoKardAct;
import com.fenlenia.mobile.ui.nfc.scanner.BindScannerCardAct;
import com.fenlenia.mobile.ui.nfc.scanner.ScannerKardBind;
import com.fenlenia.mobile.ui.nfc.scanner.ScannerTagAct;
import com.fenlenia.mobile.ui.pay.PendingPayAct;
import com.fenlenia.mobile.util.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Arrays;
import java.util.Scanner;
import java.util.concurrent.Callable;

public class NfcTest extends AppRun {
	/**
	 * Copied once at class load, so the fake card keeps expecting the original key even when a
	 * test swaps Constant.NFCKEY; that swap is how a wrong-key read is produced.
	 */
	static final byte[] CARD_KEY = Constant.NFCKEY.clone();
	/**
	 * The refused-card test uses an id that differs from CARD1 only in its last character.
	 */
	static final String CARD1 = "FN000000000001D5", CARD2 = "FN000000000002D6", NEW_CARD = "FN000000000009DD";

	/** A teacher logs in and the home tab opens (it stores the teacher's class). */
	private void teacher(boolean nfcOn) throws Exception {
		login("13800000001", "123456");
		launch(IndexAct.class, null);
		// Waits until a class record exists under the logged-in user's uid; check-in screens show
		// the class name from it.
		await(() -> ClassMg.getInstance().getClassDB().findById(MyUserMg.getInstance().queryLoginUserInfo("0").getUid()) != null);
		// Mounted external storage plus a provider under MediaStore.AUTHORITY let the app obtain a
		// file and content uri for its camera photo.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
		ShadowNfcAdapter.setNfcHardwareExists(true);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
		// With the adapter disabled, ToAct sends function 14 to ScannerTagAct and 13 to
		// ScannerKardBind instead of the NFC screens.
		shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(nfcOn);
	}

	/** Runs the main looper with its clock moving until the condition holds. */
	private void await(Callable<Boolean> c) throws Exception {
		// At most 600 rounds of 100 ms looper time, up to a minute of virtual clock, each with a
		// 10 ms real sleep so background network threads can progress.
		for (int i = 0; i < 600; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				// Only RuntimeExceptions mean "not yet"; a checked exception from the condition,
				// such as an IOException from records(), ends the wait and fails the test.
				if (c.call()) return;
			} catch (RuntimeException e) { // not there yet
			}
			Thread.sleep(10);
		}
		throw new AssertionError("timed out waiting");
	}

	/** Taps a home function: ToAct picks the screen by the phone's NFC. */
	private <T extends Activity> ActivityController<T> open(int function, Class<T> expected) {
		// getNextStartedActivity then takes the intent ToAct queued, removing it from the queue,
		// and the screen is built from it.
		new ToAct(current).funCtionOnclick(function, "", MyUserMg.getInstance().queryLoginUserInfo("0"));
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return start(expected, i);
	}

	private <T extends Activity> ActivityController<T> start(Class<T> c, Intent i) {
		// setup() runs the whole lifecycle through resume, so foreground dispatch is registered
		// before a tap.
		ActivityController<T> ctl = Robolectric.buildActivity(c, i).setup();
		current = ctl.get();
		return ctl;
	}

	private String text(int id) {
		return ((TextView) current.findViewById(id)).getText().toString();
	}

	/** Row texts of the list (the header, if any, comes first). */
	private String row(int listId, int position) {
		ListView lv = (ListView) current.findViewById(listId);
		// Builds the row with no convertView, so it is a fresh view not attached to the list.
		return texts(lv.getAdapter().getView(position, null, lv)).toString();
	}

	private void clickInRow(int listId, int position, int id) {
		ListView lv = (ListView) current.findViewById(listId);
		// The click reaches a handler only if the adapter sets listeners inside getView, since
		// this row is never shown.
		lv.getAdapter().getView(position, null, lv).findViewById(id).performClick();
	}

	/** A MIFARE Classic card whose block 4 holds text; it opens only to the app's key. */
	static Tag card(final String text) throws Exception {
		// The text is ASCII-encoded and cut or zero-padded to one 16-byte block; a 16-character id
		// such as CARD1 fills it exactly.
		final byte[] block4 = Arrays.copyOf(text.getBytes("US-ASCII"), 16);
		INfcTag service = (INfcTag) Proxy.newProxyInstance(INfcTag.class.getClassLoader(), new Class<?>[] { INfcTag.class },
				(p, m, a) -> {
					switch (m.getName()) {
					// Reporting the tag present and current lets connect and transceive calls go
					// through.
					case "isTagUpToDate": case "isPresent": return true;
					case "transceive":
						// The second argument of transceive carries the command bytes.
						byte[] cmd = (byte[]) a[1];
						// MifareClassic.readBlock sends 0x30 followed by the block number; only
						// block 4 returns text, others give 16 zero bytes.
						if (cmd[0] == 0x30) return new TransceiveResult(TransceiveResult.RESULT_SUCCESS, cmd[1] == 4 ? block4 : new byte[16]);
						// Any other command is taken as an authentication, whose six key bytes
						// MifareClassic places after the command, block and four UID bytes, at 6
						// to 11.
						boolean keyOk = Arrays.equals(Arrays.copyOfRange(cmd, 6, 12), CARD_KEY);
						return new TransceiveResult(keyOk ? TransceiveResult.RESULT_SUCCESS : TransceiveResult.RESULT_FAILURE, new byte[0]);
					// Every other service call gets a harmless default: 0 for int, false for
					// boolean, null otherwise.
					default: return m.getReturnType() == int.class ? 0 : m.getReturnType() == boolean.class ? false : null;
					}
				});
		Bundle nfcA = new Bundle();
		// A SAK of 0x08 in the NfcA extras makes MifareClassic.get treat the tag as a 1K Classic
		// card.
		nfcA.putShort("sak", (short) 0x08);
		nfcA.putByteArray("atqa", new byte[] { 4, 0 });
		// Tech list 1 and 8 are NfcA and MifareClassic; the four-byte id is the UID authenticate
		// copies into its command.
		Tag tag = new Tag(new byte[] { 1, 2, 3, 4 }, new int[] { 1, 8 }, new Bundle[] { nfcA, new Bundle() }, 1, 0, service);
		tag.setConnectedTechnology(8); // Robolectric's connect() leaves this to the NFC service
		return tag;
	}

	/** Holds the card to the phone: NFC fires the screen's foreground-dispatch intent with the tag. */
	private void tap(ActivityController<?> ctl, Tag tag) throws Exception {
		NfcAdapter adapter = NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication());
		// The shadow adapter holds the PendingIntent the screen passed to
		// enableForegroundDispatch; sending it with EXTRA_TAG filled in queues the started intent,
		// so the screen must be resumed first.
		shadowOf(adapter).getIntent().send(RuntimeEnvironment.getApplication(), 0, new Intent().putExtra(NfcAdapter.EXTRA_TAG, tag));
		// Delivers that queued intent to the screen's onNewIntent.
		ctl.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/**
	 * Path the app handed the media provider; photo() writes the JPEG there, and it is static so
	 * it carries over between tests.
	 */
	static String scanned;

	/** The phone's media store: gives the file the app hands the camera a content uri. */
	public static class Media extends android.content.ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Bundle call(String method, String arg, Bundle extras) {
			// Any method name is accepted; the argument is kept as the file path and a fixed
			// content uri goes back.
			scanned = arg;
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return b;
		}
		@Override public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, android.content.ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
	}

	/** Takes the photo the screen asked for and hands it back. */
	private void photo(Activity a) throws Exception {
		// Pops the next intent the screen started and requires it to be the camera capture
		// request.
		Intent capture = shadowOf(a).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// Writing to the recorded path needs the app to have called the provider before starting
		// the camera; the result data is null, so the app must find the photo by its own path.
		OutputStream out = new FileOutputStream(scanned);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
	}

	/** Asks the server directly, as the app would (for checking its state). */
	static String api(String path, String... kv) throws Exception {
		StringBuilder body = new StringBuilder("token=" + UrlConfig.token);
		// Arguments are read in key/value pairs; only values are URL-encoded, so api("p", "name",
		// "a b") sends token=...&name=a+b.
		for (int i = 0; i < kv.length; i += 2) body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL(UrlConfig.getPubUrl() + path).openConnection();
		// Writing a body makes HttpURLConnection send a POST.
		c.setDoOutput(true);
		c.getOutputStream().write(body.toString().getBytes("UTF-8"));
		// The \A delimiter turns the whole response into one token; an empty body throws
		// NoSuchElementException.
		return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
	}

	static String records() throws Exception {
		// First page of up to 20 records, with empty date and name filters.
		return api("nfc/workList.json", "did", "101", "dtime", "", "name", "", "page", "1", "pageSize", "20");
	}

	/** The BLE reader: a scan finds it by its advertised name. */
	private void reader(byte[] block4) {
		// Names the device at SIM_ADDRESS so a scan that filters by name finds it.
		shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(DeviceManager.SIM_ADDRESS)).setName(DeviceManager.SIM_NAME);
		DeviceManager.presentCard(block4);
	}

	@Test
	public void nfcCheckInShowsChildAndTakesPhoto() throws Exception {
		teacher(true);
		ActivityController<NFCTagAct> ctl = open(14, NFCTagAct.class);
		tap(ctl, card(CARD1));
		await(() -> text(R.id.tv_name).equals("王小明"));
		assertEquals("大一班", text(R.id.tv_class));
		assertTrue(text(R.id.tv_dtime).endsWith("打卡"));
		// The shown value ends with two spaces and the check-in word; what is left must appear in
		// the server's records.
		assertTrue(records().contains(text(R.id.tv_dtime).replace("  打卡", "")));
		click(R.id.img_add);
		photo(current);
		// The uploaded photo is stored against the swipe record.
		await(() -> records().contains("\"imgUrl\":\"store/img/"));
	}

	@Test
	public void nfcRefusesUnknownBadAndLockedCards() throws Exception {
		teacher(true);
		ActivityController<NFCTagAct> ctl = open(14, NFCTagAct.class);
		tap(ctl, card(NEW_CARD));
		// An unbound card gives a toast and leaves the child name empty.
		await(() -> "该卡未绑定".equals(lastToast()));
		assertEquals("", text(R.id.tv_name));
		tap(ctl, card("FN000000000001D6"));
		await(() -> "卡错误".equals(lastToast()));
		byte[] key = Constant.NFCKEY;
		Constant.NFCKEY = new byte[6];
		try {
			// Clears earlier toasts, otherwise the identical card-error toast already shown would
			// satisfy the next wait at once.
			org.robolectric.shadows.ShadowToast.reset();
			tap(ctl, card(CARD1));
			await(() -> "卡错误".equals(lastToast()));
		} finally {
			// Constant.NFCKEY is static, so it is restored even on failure or later tests would
			// read cards with the wrong key.
			Constant.NFCKEY = key;
		}
		// None of the three refused taps may have written a record for CARD1's child.
		assertFalse(records().contains("王小明"));
	}

	@Test
	public void bleCheckInOnceWithinFiveSeconds() throws Exception {
		teacher(false);
		// The reader holds CARD2 before the screen opens, so the first scan reads it.
		reader(CARD2.getBytes("US-ASCII"));
		ActivityController<ScannerTagAct> ctl = open(14, ScannerTagAct.class);
		await(() -> text(R.id.tv_name).equals("张小红"));
		assertEquals("设备号:" + DeviceManager.SIM_ADDRESS, text(R.id.tv_scanner_address));
		// Later reads of the same card within the screen's repeat window report a repeated read
		// rather than a new check-in.
		await(() -> text(R.id.tv_scanner).equals("重复读卡"));
		// Counts occurrences: one typeName in the text splits it into two parts, giving 1.
		assertEquals(1, records().split("\"typeName\"").length - 1);
		click(R.id.img_add);
		photo(current);
		// The image path includes year and unpadded month folders.
		String month = "store/img/" + new java.text.SimpleDateFormat("yyyy/M/").format(new java.util.Date());
		await(() -> records().contains("\"imgUrl\":\"" + month));
		reader("FN000000000002D7".getBytes("US-ASCII"));
		await(() -> "卡错误".equals(lastToast()));
		assertEquals("读卡失败", text(R.id.tv_scanner));
		// Runs the remaining lifecycle so the screen's teardown happens inside this test.
		ctl.pause().stop().destroy();
	}

	@Test
	public void checkInWithoutCardHandsChildBack() throws Exception {
		teacher(true);
		NFCTagAct tag = open(14, NFCTagAct.class).get();
		click(R.id.img_right);
		clickPopup(R.id.tv_normal_title);
		Intent toNoCard = shadowOf(tag).getNextStartedActivity();
		NoKardAct noCard = start(NoKardAct.class, toNoCard).get();
		click(R.id.img_right);
		// ChooseCheckClassAct is only checked as the next intent, not started.
		assertEquals(ChooseCheckClassAct.class.getName(), shadowOf(noCard).getNextStartedActivity().getComponent().getClassName());
		await(() -> row(R.id.lvContact, 2).contains("张小红"));
		clickInRow(R.id.lvContact, 2, R.id.bt_unbind);
		photo(noCard);
		// The screen finishes itself once the check-in with photo is sent.
		await(noCard::isFinishing);
		String r = records();
		assertTrue(r, r.contains("\"typeName\":\"入园\"") && r.contains("\"imgUrl\":\"store/img/"));
		current = tag;
		// Robolectric does not pass results between separately built controllers, so the NoKardAct
		// result is fed back to NFCTagAct here.
		shadowOf(tag).receiveResult(toNoCard, shadowOf(noCard).getResultCode(), shadowOf(noCard).getResultIntent());
		assertEquals("张小红", text(R.id.tv_name));
	}

	private void clickPopup(int id) {
		android.widget.PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		p.getContentView().findViewById(id).performClick();
	}

	@Test
	public void recordsListTodaysSwipes() throws Exception {
		teacher(true);
		ActivityController<NFCTagAct> ctl = open(14, NFCTagAct.class);
		tap(ctl, card(CARD1));
		await(() -> text(R.id.tv_name).equals("王小明"));
		click(R.id.img_right);
		clickPopup(R.id.tv_normal);
		start(CardRecordsAct.class, shadowOf(ctl.get()).getNextStartedActivity());
		await(() -> ((ListView) current.findViewById(R.id.list)).getAdapter().getCount() > 1);
		String r = row(R.id.list, 0);
		assertTrue(r, r.contains("王小明") && r.contains("园  " + today()));
	}

	private static String today() {
		return com.fenlenia.mobile.api.util.DateUtils.getNowDateTime("yyyy-MM-dd");
	}

	@Test
	public void nfcUnbindAndBindCards() throws Exception {
		teacher(true);
		ActivityController<NFCKardBind> ctl = open(13, NFCKardBind.class);
		// Row 2 is checked for the child whose card is CARD2.
		await(() -> row(R.id.lvContact, 2).contains("卡号  " + CARD2));
		clickInRow(R.id.lvContact, 2, R.id.bt_unbind);
		dialogClick(R.id.btn_bind);
		// The dashes show the child now has no card.
		await(() -> row(R.id.lvContact, 2).contains("卡号  ----------"));
		clickInRow(R.id.lvContact, 2, R.id.bt_bind);
		tap(ctl, card(CARD1));
		await(() -> dialogText(R.id.tv_nfc_id).equals(CARD1));
		dialogClick(R.id.btn_bind);
		// CARD1 is already bound to another child, so binding it is refused.
		await(() -> "该卡已被绑定".equals(lastToast()));
		clickInRow(R.id.lvContact, 2, R.id.bt_bind);
		tap(ctl, card(NEW_CARD));
		await(() -> dialogText(R.id.tv_nfc_id).equals(NEW_CARD));
		dialogClick(R.id.btn_bind);
		await(() -> row(R.id.lvContact, 2).contains("卡号  " + NEW_CARD));
	}

	private View dialog() {
		return org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	private String dialogText(int id) {
		return ((TextView) dialog().findViewById(id)).getText().toString();
	}

	private void dialogClick(int id) {
		dialog().findViewById(id).performClick();
	}

	@Test
	public void bleBindNewCardInDialogScreen() throws Exception {
		teacher(false);
		reader(null);
		ScannerKardBind bind = open(13, ScannerKardBind.class).get();
		await(() -> row(R.id.lvContact, 1).contains("卡号  " + CARD1));
		// Row 1 belongs to the child holding CARD1; binding opens BindScannerCardAct for a new
		// card.
		clickInRow(R.id.lvContact, 1, R.id.bt_bind);
		Intent toBind = shadowOf(bind).getNextStartedActivity();
		ActivityController<BindScannerCardAct> dlg = start(BindScannerCardAct.class, toBind);
		assertEquals("王小明", text(R.id.tv_nfc_name));
		reader(NEW_CARD.getBytes("US-ASCII"));
		await(() -> text(R.id.tv_nfc_id).equals(NEW_CARD));
		click(R.id.btn_bind);
		await(dlg.get()::isFinishing);
		current = bind;
		// The bind screen's result is handed back by hand so the list refreshes with the new card.
		shadowOf(bind).receiveResult(toBind, shadowOf(dlg.get()).getResultCode(), shadowOf(dlg.get()).getResultIntent());
		await(() -> row(R.id.lvContact, 1).contains("卡号  " + NEW_CARD));
	}

	@Test
	public void payScreensLeadToRecordsAndDetail() throws Exception {
		// These screens are opened without any login.
		start(PendingPayAct.class, null);
		assertEquals("在线缴费", text(R.id.tv_title));
		click(R.id.tv_right);
		follow();
		assertEquals("缴费记录", text(R.id.tv_title));
		click(R.id.tv_right);
		follow();
		assertEquals("缴费记录详情", text(R.id.tv_title));
		start(OnlinePayAct.class, null);
		assertEquals("在线缴费", text(R.id.tv_title));
	}
}
