/*
 * Lists collected items, each with the poster's nickname, the content, a relative time and two
 * images. Both image paths are prefixed with UrlConfig.qiniuUrl. The content image is hidden when
 * StringUtils.isNull reports its URL, and the head image then falls back to a bundled drawable.
 */
package com.fenlenia.mobile.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.imgage.ImageUtils;
import com.fenlenia.mobile.api.util.DateUtils;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.collect.CollectInfo;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

/**
 * 收藏适配器
 */
public class CollectAdapter extends ArrayListAdatper<CollectInfo> {

    /**
     * Holds the same list reference that is handed to the base class; getView reads its items from
     * this field.
     */
    private List<CollectInfo> mList;

    public CollectAdapter(Activity context, List<CollectInfo> list) {
        super(context, list);
        mList = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = getInflator().inflate(R.layout.item_collect, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CollectInfo info = mList.get(position);
        holder.tvName.setText(info.getNickName());
        holder.tvContent.setText(info.getContent());
        // The relative time is computed from the stored time on every bind, so it reflects the
        // moment the row is drawn.
        holder.tvTime.setText(DateUtils.distanceToNow(info.getTime()));
        // Visibility is set in both branches, so a recycled row without a content image hides the
        // one left from an earlier row.
        if (!StringUtils.isNull(info.getImgUrl())) {
            holder.ivContent.setVisibility(View.VISIBLE);
            ImageUtils.displayHeardImage(UrlConfig.qiniuUrl+info.getImgUrl(), holder.ivContent);
        } else {
            holder.ivContent.setVisibility(View.GONE);
        }
        // With no head image URL, the default head is shown, so a recycled row drops the last one.
        if (!StringUtils.isNull(info.getEmpImgUrl())) {
            ImageUtils.displayHeardImage(UrlConfig.qiniuUrl+info.getEmpImgUrl(), holder.ivHead);
        } else {
            holder.ivHead.setImageResource(R.drawable.head_default);
        }
        return convertView;
    }


    class ViewHolder {

        TextView tvName, tvTime, tvContent;
        ImageView ivHead, ivContent;

        public ViewHolder(View view) {

            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            ivHead = (ImageView) view.findViewById(R.id.iv_head);
            ivContent = (ImageView) view.findViewById(R.id.iv_content);
        }
    }
}
