/*
 * Binds a list whose rows are each a group of media items, showing a header with the month and the
 * child's age above a nested grid of the group's images. getView reads the header time from the
 * group's first item, reformats it with the two date patterns, and asks DateUtils for the age
 * relative to birthDay. Callers set birthDay through setBirthDay before rows are bound. Tapping an
 * image in the grid turns the whole group into full URLs and opens ACT_ImageBrowse at the tapped
 * index.
 */
package com.fenlenia.mobile.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.imgage.ImageVo;
import com.fenlenia.mobile.api.util.DateUtils;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.my.MediaInfo;
import com.fenlenia.mobile.net.UrlConfig;
import com.fenlenia.mobile.ui.ACT_ImageBrowse;
import com.fenlenia.mobile.widget.NoScrollGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BabyGalleryAdapter extends ArrayListAdatper<List<MediaInfo>> {

    /**
     * Birth date string passed to DateUtils for the age line; while it is null the age line stays
     * empty.
     */
    private String birthDay;

    /**
     * Output pattern for the month header, which wraps month and year in dashes.
     */
    private SimpleDateFormat format = new SimpleDateFormat("- MM/yyyy -");
    /**
     * Input pattern that ctime strings must match; on a mismatch the month header is left empty.
     */
    private SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public BabyGalleryAdapter(Activity mContext, List<List<MediaInfo>> mList) {
        super(mContext, mList);
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = getInflator().inflate(R.layout.item_baby_gallery, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final List<MediaInfo> imgList = mList.get(position);
        if (imgList != null) {
            // Only the first item's time is read, so that one timestamp labels the whole group.
            String time = imgList.get(0).getCtime();
            holder.tv_time.setText(getMonth(time) + "\n" + getAge(time));
            // A fresh grid adapter is set on each bind, so a recycled row never keeps the previous
            // group's images.
            holder.itme_img2.setAdapter(new GalleryGridAdapter(mContext, imgList));
            holder.itme_img2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The listener captures this row's imgList, so the index is a position within
                    // the same group.
                    toBrowImg(imgList, position);
                }
            });
        }
        return convertView;
    }

    /**
     * Parses with format1 and reformats with format; any parse error is printed and an empty
     * string is returned.
     */
    private String getMonth(String time) {
        String month = "";
        try {
            Date date = format1.parse(time);
            month = format.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return month;
    }

    private String getAge(String time) {
        String age = "";
        if (!StringUtils.isEmpty(time) && birthDay != null) {
            age = DateUtils.getRelativeAgeByBirthDate(birthDay, time);
        }
        return age;
    }

    /**
     * Every item in the group is sent, not only the tapped one, so the browser can page through
     * the group starting at index.
     */
    private void toBrowImg(List<MediaInfo> imgs, int index) {
        ArrayList<ImageVo> imgList = new ArrayList<>();
        for (MediaInfo temp : imgs) {
            imgList.add(new ImageVo(UrlConfig.qiniuUrl + temp.getUrl()));
        }
        Intent intent = new Intent();
        intent.setClass(mContext, ACT_ImageBrowse.class);
        // These extra keys must match what ACT_ImageBrowse reads.
        intent.putExtra("INTENT_DATA", imgList);
        intent.putExtra("INTENT_INDEX", index);
        mContext.startActivity(intent);
    }

    public class ViewHolder {
        public TextView tv_time;
        public NoScrollGridView itme_img2;

        public ViewHolder(View view) {
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            itme_img2 = (NoScrollGridView) view.findViewById(R.id.itme_img2);
        }
    }
}
