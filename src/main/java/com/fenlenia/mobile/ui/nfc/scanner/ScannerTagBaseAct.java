/*
 * An abstract activity base that drives a Bluetooth NFC reader and hands each valid card read to a
 * subclass through readTadResult. A polling loop on readHandler, started in initViewsValue,
 * reconnects when no device is connected: it uses the address saved under "bleAddres", or scans
 * for the strongest matching reader, saves its address and connects. While connected, each tick
 * searches for a card, authenticates and reads a Mifare block, and checks a trailing checksum.
 * Status text goes through readResultValue to tv_scanner, and isCloseRead stops the loop and
 * callbacks once onDestroy runs. Photos and videos can also be uploaded to Qiniu, and the returned
 * key is posted to the server.
 */
package com.fenlenia.mobile.ui.nfc.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.Recorder;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.util.AndroidUtils;
import com.fenlenia.mobile.api.util.DateUtils;
import com.fenlenia.mobile.api.util.ImageFactory;
import com.fenlenia.mobile.api.util.SharedPrefUtil;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bleNfc.DeviceManager;
import com.fenlenia.mobile.bleNfc.DeviceManagerCallback;
import com.fenlenia.mobile.bleNfc.Scanner;
import com.fenlenia.mobile.bleNfc.ScannerCallback;
import com.fenlenia.mobile.bleNfc.card.Mifare;
import com.fenlenia.mobile.db.mydb.ClassMg;
import com.fenlenia.mobile.net.PubRespone;
import com.fenlenia.mobile.net.nfc.ImgUpLoadRequest;
import com.fenlenia.mobile.ui.CameraVideoActivity;
import com.fenlenia.mobile.util.Constant;
import com.fenlenia.mobile.util.MyHex;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 刷卡基类
 */
public abstract class ScannerTagBaseAct extends CameraVideoActivity {

	/**
	 * Created in initViewsValue only when a Bluetooth adapter exists, so it can still be null,
	 * which onDestroy and isConnBleDevice check.
	 */
	private DeviceManager deviceManager;
	private Scanner mScanner;
	/**
	 * Strongest matching reader seen in the current scan; scannerCallback writes it, the search
	 * thread polls it, and each new scan resets it.
	 */
	private BluetoothDevice mNearestBle = null;
	/**
	 * RSSI of mNearestBle, reset to the -100 baseline when a scan starts so that any matching
	 * device can beat it.
	 */
	private int lastRssi = -100;
	protected boolean isRunTage = true;// 刷卡界面关闭标志位
	/**
	 * Set true in onDestroy; the handlers, the search thread and the disconnect callback check it
	 * before doing more work.
	 */
	protected boolean isCloseRead = false;// 界面中断常驻代码判断执行
	/**
	 * Set true when the user removes the device, which keeps isConnBleDevice from reconnecting on
	 * its own.
	 */
	private boolean isConn = false;
	/**
	 * Reset in initViewsValue; while true, a found card only reports success and a disconnect does
	 * not restart polling.
	 */
	protected boolean isRead = false;// 读卡一次属性赋值

	/**
	 * Shared status text, written from device callbacks and the search thread; handler displays
	 * whatever value it holds at the moment it runs.
	 */
	protected String readResultValue;
	protected TextView tv_scanner;
	protected TextView tv_scanner_address;// 设备地址
	protected TextView tv_scanner_unbind;// 删除设备按钮
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cleared here so a new instance starts with polling and callbacks enabled.
		isCloseRead = false;
	}
	
	@Override
	protected void queryData() {}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void initViewsValue() {
		// Without a default adapter the screen closes at once, and none of the reader objects are
		// created.
		if(BluetoothAdapter.getDefaultAdapter() == null){
			showToast("设备无蓝牙/NFC模块");
			finish();
		}else{
			isRead = false;
			tv_scanner = (TextView) findViewById(R.id.tv_scanner);
			tv_scanner_address = (TextView) findViewById(R.id.tv_scanner_address);
			tv_scanner_unbind = (TextView) findViewById(R.id.tv_scanner_unbind);
			
			mScanner = new Scanner(this,scannerCallback);
			deviceManager = new DeviceManager(this);
			deviceManager.setCallBack(deviceManagerCallback);
			// The first tick comes 500 ms later; the tick then decides whether to read a card or
			// connect.
			readHandler.sendEmptyMessageDelayed(10001, 500);//读卡
			
			if(tv_scanner_unbind != null){
				String bleAddres = SharedPrefUtil.getInstance(this).getPfString("bleAddres", "");
				// The label changes only when an address is already saved; otherwise the layout's
				// own text stays.
				if(!StringUtils.isNull(bleAddres))
					tv_scanner_unbind.setText("删除设备");
				
				tv_scanner_unbind.setOnClickListener(this);
			}
		}
	}
	
	@Override
	public void initEvent() {}
	@Override
	public void initExtras() {}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Acts as a toggle: with no saved address it scans for a reader, and with one it forgets
		// it and disconnects. After that disconnect, the tick posted by onReceiveDisConnectDevice
		// finds isConn true and does nothing, so polling stops until the user connects again.
		if(v == tv_scanner_unbind){
			String bleAddres = SharedPrefUtil.getInstance(this).getPfString("bleAddres", "");
			if(StringUtils.isNull(bleAddres)){
				isConn = false;
				scannerConnerct();
			}else{
				isConn = true;
				SharedPrefUtil.getInstance(this).setPfString("bleAddres", "");
				deviceManager.requestDisConnectDevice();
				if(tv_scanner_address != null)
					tv_scanner_address.setText("");
				if(tv_scanner_unbind != null)
					tv_scanner_unbind.setText("连接设备");
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Set before disconnecting so the disconnect callback this triggers does not post a new
		// tick.
		isCloseRead = true;
		if (deviceManager != null) {
			deviceManager.requestDisConnectDevice();
			deviceManager.setCallBack(null);
		}
		tv_scanner_unbind = null;
		readHandler.removeMessages(10001);
		readHandler.removeMessages(10002);
		// Removes every pending message and callback, including 100010 and 100011, which the two
		// calls above do not cover.
		readHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	/**
	 * Returns the result of disable(), or false when there is no adapter or the call throws.
	 */
	public boolean turnOffBluetooth() {
		try {
	        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	        if (bluetoothAdapter != null) {
	            return bluetoothAdapter.disable();
	        }
		} catch (Exception e) {}
		return false;
    }
	
	private void scannerConnerct() {
		readResultValue = "正在搜索设备...";
		handler.sendEmptyMessage(0);
		
		// A second request while a scan is running only updates the status text.
		if (!mScanner.isScanning()) {
			mScanner.startScan(0);
			mNearestBle = null;
			lastRssi = -100;
			new Thread(new Runnable() {
				@Override
				public void run() {
					int searchCnt = 0;
					// Polls every 10 ms for at most 5000 rounds, about 50 s, and stops early on
					// the first match, when the scan ends, or on close.
					while (mNearestBle == null && searchCnt < 5000 && mScanner.isScanning() && !isCloseRead){
						searchCnt++;
						try {Thread.sleep(10);} catch (InterruptedException e) {e.printStackTrace();}
					}
					// The extra 500 ms lets later, stronger advertisements replace the first match
					// before the choice is final.
					try {Thread.sleep(500);} catch (InterruptedException e) {e.printStackTrace();}
					
					mScanner.stopScan();
					if (isCloseRead)
						return;
					if (mNearestBle != null) {
						// The address is saved before connecting because the 100011 display and
						// later reconnects read it from preferences.
						SharedPrefUtil.getInstance(ScannerTagBaseAct.this).setPfString("bleAddres",mNearestBle.getAddress());
						connetBleDevice(mNearestBle.getAddress());
					} else{
						readResultValue = "未找到设备！";
						handler.sendEmptyMessage(0);
					}
				}
			}).start();
		}
	}
	
	private void connetBleDevice(String address){
		mScanner.stopScan();//调用连接方法之前,调用停止扫描方法
		readResultValue = "正在连接设备...";
		handler.sendEmptyMessage(0);
		deviceManager.requestConnectBleDevice(address);
		// Shows the saved address as "设备号:" plus the address; the connect result arrives later in
		// deviceManagerCallback.
		readHandler.sendEmptyMessage(100011);
	}
	
	/**
	 * 开启刷卡
	 */
	private void isConnBleDevice(){
		// Does nothing when the user removed the device or a connection already exists; otherwise
		// a saved address is reused and a scan is the fallback.
		if (!isConn && deviceManager != null && !deviceManager.isConnection()) {
			String bleAddres = SharedPrefUtil.getInstance(this).getPfString("bleAddres", "");
			if(StringUtils.isNull(bleAddres))
				scannerConnerct();//搜索
			else
				connetBleDevice(bleAddres);//连接
		}
	}
	
	private synchronized void readCard() {
		deviceManager.requestRfmSearchCard((byte) 1,new DeviceManager.onReceiveRfnSearchCardListener() {
			@Override
			public void onReceiveRfnSearchCard(boolean blnIsSus, int cardType,byte[] bytCardSn, byte[] bytCarATS) {
				// Clears the listener stored on the manager once this result arrives.
				deviceManager.mOnReceiveRfnSearchCardListener = null;
				if(!blnIsSus){
					readResultValue = "请将卡放到蓝牙读头卡区";
					handler.sendEmptyMessage(0);
				}else{
					if(isRead){
						readResultValue = "读卡成功";
						handler.sendEmptyMessage(0);
						return;
					}
					// Only this card type is read; any other successful search leaves the status
					// unchanged.
					if(cardType == 4){  //M1
						final Mifare card = (Mifare) deviceManager.getCard();
						if (card != null) {
							readResultValue = "寻卡成功，开始读卡";
							handler.sendEmptyMessage(0);
							card.authenticate((byte) 0x07, (byte) 0x0a,Constant.NFCKEY, //第一个参数是号码块：07
									new Mifare.onReceiveAuthenticateListener() {
										@Override
										public void onReceiveAuthenticate(boolean isSuc) {
											if (!isSuc) {
												readResultValue = "卡错误";
												handler.sendEmptyMessage(0);
											} else {
												// Block 0x04 is read only after the authenticate
												// call above succeeds; both read outcomes close the
												// card.
												card.read((byte) 0x04,
														new Mifare.onReceiveReadListener() {
															@Override
															public void onReceiveRead(boolean isSuc,byte[] valueBytes) {
																if (isSuc && valueBytes != null) {
																	// The block bytes are turned to hex and then decoded
																	// as text. The last two characters are the checksum
																	// and the rest is the data: for example, a decoded
																	// "ABC12XY" gives data "ABC12" and checksum "XY",
																	// which must equal makeChecksum("ABC12"). On a match
																	// the whole string, checksum included, goes to
																	// readTadResult.
																	String cardNo = MyHex.hexStr2Str(MyHex.bytesToHexString(valueBytes));
																	String cardNo1 = cardNo.substring(0,cardNo.length() - 2);
																	String cardNo2 = cardNo.substring(cardNo.length() - 2,cardNo.length());
																	System.out.println("--------------------------------cardNo2:"+ cardNo2);
																	if(cardNo2.equals(MyHex.makeChecksum(cardNo1))){
																		readResultValue = "读卡成功";
																		readTadResult(cardNo);
																	}else{
																		// On a mismatch the subclass is not called, and the
																		// user sees a toast as well as the status text.
																		showToastShort("卡错误");
																		readResultValue = "读卡失败";
																	}
																	handler.sendEmptyMessage(0);
																	card.close(null);
																} else{
																	readResultValue = "读卡失败";
																	handler.sendEmptyMessage(0);
																	card.close(null);
																}
															}
										});
									}
								}
							});
						}
					}
				}
			}
		});
	}
	
	/**
	 * Receives the full decoded block text, including its two trailing checksum characters.
	 */
	public abstract void readTadResult(String cardData);

	/**
	 * Message codes: 10001 is a poll tick, 10002 schedules a tick 200 ms later, 100010 relabels
	 * the unbind button, and 100011 shows the saved address. After onDestroy every message is
	 * ignored.
	 */
	protected Handler readHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isCloseRead){
				if (msg.what == 10001) {
					if (isRunTage) {
						// Pending ticks are dropped before rescheduling, so taps and callbacks
						// that post 10001 more than once still leave one tick chain.
						readHandler.removeMessages(10001);
						if (deviceManager.isConnection()) {
							readCard();
							// While connected, a card search runs roughly every 500 ms.
							readHandler.sendEmptyMessageDelayed(10001, 500);
						} else {
							// The chain ends here; onReceiveConnectBtDevice or
							// onReceiveDisConnectDevice restart it by posting 10001.
							readHandler.removeMessages(10001);
							isConnBleDevice();
						}
					}
				} else if (msg.what == 10002) {
					readHandler.sendEmptyMessageDelayed(10001, 200);
				}else if(msg.what == 100010){
					 if(tv_scanner_unbind != null)
						 tv_scanner_unbind.setText("删除设备");
				}else if(msg.what == 100011){
					if(tv_scanner_address != null){
						String bleAddres = SharedPrefUtil.getInstance(ScannerTagBaseAct.this).getPfString("bleAddres", "");
						tv_scanner_address.setText("设备号:"+bleAddres);
					}
				}
			}
		}
	};

	private ScannerCallback scannerCallback = new ScannerCallback() {
		@Override
		public void onReceiveScanDevice(BluetoothDevice device, int rssi,byte[] scanRecord) {
			super.onReceiveScanDevice(device, rssi, scanRecord);
			System.out.println("Activity搜到设备：" + device.getName() + "信号强度：" + rssi);
			// Keeps the name-matched device with the highest RSSI: a match at -70 replaces the
			// -100 baseline, -60 later replaces it, and -80 is then ignored.
			if (device.getName() != null&& (device.getName().contains("UNISMES") || device.getName().contains("BLE_NFC"))) {
				if (mNearestBle != null) {
					if (rssi > lastRssi){
						mNearestBle = device;
						lastRssi = rssi;
					}
				} else {
					mNearestBle = device;
					lastRssi = rssi;
				}
			}

		}

		@Override
		public void onScanDeviceStopped() {
			super.onScanDeviceStopped();
		}
	};

	private DeviceManagerCallback deviceManagerCallback = new DeviceManagerCallback() {
		@Override
		public void onReceiveConnectBtDevice(boolean blnIsConnectSuc) {
			super.onReceiveConnectBtDevice(blnIsConnectSuc);
			if (blnIsConnectSuc) {
				System.out.println("Activity设备连接成功");
				readResultValue = "设备连接成功!";
				try {
					// Sleeps 500 ms in the callback before the success text is shown and the first
					// tick is scheduled 300 ms later.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The message code does not matter to handler, which shows readResultValue for any
				// message.
				handler.sendEmptyMessage(3);//连接成功显示
				readHandler.sendEmptyMessageDelayed(10001, 300);
				readHandler.sendEmptyMessage(100010);//设置删除设备按钮字符
			}
		}

		@Override
		public void onReceiveDisConnectDevice(boolean blnIsDisConnectDevice) {
			super.onReceiveDisConnectDevice(blnIsDisConnectDevice);
			// Restarts polling after a drop unless a card was already read or the screen is
			// closing; that tick then reconnects through isConnBleDevice.
			if(!isRead && !isCloseRead)
				readHandler.sendEmptyMessageDelayed(10001, 300);
			System.out.println("Activity设备断开链接");
			readResultValue = "设备断开链接!";
			handler.sendEmptyMessage(0);
		}

		@Override
		public void onReceiveConnectionStatus(boolean blnIsConnection) {
			super.onReceiveConnectionStatus(blnIsConnection);
			System.out.println("Activity设备链接状态回调");
		}

		@Override
		public void onReceiveInitCiphy(boolean blnIsInitSuc) {
			super.onReceiveInitCiphy(blnIsInitSuc);
		}

		@Override
		public void onReceiveDeviceAuth(byte[] authData) {
			super.onReceiveDeviceAuth(authData);
		}

		@Override
		public void onReceiveRfnSearchCard(boolean blnIsSus, int cardType,byte[] bytCardSn, byte[] bytCarATS) {
			super.onReceiveRfnSearchCard(blnIsSus, cardType, bytCardSn,
					bytCarATS);
			if (blnIsSus) {
				// UID and ATS are logged as lowercase two-digit hex per byte.
				StringBuffer stringBuffer = new StringBuffer();
				for (int i = 0; i < bytCardSn.length; i++) {
					stringBuffer.append(String.format("%02x", bytCardSn[i]));
				}

				StringBuffer stringBuffer2 = new StringBuffer();
				for (int i = 0; i < bytCarATS.length; i++) {
					stringBuffer2.append(String.format("%02x", bytCarATS[i]));
				}
				System.out.println("Activity接收到激活卡片回调：" + "UID->"
						+ stringBuffer + " ATS->" + stringBuffer2);
			}

		}

		@Override
		public void onReceiveRfmSentApduCmd(byte[] bytApduRtnData) {
			super.onReceiveRfmSentApduCmd(bytApduRtnData);
			StringBuffer stringBuffer = new StringBuffer();
			for (int i = 0; i < bytApduRtnData.length; i++) {
				stringBuffer.append(String.format("%02x", bytApduRtnData[i]));
			}
			System.out.println("Activity接收到APDU回调：" + stringBuffer);
		}

		@Override
		public void onReceiveRfmClose(boolean blnIsCloseSuc) {
			super.onReceiveRfmClose(blnIsCloseSuc);
		}

	};
	
	/**
	 * Runs where the Handler was created, so background callbacks change tv_scanner through it
	 * instead of touching the view themselves.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(tv_scanner != null)
				tv_scanner.setText(readResultValue);
		}
	};
	
	/**
	 * The constructor starts the upload; on an OK response the "key" field from the reply is
	 * passed to imgSubmitData, and other responses are not reported.
	 */
	class UpdateImg {
		UpdateImg(UploadManager uploadManager, String data, final String id,
				final String fileKey, final String eid) {
			try {
				uploadManager.put(data, fileKey, Constant.qiniuToken,
						new UpCompletionHandler() {
							@Override
							public void complete(String key, ResponseInfo info,
									JSONObject res) {
								if (info.isOK()) {
									try {
										String imgUrl = res.getString("key");
										imgSubmitData(eid,id,imgUrl);//提交拍照的URL
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						}, null);
			} catch (Exception e) {}
		}
	};
	
	protected void uploadQiniuFile(String data,String id,String eid) {
		try {
			String p = "img";
			// A path with ".mp4" after the first character goes to the "avi" folder uncompressed;
			// anything else is compressed first and goes to "img".
			if (data.lastIndexOf(".mp4") > 0) {
				p = "avi";
			} else {
				data = ImageFactory.compressPicture(data);
			}
			// The key is store/{p}/{year}/{month+1}/{class id}_{millis}{uid} plus the suffix,
			// which keeps one character before the last dot: "/x/photo1.jpg" ends with "1.jpg".
			String fileKey = "store/" + p + "/" + DateUtils.getYear()
					+ "/" + (DateUtils.getMonth() + 1) + "/"
					+ ClassMg.getInstance().getClassDB().findById(mLoginUserInfo.getUid()).getId()+ "_"
					+ System.currentTimeMillis()+ mLoginUserInfo.getUid()
					+ data.substring(data.lastIndexOf(".") - 1, data.length());
			String dirPath = AndroidUtils.QINIU_ADDRESS;
			Recorder recorder = new FileRecorder(dirPath);
			// The resume record key combines the upload key with the reversed absolute path of the
			// file, so each file gets its own progress record.
			KeyGenerator keyGen = new KeyGenerator() {
				@Override
				public String gen(String key, File file) {
					return key + "_._"+ new StringBuffer(file.getAbsolutePath())
							.reverse();
				}
			};
			Configuration config = new Configuration.Builder().recorder(
					recorder, keyGen).build();
			UploadManager uploadManager = new UploadManager(config);
			new UpdateImg(uploadManager, data, id, fileKey,eid);
		} catch (Exception e1) {
			// Any failure while building the upload is reported through uploadResult with an empty
			// URL and the file path.
			uploadResult(false, "", data);
		}
	}
	
	/**
	 * 提交照片路径服务器
	 * @param eid  	物品id
	 * @param id 	关联id
	 * @param imgUrl 照片路径
	 */
	private void imgSubmitData(String eid, String id, String imgUrl) {
		// The request carries the item id, the link id and the uploaded key; both response
		// callbacks are empty, so the server's answer is ignored.
		ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
		ImgUpLoadRequest request = new ImgUpLoadRequest();
		request.eid = eid;
		request.id = id;
		request.imgUrl = imgUrl;
		ParseBase mParseBase = new ParseBase(request, new PubRespone());
		factory.setParse(mParseBase);
		factory.setIOnAttachDatas(new IOnAttachDatas() {
			@Override
			public void getServerDatasSussess(Object respMsg) {}
			@Override
			public void getServerDatasFail(String error) {}
		});
		factory.sendServerDatasFromNet();
	}
}
