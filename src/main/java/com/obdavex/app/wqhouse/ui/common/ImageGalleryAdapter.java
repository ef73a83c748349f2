/*
 * Pages through a list of image URIs in a touch-zoom gallery, presenting the list as a thousand
 * times longer so swiping appears endless in both directions. The constructor sizes that virtual
 * range and picks a start page in its middle. instantiateItem folds each virtual page back to a
 * real image with a modulo and starts an asynchronous load. setPrimaryItem hands the visible
 * page's image view to the pager. Lists of zero or one image are not multiplied.
 */
package com.obdavex.app.wqhouse.ui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.TouchView.UrlTouchImageView;

public class ImageGalleryAdapter extends ru.truba.touchgallery.GalleryWidget.BasePagerAdapter {

    /**
     * Size of the list taken at construction; it is not refreshed, so the multiplied range in
     * getCount and the modulo in instantiateItem both use this value.
     */
    private int realCount = -1;
    private int loopFactor = 1000;
    public int startPosition = 1;
    private ImageView.ScaleType scaleType = null;

    public ImageGalleryAdapter(Context ctx, List<String> resources) {
        super(ctx, resources);
        realCount = resources.size();
        // Middle of the virtual range, always a multiple of realCount, so it maps to the first
        // image: with 4 images it is 4 * 1000 / 2 = 2000, and 2000 % 4 = 0.
        startPosition = realCount * loopFactor / 2;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        ((GalleryViewPager) container).mCurrentView = ((UrlTouchImageView) object).getImageView();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 4 images, virtual page 2001 shows image 1; getCount returns 0 for an empty list, so
        // no page is requested when realCount is zero.
        final int realPosition = position % realCount;
        final UrlTouchImageView imageView = new UrlTouchImageView(mContext);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        container.addView(imageView, 0);

        imageView.getProgressBar().setVisibility(View.GONE);

        ImageLoader.getInstance().displayImage(mResources.get(realPosition), imageView.getImageView(), new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The image view is made visible only once its bitmap arrives; failures and
                // cancellations leave it as it was.
                imageView.getImageView().setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });

        // A null scaleType keeps the view's default.
        if (scaleType != null) {
            imageView.setScaleType(scaleType);
        }
        return imageView;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    @Override
    public int getCount() {
        // With zero or one image the real size is returned, so the gallery does not loop.
        if (mResources.size() <= 1) {
            return mResources.size();
        }
        return realCount * loopFactor;
    }
}
