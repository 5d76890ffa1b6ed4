/*
 * Lists classes, each with a name, an attendance bar out of 100 and a whole-percent text built
 * from attendRate, which is read as a fraction. A parsed rate above zero sets the bar and the text
 * to the same truncated percent. A null, unparseable or non-positive rate sets the text to "100%"
 * and the bar to 0. The first row hides its count view.
 */
package com.fenlenia.mobile.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.bean.checkon.SchoolClassRate;

import java.util.List;
import java.util.Random;

/**
 * 班级出勤率适配器
 */
public class CheckOnSchoolAdapter extends ArrayListAdatper<SchoolClassRate> {

    private Random random = new Random(50);

    public CheckOnSchoolAdapter(Activity context, List<SchoolClassRate> list) {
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
        SchoolClassRate entity = mList.get(position);
        if (entity.getClassName() != null) {
            holder.tvSchoolName.setText(entity.getClassName());
        } else {
            // A null class name falls back to a string resource.
            holder.tvSchoolName.setText(R.string.class_un_name);
        }
        holder.mProgress.setMax(100);
        if (entity.getAttendRate() != null) {
            try {
                Float rate = Float.parseFloat(entity.getAttendRate());
                if (rate != null && rate > 0) {
                    // The value is multiplied by 1000 and divided by 10 before the int cast
                    // truncates it: 0.923 becomes 92.3 and then 92, shown as "92%".
                    int ratePer = (int) (rate * 1000 / 10);
                    holder.mProgress.setProgress(ratePer);
                    holder.tvRate.setText(ratePer + "%");
                } else {
                    holder.tvRate.setText("100%");
                    holder.mProgress.setProgress(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.tvRate.setText("100%");
                holder.mProgress.setProgress(0);
            }
        } else {
            holder.tvRate.setText("100%");
            holder.mProgress.setProgress(0);
        }

        // Visibility is set in both branches, so a recycled view never carries over the first
        // row's hidden count.
        if (position == 0) {
            holder.tvCount.setVisibility(View.GONE);
        } else {
            holder.tvCount.setVisibility(View.VISIBLE);
        }
        return convertView;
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
