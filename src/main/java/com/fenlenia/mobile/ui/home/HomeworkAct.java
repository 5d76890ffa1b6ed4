/*
 * Shows the details of one homework item. The id comes from the launching Intent's "homeworkId"
 * extra and drives a single network request. On success, that response fills the time and content
 * text views and rebuilds the attachment image rows. The success and failure callbacks both stop
 * the refresh indicator, and either a non-zero response code or a failure shows a toast.
 */
package com.fenlenia.mobile.ui.home;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.imgage.ImageUtils;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.homework.HomeworkAttachInfo;
import com.fenlenia.mobile.bean.homework.HomeworkDetailInfo;
import com.fenlenia.mobile.net.UrlConfig;
import com.fenlenia.mobile.net.home.homework.HomeworkDetailRequest;
import com.fenlenia.mobile.net.home.homework.HomeworkDetailRespone;
import com.fenlenia.mobile.ui.BaseTitleActivity;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

/**
 * 作业详情
 */
public class HomeworkAct extends BaseTitleActivity {

    /**
     * Receives one inflated detail_img row per attachment and is cleared before each rebuild.
     */
    private LinearLayout li_noticeimg;
    private TextView tvTime;
    private TextView tvContent;
    private String homeworkId;

    @Override
    public int getViewById() {
        return R.layout.act_homework;
    }

    @Override
    public String getTitleName() {
        // Returning the title also attaches a click listener to tv_title that opens BabyInfoAct.
        findViewById(R.id.tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeworkAct.this, BabyInfoAct.class);
                startActivity(intent);
            }
        });
        return "作业详情";
    }

    @Override
    public void initExtras() {
        // Stays null when the caller passed no extra, and initViewsValue then sends no request.
        homeworkId = getIntent().getStringExtra("homeworkId");
    }

    @Override
    public void initViews() {
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvContent = (TextView) findViewById(R.id.tv_content);
        li_noticeimg = (LinearLayout) findViewById(R.id.li_noticeimg);
        initScrollView();
    }

    @Override
    public void initViewsValue() {
        // Checks for both null and empty, so the screen stays blank instead of querying without an
        // id.
        if (!StringUtils.isEmpty(homeworkId)) {
            queryHomeworkDetal();
        }
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    private void initHomeworkDetal(HomeworkDetailInfo item) {
        if (null != item) {
            tvTime.setText(item.getTime());
            tvContent.setText(item.getContent());
            // Old attachment rows survive when the new list is null or empty, because
            // removeAllViews only runs inside this branch.
            if (item.getAttList() != null && !item.getAttList().isEmpty()) {
                li_noticeimg.removeAllViews();
                for (HomeworkAttachInfo img : item.getAttList()) {
                    // Inflating with a null parent means the row's root layout parameters from the
                    // XML are not applied.
                    View view = LayoutInflater.from(HomeworkAct.this).inflate(R.layout.detail_img, null);
                    ImageView iv_detail = (ImageView) view.findViewById(R.id.iv_detail);
                    // The row is added before the URL check, so an attachment without a URL still
                    // leaves an empty image slot.
                    li_noticeimg.addView(view);
                    if (!StringUtils.isNull(img.getAttUrl())) {
                        // Attachment paths are relative and are appended to UrlConfig.qiniuUrl to
                        // form the full image address.
                        ImageUtils.displayImage(UrlConfig.qiniuUrl + img.getAttUrl(), iv_detail);
                    }
                }
            }
        }
    }

    @Override
    protected void queryData() {

    }

    private void queryHomeworkDetal() {
        // A new proxy is built for each call, and the id is read from homeworkId at send time.
        ServerProxyMgJsonFactory mServerProxyMgJsonFactory = new ServerProxyMgJsonFactory(this);
        HomeworkDetailRequest request = new HomeworkDetailRequest();
        request.id = homeworkId;
        ParseBase mParseBase = new ParseBase(request, new HomeworkDetailRespone());
        mServerProxyMgJsonFactory.setParse(mParseBase);
        mServerProxyMgJsonFactory.setIOnAttachDatas(new IOnAttachDatas() {
            @Override
            public void getServerDatasSussess(Object obj) {
                swipeLayout.setRefreshing(false);
                HomeworkDetailRespone response = (HomeworkDetailRespone) obj;
                // Code 0 means success; any other code shows the server's message and leaves the
                // views unchanged.
                if (response.code == 0) {
                    initHomeworkDetal(response.info);
                } else {
                    showToast(response.msg);
                }
            }

            @Override
            public void getServerDatasFail(String msg) {
                swipeLayout.setRefreshing(false);
                showToast(msg);
            }
        });
        // Results arrive only through the two callbacks registered above.
        mServerProxyMgJsonFactory.sendServerDatasFromNet();
    }
}
