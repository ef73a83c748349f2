/*
 * Feeds a view pager with recycled image pages built from PicModel entries, optionally as an
 * endless loop and optionally with rounded images. When setLoop has turned looping on and there
 * are at least two pictures, getCount reports a fixed 5000 pages. toRealPosition folds each of
 * those pages back into the list, and getView and the click proxy both use that folded index.
 * Clicks go through ItemClickProxy, which reads the listener at the moment of the click.
 */
package com.obdavex.app.wqhouse.ui.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.entity.PicModel;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.widget.ListUtils;
import com.obdavex.app.wqhouse.widget.RecyclingPagerAdapter;

import java.util.List;

public class LoopImagePagerAdapter extends RecyclingPagerAdapter {
    private List<PicModel> pics;
    /**
     * Off after either constructor; only setLoop turns it on.
     */
    private boolean loop;
    private boolean circular = false;
    /**
     * Applied only when a page view is first inflated, so setScaleType affects only pages created
     * afterwards.
     */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    protected OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    public LoopImagePagerAdapter(List<PicModel> pics) {
        this.pics = pics;
        this.loop = false;
        this.circular = false;
    }

    public LoopImagePagerAdapter(List<PicModel> pics, boolean circular) {
        this.pics = pics;
        this.loop = false;
        this.circular = circular;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    @Override
    public int getCount() {
        // For example, 3 pictures with looping on give 5000 pages; looping off, or a single
        // picture, gives the plain list size.
        return isLoopEnabled() && ListUtils.sizeOf(pics) > 0 ? 5000 : ListUtils.sizeOf(pics);
    }

    private int toRealPosition(int position) {
        // With 3 pictures and looping on, page 4999 maps to 4999 % 3 = 1; without looping the page
        // number is already the list index.
        return isLoopEnabled() && ListUtils.sizeOf(pics) > 0 ? position % ListUtils.sizeOf(pics) : position;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        ImageHolder holder;
        // A fresh view gets a holder stored in its tag; recycled views reuse it, and the scale
        // type is not applied to them again.
        if (view == null) {
            view = View.inflate(container.getContext(), R.layout.viewpage_image_item, null);
            holder = new ImageHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.imageView);
            holder.imageView.setScaleType(scaleType);
            view.setTag(holder);
        } else {
            holder = (ImageHolder) view.getTag();
        }

        // The listener goes on the image view's parent rather than the image itself, and it
        // carries the real list index, not the virtual page.
        if (itemClickListener != null) {
            ((View) holder.imageView.getParent()).setOnClickListener(new ItemClickProxy(toRealPosition(position)));
        }

        PicModel pic = pics.get(toRealPosition(position));
        // A null entry skips the load call.
        if (pic != null) {
            // circular picks the rounded loading options; both branches first turn the picture's
            // URL into an absolute one.
            if (circular) {
                ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(pic.getUrl()), holder.imageView, ImageOptions.getRoundedLoadingOptions());
            } else {
                ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(pic.getUrl()), holder.imageView, ImageOptions.getLoadingOptions());
            }
        }
        return view;
    }

    private static class ImageHolder {
        ImageView imageView;
    }

    public boolean isLoopEnabled() {
        // Looping needs more than one picture, so a single image never scrolls endlessly.
        return loop && pics.size() > 1;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public LoopImagePagerAdapter setLoop(boolean loop) {
        this.loop = loop;
        return this;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private class ItemClickProxy implements View.OnClickListener {
        int position;

        public ItemClickProxy(int pos) {
            this.position = pos;
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, position);
            }
        }

    }
}
