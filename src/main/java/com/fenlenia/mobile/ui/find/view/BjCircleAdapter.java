/*
 * Binds each post in the list into a reused row for BjCircleAct, showing the author, relative
 * time, text, view count, likes summary, attachments, replies and action buttons. The row's
 * widgets are looked up once by SaleMessageViewHolder and kept in the view tag, so a recycled row
 * is only rebound. Taps are passed to methods of the owning BjCircleAct together with the row
 * position, or they open MomentsAct or ACT_ImageBrowse directly.
 */
package com.fenlenia.mobile.ui.find.view;

import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.imgage.ImageUtils;
import com.fenlenia.mobile.api.imgage.ImageVo;
import com.fenlenia.mobile.api.util.DateUtils;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.ClsssDynamic;
import com.fenlenia.mobile.bean.NoticeAttInfo;
import com.fenlenia.mobile.bean.ReplyInfo;
import com.fenlenia.mobile.net.UrlConfig;
import com.fenlenia.mobile.ui.ACT_ImageBrowse;
import com.fenlenia.mobile.ui.adapter.CircleGridAdapter;
import com.fenlenia.mobile.ui.find.BjCircleAct;
import com.fenlenia.mobile.ui.me.MomentsAct;
import com.fenlenia.mobile.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class BjCircleAdapter extends ArrayAdapter<ClsssDynamic> {

	private List<ClsssDynamic> mList;
	/**
	 * Typed as BjCircleAct rather than Context because the click handlers call that activity's own
	 * methods.
	 */
	private BjCircleAct mContext;
	private LayoutInflater mInflater;
	/**
	 * A shared field rather than a local: each getView call overwrites it with the holder of the
	 * row being bound, and the listeners below capture info and position, not the holder.
	 */
	SaleMessageViewHolder holder = null;
	public BjCircleAdapter(BjCircleAct context, List<ClsssDynamic> list) {
		super(context, 0, list);
		this.mList = list;
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * The first call for a row inflates item_bj_circle_item and stores a new holder in its tag,
	 * and later calls with a recycled convertView fetch that holder. Any state set in only one
	 * branch of a condition would carry over from the row's previous post.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_bj_circle_item, null);
			holder = new SaleMessageViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (SaleMessageViewHolder) convertView.getTag();
		}
		final ClsssDynamic info = mList.get(position);
		// A missing nickname is written as an empty string, so a recycled row drops the previous
		// author's name.
		if (!StringUtils.isNull(info.getNickName())) {
			holder.tv_user_name.setText(info.getNickName());
		} else {
			holder.tv_user_name.setText("");
		}
		if (position == 0) {
			holder.vi_line.setVisibility(View.GONE);
		}
		else {
			holder.vi_line.setVisibility(View.VISIBLE);
		}
		holder.tv_user_time.setText(DateUtils.distanceToNow(info.getTime()));
		holder.tv_content.setText(info.getContent());
		// The reader count sits between fixed text before and after it.
		holder.tv_browsing.setText("预览"+info.getReaderNum()+"次");
		if(StringUtils.isNull(info.getPointInfo())){
			holder.tv_favor.setVisibility(View.GONE);
		}else{
			holder.tv_favor.setVisibility(View.VISIBLE);
			holder.tv_favor.setText(info.getPointInfo());
		}
		// The avatar path is relative and is prefixed with UrlConfig.qiniuUrl. With no path the
		// default head drawable is set, which replaces any old picture.
		if (!StringUtils.isNull(info.getImgUrl())) {
			ImageUtils.displayHeardImage(UrlConfig.qiniuUrl  +info.getImgUrl(),
				holder.img_itme_head);
		} else {
			holder.img_itme_head.setImageResource(R.drawable.head_default);
		}
		// More than one attachment shows the grid. Otherwise the first entry drives iv_notice; an
		// empty list is treated as no attachment.
		if (info.getAttList()!=null && !info.getAttList().isEmpty()) {
			// play starts hidden and is shown again only in the single-video case.
			holder.play.setVisibility(View.GONE);
			if (info.getAttList().size() > 1) {
				holder.itme_img2.setVisibility(View.VISIBLE);
				holder.iv_notice.setVisibility(View.GONE);
				// A new CircleGridAdapter is built on every bind. Tapping a cell opens the image
				// browser at that cell's index in the full attachment list.
				holder.itme_img2.setAdapter(new CircleGridAdapter(mContext, info.getAttList()));
				holder.itme_img2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int position, long paramLong) {
						toBrowImg(info.getAttList(), position);
					}
				});
			}else{
				holder.itme_img2.setVisibility(View.GONE);
				holder.iv_notice.setVisibility(View.VISIBLE);
				// A single video is shown as a still loaded from its URL plus a fixed query
				// suffix, with the play overlay visible. The still's own click listener is
				// cleared, so only the play button starts playback, and it is given the URL
				// without the suffix.
				if (!StringUtils.isNull(info.getAttList().get(0).getVideoUrl())) {
					ImageUtils.displayVoidImage(UrlConfig.qiniuUrl + info.getAttList().get(0).getVideoUrl()+"?vframe/jpg/offset/1/w/640/h/360", holder.iv_notice);
					holder.play.setVisibility(View.VISIBLE);
					holder.iv_notice.setOnClickListener(null);
					holder.play.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							mContext.playVideo(UrlConfig.qiniuUrl + info.getAttList().get(0).getVideoUrl());
						}
					});
				}else{
					// A single image is loaded at 768 by 1024 and opens the browser at index 0
					// when tapped.
					ImageUtils.displayImage(UrlConfig.qiniuUrl + info.getAttList().get(0).getAttUrl(), holder.iv_notice, 768, 1024);
					holder.iv_notice.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							toBrowImg(info.getAttList(), 0);
						}
					});
				}
			}
		}else{
			holder.itme_img2.setVisibility(View.GONE);
			holder.iv_notice.setVisibility(View.GONE);
			holder.play.setVisibility(View.GONE);
		}
		
		if (info.getReplyList1() != null && !info.getReplyList1().isEmpty()) {
			View layout_head;
			String commentValue;
			// The reply rows are cleared before rebuilding, since a recycled row may still hold
			// another post's replies.
			holder.tv_comment.removeAllViews();
			for (final ReplyInfo mReplyInfo : info.getReplyList1()) {
				holder.tv_comment.setVisibility(View.VISIBLE);
				layout_head = mInflater.inflate(R.layout.item_bj_circle_comment, null);
				holder.tv_comment.addView(layout_head);
				commentValue = mReplyInfo.getNickName();
				// With a target name the title becomes HTML: the author, a grey reply label, then
				// the target, rendered by Html.fromHtml below.
				if(!StringUtils.isNull(mReplyInfo.getTargetName())){
					commentValue += "<font color=#acacac>回复</font>"+mReplyInfo.getTargetName();
				}
				((TextView) layout_head.findViewById(R.id.tv_bj_comment_title)).setText(Html.fromHtml(commentValue));
				((TextView) layout_head.findViewById(R.id.tv_bj_comment_msg)).setText(EaseSmileUtils.getSmiledText(mContext, mReplyInfo.getContent()));
				// A long press and a tap both call commentPingluan with the post id, reply id,
				// reply author uid, row position and nickname. The long press returns true to
				// consume the event.
				layout_head.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View arg0) {
						mContext.commentPingluan(info.getDynamicId(), mReplyInfo.getReplyId(),mReplyInfo.getUid(),position,mReplyInfo.getNickName());
						return true;
					}
				});
				layout_head.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						mContext.commentPingluan(info.getDynamicId(), mReplyInfo.getReplyId(),mReplyInfo.getUid(),position,mReplyInfo.getNickName());
					}
				});
			}
		}else{
			holder.tv_comment.setVisibility(View.GONE);
		}
		
		// showMore receives the position, the post id and the author uid, and commentMsg receives
		// empty strings for its last two arguments.
		holder.itme_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mContext.showMore(position,info.getDynamicId(),info.getUid());
			}
		});
		holder.itme_msg.setTag(info.getDynamicId());
		holder.itme_msg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mContext.commentMsg(info.getDynamicId(),position,"","");
			}
		});
		holder.itme_favor.setTag(info.getDynamicId());
		holder.itme_favor.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				mContext.commentZan(info.getDynamicId(),position);
			}
		});
		// Both branches set the icon, so a recycled row always shows this post's like state.
		if (info.isMyZan()) {
			holder.itme_favor.setImageResource(R.drawable.zang2);
		}
		else {
			holder.itme_favor.setImageResource(R.drawable.favor_button);
		}
		holder.itme_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Several attachments share the first one's image URL and the H5 URL. A single
				// video shares its image and video URLs plus a fixed link in place of the H5 URL.
				// A single image shares its image URL and the H5 URL, and a null list shares empty
				// strings and the H5 URL.
				if (info.getAttList()!=null) {
					if (info.getAttList().size() > 1) {
						mContext.share(info.getContent(),
								UrlConfig.qiniuUrl
										+ info.getAttList().get(0).getAttUrl(), "",info.getH5Url());
					}else{
						if (!StringUtils.isNull(info.getAttList().get(0).getVideoUrl())) {
							mContext.share(info.getContent(),
									UrlConfig.qiniuUrl
									+ info.getAttList().get(0).getAttUrl(),UrlConfig.qiniuUrl
									+ info.getAttList().get(0).getVideoUrl()
									,"http://company.example");
						}else{
							mContext.share(info.getContent(),
									UrlConfig.qiniuUrl
											+ info.getAttList().get(0).getAttUrl(),"",info.getH5Url());
						}
					}
				} else {
					mContext.share(info.getContent(), "", "",info.getH5Url());
				}
			}
		});
		holder.img_itme_head.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Only a post whose getPost() equals 41 opens MomentsAct from the avatar, passing
				// uid, eid and isBjCircle=true. For any other value the tap does nothing.
				if (info.getPost()==41) {
					Intent intent = new Intent(mContext,MomentsAct.class);
					intent.putExtra("uid", info.getUid());
					intent.putExtra("isBjCircle", true);
					intent.putExtra("eid", info.getEid());
					mContext.startActivity(intent);
				}
			}
		});
		return convertView;
	}
	/**
	 * Every attachment, video ones included, becomes an ImageVo built from its qiniuUrl-prefixed
	 * attUrl. The list goes under INTENT_DATA and the start index under INTENT_INDEX.
	 */
	private void toBrowImg(List<NoticeAttInfo> imgs,int index) {
		ArrayList<ImageVo> imgList = new ArrayList<ImageVo>();
		for (NoticeAttInfo temp : imgs) {
			imgList.add(new ImageVo(UrlConfig.qiniuUrl + temp.getAttUrl()));
		}
		Intent intent = new Intent();
		intent.setClass(mContext, ACT_ImageBrowse.class);
		intent.putExtra("INTENT_DATA", imgList);
		intent.putExtra("INTENT_INDEX", index);
		mContext.startActivity(intent);
	}
	public class SaleMessageViewHolder {
		public TextView tv_user_name, tv_user_time, tv_content,tv_browsing,tv_favor;
		public ImageView img_itme_head, itme_more, itme_msg, itme_share,itme_favor,iv_notice,play;
		public RelativeLayout re_notice;
		public LinearLayout tv_comment;
		public NoScrollGridView itme_img2;
		public View vi_line;

		public SaleMessageViewHolder(View view) {

			tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
			img_itme_head = (ImageView) view.findViewById(R.id.img_itme_head);
			tv_user_time = (TextView) view.findViewById(R.id.tv_user_time);
			itme_more = (ImageView) view.findViewById(R.id.itme_more);
			tv_content = (TextView) view.findViewById(R.id.tv_content);
			tv_browsing = (TextView) view.findViewById(R.id.tv_browsing);
			itme_favor = (ImageView) view.findViewById(R.id.itme_favor);
			itme_msg = (ImageView) view.findViewById(R.id.itme_msg);
			tv_favor = (TextView) view.findViewById(R.id.tv_favor);
			tv_comment = (LinearLayout) view.findViewById(R.id.tv_comment);
			itme_img2 = (NoScrollGridView) view.findViewById(R.id.itme_img2);
			itme_share = (ImageView) view.findViewById(R.id.itme_share);
			iv_notice = (ImageView) view.findViewById(R.id.iv_notice);
			play = (ImageView) view.findViewById(R.id.play);
			re_notice = (RelativeLayout) view.findViewById(R.id.re_notice);
			vi_line = (View) view.findViewById(R.id.vi_line);
		}
	}
}
