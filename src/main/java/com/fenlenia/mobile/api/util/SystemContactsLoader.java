/*
 * Loads SIM and phone-book contacts that have a mobile number into an in-memory map keyed by
 * number, and hands that map to a callback. When the map is empty, a start request clears it and
 * queries on a new thread, SIM first and then the phone book, whose rows overwrite SIM rows with
 * the same number. When the map is filled, a start request reuses it without querying. A request
 * made while a load is running only replaces the stored context and callback. Results are posted
 * through a Handler together with a flag that tells whether a query ran.
 */
package com.fenlenia.mobile.api.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;

import com.fenlenia.mobile.api.entity.Contact;

import java.io.InputStream;
import java.util.LinkedHashMap;

public class SystemContactsLoader {
	private static SystemContactsLoader loader;
	/**
	 * The index constants follow this column order; sort_key is read by name, not by index.
	 */
	public final static String[] PHONES_PROJECTION = new String[] { Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID, "sort_key" };
	public final static int PHONES_DISPLAY_NAME_INDEX = 0;
	public final static int PHONES_NUMBER_INDEX = 1;
	public final static int PHONES_PHOTO_ID_INDEX = 2;
	public final static int PHONES_CONTACT_ID_INDEX = 3;
	private Context mContext;

	private LinkedHashMap<String, Contact> sysContactLinkedHashMap = new LinkedHashMap<String, Contact>();
	private ContactsLoaderResult mContactsLoaderResult;
	private boolean isLoading = false;
	private boolean isRefsh = false;

	/**
	 * The loader's Handler binds to the Looper of the thread that makes the first call here.
	 */
	public static SystemContactsLoader getSystemContactsLoader() {
		if (loader == null)
			loader = new SystemContactsLoader();
		return loader;
	}

	private void notifyLoaderResult() {
		// An empty message is enough because the handler reads the shared fields, not the message.
		handler.sendEmptyMessage(0);
	}

	/**
	 * Returns true when no contacts are cached, which means the next start request will query.
	 */
	public boolean isMemory() {
		return sysContactLinkedHashMap == null || sysContactLinkedHashMap.isEmpty();
	}

	/**
	 * Context and callback are replaced on every call, so a load already running reports to the
	 * latest callback.
	 */
	public void startLoaderSystemContacts(Context mContext, ContactsLoaderResult mContactsLoaderResult) {
		this.mContext = mContext;
		this.mContactsLoaderResult = mContactsLoaderResult;
		if (!isLoading) {
			isLoading = true;
			// A filled cache is delivered as it is, with isRefresh false.
			if (!(sysContactLinkedHashMap == null || sysContactLinkedHashMap.isEmpty())) {
				isLoading = false;
				isRefsh = false;
				notifyLoaderResult();
			} else {
				isRefsh = true;
				querySystemContacts();
			}
		}
	}

	private void querySystemContacts() {
		sysContactLinkedHashMap.clear();
		new Thread(new Runnable() {
			public void run() {
				// SIM contacts go in first, so phone-book rows with the same number overwrite them
				// while keeping the SIM entry's position in the LinkedHashMap.
				getSIMContacts();
				getPhoneContacts();
				isLoading = false;
				notifyLoaderResult();
			}
		}).start();
	}

	private void getPhoneContacts() {
		try {
			ContentResolver resolver = mContext.getContentResolver();
			// 获取手机联系人
			Cursor phoneCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
			if (phoneCursor != null) {
				while (phoneCursor.moveToNext()) {
					try { 
						Contact netContact = new Contact();
						// 得到手机号码
						String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
						// 当手机号码为空或不是手机号 跳过当前循环
						if (TextUtils.isEmpty(phoneNumber) || !StringUtils.isMobileNum(phoneNumber))
							continue;

						// 得到联系人名称
						String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
						// 联系人名称为空或为号码时跳过
						if (TextUtils.isEmpty(contactName) || StringUtils.isMobileNum(contactName))
							continue;

						// 得到联系人ID
						Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);
						// 得到联系人头像ID
						Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);
						// 得到联系人头像Bitamp
						Bitmap contactPhoto = null;
						// photoid 大于0 表示联系人有头像
						if (photoid > 0) {
							// The picture is fetched through the contact-id URI, not the photo id;
							// a null stream leaves the icon null.
							Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, contactid);
							InputStream input = Contacts.openContactPhotoInputStream(resolver, uri);
							contactPhoto = BitmapFactory.decodeStream(input);
						}
						 
						netContact.displayName = contactName;
						netContact.phoneNum = phoneNumber;
						netContact.contactIcon = contactPhoto;
						netContact.mSortKey=phoneCursor.getString(phoneCursor
							    .getColumnIndex("sort_key"));
						// Keying by number keeps only the last row for each number.
						sysContactLinkedHashMap.put(phoneNumber, netContact);
					} catch (Exception e) {
						e.printStackTrace();
						continue;
					}
				}
				phoneCursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getSIMContacts() {
		try {
			ContentResolver resolver = mContext.getContentResolver();
			// 获取Sims卡联系人
			Uri uri = Uri.parse("content://icc/adn");
			// A null cursor or an exception here adds no SIM contacts, and the phone-book query
			// still runs afterwards.
			Cursor phoneCursor = resolver.query(uri, PHONES_PROJECTION, null, null, null);
			if (phoneCursor != null) {
				while (phoneCursor.moveToNext()) {

					try {
						Contact netContact = new Contact();

						// 得到手机号码
						String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
						// 当手机号码为空或不是手机号 跳过当前循环
						if (TextUtils.isEmpty(phoneNumber) || !StringUtils.isMobileNum(phoneNumber))
							continue;

						// 得到联系人名称
						String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
						//Sim卡中没有联系人名字
						if (TextUtils.isEmpty(contactName) || StringUtils.isMobileNum(contactName))
							continue;

						// Sim卡中没有联系人头像
						netContact.displayName = contactName;
						netContact.phoneNum = phoneNumber;
						int sortKeyIndex = phoneCursor.getColumnIndex("sort_key");
						// A missing sort_key column gives a null sort key instead of failing the
						// row.
						netContact.mSortKey = sortKeyIndex >= 0 ? phoneCursor.getString(sortKeyIndex) : null;
						sysContactLinkedHashMap.put(phoneNumber, netContact);
					} catch (Exception e) {
						e.printStackTrace();
						continue;
					}

				}
				phoneCursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The callback runs on this Handler's Looper thread and receives the live map.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mContactsLoaderResult != null)
				mContactsLoaderResult.handlerLoaderResult(isRefsh, sysContactLinkedHashMap);
		}
	};

}
