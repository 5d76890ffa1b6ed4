/*
 * ArrayAdapter that shows DNSInfo entries as grid cells. Each cell has the entry's name and an
 * avatar loaded from UrlConfig.qiniuUrl plus the entry's image path, or a default image when that
 * path is empty. A checked entry gets a highlight background.
 */
package com.fenlenia.mobile.ui.user.view;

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
import com.fenlenia.mobile.bean.DNSInfo;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

public class ChildrenGridView  extends ArrayAdapter<DNSInfo>{
	
	 	 /**
	 	  * The same list is passed to super, so ArrayAdapter's count and this lookup use the same
	 	  * data.
	 	  */
	 	 private List<DNSInfo> mList;
		 private LayoutInflater mInflater;
		 private Context mContext;
	    public ChildrenGridView(Context context,List<DNSInfo> list) {
	    	 super(context, 0, list);
	    	 mList=list;
	    	 mContext=context;
    		 mInflater = LayoutInflater.from(context);
	    }
	 
	 @Override
		public View getView(final int position, View convertView, ViewGroup parent) {
		 final SaleMessageViewHolder holder;
		    // Each cell is inflated only once. Its holder is kept in the view tag, and recycled
		    // views reuse it.
		    if (convertView == null) {
		    	convertView = mInflater.inflate(R.layout.item_grid_login, null);
			    holder = new SaleMessageViewHolder(convertView);
			    convertView.setTag(holder);
		    }else{
		    	holder = (SaleMessageViewHolder) convertView.getTag();
		    }
		    DNSInfo doc=mList.get(position);
		    holder.tv_name.setText(doc.getName());
			if(!StringUtils.isNull(doc.getImgUrl())){
				 // The URL is built by joining the two strings, so the base must end where the
				 // path begins; a base of b/ and a path of p.png give b/p.png.
				 ImageUtils.displayHeardImage(UrlConfig.qiniuUrl+doc.getImgUrl(), holder.itemImage);
			}else{
				holder.itemImage.setImageResource(R.drawable.defult_haead);
			}
		    if(doc.isCheckd()){
		    	holder.itemImage.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.sf_chios));
		    }else{
		    	holder.itemImage.setBackgroundDrawable(null);
		    	}
	        return convertView;
	    }
	 public class SaleMessageViewHolder {
    	public TextView tv_name;
    	public ImageView itemImage,itemImage_checkd;

        public SaleMessageViewHolder(View view) {
        	tv_name=(TextView)view.findViewById(R.id.itemName);
        	itemImage = (ImageView) view.findViewById(R.id.itemImage);
        	itemImage_checkd = (ImageView) view.findViewById(R.id.itemImage_checkd);
        	
        }
    }
}
