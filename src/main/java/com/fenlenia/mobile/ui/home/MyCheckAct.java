/*
 * Shows two fragments in a ViewPager under a pair of tab labels. Tapping tv_daka or tv_tongji
 * moves the pager to page 0 or 1, and each page change restyles both labels so the selected one
 * gets orange_title text. viewMap links pager positions to the labels, which relies on the
 * fragments being added in the same order as the map keys.
 */
package com.fenlenia.mobile.ui.home;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.ui.BaseTitleFrageActivity;
import com.fenlenia.mobile.widget.HealthFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class MyCheckAct extends BaseTitleFrageActivity{
    private HealthFragmentPagerAdapter mFragmentPagerAdapter;
    private TextView tv_daka;
    private TextView tv_tongji;
    private ViewPager view_page;
    private MyCheckFrament mMyCheckFrament = new MyCheckFrament();
    private CheckRecordFrament mCheckRecordFrament = new CheckRecordFrament();
    /**
     * Tab label by pager position; keys 0 and 1 must match the order in which fragmentsList is
     * filled.
     */
    private HashMap<Integer,TextView> viewMap = new HashMap<>();
    private ArrayList<Fragment> fragmentsList = new ArrayList<>();
    private int currIndex=0;
    private Resources resources;
    private ImageView img_left;

    @Override
    public int getViewById() {
        return R.layout.act_my_check;
    }

    @Override
    public void initViews() {
        view_page = (ViewPager) findViewById(R.id.view_page);
        tv_daka = (TextView) findViewById(R.id.tv_daka);
        tv_tongji = (TextView) findViewById(R.id.tv_tongji);
        img_left = (ImageView) findViewById(R.id.img_left);
    }

    @Override
    public void initViewsValue() {
        resources = getResources();
        viewMap.put(0, tv_daka);
        viewMap.put(1,tv_tongji);
        fragmentsList.add(mMyCheckFrament);
        fragmentsList.add(mCheckRecordFrament);
        mFragmentPagerAdapter = new HealthFragmentPagerAdapter(getSupportFragmentManager(),fragmentsList);
        view_page.setAdapter(mFragmentPagerAdapter);
        view_page.setOnPageChangeListener(new MyOnPageChangeListener());
        // A limit of 2 covers both pages, so the page not on screen keeps its fragment while the
        // user switches.
        view_page.setOffscreenPageLimit(2);
        view_page.setCurrentItem(0);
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
    }

    /**
     * Empty because each clickable view gets its own listener in initEvent.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void initExtras() {

    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Position 0 styles tv_daka as selected, and any other position is treated as the
            // second tab. The selected label gets orange_title text and a wt_ background, the
            // other gets white text and a blue_ background.
            if(position == 0){
                viewMap.get(0).setTextColor(resources.getColor(R.color.orange_title));
                viewMap.get(0).setBackgroundResource(R.drawable.wt_bg_left);
                viewMap.get(1).setTextColor(resources.getColor(R.color.white));
                viewMap.get(1).setBackgroundResource(R.drawable.blue_bg_right);
            }else {
                viewMap.get(0).setTextColor(resources.getColor(R.color.white));
                viewMap.get(0).setBackgroundResource(R.drawable.blue_bg_left);
                viewMap.get(1).setTextColor(resources.getColor(R.color.orange_title));
                viewMap.get(1).setBackgroundResource(R.drawable.wt_bg_right);
            }
            currIndex = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    public class MyOnClickListener implements View.OnClickListener {
        /**
         * Pager page this label selects, fixed when the listener is constructed.
         */
        private int index = 0;

        public MyOnClickListener(int tabIndex) {
            index = tabIndex;
        }

        @Override
        public void onClick(View v) {
            // No styling is done here; the page change reaches onPageSelected, which restyles the
            // labels.
            view_page.setCurrentItem(index);

        }
    }
}
