/*
 * Lists children's attendance records, each with a name, a time and a reason text; getStatus
 * builds the reason from the record's status code. Each null field is set to an empty string
 * rather than skipped, so a recycled row never keeps text from an earlier record.
 */
package com.fenlenia.mobile.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.bean.checkon.BabyCheckInfo;

import java.util.List;

/**
 * 点名老师适配器
 */
public class CheckOnTeacherAdapter extends ArrayListAdatper<BabyCheckInfo> {

    public CheckOnTeacherAdapter(Activity context, List<BabyCheckInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = getInflator().inflate(R.layout.item_checkon_teacher, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BabyCheckInfo entity = mList.get(position);
        if (entity.getName() != null) {
            holder.tvName.setText(entity.getName());
        } else {
            holder.tvName.setText("");
        }
        if (entity.getDtime() != null) {
            holder.tvTime.setText(entity.getDtime());
        } else {
            holder.tvTime.setText("");
        }
        // A null status clears the reason text, while a non-null but unknown code gets the default
        // text from getStatus.
        if (entity.getStatus() != null) {
            holder.tvReason.setText(getStatus(entity.getStatus()));
        } else {
            holder.tvReason.setText("");
        }
        return convertView;
    }

    /**
     * Maps status codes to string resources through nested conditionals: "0", "1", "2", "3", "4",
     * "11" and "15" each have their own string. Any other code, such as "7", shows the same text
     * as "1". Codes are compared as exact strings, so "02" also falls through to the default.
     */
    private String getStatus(String status) {
        return "0".equals(status)
                ? mContext.getResources().getString(R.string.attendance_un)
                : ("1".equals(status)
                ? mContext.getResources().getString(R.string.attendance_normal)
                : ("2".equals(status)
                ? mContext.getResources().getString(R.string.attendance_s_leave)
                : ("3".equals(status)
                ? mContext.getResources().getString(R.string.attendance_b_leave)
                : ("4".equals(status)
                ? mContext.getResources().getString(R.string.attendance_c_leave)
                : ("11".equals(status)
                ? mContext.getResources().getString(R.string.attendance_late)
                : ("15".equals(status)
                ? mContext.getResources().getString(R.string.attendance_absence)
                : mContext.getResources().getString(R.string.attendance_normal)))))));
    }

    class ViewHolder {
        TextView tvName, tvTime, tvReason;

        public ViewHolder(View view) {
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvReason = (TextView) view.findViewById(R.id.tv_reason);
        }
    }
}
