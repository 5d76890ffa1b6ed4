/*
 * Binds each ClsssDynamic post in the moments list: date, text, view count, like info, attachments
 * and its reply thread. A post with several attachments gets an image grid, a single attachment
 * gets one image or a video thumbnail, and a post with none hides the media. Every tap is passed
 * on to MomentsAct methods (playVideo, commentPingluan, showMore, commentMsg, commentZan, share)
 * together with the row position and dynamic id. Image taps go through toBrowImg, which opens
 * ACT_ImageBrowse at the tapped index.
 */
package com.fenlenia.mobile.ui.me.view;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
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
import com.fenlenia.mobile.ui.me.MomentsAct;
import com.fenlenia.mobile.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class MementesAdapter extends ArrayAdapter<ClsssDynamic> {

    private LayoutInflater mInflater;
    private List<ClsssDynamic> mList;
    /**
     * Typed as MomentsAct rather than Context because the click handlers call that activity's own
     * methods.
     */
    private MomentsAct mContext;

    public MementesAdapter(MomentsAct context, List<ClsssDynamic> list) {
        super(context, 0, list);
        this.mList = list;
        this.mContext=context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SaleMessageViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_moments_item, null);
            viewHolder = new SaleMessageViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SaleMessageViewHolder) convertView.getTag();
        }
        final ClsssDynamic info = mList.get(position);
        viewHolder.tv_user_time.setText(DateUtils.getWeekOfDate(info.getTime()));
        viewHolder.tv_content.setText(info.getContent());
        viewHolder.tv_browsing.setText("浏览"+info.getReaderNum()+"次");
        // The like-info line is hidden when getPointInfo is empty and shown with that text
        // otherwise.
        if(StringUtils.isNull(info.getPointInfo())){
            viewHolder.tv_favor.setVisibility(View.GONE);
        }else{
            viewHolder.tv_favor.setVisibility(View.VISIBLE);
            viewHolder.tv_favor.setText(info.getPointInfo());
        }

        // The like icon is chosen by isMyZan: zang2 when the current user has liked the post,
        // favor_button otherwise.
        if(info.isMyZan()){
            viewHolder.itme_favor.setImageResource(R.drawable.zang2);
        }else{
            viewHolder.itme_favor.setImageResource(R.drawable.favor_button);
        }
        // The play overlay is hidden first and shown only in the single-video branch, so a
        // recycled row never keeps a stale play button.
        if(info.getAttList()!=null&&!info.getAttList().isEmpty()){
            viewHolder.play.setVisibility(View.GONE);
            if (info.getAttList().size() > 1) {
                viewHolder.itme_img2.setVisibility(View.VISIBLE);
                viewHolder.iv_notice.setVisibility(View.GONE);
                // A new CircleGridAdapter is built on every bind. The position given to the grid
                // listener is the tapped cell's index, which shadows the row position, so the
                // browser opens at that image.
                viewHolder.itme_img2.setAdapter(new CircleGridAdapter(mContext, info.getAttList()));
                viewHolder.itme_img2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        toBrowImg(info.getAttList(),position);
                    }
                });
            } else {
                viewHolder.itme_img2.setVisibility(View.GONE);
                viewHolder.iv_notice.setVisibility(View.VISIBLE);
                // Only the first attachment is checked. When it has a videoUrl, a fixed query
                // suffix is added to the full video URL to get the thumbnail, and the play button
                // plays the URL without the suffix.
                if(!StringUtils.isNull(info.getAttList().get(0).getVideoUrl())){
                    ImageUtils.displayVoidImage(UrlConfig.qiniuUrl + info.getAttList().get(0).getVideoUrl()+"?vframe/jpg/offset/1/w/640/h/360",
                            viewHolder.iv_notice);
                    viewHolder.play.setVisibility(View.VISIBLE);
                    // Clears any image-browse listener left on a recycled row, so tapping the
                    // thumbnail of a video post does nothing.
                    viewHolder.iv_notice.setOnClickListener(null);
                    viewHolder.play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mContext.playVideo(UrlConfig.qiniuUrl+info.getAttList().get(0).getVideoUrl());
                        }
                    });
                }else{
                    // A single image is loaded with a 768 by 1024 size, and tapping it opens the
                    // browser at index 0.
                    ImageUtils.displayImage(UrlConfig.qiniuUrl + info.getAttList().get(0).getAttUrl(), viewHolder.iv_notice,768,1024);
                    viewHolder.iv_notice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toBrowImg(info.getAttList(),0);
                        }
                    });
                }
            }
        } else {
            viewHolder.itme_img2.setVisibility(View.GONE);
            viewHolder.iv_notice.setVisibility(View.GONE);
            viewHolder.play.setVisibility(View.GONE);
        }
        // 复用的条目需先清掉旧评论
        viewHolder.tv_comment.removeAllViews();
        if (info.getReplyList1() != null&&!info.getReplyList1().isEmpty()) {
            for (final ReplyInfo mReplyInfo : info.getReplyList1()) {
                // Inflates one comment view per reply into the cleared container, with no parent
                // passed.
                View layout_head = mInflater.inflate(R.layout.item_bj_circle_comment, null);
                viewHolder.tv_comment.addView(layout_head);
                // Names are HTML-escaped before being placed in markup for Html.fromHtml, so a
                // nickname "A<b>" shows as typed instead of starting bold text. A non-empty target
                // name is appended after a grey "回复".
                String commentValue = escapeHtml(mReplyInfo.getNickName());
                if (!StringUtils.isNull(mReplyInfo.getTargetName())) {
                    commentValue = commentValue + "<font color=#acacac>回复</font>" + escapeHtml(mReplyInfo.getTargetName());
                }
                ((TextView) layout_head.findViewById(R.id.tv_bj_comment_title)).setText(Html.fromHtml(commentValue));
                ((TextView) layout_head.findViewById(R.id.tv_bj_comment_msg)).setText(EaseSmileUtils.getSmiledText(mContext, mReplyInfo.getContent()));
                // Long press and tap make the same commentPingluan call with the reply's ids.
                // Returning true uses up the long press so the tap handler doesn't also fire.
                layout_head.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mContext.commentPingluan(info.getDynamicId(), mReplyInfo.getReplyId(),mReplyInfo.getUid(),position,mReplyInfo.getNickName());
                        return true;
                    }
                });
                layout_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.commentPingluan(info.getDynamicId(), mReplyInfo.getReplyId(),mReplyInfo.getUid(),position,mReplyInfo.getNickName());
                    }
                });
            }
        }
        viewHolder.itme_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the post's uid along with its position and id, so the activity can choose
                // which options to offer.
                mContext.showMore(position,info.getDynamicId(),info.getUid());
            }
        });

        viewHolder.itme_msg.setTag(info.getDynamicId());
        viewHolder.itme_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a comment on the post itself, passing empty strings for the last two
                // arguments, where commentPingluan passes reply details.
                mContext.commentMsg(info.getDynamicId(), position,"","");
            }
        });
        viewHolder.itme_favor.setTag(info.getDynamicId());
        viewHolder.itme_favor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.commentZan(info.getDynamicId(), position);
            }
        });
        if(info.isMyZan()){
            viewHolder.itme_favor.setImageResource(R.drawable.zang2);
        }else{
            viewHolder.itme_favor.setImageResource(R.drawable.favor_button);
        }
        // The share arguments depend on the attachments: a null list shares only text and the H5
        // URL. Several attachments share the first image and the H5 URL. A single video shares its
        // image, the video URL and a fixed link. A single image shares that image and the H5 URL.
        viewHolder.itme_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getAttList() != null) {
                    if (info.getAttList().size() > 1) {
                        mContext.share(info.getContent(), UrlConfig.qiniuUrl+info.getAttList().get(0).getAttUrl(),"",info.getH5Url());
                    }else{
                        if(!StringUtils.isNull(info.getAttList().get(0).getVideoUrl())) {
                            mContext.share(info.getContent(),UrlConfig.qiniuUrl+info.getAttList().get(0).getAttUrl(), UrlConfig.qiniuUrl + info.getAttList().get(0).getVideoUrl(),"http://share.example");
                        }else{
                            mContext.share(info.getContent(), UrlConfig.qiniuUrl+info.getAttList().get(0).getAttUrl(),"",info.getH5Url());
                        }
                    }
                }else{
                    mContext.share(info.getContent(), "","",info.getH5Url());
                }
            }
        });
        return convertView;
    }

    // 用户名作为 HTML 显示前先转义
    private static String escapeHtml(String text) {
        // A null name is returned as null and not escaped.
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * Caches the post row's child views; it is created once per inflated row and reused through
     * the view tag.
     */
    public class SaleMessageViewHolder {
        public TextView tv_user_time;
        public ImageView itme_more;
        public TextView tv_content;
        public TextView tv_browsing;
        public ImageView itme_favor;
        public ImageView itme_msg;
        public TextView tv_favor;
        public LinearLayout tv_comment;
        public NoScrollGridView itme_img2;
        public ImageView itme_share;
        public ImageView iv_notice;
        public ImageView play;
        public RelativeLayout re_notice;
        public SaleMessageViewHolder(View view) {
            tv_user_time = (TextView) view.findViewById(R.id.tv_user_time);
            itme_more = (ImageView) view.findViewById(R.id.itme_more);
            tv_content = (TextView)view.findViewById(R.id.tv_content);
            tv_browsing =  (TextView)view.findViewById(R.id.tv_browsing);
            itme_favor=(ImageView)view.findViewById(R.id.itme_favor);
            itme_msg=(ImageView)view.findViewById(R.id.itme_msg);
            tv_favor=(TextView)view.findViewById(R.id.tv_favor);
            tv_comment=(LinearLayout)view.findViewById(R.id.tv_comment);
            itme_img2=(NoScrollGridView)view.findViewById(R.id.itme_img2);
            itme_share = (ImageView)view.findViewById(R.id.itme_share);
            iv_notice=(ImageView)view.findViewById(R.id.iv_notice);
            play=(ImageView)view.findViewById(R.id.play);
            re_notice=(RelativeLayout)view.findViewById(R.id.re_notice);
        }
    }

    /**
     * Builds the browse list from every attachment's attUrl with the UrlConfig prefix, so the
     * index from a grid tap lines up with the same entry. For example, tapping the third cell
     * passes 2.
     */
    private void toBrowImg(List<NoticeAttInfo> imgs,int index) {
        final ArrayList<ImageVo> imgList = new ArrayList<ImageVo>();
        for (NoticeAttInfo temp : imgs) {
            imgList.add(new ImageVo(UrlConfig.qiniuUrl + temp.getAttUrl()));
        }
        Intent intent = new Intent();
        intent.setClass(mContext, ACT_ImageBrowse.class);
        // The ArrayList of ImageVo goes under "INTENT_DATA" and the start index under
        // "INTENT_INDEX" for ACT_ImageBrowse to read.
        intent.putExtra("INTENT_DATA", imgList);//要显示的图片列表
        intent.putExtra("INTENT_INDEX", index);
        mContext.startActivity(intent);
    }

}
