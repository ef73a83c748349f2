/*
 * Base dialog that fills the whole screen with a caller-supplied view and treats taps on that
 * view's root as a request to close. setDialogView installs the view and its dismiss handler.
 * onCreate, which runs on the first show, sizes the window and attaches the view, so a view must
 * be set before the dialog is shown.
 */
package com.obdavex.app.wqhouse.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.obdavex.app.wqhouse.R;

public class ViewDialog extends Dialog
{
    protected View contentView;
    protected Context context;

    /**
     * Replaces the platform's outside-touch behaviour without calling super: because the window
     * fills the screen, the root view's click listener stands in for "outside". Before a view is
     * set it does nothing.
     */
    @Override
    public void setCanceledOnTouchOutside(boolean cancel)
    {
        if(contentView != null)
        {
            if (!cancel)
                contentView.setOnClickListener(null);
            else
                contentView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dismiss();
                    }
                });
        }
    }

    public ViewDialog(Context context)
    {
        super(context, R.style.loadingAlertDialog);
        this.context = context;
    }

    public ViewDialog(Context context, View view)
    {
        super(context, R.style.loadingAlertDialog);
        this.context = context;
        setDialogView(view);
    }

    /**
     * The view must not be null. A root that is already clickable keeps its own handling and gets
     * no dismiss listener.
     */
    public void setDialogView(View view)
    {
        contentView = view;

        if(!contentView.isClickable())
        {
            contentView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dismiss();
                }
            });

            if(contentView instanceof ViewGroup)
            {
                ViewGroup viewGroup = (ViewGroup)contentView;
                // A clickable first child consumes taps on itself, so only taps on the bare root
                // area, or on later non-clickable children, reach the dismiss listener.
                if(viewGroup.getChildCount() > 0)
                    viewGroup.getChildAt(0).setClickable(true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Clearing the decor padding, together with MATCH_PARENT width and height, lets the
        // content view cover the whole window edge to edge.
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width  = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        setContentView(contentView);
    }
}
