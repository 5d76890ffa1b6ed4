/*
 * Shows one notice, fetched by the id passed in the "noticeId" extra. queryData requests the
 * detail behind a progress message, and showDetail fills the text views and adds one image row per
 * attachment that has a URL. When the notice's uid equals the aid of the locally stored DNS info,
 * the viewer is its publisher, and a second request, queryNoread, fills in the unread count and a
 * grid of unread names. The second request starts only from a successful first one, and both send
 * noticeId.
 */
package com.fenlenia.mobile.ui.home;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.imgage.ImageUtils;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.DNSInfo;
import com.fenlenia.mobile.bean.NoreadInfo;
import com.fenlenia.mobile.bean.NoticeAttInfo;
import com.fenlenia.mobile.bean.NoticeDetailInfo;
import com.fenlenia.mobile.bean.NoticeNoread;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.fenlenia.mobile.net.UrlConfig;
import com.fenlenia.mobile.net.home.notice.NoticeDetailRequest;
import com.fenlenia.mobile.net.home.notice.NoticeDetailRespone;
import com.fenlenia.mobile.net.home.notice.NoticeNoreadRequest;
import com.fenlenia.mobile.net.home.notice.NoticeNoreadRespone;
import com.fenlenia.mobile.ui.BaseTitleActivity;
import com.fenlenia.mobile.ui.adapter.ReadAdapter;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知详情；发布人还能看到未读人数和未读的人
 */
public class NoticeDetailAct extends BaseTitleActivity {
	private TextView tvTitle, tvName, tvTime, tvContent, tvUnread;
	private LinearLayout li_noticeimg;
	private View rl_unread_list;
	private GridView gvUnread;
	/**
	 * Id read from the launching intent and sent in both the detail request and the unread
	 * request.
	 */
	private String noticeId;

	@Override
	public String getTitleName() {
		return "通知详情";
	}

	@Override
	public int getViewById() {
		return R.layout.act_notice_detail;
	}

	@Override
	public void initExtras() {
		// getStringExtra gives null when the caller leaves out "noticeId", and both requests would
		// then carry a null id.
		noticeId = getIntent().getStringExtra("noticeId");
	}

	@Override
	public void initViews() {
		tvTitle = (TextView) findViewById(R.id.tv_notice_title);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvContent = (TextView) findViewById(R.id.tv_content);
		tvUnread = (TextView) findViewById(R.id.tv_unread);
		li_noticeimg = (LinearLayout) findViewById(R.id.li_noticeimg);
		rl_unread_list = findViewById(R.id.rl_unread_list);
		gvUnread = (GridView) findViewById(R.id.grid_view);
	}

	@Override
	public void initViewsValue() {
		queryData();
	}

	@Override
	public void initEvent() {
	}

	@Override
	protected void queryData() {
		// Both callbacks close this progress message, so any new path out of the request has to
		// close it too.
		toShowProgressMsg("正在加载");
		ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
		NoticeDetailRequest request = new NoticeDetailRequest();
		request.id = noticeId;
		// ParseBase pairs the request with the response object the reply is parsed into, and the
		// success callback casts back to that same type.
		factory.setParse(new ParseBase(request, new NoticeDetailRespone()));
		factory.setIOnAttachDatas(new IOnAttachDatas() {
			@Override
			public void getServerDatasSussess(Object respMsg) {
				toCloseProgressMsg();
				NoticeDetailRespone resp = (NoticeDetailRespone) respMsg;
				// A zero code with a null info still counts as a failure and only shows resp.msg.
				if (resp.code == 0 && resp.info != null) {
					showDetail(resp.info);
				} else {
					showToast(resp.msg);
				}
			}

			@Override
			public void getServerDatasFail(String error) {
				toCloseProgressMsg();
				showToast(error);
			}
		});
		factory.sendServerDatasFromNet();
	}

	private void showDetail(NoticeDetailInfo info) {
		tvTitle.setText(info.getTitle());
		tvName.setText(info.getName());
		tvTime.setText(info.getTime());
		tvContent.setText(info.getContent());
		// Clearing first keeps a repeated load from stacking a second copy of the images.
		li_noticeimg.removeAllViews();
		if (info.getAttList() != null) {
			for (NoticeAttInfo att : info.getAttList()) {
				// Attachments without a URL get no row, so there can be fewer image rows than
				// attachments.
				if (StringUtils.isNull(att.getAttUrl())) {
					continue;
				}
				// With a null parent, inflate does not apply the item root's layout params.
				View view = LayoutInflater.from(this).inflate(R.layout.item_notice_detail_img, null);
				li_noticeimg.addView(view);
				// The attachment URL is relative and is appended to UrlConfig.qiniuUrl to form the
				// full image address.
				ImageUtils.displayImage(UrlConfig.qiniuUrl + att.getAttUrl(), (ImageView) view.findViewById(R.id.iv_detail));
			}
		}
		// 只有发布人查看未读情况
		DNSInfo dns = MyUserMg.getInstance().queryDNSInfoInfo("dns");
		// The checks run in order, so missing DNS info or an empty uid skips the equals call, and
		// queryNoread is not started.
		if (dns != null && !StringUtils.isNull(info.getUid()) && info.getUid().equals(dns.getAid())) {
			queryNoread();
		}
	}

	/**
	 * This request has no progress message and ignores failures, so after an error or a non-zero
	 * code the unread section stays as it was.
	 */
	private void queryNoread() {
		ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
		NoticeNoreadRequest request = new NoticeNoreadRequest();
		request.noticeId = noticeId;
		factory.setParse(new ParseBase(request, new NoticeNoreadRespone()));
		factory.setIOnAttachDatas(new IOnAttachDatas() {
			@Override
			public void getServerDatasSussess(Object respMsg) {
				NoticeNoreadRespone resp = (NoticeNoreadRespone) respMsg;
				if (resp.code != 0 || resp.info == null) {
					return;
				}
				NoticeNoread noread = resp.info;
				rl_unread_list.setVisibility(View.VISIBLE);
				// For example, 3 unread out of 20 sent shows "未读 3/20人".
				tvUnread.setText("未读 " + noread.getNoReadNum() + "/" + noread.getSendNum() + "人");
				List<String> names = new ArrayList<String>();
				// Either level may be null; the grid then gets an empty list instead of being
				// skipped.
				if (noread.getNoreadList() != null && noread.getNoreadList().getDataList() != null) {
					for (NoreadInfo n : noread.getNoreadList().getDataList()) {
						names.add(n.getName());
					}
				}
				// A new adapter replaces the grid's contents each time, with names in the server's
				// order.
				gvUnread.setAdapter(new ReadAdapter(NoticeDetailAct.this, names));
			}

			@Override
			public void getServerDatasFail(String error) {
			}
		});
		factory.sendServerDatasFromNet();
	}
}
