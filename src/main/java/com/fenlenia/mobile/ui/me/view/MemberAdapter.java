/*
 * Fills one list row per MemberInfo with a name, an avatar and a delete marker, reusing rows
 * through a tag-held view holder. The avatar comes from a remote URL when one is set, otherwise
 * from a local drawable. The marker's visibility depends on the member's regFlag.
 */
package com.fenlenia.mobile.ui.me.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.imgage.ImageUtils;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.MemberInfo;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

public class MemberAdapter extends ArrayAdapter<MemberInfo> {

    private LayoutInflater mInflater;
    /**
     * The list is also given to the ArrayAdapter constructor, and getView reads rows from this
     * reference by position.
     */
    private List<MemberInfo> mList;
    private Context mContext;

    public MemberAdapter(Context context, List<MemberInfo> list) {
        super(context, 0, list);
        this.mList = list;
        this.mContext=context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SaleMessageViewHolder viewHolder;
        // Only a fresh row is inflated and given a holder; a recycled row returns its holder from
        // the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_member, null);
            viewHolder = new SaleMessageViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SaleMessageViewHolder) convertView.getTag();
        }
        final MemberInfo info = mList.get(position);
        viewHolder.tv_name.setText(info.getUserName());
        // A non-empty imgUrl is joined to the UrlConfig prefix, so "a.jpg" becomes qiniuUrl +
        // "a.jpg". An empty one falls back to the drawable id from getHeard.
        if(!StringUtils.isNull(info.getImgUrl())) {
            ImageUtils.displayHeardImage(UrlConfig.qiniuUrl+info.getImgUrl(), viewHolder.itemImage);
        }else{
            viewHolder.itemImage.setImageResource(info.getHeard());
        }
        // regFlag 0 shows the delete icon. Any other value uses INVISIBLE rather than GONE, so the
        // icon's space is kept and rows line up.
        if(info.getRegFlag()==0){
            viewHolder.itemImage_delete.setVisibility(View.VISIBLE);
        }else{
            viewHolder.itemImage_delete.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Holds the three child views found once per inflated row, so binding skips repeated
     * findViewById calls.
     */
    public class SaleMessageViewHolder {
        public TextView tv_name;
        public ImageView itemImage;
        public ImageView itemImage_delete;

        public SaleMessageViewHolder(View view) {
            tv_name = (TextView) view.findViewById(R.id.itemName);
            itemImage=(ImageView)view.findViewById(R.id.itemImage);
            itemImage_delete=(ImageView)view.findViewById(R.id.itemImage_delete);
        }
    }


}
