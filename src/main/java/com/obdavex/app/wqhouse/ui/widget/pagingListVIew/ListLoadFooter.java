package com.obdavex.app.wqhouse.ui.widget.pagingListVIew;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;

/**
 * Default footer view with spinning progress bar.
 */
public class ListLoadFooter extends LinearLayout implements ListFooter {

    public TextView textView;
    public ProgressBar progressBar;

    public ListLoadFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * initView
     */
    private void initView() {
        // Inflated with attachToRoot true, so the layout's views become children of this
        // LinearLayout and the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.list_load_footer, this, true);
        setClickable(true);
        progressBar = (ProgressBar) findViewById(R.id.list_load_footer_progress);
        textView = (TextView) findViewById(R.id.list_load_footer_text);
        // A new footer starts in the loading state, so isLoading() is true until setDone or
        // setFail is called.
        showLoading();
    }

    /**
     * show footer loading view, and set the message
     */
    public void showLoading() {
        setLoading(getContext().getString(R.string.list_load_loading));
    }

    /**
     * show footer loading view, and set message
     */
    @Override
    public void setLoading(String message) {
        progressBar.setVisibility(View.VISIBLE);
        textView.setText(message);
    }

    /**
     * show footer for done, and set message
     */
    @Override
    public void setDone(String message) {
        progressBar.setVisibility(View.GONE);
        textView.setText(message);
    }

    /**
     * show footer for fail, and set message
     */
    @Override
    public void setFail(String message) {
        progressBar.setVisibility(View.GONE);
        textView.setText(message);
    }

    /**
     * set footer message by resource
     */
    public void setDone(int resId) {
        progressBar.setVisibility(View.GONE);
        textView.setText(resId);
    }

    /**
     * check whether the footer is loading
     */
    @Override
    public boolean isLoading() {
        // No separate flag is kept: the state is read from the progress bar, which setLoading
        // shows and setDone and setFail hide. Changing the visibility elsewhere changes what
        // isLoading reports.
        return progressBar.getVisibility() == View.VISIBLE;
    }

    /**
     * Get the wrapped view.
     *
     * @return wrapped view
     */
    @Override
    public View getView() {
        return this;
    }
}
