/*
 * Shows a list of ImageVo images in a ViewPager. Callers start it through the static to method,
 * which stores the list and the start index as intent extras. initExtras reads them back and
 * asserts that the list is present. initInject builds the image display options, initViews finds
 * the pager and containers, and toUpdateView either installs an ImagePagerAdapter or refreshes the
 * one already there. Each page loads its image through ImageUtils and toggles a spinner, and taps
 * on an image are forwarded to the onImageClick hook.
 */
package com.fenlenia.mobile.api.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.fenlenia.mobile.api.R;
import com.fenlenia.mobile.api.adpter.BasePagerViewAdapter;
import com.fenlenia.mobile.api.imgage.ImageUtils;
import com.fenlenia.mobile.api.imgage.ImageVo;
import com.fenlenia.mobile.api.util.AndroidUtils;
import com.fenlenia.mobile.api.util.AssertUtils;

import java.util.ArrayList;

/**
 * <p>
 * ImageBrowsingActivity在ViewPager中浏览图片。
 *
 */
public abstract class ImageBrowsingActivity extends BaseFragmentActivity {
    /**
     * Extra keys shared by to, which writes them, and initExtras, which reads them.
     */
    public static final String EXTRAS_IMAGE_VOS = "imageVos";
    public static final String EXTRAS_INDEX = "index";

    protected ViewPager vpImage;
    protected LinearLayout llImagePagerContainer;
    protected FrameLayout flContainer;
    /**
     * Built in initInject, which onCreate calls before initViews, so the options exist before any
     * page is bound.
     */
    DisplayImageOptions options;
    protected ArrayList imageVos;
    /**
     * to replaces a null index with 0; the value is unboxed when passed to setCurrentItem.
     */
    protected Integer index;

    /**
     * One listener instance is shared by the images on all pages.
     */
    private ImageOnClickListener imageOnClickListener = new ImageOnClickListener();

    @Override
    public void afterViews() {
        toUpdateView();
    }

    protected int getPagerItemRes() {
        return R.layout.item_pager_image;
    }

    protected void addListenerToImageView(ImageView image) {
        image.setOnClickListener(imageOnClickListener);
    }

    /**
     * 获取当前页码
     *
     * @return
     */
    public int getCurrentPage() {
        // One-based page number: pager item 0 gives page 1.
        return vpImage.getCurrentItem() + 1;
    }

    /**
     * The pager adapter reads its data through this method, so a subclass can override it, while
     * getTotalPageSize reads the imageVos field directly.
     */
    protected ArrayList getImageVoList() {
        return imageVos;
    }

    @Override
    public int getViewById() {
        return R.layout.image_browsing_activity;
    }

    protected int getTotalPageSize() {
        return imageVos.size();
    }

    /**
     * The generic getExtras takes its type from the target fields, ArrayList and Integer.
     */
    @Override
    public void initExtras() {
        imageVos = getExtras(EXTRAS_IMAGE_VOS);
        index = getExtras(EXTRAS_INDEX);
        AndroidUtils.assertNotNull(this, imageVos, "\u8bf7\u4f20\u5165\u56fe\u7247\u5730\u5740");
    }

    private void initImagePager() {
        vpImage = (ViewPager) findViewById(R.id.vpImage);
    }

    @Override
    public void initInject() {
        super.initInject();
        // Failed loads and empty URIs show the noimages drawable, the view is reset before each
        // load, results are cached on disc, and images are decoded in RGB_565, which uses 2 bytes
        // per pixel instead of 4, then faded in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.noimages)
                .showImageOnFail(R.drawable.noimages)
                .resetViewBeforeLoading()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300)).build();
    }

    @Override
    public void initViews() {
        initImagePager();
        flContainer = (FrameLayout) findViewById(R.id.flContainer);
        llImagePagerContainer = (LinearLayout) findViewById(R.id.llImagePagerContainer);
    }

    public void onImageClick(View parentView) {
    }

    /**
     * Builds each page from the ImageVo at its position, inflating getPagerItemRes only when no
     * view is passed in.
     */
    class ImagePagerAdapter extends BasePagerViewAdapter<ImageVo> {

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            final ImageVo item = (ImageVo) getItem(position);
            if (convertView == null) {
                convertView = ImageBrowsingActivity.this.getLayoutInflater().inflate(getPagerItemRes(),
                        parent, false);
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.image);
            // The click listener is set again on each bind, so reused views keep the shared
            // listener.
            addListenerToImageView(image);

            final ProgressBar spinner = (ProgressBar) convertView.findViewById(R.id.loading);
            // The screen's full pixel width and height are passed as the last two arguments to
            // ImageUtils.displayImage.
            DisplayMetrics dm = ImageBrowsingActivity.this.getResources().getDisplayMetrics();
            int widthPixels = dm.widthPixels;
            int heightPixels = dm.heightPixels;

            ImageUtils.displayImage(item.getUri(), image, options,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap loadedImage) {
                            spinner.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            // The message stays null for any failure type not listed; it is only
                            // used in the debug log.
                            String message = null;
                            switch (failReason.getType()) {
                                case IO_ERROR:
                                    message = "Input/Output error";
                                    break;
                                case DECODING_ERROR:
                                    message = "Image can't be decoded";
                                    break;
                                case NETWORK_DENIED:
                                    message = "Downloads are denied";
                                    break;
                                case OUT_OF_MEMORY:
                                    message = "Out Of Memory error";
                                    break;
                                case UNKNOWN:
                                    message = "Unknown error";
                                    break;
                            }
                            ImagePagerAdapter.this.debug("errorMessage=" + message);
                            spinner.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            spinner.setVisibility(View.VISIBLE);
                        }
                    }, widthPixels, heightPixels);

            return convertView;
        }

    }

    /**
     * The list must not be null, and a null index becomes 0. For example, to(a, X.class, list,
     * null) opens X on the first image.
     */
    public static void to(Activity activity, Class<? extends ImageBrowsingActivity> clazz, ArrayList<? extends ImageVo> imageVos, Integer index) {
        AssertUtils.notNull(imageVos, "ImageVo list must not be null.");
        index = index == null ? 0 : index;
        Intent intent = new Intent();
        intent.setClass(activity, clazz);
        intent.putExtra(ImageBrowsingActivity.EXTRAS_IMAGE_VOS, imageVos);
        intent.putExtra(ImageBrowsingActivity.EXTRAS_INDEX, index);
        activity.startActivity(intent);
    }

    private class ImageOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ImageBrowsingActivity.this.onImageClick(v);
        }

    }

    /**
     * Overridable hook; by default it refreshes the pager, and afterViews calls it.
     */
    protected void toUpdateView() {
        toUpdatePagerView();
    }

    /**
     * The first call creates the adapter and jumps to index; later calls swap in the list and call
     * notifyDataSetChanged without applying index again.
     */
    private void toUpdatePagerView() {
        PagerAdapter adapter = vpImage.getAdapter();
        if (adapter == null) {
            ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter();
            imagePagerAdapter.setListData(getImageVoList());
            vpImage.setAdapter(imagePagerAdapter);
            vpImage.setCurrentItem(index);
        } else {
            ImagePagerAdapter imageAdapter = (ImagePagerAdapter) adapter;
            imageAdapter.setListData(getImageVoList());
            imageAdapter.notifyDataSetChanged();
        }
    }

}
