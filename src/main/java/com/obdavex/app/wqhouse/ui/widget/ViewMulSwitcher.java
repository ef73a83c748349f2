/*
 * Switches one content view against added loading, no-data and error views so that just one is in
 * view, cross-fading between them. The public show methods record the request in requestedView at
 * once, then queue it on a single-thread executor that posts it to the app's main handler, so
 * requests apply in call order on the handler's thread. showLoading also holds the executor for
 * waitingTime after posting, so requests queued after it wait for that pause. The views are built
 * in onFinishInflate, so the widget must come from layout inflation.
 */
package com.obdavex.app.wqhouse.ui.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.util.ToastUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * ViewMulSwitcher允许添加一个节点，这个节点称为原始节点。
 * 另外负责在原始节点、加载中、无数据和出错视图之间切换。
 */
public class ViewMulSwitcher extends FrameLayout
{
    private View contentView;
    private View errorView;
    /**
     * The last view passed to fadeInView; it is set as soon as the fade-in starts, not when it
     * ends.
     */
    private View currentView;
    /** The view that the last show call asked for; set at call time, before its queued fade. */
    private View requestedView;
    private View loadingView;
    private View noDataView;
    private RefreshView refreshView;

    /**
     * A single worker thread keeps queued show and message tasks in call order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private OnClickListener reloadListener;
    /**
     * Milliseconds the executor sleeps after each showLoading post; the default is 300.
     */
    private int waitingTime = 300;

	/**
	 * Found by id inside the no-data view by setRefreshContent; null if that layout lacks
	 * txtNoData or txtButton.
	 */
	private TextView noDataText;
	private TextView noDataButton;

    public ViewMulSwitcher(Context context)
    {
        super(context);
    }

    public ViewMulSwitcher(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ViewMulSwitcher(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

    }

    public void setWaitingTime(int waitingTimeMS)
    {
        this.waitingTime = waitingTimeMS;
    }

    public void setOnReloadingListener(OnClickListener listener)
    {
        this.reloadListener = listener;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        initViews();
    }

    private void initViews()
    {
        {
            // More than one child only produces a toast; contentView is taken only when there is
            // exactly one child.
            if(getChildCount() > 1)
                ToastUtils.showToast("ViewMulSwitcher只能允许一个节点");

            if(getChildCount() == 1)
            {
                contentView = getChildAt(0);
                // In the layout editor preview the content stays visible; everywhere else it
                // starts hidden.
                if(!isInEditMode())
                    contentView.setVisibility(View.GONE);

            }

            loadingView = View.inflate(getContext(), R.layout.view_loading_anim, null);
            addView(loadingView);

            View emptyView = View.inflate(getContext(), R.layout.view_loading_nodata, null);

			// Wraps the no-data view in a RefreshView, which also sets noDataView, noDataText and
			// noDataButton.
			setRefreshContent(emptyView);

            errorView = View.inflate(getContext(), R.layout.view_loading_error, null);
            addView(errorView);
		}

        // noDataView is set by the call above, so it exists by the time it is hidden here.
        loadingView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);

        // Tapping the error view calls the reload listener with this switcher. With no listener
        // set, only debug mode shows a toast.
        errorView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(reloadListener != null)
                    reloadListener.onClick(ViewMulSwitcher.this);
                else if(AppEnvironment.getInstance().isDebugMode())
                    ToastUtils.showToast("没有设置刷新监听器");
            }
        });

        // Marked as requested before showing, so a showLoading call right after inflation returns
        // early instead of queuing a second loading fade.
        requestedView = loadingView;
        // Applied directly on the calling thread, not through the executor; with no current view
        // there is nothing to fade out.
        showView(loadingView);
    }

	/**
	 * Replaces the previous content view. The new one is added hidden and appears only through
	 * showContent.
	 */
	public void setContentView(View contentView)
	{
		if (this.contentView != null)
		{
			removeView(this.contentView);
			this.contentView = null;
		}

		this.contentView = contentView;
		addView(contentView);
		this.contentView.setVisibility(View.GONE);
	}

    public void setRefreshContent(View view)
    {
        setRefreshContent(view, (RefreshView.CheckCanDoRefreshListener)null);
    }

    /**
     * Each call builds a new RefreshView. A pull-refresh calls the reload listener with a null
     * view, unlike the error-view tap, and then calls autoRefreshImmediately.
     */
    public void setRefreshContent(View view,RefreshView.CheckCanDoRefreshListener listener)
    {
        if (this.noDataView != null)
        {
            removeView(this.noDataView);
            this.noDataView = null;
        }

        refreshView = new RefreshView(getContext());
        refreshView.setRefreshViewListener(new RefreshView.RefreshListener()
        {
            @Override
            public void onRefresh()
            {
                if(reloadListener != null)
                    reloadListener.onClick(null);
                refreshView.autoRefreshImmediately();
            }
		});

		if (listener != null)
			refreshView.setCheckCanDoRefreshListener(listener);

        refreshView.addView(view, 0);
        refreshView.setContnetView(view);

        this.noDataView = refreshView;
        addView(refreshView);

        noDataText = (TextView) noDataView.findViewById(R.id.txtNoData);
        noDataButton = (TextView) noDataView.findViewById(R.id.txtButton);

        this.noDataView.setVisibility(View.GONE);
    }

    /**
     * Installs the view without a RefreshView wrapper. noDataText and noDataButton are not looked
     * up again, so setNoDataMsg and getNoDataButton keep using the ones from the last
     * setRefreshContent.
     */
    public void setNoDataView(View noDataView)
    {
        if(this.noDataView != null)
        {
            removeView(this.noDataView);
            this.noDataView = null;
        }

        this.noDataView = noDataView;
        addView(noDataView);
        this.noDataView.setVisibility(View.GONE);
    }

    /**
     * Hides all four views at once, without animation, and clears both markers. The next show call
     * then fades its view in with nothing to fade out, and showLoading no longer returns early.
     * Tasks already queued still run.
     */
    public void hideAll()
    {
        contentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);

		currentView = null;
		requestedView = null;
	}

    private void showView(View viewShow)
    {
        fadeInView(viewShow, null);
    }

    private void fadeInView(final View view, final Animator.AnimatorListener listener)
    {
        // Asking for the current view again does nothing, so repeated show calls do not restart
        // the fade.
        if(currentView == view) return;

        fadeOutCurrent();

        // The incoming view fades from 0 to 1 over 300 ms after a 200 ms delay, while the outgoing
        // one fades over 0 to 300 ms, so the two overlap for 100 ms. For example, a swap started
        // at 0 has the old view gone at 300 and the new one fully shown at 500.
        ObjectAnimator fadeout = ObjectAnimator.ofFloat(view,
                "alpha", 0f, 1f).setDuration(300);

        fadeout.setStartDelay(200);
        fadeout.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                // The view is made visible only when the delayed fade actually starts, and before
                // the caller's listener hears of it.
                view.setVisibility(View.VISIBLE);
                if(listener != null)
                    listener.onAnimationStart(animation);
            }
            @Override
            public void onAnimationRepeat(Animator animation)
            {
                if(listener != null)
                    listener.onAnimationRepeat(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                if(listener != null)
                    listener.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
                if(listener != null)
                    listener.onAnimationCancel(animation);
            }
        });

        fadeout.start();
        // Set right after start, so by the time the old view's fade ends, currentView already
        // points here and the old view is hidden.
        currentView = view;

    }

    /**
     * Fades the current view out over 300 ms and sets it GONE only on a normal end, unless it has
     * become current again by then. A cancelled
     * fade leaves it visible.
     */
    private void fadeOutCurrent()
    {
        if(currentView != null)
        {
            final View viewFade = currentView;
            ObjectAnimator fadeout = ObjectAnimator.ofFloat(viewFade,
                    "alpha", 1f, 0f).setDuration(300);

            fadeout.addListener(new Animator.AnimatorListener()
            {
                @Override
                public void onAnimationStart(Animator animation)
                {
                }
                @Override
                public void onAnimationRepeat(Animator animation)
                {
                }
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    // For example, loading, then content, then loading again within 300 ms leaves
                    // loading current, so this fade's end does not hide it.
                    if(viewFade != currentView)
                        viewFade.setVisibility(View.GONE);
                }
                @Override
                public void onAnimationCancel(Animator animation)
                {
                }
            });

            fadeout.start();
        }
    }

    public void showContent()
    {
        showContent(null);
    }

    public void showContent(final Animator.AnimatorListener listener)
    {
        // Recorded at call time, so a following showLoading sees that loading is no longer the
        // latest request and queues its own fade.
        requestedView = contentView;
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                // The executor thread only posts. The fade itself runs on the main handler's
                // thread, and posts from one thread run in order.
                AppEnvironment.getInstance().getMainHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        fadeInView(contentView, listener);
                    }
                });
            }
        });
    }

    public void showLoading(final Animator.AnimatorListener listener)
    {
        // These checks run on the calling thread before queued tasks run; requestedView already
        // counts the requests still queued. A missing reloadListener throws here.
        if(requestedView == loadingView) return;
        requestedView = loadingView;
        if(reloadListener == null)
            throw new RuntimeException("没有设置重试监听器");
        // When content is not current it is hidden at once, cutting short any fade-out still
        // running on it, rather than waiting for the queued loading fade.
        if(currentView != contentView) contentView.setVisibility(View.GONE);
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                AppEnvironment.getInstance().getMainHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        fadeInView(loadingView, listener);
                        loadingView.post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                });

                try {
                    // Keeps the single executor busy after the post. A request made right after,
                    // such as showContent 50 ms later, is posted no sooner than waitingTime, 300
                    // ms by default, after the loading request.
                    Thread.sleep(waitingTime);
                } catch (InterruptedException e) {
                    // An interrupt ends the wait early and prints a stack trace; the next queued
                    // task then runs.
                    e.printStackTrace(); }
            }
        });

    }

    public void showLoading()
    {
        showLoading(null);
    }

    public void showNoData()
    {
        // Uses showView, so there is no caller listener. Like showContent, the change waits behind
        // any showLoading pause.
        requestedView = noDataView;
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                AppEnvironment.getInstance().getMainHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        showView(noDataView);
                    }
                });
            }
        });
    }

    public void showError()
    {
        requestedView = errorView;
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                AppEnvironment.getInstance().getMainHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        showView(errorView);
                    }
                });
            }
        });
    }

	/**
	 * Queued through the same executor, so the text changes in order with show requests, after any
	 * pending showLoading wait.
	 */
	public void setNoDataMsg(final String msg)
	{
		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				AppEnvironment.getInstance().getMainHandler().post(new Runnable()
				{
					@Override
					public void run()
					{
						noDataText.setText(msg);
					}
				});
			}
		});

	}

	public TextView getNoDataButton()
	{
		return noDataButton;
	}

    public View getLoadingView()
    {
        return loadingView;
    }

    public View getErrorView()
    {
        return errorView;
    }

	/**
	 * Applies to the latest RefreshView even if setNoDataView has since replaced noDataView.
	 * Before any setRefreshContent call it does nothing.
	 */
	public void setCheckCanDoRefreshListener(RefreshView.CheckCanDoRefreshListener listener)
	{
		if (this.refreshView != null)
			refreshView.setCheckCanDoRefreshListener(listener);
	}

    /**
     * A no-op listener that callers can subclass to override only the callbacks they need for
     * showContent or showLoading.
     */
    public static class EmptyAnimatorListener implements Animator.AnimatorListener
    {
        @Override
        public void onAnimationStart(Animator animation)
        {

        }

        @Override
        public void onAnimationEnd(Animator animation)
        {

        }

        @Override
        public void onAnimationCancel(Animator animation)
        {

        }

        @Override
        public void onAnimationRepeat(Animator animation)
        {

        }
    }
}
