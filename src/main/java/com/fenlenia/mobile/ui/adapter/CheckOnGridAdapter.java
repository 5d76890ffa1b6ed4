/*
 * Shows each child as a grid cell with a name, a head image and a status icon. Status codes "2",
 * "3" and "15" each pick their own icon, and any other code leaves the icon transparent. The
 * entity's own status is applied first, and then statusMap, keyed by the entity's eid, overrides
 * it with changes made locally. The status icon's tag records the drawable id shown, or null. The
 * row container's tags hold the entity and that icon, so code holding the container can reach
 * both.
 */
package com.fenlenia.mobile.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.imgage.ImageUtils;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.checkon.GridCheckBabyInfo;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点名格子
 */
public class CheckOnGridAdapter extends ArrayListAdatper<GridCheckBabyInfo> {

    /**
     * Local status changes keyed by eid; getView reads this map on every bind, so changes appear
     * once the rows are redrawn.
     */
    private Map<String, String> statusMap = new HashMap<>();

    public CheckOnGridAdapter(Activity context, List<GridCheckBabyInfo> data) {
        super(context, data);
        statusMap.clear();
    }

    /**
     * Returns the live map rather than a copy, so edits made through it show on the next redraw.
     */
    public Map<String, String> getStatusMap() {
        return statusMap;
    }

    /**
     * Replaces the map reference; callers must pass a non-null map, because getView calls get on
     * it without a check.
     */
    public void setStatusMap(Map<String, String> statusMap) {
        this.statusMap = statusMap;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = getInflator().inflate(R.layout.item_checkon_grid, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GridCheckBabyInfo entity = mList.get(position);
        holder.tvName.setText(entity.getName());
        // Without an image URL the default head is set, so a recycled cell does not keep another
        // child's head.
        if (!StringUtils.isEmpty(entity.getImgUrl())) {
            ImageUtils.displayHeardImage(UrlConfig.qiniuUrl+entity.getImgUrl(), holder.ivHead);
        } else {
            holder.ivHead.setImageResource(R.drawable.defult_haead);
        }
        // The tag mirrors the drawable id, so other code can tell which icon is shown without
        // comparing images.
        if ("3".equals(entity.getStatus())) {
            holder.ivStatus.setImageResource(R.drawable.bingjia);
            holder.ivStatus.setTag(R.drawable.bingjia);
        } else if ("2".equals(entity.getStatus())) {
            holder.ivStatus.setImageResource(R.drawable.shijia);
            holder.ivStatus.setTag(R.drawable.shijia);
        } else if ("15".equals(entity.getStatus())) {//缺勤
            holder.ivStatus.setImageResource(R.drawable.qq);
            holder.ivStatus.setTag(R.drawable.qq);
        } else {
            // Resets both the image and the tag, clearing whatever a recycled cell showed before.
            holder.ivStatus.setImageResource(R.drawable.transparent);
            holder.ivStatus.setTag(null);//学生此时没有status
        }
        // Two keyed tags go on the container: tag0 holds the entity and tag1 holds its status
        // icon.
        holder.rl_status.setTag(R.string.tag0, entity);
        holder.rl_status.setTag(R.string.tag1, holder.ivStatus);

        // 本地已修改的状态优先显示
        if ("3".equals(statusMap.get(entity.getEid()))) {
            holder.ivStatus.setImageResource(R.drawable.bingjia);
            holder.ivStatus.setTag(R.drawable.bingjia);
        } else if ("2".equals(statusMap.get(entity.getEid()))) {
            holder.ivStatus.setImageResource(R.drawable.shijia);
            holder.ivStatus.setTag(R.drawable.shijia);
        } else if ("15".equals(statusMap.get(entity.getEid()))) {//缺勤
            holder.ivStatus.setImageResource(R.drawable.qq);
            holder.ivStatus.setTag(R.drawable.qq);
        } else if ("1".equals(statusMap.get(entity.getEid()))){
            holder.ivStatus.setImageResource(R.drawable.transparent);
            holder.ivStatus.setTag(null);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
        ImageView ivHead, ivStatus;
        RelativeLayout rl_status;

        public ViewHolder(View view) {
            tvName = (TextView) view.findViewById(R.id.tv_name);
            ivHead = (ImageView) view.findViewById(R.id.iv_head);
            ivStatus = (ImageView) view.findViewById(R.id.iv_status);
            rl_status = (RelativeLayout) view.findViewById(R.id.rl_status);
        }
    }
}
