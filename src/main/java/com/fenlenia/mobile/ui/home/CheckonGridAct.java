/*
 * Hosts a two-page ViewPager that holds the daily check-in grid fragment and a class fragment. The
 * user switches pages by swiping or by tapping two header tabs, and the tab colours follow the
 * selected page. On start it looks up the class id from the stored login user. The right header
 * image opens ChooseCheckClassAct with the current id. When that screen returns OK, the new id and
 * name go to both fragments and each one reloads.
 */
package com.fenlenia.mobile.ui.home;

import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.bean.LoginUserInfo;
import com.fenlenia.mobile.bean.homework.ClassInfo;
import com.fenlenia.mobile.db.mydb.ClassMg;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.fenlenia.mobile.ui.BaseTitleFrageActivity;
import com.fenlenia.mobile.widget.HealthFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class CheckonGridAct extends BaseTitleFrageActivity{
	private CheckonGridFrament mCheckonGridFrament = new CheckonGridFrament();
	private CheckonClassFrament mCheckonSchoolFrament = new CheckonClassFrament();
	private ImageView img_left,img_right;
	private TextView tv_daka,tv_tongji;
	private ViewPager view_page;
	private Resources resources;
	/**
	 * Maps each page index to its header tab so onPageSelected can restyle both tabs by index: 0
	 * is tv_daka, 1 is tv_tongji.
	 */
	private HashMap<Integer,TextView> viewMap = new HashMap<Integer,TextView>();
	private ArrayList<Fragment> fragmentsList = new ArrayList<Fragment>();// ViewPager适配器数据
	private HealthFragmentPagerAdapter mFragmentPagerAdapter;// ViewPager适配器
	private int currIndex = 0;
	/**
	 * Class id: null until initDid finds a class or the chooser returns one. It is passed to the
	 * chooser as the "did" extra.
	 */
	private String did;
	private String className;

	@Override
	public int getViewById() {
		return R.layout.act_checkon_grid;
	}

	@Override
	public void initExtras() {

	}

	@Override
	public void initViews() {
		view_page = (ViewPager) findViewById(R.id.view_page);
		tv_daka = (TextView) findViewById(R.id.tv_daka);
		tv_tongji = (TextView) findViewById(R.id.tv_tongji);
		img_left = (ImageView) findViewById(R.id.img_left);
		img_right = (ImageView) findViewById(R.id.img_right);
	}

	@Override
	public void initViewsValue() {
		resources = getResources();
		viewMap.put(0, tv_daka);
		viewMap.put(1,tv_tongji);

		fragmentsList.add(mCheckonGridFrament);
		fragmentsList.add(mCheckonSchoolFrament);
		// The list order fixes the page indexes: 0 is the grid fragment and 1 the class fragment,
		// matching the viewMap keys and the MyOnClickListener indexes.
		mFragmentPagerAdapter = new HealthFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList);
		view_page.setAdapter(mFragmentPagerAdapter);
		view_page.setOnPageChangeListener(new MyOnPageChangeListener());
		// With only two pages, a limit of 2 keeps both fragments alive, so neither is torn down
		// when the user switches tabs.
		view_page.setOffscreenPageLimit(2);
		view_page.setCurrentItem(0);

		initDid();//设置班级的id
	}

	private void initDid() {
		if(did==null){
			// 获取登陆后的UserInfo 的值，判断
			LoginUserInfo mLoginUserInfo = MyUserMg.getInstance().queryLoginUserInfo("0");
			// Finds the class by the login user's uid. If nothing is found, did stays null and
			// className stays unset.
			ClassInfo classInfo = ClassMg.getInstance().getClassDB().findById(mLoginUserInfo.getUid());// 单个查询
			if(classInfo!=null){
				did = classInfo.getId();
				className=classInfo.getName();
			}
		}
	}

	@Override
	public void initEvent() {
		tv_daka.setOnClickListener(new MyOnClickListener(0));
		tv_tongji.setOnClickListener(new MyOnClickListener(1));

		img_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		img_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CheckonGridAct.this,ChooseCheckClassAct.class);
				intent.putExtra("did",did);
                // Request code 1234 must match the check in onActivityResult.
                startActivityForResult(intent,1234);
			}
		});
	}

	@Override
	public void onClick(View v) {}


	/**
	 * 头部按钮点击事件
	 *
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			view_page.setCurrentItem(index);
		}
	};

	/**
	 * 头部按钮点击事件,索引改变时头部菜单背景变化
	 *
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int index) {
			// Index 0 highlights the left tab (orange text on its white background) and shows the
			// right tab as white on blue; any other index mirrors this.
			if (index == 0) {
				viewMap.get(0).setTextColor(resources.getColor(R.color.orange_title));
				viewMap.get(0).setBackgroundResource(R.drawable.wt_bg_left);
				viewMap.get(1).setTextColor(resources.getColor(R.color.white));
				viewMap.get(1).setBackgroundResource(R.drawable.blue_bg_right);

			} else {
				viewMap.get(0).setTextColor(resources.getColor(R.color.white));
				viewMap.get(0).setBackgroundResource(R.drawable.blue_bg_left);
				viewMap.get(1).setTextColor(resources.getColor(R.color.orange_title));
				viewMap.get(1).setBackgroundResource(R.drawable.wt_bg_right);
			}
			currIndex = index;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only handles results from the chooser started with 1234. A missing did extra leaves
		// everything unchanged. Both fragments get the new id and reload; only the class fragment
		// also gets the name.
		if (resultCode==RESULT_OK&&requestCode==1234){
			String classInfoId=data.getStringExtra("did");
			if (classInfoId!=null){
				did=classInfoId;
				className=data.getStringExtra("className");
				if(mCheckonGridFrament!=null){
					mCheckonGridFrament.setDid(classInfoId);
					mCheckonGridFrament.onRefresh();
				}
				if (mCheckonSchoolFrament!=null){
					mCheckonSchoolFrament.setDid(classInfoId);
					mCheckonSchoolFrament.setClassName(className);
					mCheckonSchoolFrament.onRefresh();
				}
			}
		}
	}
}
