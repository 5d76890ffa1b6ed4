/*
 * Lets the user pick a nearby place and returns it to the caller. A location cached in
 * Constant.mLocation is used directly; without one, initViews asks for a fresh fix and
 * locationResult continues once it arrives. initPoi then runs an asynchronous AMap POI search
 * within 1000 m of that point across a fixed list of categories. onPoiSearched appends the results
 * to the list backing the adapter, and tapping a row finishes with the place title and its
 * coordinates.
 */
package com.fenlenia.mobile.ui.me;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.fenlenia.mobile.R;
import com.fenlenia.mobile.ui.BaseTitleActivity;
import com.fenlenia.mobile.ui.adapter.ChooseLocationAdapter;
import com.fenlenia.mobile.util.Constant;

import java.util.ArrayList;
import java.util.List;

public class SelectLocationAct extends BaseTitleActivity implements PoiSearch.OnPoiSearchListener{

	private PoiSearch.Query query;
	
	private ListView mListView;
	
	private AMapLocation location;
	
	private ChooseLocationAdapter mAdapter;
	
	/**
	 * Shared with the adapter created in initViewsValue, so adding to this list and calling
	 * notifyDataSetChanged is how results reach the screen.
	 */
	private List<PoiItem> mListData = new ArrayList<PoiItem>();
	
	private List<LatLonPoint> points = new ArrayList<LatLonPoint>();

	@Override
	protected void queryData() {
		
	}

	@Override
	public String getTitleName() {
		return "所在位置";
	}

	@Override
	public int getViewById() {
		return R.layout.act_select_location;
	}

	@Override
	public void initViews() {
		mListView=(ListView) findViewById(R.id.list);
		System.out.println("--------------------location:"+location);
		// location was filled from Constant.mLocation in initExtras; when it is null, the search
		// waits for locationResult.
		if (location != null) {
			initPoi();
		} else {
			startLocation(true);
		}
	}

	@Override
	protected void locationResult(AMapLocation location) {
		if (location != null) {
			this.location = location;
			initPoi();
		} else {
			showToast("定位失败，请查看是否开启定位权限");
		}
	}
	
	/**
	 * 按分类搜索当前位置周边1公里内的POI
	 */
	private void initPoi() {
		query = new PoiSearch.Query("", "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施", location.getCityCode());// 第一个参数表示查询的关键字，第二参数表示分类code，第三个参数表示城市代码。
		// Only one page of up to 60 items is requested, and no further pages are fetched.
		query.setPageSize(60);// 设置每页最多返回多少条poiItem
		PoiSearch poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		List<PoiSearch.SearchBound> list = new ArrayList<PoiSearch.SearchBound>();
		// The radius is 1 * 1000 = 1000 metres around the fix's latitude and longitude.
		PoiSearch.SearchBound searchBound = new PoiSearch.SearchBound(new LatLonPoint(
				location.getLatitude(), location.getLongitude()), 1 * 1000);
		list.add(searchBound);
		poiSearch.setBound(searchBound);
		poiSearch.searchPOIAsyn();
		// onPoiSearched closes this progress message whatever the result code.
		toShowProgressMsg("正在加载...");
	}

	@Override
	public void initViewsValue() {
		mAdapter=new ChooseLocationAdapter(this, mListData);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void initEvent() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PoiItem s=mListData.get(position);
				Intent intent=new Intent();
				intent.putExtra("address", s.getTitle());
				// Coordinates are joined as latitude,longitude; for example, 31.23 and 121.47 give
				// "31.23,121.47".
				intent.putExtra("loc", s.getLatLonPoint().getLatitude()+","+s.getLatLonPoint().getLongitude());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	public void initExtras() {
		location = Constant.mLocation;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void onPoiSearched(PoiResult poiResult, int rCode) {
		System.out.println("--------------------poiResult:"+poiResult);
		toCloseProgressMsg();
		// Only result code 1000 counts as success; any other code, or a result without a query,
		// shows a short failure toast.
		if (rCode == 1000) {
			if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
				// Results whose query is not the current one are ignored, so an earlier search
				// cannot fill the list.
				if (poiResult.getQuery().equals(query)) {// 是否是同一条
					List<PoiItem> poiItems = new ArrayList<PoiItem>();// 取得第一页的poiitem数据，页数从数字0开始
					poiItems = poiResult.getPois();
					for (PoiItem poiItem : poiItems) {
						mListData.add(poiItem);
					}
					mAdapter.notifyDataSetChanged();
				
				}
			} else {
				showToastShort("加载失败");
			}
		} else {
			showToastShort("加载失败");
		}
	}

	@Override
	public void onPoiItemSearched(PoiItem poiItem, int rCode) {
		System.out.println("--------------------poiItem:"+poiItem);
	}
	
}
