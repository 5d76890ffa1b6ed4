package com.fenlenia.mobile.ui.nfc;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.os.Build;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.imgage.StreamUtils;
import com.fenlenia.mobile.net.PubRespone;
import com.fenlenia.mobile.net.nfc.ImgUpLoadRequest;
import com.fenlenia.mobile.ui.CameraVideoActivity;
import com.fenlenia.mobile.util.Constant;
import com.fenlenia.mobile.util.MyHex;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

/**
 * Card reading with the phone's NFC: while the screen is in front every tag comes here (foreground
 * dispatch). The card number is read as the BLE reader does it: block 4 of the MIFARE Classic card
 * after authenticating block 7 with Constant.NFCKEY; its last two chars are a checksum of the rest.
 */
public abstract class NFCTagBaseAct extends CameraVideoActivity {
	private NfcAdapter mNfcAdapter;
	private PendingIntent mPendingIntent;
	private String imgId, imgEid;

	public abstract void readTadResult(String cardData);

	@Override
	public void initViewsValue() {
		mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
		if (mNfcAdapter == null) {
			showToast(R.string.no_nfc);
			finish();
			return;
		}
		if (!mNfcAdapter.isEnabled())
			showToast(R.string.nfc_disabled);
		mPendingIntent = PendingIntent.getActivity(this, 0,
				new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
				Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mPendingIntent != null)
			mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, null, null);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mPendingIntent != null)
			mNfcAdapter.disableForegroundDispatch(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		if (tag != null)
			readCard(tag);
	}

	/** Card I/O blocks, so it runs off the main thread; the result comes back on it. */
	private void readCard(final Tag tag) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String cardNo = null;
				MifareClassic card = MifareClassic.get(tag);
				try {
					card.connect();
					if (card.authenticateSectorWithKeyA(card.blockToSector(7), Constant.NFCKEY)) {
						String value = MyHex.hexStr2Str(MyHex.bytesToHexString(card.readBlock(4)));
						int n = value.length() - 2;
						if (n >= 0 && value.substring(n).equals(MyHex.makeChecksum(value.substring(0, n))))
							cardNo = value;
					}
				} catch (Exception e) {
				} finally {
					StreamUtils.close(card);
				}
				final String result = cardNo;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (result == null)
							showToastShort("卡错误");
						else
							readTadResult(result);
					}
				});
			}
		}).start();
	}

	@Override
	public void initExtras() {
	}

	@Override
	protected void queryData() {
	}

	/** Uploads the photo, then tells nfc/checkImg.json its key for the check-in id. */
	protected void uploadQiniuFile(String data, String id, String eid) {
		imgId = id;
		imgEid = eid;
		uploadQiniuFile(data);
	}

	@Override
	protected void uploadResult(boolean isOk, String key) {
		if (!isOk)
			return;
		ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
		ImgUpLoadRequest request = new ImgUpLoadRequest();
		request.eid = imgEid;
		request.id = imgId;
		request.imgUrl = key;
		factory.setParse(new ParseBase(request, new PubRespone()));
		factory.setIOnAttachDatas(new IOnAttachDatas() {
			@Override
			public void getServerDatasSussess(Object respMsg) {
			}

			@Override
			public void getServerDatasFail(String error) {
			}
		});
		factory.sendServerDatasFromNet();
	}
}
