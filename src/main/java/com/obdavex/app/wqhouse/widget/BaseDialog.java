/*
 * Template base for dialogs. Every constructor inflates the subclass's getLayoutId() layout as the
 * content view, makes the dialog cancelable by default, may adjust the window, and then calls
 * initViews followed by initData. Because these hooks run inside the superclass constructor,
 * subclass fields with explicit initializers are assigned only after the hooks return, and would
 * overwrite anything the hooks set. show() and dismiss() are guarded against finishing Activities
 * and repeated calls.
 */
package com.obdavex.app.wqhouse.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.obdavex.app.wqhouse.R;

/**
 * desc: 对话框 基类
 */
public abstract class BaseDialog extends Dialog {

    protected Context context;
    protected View contentView;

    // 简单的Dialog
    protected BaseDialog(@NonNull Context context) {
        // Delegates with cusWindow false, so the window keeps the theme's size and position.
        this(context, R.style.lib_pub_dialog_style, false, 0, 0,0);
    }

    // 简单的Dialog
    protected BaseDialog(@NonNull Context context, @StyleRes int theme) {
        this(context, theme, false, 0, 0,0);
    }

    // 可指定窗口大小和位置的Dialog
    protected BaseDialog(@NonNull Context context, @StyleRes int theme, boolean cusWindow, int gravity, int width, int height) {
        super(context, theme);
        // context is stored before inflating so that subclasses can already use it in initViews
        // and initData.
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(getLayoutId(), null);
        setContentView(contentView);

        // Dialogs default to cancelable. Subclasses that must force a choice call
        // setCancelable(false) after super returns.
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        if (cusWindow){
            Window window = getWindow();
            if (window != null){
                window.setWindowAnimations(-1);	// 设置窗口弹出动画
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.getDecorView().setPadding(0, 0, 0, 0);

                // gravity, width and height are applied as given, so callers pass gravity flags
                // and either pixel sizes or LayoutParams constants such as MATCH_PARENT.
                window.setGravity(gravity);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = width;
                lp.height = height;
                window.setAttributes(lp);
            }
        }

        initViews(contentView);
        initData();
    }

    // 指定了LayoutParams布局的Dialog
    protected BaseDialog(Context context, int theme, ViewGroup.LayoutParams layout) {
        super(context, theme);
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(getLayoutId(), null);
        setContentView(contentView, layout);

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        Window window = getWindow();
        if (window != null){
            window.setWindowAnimations(-1);	// 设置窗口弹出动画
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.getDecorView().setPadding(0, 0, 0, 0);
        }

        initViews(contentView);
        initData();
    }

    @Override
    public void show() {
        // Showing is skipped for a finishing Activity, and an already visible dialog is not shown
        // again.
        if (context instanceof Activity){
            if (((Activity) context).isFinishing()){
                return;
            }
        }
        if (!isShowing()){
            super.show();
        }
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
    }

    protected abstract int getLayoutId();

    protected void initViews(View contentView) {
    }

    protected abstract void initData();
}
