/*
 * Shows a swipeable, full-screen gallery of the images passed in the launching intent. initExtras
 * reads the image list and the starting position. initViews finds the pager. initViewsValue then
 * builds an adapter that creates one zoomable, centred PhotoView per image and opens the pager on
 * the requested page.
 */
package com.fenlenia.mobile.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bm.library.PhotoView;
import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.activity.BaseActivity;
import com.fenlenia.mobile.api.imgage.ImageUtils;
import com.fenlenia.mobile.api.imgage.ImageVo;

import java.util.ArrayList;

/**
 * 图片浏览
 */
public class ACT_ImageBrowse extends BaseActivity {

    public static final String EXTRA_IMAGW_ARRAY = "INTENT_DATA";
    public static final String EXTRA_IMAGW_INDEX = "INTENT_INDEX";

    public static final String EXTRAS_IMAGE_VOS = "imageVos";

    protected ViewPager vpImage;
    protected int index;
    protected ArrayList<ImageVo> imageVos;


    @Override
    public int getViewById() {
        return R.layout.im_image_browse;
    }

    @Override
    public void initViews() {
        vpImage = (ViewPager) findViewById(R.id.vpImage);
        // Converts 15dp to pixels for the gap between pages; at a density of 3.0 this gives 45px.
        vpImage.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initExtras() {
        if (getIntent() != null) {
            // Falls back to page 0 when the intent carries no index extra.
            index = getIntent().getIntExtra(EXTRA_IMAGW_INDEX, 0);
            imageVos = (ArrayList<ImageVo>) getIntent().getSerializableExtra(
                    EXTRA_IMAGW_ARRAY);
        }

    }

    private void toUpdatePagerView() {
        PagerAdapter mPagerAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                // imageVos must already hold the list read by initExtras, because the page count
                // is taken straight from it.
                return imageVos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the page key, so a plain
                // identity check pairs them.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageVo vo = imageVos.get(position);
                PhotoView photoView = new PhotoView(ACT_ImageBrowse.this);
                photoView.enable();
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageUtils.displayImage(vo.getUri(), photoView);
                container.addView(photoView);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                // Removes each page the pager drops, so the container does not keep an image view
                // for every page visited.
                container.removeView((View) object);
            }
        };
        vpImage.setAdapter(mPagerAdapter);
        // This call comes after setAdapter, so the pager already knows how many pages exist when
        // it jumps to index.
        vpImage.setCurrentItem(index);
    }

    @Override
    protected void initTopView() {
    }

    @Override
    public void initViewsValue() {
        toUpdatePagerView();
    }

}
