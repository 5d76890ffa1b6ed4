/*
 * Backs the home-screen function grid directly on BaseAdapter. Each entry shows its name, an
 * unread badge when its number is positive, and an image loaded from its URL. The item count is
 * fixed when the adapter is built.
 */
package com.fenlenia.mobile.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.imgage.ImageUtils;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.FunctionInfo;

import java.util.List;

public class FunctionAdapter extends BaseAdapter {
    Context context;
    List<FunctionInfo> fList;
    /**
     * The size of fList taken in the constructor. getCount returns it, so entries added to or
     * removed from fList afterwards are not reflected; a null list throws in the constructor.
     */
    int count;

    public FunctionAdapter(Context context, List<FunctionInfo> fList) {
        this.context = context;
        this.count = fList.size();
        this.fList = fList;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return fList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the position rather than a particular
        // entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.layout_home_functions_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FunctionInfo info = fList.get(position);
        holder.tv_functions_title.setText(info.getName());
        // Only positive numbers show the badge: 3 shows "3", while 0 or a negative number hides
        // it.
        if (info.getNum() > 0) {
            holder.functions_unread.setVisibility(View.VISIBLE);
            holder.functions_unread.setText("" + info.getNum());
        } else {
            holder.functions_unread.setVisibility(View.GONE);
        }
        // The image loads only when a URL is present; otherwise the image view is left as it was.
        if (!StringUtils.isNull(info.getImgUrl())) {
            ImageUtils.displayImage(info.getImgUrl(), holder.tv_functions_img);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView tv_functions_img;
        TextView tv_functions_title;
        TextView functions_unread;

        public ViewHolder(View view) {
            tv_functions_img = (ImageView) view.findViewById(R.id.tv_functions_img);
            tv_functions_title = (TextView) view.findViewById(R.id.tv_functions_title);
            functions_unread = (TextView) view.findViewById(R.id.functions_unread);
        }
    }

}
