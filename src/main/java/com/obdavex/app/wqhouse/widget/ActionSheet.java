/*
 * Builds a bottom-anchored, full-width choice dialog. build() inflates the layout and creates the
 * Dialog, the setters configure it, addItem queues rows, and show() turns the queued items into
 * text rows before displaying. build() must run before setTitle, setCancelable,
 * setCanceledOnTouchOutside or show, because those use the views and dialog it creates. Each row
 * reports its 1-based position to its own listener and then dismisses the dialog, while the cancel
 * view only dismisses. Rows and separators are rebuilt on every show(), so items added between
 * shows appear the next time.
 */
package com.obdavex.app.wqhouse.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;

import java.util.ArrayList;
import java.util.List;

public class ActionSheet {

    /**
     * Text colours for rows. buildItems parses hexValue with Color.parseColor and falls back to
     * White when a row has no colour.
     */
    public enum ActionSheetColor {
        Blue("#037BFF"), Red("#FD4A2E"), White("#ffffff");

        private String hexValue;

        ActionSheetColor(String hv) {
            hexValue = hv;
        }

        public String getHexValue() {
            return hexValue;
        }

        /**
         * Enum constants are shared singletons, so changing a constant's hex value here changes
         * the colour for every sheet that uses that constant afterwards.
         */
        public void setHexValue(String hexValue) {
            this.hexValue = hexValue;
        }
    }

    private Context context;
    // 对话框窗口容器
    private Dialog dialog;
    // 标题
    private TextView titleView;
    // 取消按钮
    private TextView cancelView;
    // 整体容器
    private LinearLayout itemContainer;
    // 显示
    private Display display;
    // 是否有标题
    private boolean hasTitle = false;
    // ScrollView
    private ScrollView scrollView;
    // 按钮
    private List<ActionSheetItem> items;


    /**
     * One queued row holds its label, its text colour (null means white) and its click listener,
     * and buildItems reads these fields directly.
     */
    public class ActionSheetItem {
        String title;
        ActionSheetColor color;
        OnSheetItemClickListener listener;

        public ActionSheetItem(String title, ActionSheetColor color,
                               OnSheetItemClickListener listener) {
            this.title = title;
            this.color = color;
            this.listener = listener;
        }
    }

    /**
     * Receives the row's 1-based position: the first added item reports 1 and the third reports 3.
     */
    public interface OnSheetItemClickListener {
        void onItemClick(int which);
    }

    public ActionSheet(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // The default display is cached so build() can size the dialog to the screen width and
        // buildItems can cap the list at half the screen height.
        display = windowManager.getDefaultDisplay();
    }

    public ActionSheet build() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.toast_view_actionsheet, null);
        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        // The scroll view, the item container inside it and the title come from the inflated
        // layout. buildItems later adds rows to itemContainer and may resize scrollView.
        scrollView = (ScrollView) view.findViewById(R.id.sLayout_content);
        itemContainer = (LinearLayout) view.findViewById(R.id.lLayout_content);
        titleView = (TextView) view.findViewById(R.id.txt_title);

        cancelView = (TextView) view.findViewById(R.id.txt_cancel);
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog is assigned further down in build(), but this listener only runs after a
                // click on the shown dialog, by which point the field is set.
                dialog.dismiss();
            }
        });

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Left and bottom gravity with x and y of zero pins the window to the bottom-left corner.
        // Together with the minimum width set above, the sheet spans the screen's bottom edge.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        return this;
    }

    public ActionSheet setTitle(String title) {
        // buildItems reads hasTitle only when there is exactly one item, to pick that row's
        // background.
        hasTitle = true;
        // The title's parent view is made visible, so the whole title area shows and not just the
        // text view.
        View parent = (View) titleView.getParent();
        parent.setVisibility(View.VISIBLE);
        titleView.setText(title);
        return this;
    }

    public ActionSheet setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheet setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Items only accumulate. Each show() clears itemContainer and runs buildItems, which adds a
     * row for every item added so far.
     */
    public ActionSheet addItem(String strItem, ActionSheetColor color,
                               OnSheetItemClickListener listener) {
        if (items == null) {
            items = new ArrayList<ActionSheetItem>();
        }
        items.add(new ActionSheetItem(strItem, color, listener));
        return this;
    }

    // 设置选项
    private void buildItems() {
        // 添加选项
        if (items != null && items.size() > 0) {

            int size = items.size();
            // 选项较多时调整高度
            if (size >= 7) {
                // From seven items on, the scroll view gets a fixed height of half the screen so
                // the list scrolls. On a 1920-pixel-tall display that is 960 pixels.
                LayoutParams params = (LayoutParams) scrollView
                        .getLayoutParams();
                params.height = display.getHeight() / 2;
                scrollView.setLayoutParams(params);
            }

            // i runs from 1 to size, so the value handed to listeners is 1-based, while
            // items.get(i - 1) reads the 0-based list.
            for (int i = 1; i <= size; i++) {
                ActionSheetItem item = items.get(i - 1);
                String strItem = item.title;
                ActionSheetColor color = item.color;
                final OnSheetItemClickListener listener = item.listener;

                TextView textView = new TextView(context);
                textView.setText(strItem);
                textView.setTextSize(18);
                textView.setGravity(Gravity.CENTER);

                // 背景图片
                if (size == 1) {
                    if (hasTitle) {
                        textView
                                .setBackgroundResource(R.drawable.square_btn_red_selector);
                    } else {
                        textView
                                .setBackgroundResource(R.drawable.square_btn_deep_selector);
                    }
                } else {
                    if (hasTitle) {
                        if (i >= 1 && i < size) {
                            textView
                                    .setBackgroundResource(R.drawable.square_btn_red_selector);
                        } else {
                            textView
                                    .setBackgroundResource(R.drawable.square_btn_red_selector);
                        }
                    } else {
                        if (i == 1) {
                            textView
                                    .setBackgroundResource(R.drawable.square_btn_red_selector);
                        } else if (i < size) {
                            textView
                                    .setBackgroundResource(R.drawable.square_btn_red_selector);
                        } else {
                            textView
                                    .setBackgroundResource(R.drawable.square_btn_red_selector);
                        }
                    }
                }

                // 字体颜色
                if (color == null) {
                    // A null colour falls back to white text.
                    textView
                            .setTextColor(Color.parseColor(ActionSheetColor.White.getHexValue()));
                } else {
                    textView.setTextColor(Color.parseColor(color.getHexValue()));
                }

                float density = context.getResources().getDisplayMetrics().density;

                // 高度
                float height = 45 * density;
                // Row height is 45 dp converted to pixels and rounded by adding 0.5 before
                // truncation. At density 3.0 that is 135.5, which gives 135 pixels.
                LayoutParams params = new LayoutParams(
                        LayoutParams.MATCH_PARENT, (int) (height + 0.5f));
                textView.setLayoutParams(params);
                // 点击事件

                final int position = i;
                // position is a final copy of i, so each anonymous listener captures its own row's
                // index.
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener runs before dismiss(), so it sees the dialog still open.
                        listener.onItemClick(position);
                        dialog.dismiss();
                    }
                });

                itemContainer.addView(textView);

                // 添加分隔线
                if (size > 1 && i >= 1 && i < size) {
                    // A separator follows every row except the last, so three items yield two
                    // separators. i >= 1 always holds here.
                    ImageView separatorImg = new ImageView(context);
                    LayoutParams sepParams = new LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                    // The 15 dp side margin is rounded the same way: at density 2.0, 30.5 becomes
                    // 30 pixels.
                    int margin = (int) (15 * density + 0.5f);
                    sepParams.leftMargin = margin;
                    sepParams.rightMargin = margin;
                    separatorImg.setLayoutParams(sepParams);
                    separatorImg.setImageResource(R.drawable.seperator_white_dot_mini);
                    itemContainer.addView(separatorImg);
                }
            }


        }
    }

    public void show() {
        // Clearing first keeps repeated show() calls from stacking duplicate rows, since
        // buildItems re-adds every queued item.
        itemContainer.removeAllViews();
        buildItems();
        dialog.show();
    }

}
