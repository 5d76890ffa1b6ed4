/*
 * Shows the act_website layout titled 微官网 with no views, events, extras or data loading of its
 * own; tapping the title opens SignInAct.
 */
package com.fenlenia.mobile.ui.home;

import android.content.Intent;
import android.view.View;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.ui.BaseTitleActivity;

public class WebsiteAct extends BaseTitleActivity {

    @Override
    public String getTitleName() {
        
        // The listener is attached when the title name is requested, so tv_title must already be
        // findable then, or this line throws a NullPointerException.
        findViewById(R.id.tv_title).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WebsiteAct.this, SignInAct.class);
                startActivity(intent);
            }
        });
        
        return "微官网";
    }

    @Override
    public int getViewById() {
        return R.layout.act_website;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initViewsValue() {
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

}
