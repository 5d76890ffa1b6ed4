/*
 * Product introduction shown as three swipeable pages, each an animated view. Entering a page
 * starts its animation and stops the one on the page just left, and tapping the third page closes
 * the screen.
 */
package com.fenlenia.mobile.ui.me;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.ui.BaseTitleActivity;
import com.fenlenia.mobile.widget.BaseAnimView;
import com.fenlenia.mobile.widget.Introduce_1;
import com.fenlenia.mobile.widget.Introduce_2;
import com.fenlenia.mobile.widget.Introduce_3;
import com.fenlenia.mobile.widget.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class IntroduceACT extends BaseTitleActivity implements  ViewPager.OnPageChangeListener{

	private ViewPager viewPager;
	private List<View> views;
	private int currentIndex=0;
	private ViewPagerAdapter vpAdapter;
	public String getTitleName() {

		return "产品介绍";
	}

	@Override
	public int getViewById() {

		return R.layout.act_introduce;
	}

	@Override
	public void initViews() {
        views = new ArrayList<View>();  
        viewPager=(ViewPager) findViewById(R.id.guide_vier_pager);  
        
        getLayoutInflater();
     	views.add(new Introduce_1(this));
        views.add(new Introduce_2(this));
     	// Only the last page closes the screen when tapped.
     	final Introduce_3 introdece3 = new Introduce_3(mContext);
     	views.add(introdece3);	
     	introdece3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
     	
        vpAdapter=new ViewPagerAdapter(views);  
        viewPager.setAdapter(vpAdapter);  
        viewPager.setOnPageChangeListener(this);  
	
	}

	@Override
	public void initViewsValue() {
		// The first page is on screen before any page change happens, so its animation is started
		// here.
		BaseAnimView baseAnimView = (BaseAnimView) views.get(0);
		baseAnimView.startAnim();
	}

	@Override
	public void initEvent() {

	}

	@Override
	public void initExtras() {

	}

	@Override
	protected void queryData() {

	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int position, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Every entry in views must be a BaseAnimView, or this cast throws.
		BaseAnimView baseAnimView = (BaseAnimView) views.get(position);
		baseAnimView.startAnim();
		// The new page starts animating before the previous one is stopped; selecting the page
		// already shown leaves its animation running.
		if(position != currentIndex){
			final BaseAnimView preView = (BaseAnimView) views.get(currentIndex);
			preView.endAnim();
		}
		currentIndex = position;

	}
}
