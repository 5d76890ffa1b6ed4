/*
 * Lists schools, each with a name, an attendance bar out of 100 and a percentage text built from
 * attendRate, which is read as a fraction. An empty rate, or one at or below zero, shows "100%"
 * with a full bar. The bar uses the truncated whole percent, while the text keeps one decimal
 * through getRateStr. The first row hides its count view.
 */
package com.fenlenia.mobile.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.checkon.GroupSchoolRate;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Random;

/**
 * 点名组Adapter
 */
public class CheckOnGroupAdapter extends ArrayListAdatper<GroupSchoolRate> {

    private Random random = new Random(50);

    public CheckOnGroupAdapter(Activity context, List<GroupSchoolRate> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = getInflator().inflate(R.layout.item_checkon_school, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GroupSchoolRate entity = mList.get(position);
        if (entity.getSchoolName() != null) {
            holder.tvSchoolName.setText(entity.getSchoolName());
        } else {
            // A null school name falls back to a string resource.
            holder.tvSchoolName.setText(R.string.kindergarten_un_name);
        }
        // The max of 100 makes progress a whole percent.
        holder.mProgress.setMax(100);
        if (!StringUtils.isEmpty(entity.getAttendRate())) {
            Float rate = Float.parseFloat(entity.getAttendRate());
            if (rate != null && rate > 0) {
                // The value is truncated, not rounded: a rate of 0.875 gives 87.5 and then 87 on
                // the bar, while the text shows "87.5%".
                int ratePer = new Float(rate * 100).intValue();
                holder.mProgress.setProgress(ratePer);
                holder.tvRate.setText(getRateStr(entity.getAttendRate()));
            } else {
                holder.tvRate.setText("100%");
                holder.mProgress.setProgress(100);
            }
        } else {
            holder.tvRate.setText("100%");
            holder.mProgress.setProgress(100);
        }

        // Only position 0 hides the count view; setting it in both branches also restores
        // visibility on recycled views.
        if (position == 0) {
            holder.tvCount.setVisibility(View.GONE);
        } else {
            holder.tvCount.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Parses the fraction again. Exactly 1 yields "100%"; any other value is multiplied by 100 and
     * formatted with one decimal, so 0.5 gives "50.0%".
     */
    private String getRateStr(String rate) {
        String s;
        Float x = Float.parseFloat(rate);
        if (x == 1) {
            s = "100%";
        } else {
            x = x * 100;
            DecimalFormat df = new DecimalFormat("#.0");
            s = df.format(x) + "%";
        }
        return s;
    }

    class ViewHolder {
        TextView tvSchoolName, tvRate, tvCount;
        ProgressBar mProgress;

        public ViewHolder(View view) {
            tvSchoolName = (TextView) view.findViewById(R.id.tv_school_name);
            tvRate = (TextView) view.findViewById(R.id.tv_rate);
            tvCount = (TextView) view.findViewById(R.id.tv_count);
            mProgress = (ProgressBar) view.findViewById(R.id.my_progress);
        }
    }
}
