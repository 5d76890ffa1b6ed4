/*
 * Shows a comment list with a calendar side panel that slides in and out from the right. The two
 * adapters share one empty list, and queryData fetches nothing, so both lists start empty. The
 * calendar button and the blank overlay both call switchMenu, which reads the panel's current
 * visibility to choose between the show and hide animations.
 */
package com.fenlenia.mobile.ui.home;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.ui.BaseTitleActivity;
import com.fenlenia.mobile.ui.adapter.CommentAdapter;
import com.fenlenia.mobile.ui.adapter.CommentCalendarAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommentAct extends BaseTitleActivity {
    private ListView mListView;
    private ListView calListView;
    private ImageView btnCalendar;
    private ImageView ivBlank;
    private RelativeLayout layoutRightMenu;
    private RelativeLayout rl_content;
    /**
     * Updated by switchMenu but not read anywhere in this class; the panel's visibility is what
     * decides the toggle.
     */
    boolean isShowMenu = false;

    @Override
    protected boolean isShowRight() {
        return true;
    }

    @Override
    public String getTitleName() {
        return "宝贝评语";
    }

    @Override
    public int getViewById() {
        return R.layout.act_baby_comment;
    }

    @Override
    public void initViews() {
        // Sets the icon of the right title button, which isShowRight turns on.
        mImageRight.setImageResource(R.drawable.notice_write);
        mListView = (ListView) findViewById(R.id.list);
        calListView = (ListView) findViewById(R.id.calendar_list);
        btnCalendar = (ImageView) findViewById(R.id.btn_calendar);
        ivBlank = (ImageView) findViewById(R.id.iv_blank);
        layoutRightMenu = (RelativeLayout) findViewById(R.id.layout_cal);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        // The content area starts hidden, and nothing in this class shows it again.
        rl_content.setVisibility(View.GONE);
    }

    @Override
    public void initViewsValue() {

        // One empty list backs both adapters, so anything added to it would show in both lists.
        List<String> list = new ArrayList<String>();
        CommentAdapter mAdapter = new CommentAdapter(this, list);
        mListView.setAdapter(mAdapter);
        CommentCalendarAdapter calAdapter = new CommentCalendarAdapter(this, list);
        calListView.setAdapter(calAdapter);
    }

    @Override
    public void initEvent() {
        btnCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMenu();
            }
        });

        ivBlank.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switchMenu();
            }
        });
    }

    @Override
    public void initExtras() {
    }

    @Override
    protected void queryData() {

    }

    public void switchMenu() {
        // The choice uses the panel's real visibility, so a second tap while it is visible hides
        // it.
        if (layoutRightMenu.getVisibility() == View.VISIBLE) {
            hideRightMenu();
            isShowMenu = false;
        } else {
            showRightMenu();
            isShowMenu = true;
        }
    }

    private void showRightMenu() {

        // The cast needs the anim resource's root to be a set; a single animation there would
        // throw ClassCastException.
        AnimationSet animSet = (AnimationSet) AnimationUtils.loadAnimation(
                this, R.anim.right_in);

        Animation.AnimationListener listener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The panel becomes visible as the slide-in starts, so it is drawn while it moves.
                // The blank overlay stays hidden until the animation ends, so it cannot be tapped
                // halfway.
                layoutRightMenu.setVisibility(View.VISIBLE);
                ivBlank.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the panel is fully in, the overlay is shown so a tap outside the panel
                // closes it through switchMenu.
                ivBlank.setVisibility(View.VISIBLE);
            }
        };

        animSet.setAnimationListener(listener);

        layoutRightMenu.startAnimation(animSet);
    }

    private void hideRightMenu() {

        AnimationSet animSet = (AnimationSet) AnimationUtils.loadAnimation(
                this, R.anim.right_out);

        Animation.AnimationListener listener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The overlay is hidden at once so it cannot be tapped again while the panel
                // slides out.
                ivBlank.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The panel is removed from layout only after the slide-out ends, so the whole
                // animation stays visible.
                layoutRightMenu.setVisibility(View.GONE);
            }
        };

        animSet.setAnimationListener(listener);
        layoutRightMenu.startAnimation(animSet);

    }
}
