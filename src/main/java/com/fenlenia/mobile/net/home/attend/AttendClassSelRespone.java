package com.fenlenia.mobile.net.home.attend;

import com.google.gson.reflect.TypeToken;
import com.fenlenia.mobile.net.BaseRespone;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AttendClassSelRespone extends BaseRespone {

	public List<AttendClassSel> mList;

	@Override
	protected void parseJson(String data) {
		// The element type comes from the TypeToken, so each entry becomes an AttendClassSel.
		Type type = new TypeToken<ArrayList<AttendClassSel>>() {
		}.getType();
		mList = mGson.fromJson(data, type);
	}

	class AttendClassSel {
		/**
		 * Field names must match the JSON keys did and className, because Gson maps by name.
		 */
		private String did;
		private String className;

		public String getDid() {
			return did;
		}

		public void setDid(String did) {
			this.did = did;
		}

		public String getClassName() {
			return className;
		}

		public void setClassName(String className) {
			this.className = className;
		}

	}
}
