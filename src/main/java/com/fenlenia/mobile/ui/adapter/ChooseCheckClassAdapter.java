/*
 * Lists classes in the notice-receiver row layout, with a checkbox image marking one chosen class.
 * A row is selected when its getDid equals did, which is set through setDid; while did is null no
 * row is selected.
 */
package com.fenlenia.mobile.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.bean.checkon.CheckClassInfo;

import java.util.List;

/**
 * 选班适配器
 */
public class ChooseCheckClassAdapter extends ArrayListAdatper<CheckClassInfo> {
    /**
     * The chosen class's did; a new value affects rows only once they are bound again.
     */
    private String did;

    public ChooseCheckClassAdapter(Activity context, List<CheckClassInfo> list) {
        super(context, list);
    }

    public void setDid(String did) {
        this.did = did;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = getInflator().inflate(R.layout.item_notice_receiver, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CheckClassInfo entity = mList.get(position);
        holder.tvReceiver.setText(entity.getClassName());
        // Every branch calls setSelected, so a recycled row drops its previous tick.
        if (did != null) {
            if (did.equals(entity.getDid())) {
                holder.ivCheckbox.setSelected(true);
            } else {
                holder.ivCheckbox.setSelected(false);
            }
        } else {
            holder.ivCheckbox.setSelected(false);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvReceiver;
        ImageView ivCheckbox;

        public ViewHolder(View view) {
            tvReceiver = (TextView) view.findViewById(R.id.tv_receiver);
            ivCheckbox = (ImageView) view.findViewById(R.id.iv_checkbox);
        }
    }
}
