// Stand-in for TouchGallery's UrlTouchImageView: a zoomable image with a progress spinner over it.
package ru.truba.touchgallery.TouchView;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class UrlTouchImageView extends RelativeLayout {

    protected TouchImageView mImageView;
    protected ProgressBar mProgressBar;

    /**
     * Unlike TouchGallery's class, which downloads a URL's picture and then shows it, this stub
     * loads nothing itself.
     */
    public UrlTouchImageView(Context context) {
        super(context);
        mImageView = new TouchImageView(context);
        // The image stays hidden until its picture has loaded.
        mImageView.setVisibility(GONE);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mProgressBar = new ProgressBar(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(mProgressBar, params);
    }

    public TouchImageView getImageView() {
        return mImageView;
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        mImageView.setScaleType(scaleType);
    }
}
