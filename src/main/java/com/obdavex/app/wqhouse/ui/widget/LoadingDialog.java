/*
 * Shows a full-width, dimmed loading indicator and caches a single dialog tied to the Context that
 * last asked for it. The static create methods go through getInstance, then set the message, the
 * cancel behaviour and the cancel listener on that instance before it is optionally shown. Because
 * the instance is reused, settings from an earlier call, such as the message, stay until they are
 * overwritten.
 */
package com.obdavex.app.wqhouse.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

import com.obdavex.app.wqhouse.R;

public class LoadingDialog extends MessageDialog
{
    private View loadingView;

    /**
     * One instance for each screen: it is rebuilt when another Context asks for it, since a
     * dialog of a screen that is gone can't be shown.
     */
    private static WeakReference<LoadingDialog> instance;
    private static WeakReference<Context> instanceContext;

    /**
     * Double-checked under the class lock: the cached dialog is reused only if it is still
     * reachable and was made for the very same Context object (identity, not equals). For example,
     * screen A and then screen B each get a new dialog, and A asking again gets a third one,
     * because only the latest is cached.
     */
    private static LoadingDialog getInstance(Context context)
    {
        LoadingDialog dialog = instance == null ? null : instance.get();
        if (dialog == null || instanceContext.get() != context)
        {
            synchronized (LoadingDialog.class)
            {
                dialog = instance == null ? null : instance.get();
                if (dialog == null || instanceContext.get() != context)
                {
                    dialog = new LoadingDialog(context, R.style.loadingAlertDialog);
                    instance = new WeakReference<LoadingDialog>(dialog);
                }
                // Recorded even when the dialog is reused, so the stored Context matches the
                // cached dialog.
                instanceContext = new WeakReference<Context>(context);
            }
        }

        return dialog;
    }

    public LoadingDialog(Context context, int theme)
    {
        super(context, theme);
        // Inflated once per dialog and attached in onCreate, so the content exists before the
        // first show.
        loadingView = View.inflate(context, R.layout.dialog_loading_progress, null);
        setCanceledOnTouchOutside(false);
    }

    public static LoadingDialog create(Context context, CharSequence message,
            boolean cancelable, DialogInterface.OnCancelListener cancelListener)
    {
        LoadingDialog dialog = getInstance(context);
        // A null message leaves the text from the last call on this reused dialog in place.
        if(message != null) dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        // Replaces any earlier cancel listener; passing null removes it.
        dialog.setOnCancelListener(cancelListener);
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }

    public static LoadingDialog createAndShow(Context context, CharSequence message,
            boolean cancelable, DialogInterface.OnCancelListener cancelListener)
    {
        LoadingDialog dialog = create(context,message,cancelable,cancelListener);
        dialog.show();
        return dialog;
    }

    public static LoadingDialog showLoading(Context context)
    {
        return createAndShow(context, null, false, null);
    }

    /**
     * A non-null dialog is reused without checking that it belongs to context. Only a null dialog
     * leads to the shared instance through showLoading.
     */
    public static LoadingDialog ensureShowing(Context context, LoadingDialog dialog)
    {
        if(dialog != null)
        {
            if(!dialog.isShowing())
                dialog.show();
            return dialog;
        }
        return showLoading(context);
    }

    @Override
    public void show()
    {
        super.show();
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width  = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The window spans the screen width, wraps its height and dims what lies behind it at
        // 0.65. The edited attributes are applied through onWindowAttributesChanged.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        params.dimAmount = 0.65f;
        onWindowAttributesChanged(params);
    }

    @Override
    public final void setCancelable(boolean flag)
    {
        super.setCancelable(flag);
        setCanceledOnTouchOutside(flag);
    }
}
