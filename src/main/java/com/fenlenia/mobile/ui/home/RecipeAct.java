/*
 * Weekly menu screen: it fetches one week's food list for a week offset and shows the entries for
 * the selected weekday tab, Monday to Friday. mFlag is the week offset sent to the server and is
 * moved by the arrows. mDay is the selected tab index and filters mListData in updateListView.
 * Each fetched day record is split into one row per non-empty meal. If a fetch fails or returns no
 * food, the arrow's change to mFlag is undone, so the offset stays on the last week that loaded
 * and its data stays shown.
 */
package com.fenlenia.mobile.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.recipe.RecipeInfo;
import com.fenlenia.mobile.net.home.checkon.RecipeRequest;
import com.fenlenia.mobile.net.home.checkon.RecipeResponse;
import com.fenlenia.mobile.ui.BaseTitleActivity;
import com.fenlenia.mobile.ui.adapter.RecipeAdapter;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 每周食谱
 * 
 */
public class RecipeAct extends BaseTitleActivity{
	
	private ListView mListView;
	private LinearLayout ll_monday;
	private LinearLayout ll_tuesday;
	private LinearLayout ll_wednesday;
	private LinearLayout ll_thursday;
	private LinearLayout ll_friday;
	private ImageView ivLeft;
	private ImageView ivRight;
	private TextView tv_time;
	
	private RecipeAdapter mAdapter;
	private List<RecipeInfo> mListData = new ArrayList<RecipeInfo>();
	/**
	 * Tabs indexed 0 to 4 in weekday order; mDay stores this index and updateListView matches on
	 * it.
	 */
	private LinearLayout[] days = new LinearLayout[5];
	/**
	 * Selected tab index, starting at Monday to match that tab's initial selected state.
	 */
	private int mDay = 0;
	/**
	 * Week offset sent as text: 0 on entry, minus one per left tap, plus one per right tap.
	 */
	private int mFlag = 0;

	@Override
	public String getTitleName() {
		return "每周食谱";
	}

	@Override
	public int getViewById() {
		return R.layout.act_recipe;
	}

	@Override
	public void initViews() {
		mListView = (ListView) findViewById(R.id.list);
		ll_monday = (LinearLayout) findViewById(R.id.ll_monday);
		ll_monday.setSelected(true);
		ll_tuesday = (LinearLayout) findViewById(R.id.ll_tuesday);
		ll_wednesday = (LinearLayout) findViewById(R.id.ll_wednesday);
		ll_thursday = (LinearLayout) findViewById(R.id.ll_thursday);
		ll_friday = (LinearLayout) findViewById(R.id.ll_friday);
		days[0] = ll_monday;
		days[1] = ll_tuesday;
		days[2] = ll_wednesday;
		days[3] = ll_thursday;
		days[4] = ll_friday;
		ivLeft = (ImageView) findViewById(R.id.iv_left);
		ivRight = (ImageView) findViewById(R.id.iv_right);
		tv_time = (TextView) findViewById(R.id.tv_time);
	}

	@Override
	public void initViewsValue() {
		mAdapter = new RecipeAdapter(this, mListData);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void initEvent() {
		ll_monday.setOnClickListener(this);
		ll_tuesday.setOnClickListener(this);
		ll_wednesday.setOnClickListener(this);
		ll_thursday.setOnClickListener(this);
		ll_friday.setOnClickListener(this);
		ivLeft.setOnClickListener(this);
		ivRight.setOnClickListener(this);
	}

	@Override
	public void initExtras() {
		// Initial load with an undo delta of 0, since mFlag has not been changed.
		queryData(0);
	}

	@Override
	protected void queryData() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_left:
			// Move the offset first and pass the opposite delta, so a failed load adds it back;
			// from 0, left sets -1 and a failure adds 1 to return to 0.
			mFlag--;
			queryData(1);
			break;
		case R.id.iv_right:
			mFlag++;
			queryData(-1);
			break;
		case R.id.ll_monday:
			switchDay(0);
			break;
		case R.id.ll_tuesday:
			switchDay(1);
			break;
		case R.id.ll_wednesday:
			switchDay(2);
			break;
		case R.id.ll_thursday:
			switchDay(3);
			break;
		case R.id.ll_friday:
			switchDay(4);
			break;
		default:
			break;
		}
	}

	private void switchDay(int index) {
		// Marks only the chosen tab as selected and re-filters the already loaded data, without
		// making a request.
		for (int i = 0; i < days.length; i++) {
			if (i == index) {
				days[i].setSelected(true);
				mDay = i;
				updateListView();
			} else {
				days[i].setSelected(false);
			}
		}
	}

	protected void queryData(final int flag) {
		toShowProgressMsg("正在加载");
		ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
		RecipeRequest request = new RecipeRequest();
		// Sends mFlag as it stands after the arrow has already changed it.
		request.flag = getFlatg();
		ParseBase mParseBase = new ParseBase(request, new RecipeResponse());
		factory.setParse(mParseBase);
		factory.setIOnAttachDatas(new IOnAttachDatas() {
			@Override
			public void getServerDatasSussess(Object respMsg) {
				toCloseProgressMsg();
				final RecipeResponse resp = (RecipeResponse) respMsg;
				if (resp.code == 0) {
					// A missing or empty food list is treated like a failure: the shown data is
					// kept and the offset is rolled back.
					if (resp.info == null || resp.info.getFoodList() == null
							|| resp.info.getFoodList().size() == 0) {
						isData(flag);
					} else {
						updateUi(resp);
					}
				} else {
					isData(flag);
				}
			}

			@Override
			public void getServerDatasFail(String error) {
				toCloseProgressMsg();
				isData(flag);
			}
		});
		factory.sendServerDatasFromNet();
	}

	private void isData(int flag) {
		// Adds the undo delta that the caller passed to queryData.
		mFlag += flag;
	}

	private void cleanList() {
		mFlag--;
		mListData.clear();
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 更新主UI
	 * 
	 * @param resp
	 */
	private void updateUi(RecipeResponse resp) {
		// Nothing changes when the response carries no info.
		if (resp == null||resp.info==null)
			return;
		String beginDate=resp.info.getBeginDate();
		String endDate=resp.info.getEndDate();
		updateTime(beginDate,endDate);
		// Replaces the backing list; the adapter receives filtered copies through setList, not
		// this list itself.
		mListData = resp.info.getFoodList();
		updateListView();
		
	}

	private void updateListView() {
		// Rebuilt on each call from mListData for the tab in mDay, by comparing each record's week
		// text with that tab's weekday label.
		List<RecipeInfo> list = new ArrayList<RecipeInfo>();
		for (int i = 0; i < mListData.size(); i++) {
			RecipeInfo recipeInfo = mListData.get(i);
			if (mDay == 0) {
				if ("星期一".equals(recipeInfo.getWeek())) {
					addList(recipeInfo,list);
				}
			} else if (mDay == 1) {
				if ("星期二".equals(recipeInfo.getWeek())) {
					addList(recipeInfo,list);
				}
			} else if (mDay == 2) {
				if ("星期三".equals(recipeInfo.getWeek())) {
					addList(recipeInfo,list);
				}
			} else if (mDay == 3) {
				if ("星期四".equals(recipeInfo.getWeek())) {
					addList(recipeInfo,list);
				}
			} else if (mDay == 4) {
				if ("星期五".equals(recipeInfo.getWeek())) {
					addList(recipeInfo,list);
				}
			}
		}
		mAdapter.setList(list);
	}
	
	private void addList(RecipeInfo recipeInfo, List<RecipeInfo> list ){
		// One row per non-empty meal: each copy keeps every time field but blanks the other four
		// meal texts. E.g. a record with breakfast and dinner gives two rows, one showing only
		// breakfast and one only dinner.
		if(!StringUtils.isNull(recipeInfo.getBreakfast())){
			RecipeInfo entity = new RecipeInfo();
			copyEntity(entity,recipeInfo);
			entity.setNoonBefore("");
			entity.setLunch("");
			entity.setNoonAfter("");
			entity.setDinner("");
			list.add(entity);
		}
		if(!StringUtils.isNull(recipeInfo.getNoonBefore())){
			RecipeInfo entity = new RecipeInfo();
			copyEntity(entity,recipeInfo);
			entity.setBreakfast("");
			entity.setLunch("");
			entity.setNoonAfter("");
			entity.setDinner("");
			list.add(entity);
		}
		if(!StringUtils.isNull(recipeInfo.getLunch())){
			RecipeInfo entity = new RecipeInfo();
			copyEntity(entity,recipeInfo);
			entity.setBreakfast("");
			entity.setNoonBefore("");
			entity.setNoonAfter("");
			entity.setDinner("");
			list.add(entity);
		}
		if(!StringUtils.isNull(recipeInfo.getNoonAfter())){
			RecipeInfo entity = new RecipeInfo();
			copyEntity(entity,recipeInfo);
			entity.setBreakfast("");
			entity.setNoonBefore("");
			entity.setLunch("");
			entity.setDinner("");
			list.add(entity); 
		}
		if(!StringUtils.isNull(recipeInfo.getDinner())){
			RecipeInfo entity = new RecipeInfo();
			copyEntity(entity,recipeInfo);
			entity.setBreakfast("");
			entity.setNoonBefore("");
			entity.setLunch("");
			entity.setNoonAfter("");
			list.add(entity);
		}
		
		
	}
	
	/**
	 * Copies all five meals, their times and the week label into the new entry.
	 */
	private void copyEntity(RecipeInfo entity,RecipeInfo recipeInfo){
		entity.setBreakfast(recipeInfo.getBreakfast());
		entity.setBreakfastTime(recipeInfo.getBreakfastTime());
		entity.setDinner(recipeInfo.getDinner());
		entity.setDinnerTime(recipeInfo.getDinnerTime());
		entity.setNoonAfter(recipeInfo.getNoonAfter());
		entity.setNoonAfterTime(recipeInfo.getNoonAfterTime());
		entity.setLunch(recipeInfo.getLunch());
		entity.setLunchTime(recipeInfo.getLunchTime());
		entity.setNoonBefore(recipeInfo.getNoonBefore());
		entity.setNoonBeforeTime(recipeInfo.getNoonBeforeTime());
		entity.setWeek(recipeInfo.getWeek());
	}
	
	private void updateTime(String beginDate,String endDate){
		try {
			// Shows the range as begin ~ end; if setting it throws, the catch shows a no-data text
			// instead.
			tv_time.setText(beginDate+" ~ "+endDate);
		} catch (Exception e) {
			e.printStackTrace();
			tv_time.setText("暂无数据");
		}
	}
	
	private String getFlatg() {
		// Week offset as a string; e.g. -1 becomes "-1".
		return mFlag + "";
	}
}
