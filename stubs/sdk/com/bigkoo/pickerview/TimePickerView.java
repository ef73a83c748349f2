// Stand-in for bigkoo's Android-PickerView TimePickerView: a window of number wheels for the shown date and time fields.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Builder builder;
    private final Dialog dialog;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final Calendar initial;
    private View clickView;

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"", "", "", "", "", ""};
        private int titleColor = Color.rgb(72, 144, 238);
        private int dividerColor = Color.LTGRAY;
        private int contentSize = 18;
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private boolean isDialog;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which of year, month, day, hour, minute and second get a wheel. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String minutes, String seconds) {
            this.labels = new String[]{year, month, day, hours, minutes, seconds};
            return this;
        }

        /** Each wheel carries its label beside it, so both settings look the same here. */
        public Builder isCenterLabel(boolean isCenterLabel) {
            return this;
        }

        /** Colour of the header's texts (this picker shows no title, only its two buttons). */
        public Builder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder setDividerColor(int color) {
            this.dividerColor = color;
            return this;
        }

        /** Text size in sp. */
        public Builder setContentSize(int size) {
            this.contentSize = size;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /** The picker always shows in its own window, so it needs no container. */
        public Builder setDecorView(ViewGroup decorView) {
            return this;
        }

        /** true: a centred dialog; false: a panel along the bottom of the screen. */
        public Builder isDialog(boolean isDialog) {
            this.isDialog = isDialog;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private TimePickerView(Builder b) {
        builder = b;
        Context context = b.context;
        initial = clamp(b.date != null ? (Calendar) b.date.clone() : Calendar.getInstance());

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(context);
        header.addView(headerButton("取消", Gravity.START | Gravity.CENTER_VERTICAL, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }), new LinearLayout.LayoutParams(0, dp(44), 1f));
        header.addView(headerButton("确定", Gravity.END | Gravity.CENTER_VERTICAL, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        }), new LinearLayout.LayoutParams(0, dp(44), 1f));
        root.addView(header);
        View divider = new View(context);
        divider.setBackgroundColor(b.dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp(1) / 2)));

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            if (i >= b.type.length || !b.type[i]) {
                continue;
            }
            // A platform NumberPicker stands in for the library's own wheel view. As a result,
            // setDividerColor here colours only the line under the buttons, and setContentSize
            // sizes the labels and buttons but not the wheel digits. The library applies both
            // settings to its wheels.
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheels[i] = wheel;
            row.addView(wheel);
            TextView label = new TextView(context);
            label.setText(b.labels[i]);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.contentSize);
            label.setTextColor(Color.DKGRAY);
            row.addView(label);
        }
        if (wheels[0] != null) {
            // Only the year wheel is bounded by setRangDate here. Months and days stay free in the
            // range's edge years, and an out-of-range choice is replaced by startDate or endDate
            // on confirm: with a range starting 2020-03-01, choosing 2020-01-15 returns
            // 2020-03-01. The library narrows those wheels instead.
            wheels[0].setMinValue(b.startDate != null ? b.startDate.get(Calendar.YEAR) : 1900);
            wheels[0].setMaxValue(b.endDate != null ? b.endDate.get(Calendar.YEAR) : 2100);
        }
        setRange(1, 1, 12);
        setRange(3, 0, 23);
        setRange(4, 0, 59);
        setRange(5, 0, 59);
        updateDays(initial);
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] != null) {
                wheels[i].setValue(initial.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            }
        }
        NumberPicker.OnValueChangeListener daysFollow = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays(read());
            }
        };
        if (wheels[0] != null) {
            wheels[0].setOnValueChangedListener(daysFollow);
        }
        if (wheels[1] != null) {
            wheels[1].setOnValueChangedListener(daysFollow);
        }
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(b.isDialog ? Gravity.CENTER : Gravity.BOTTOM);
        }
    }

    private TextView headerButton(String text, int gravity, View.OnClickListener listener) {
        TextView button = new TextView(builder.context);
        button.setText(text);
        button.setGravity(gravity);
        button.setPadding(dp(16), 0, dp(16), 0);
        // Here titleColor colours both buttons, while the library gives them their own submit and
        // cancel colours and keeps titleColor for the title text.
        button.setTextColor(builder.titleColor);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.contentSize - 1);
        button.setOnClickListener(listener);
        return button;
    }

    private int dp(int value) {
        return Math.round(value * builder.context.getResources().getDisplayMetrics().density);
    }

    private void setRange(int index, int min, int max) {
        if (wheels[index] != null) {
            wheels[index].setMinValue(min);
            wheels[index].setMaxValue(max);
        }
    }

    private void updateDays(Calendar calendar) {
        Calendar firstOfMonth = (Calendar) calendar.clone();
        firstOfMonth.set(Calendar.DAY_OF_MONTH, 1);
        setRange(2, 1, firstOfMonth.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** The chosen time: each shown wheel's value over the first date's other fields. */
    private Calendar read() {
        Calendar calendar = (Calendar) initial.clone();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] != null && i != 2) {
                calendar.set(FIELDS[i], wheels[i].getValue() - (i == 1 ? 1 : 0));
            }
        }
        int day = wheels[2] != null ? wheels[2].getValue() : initial.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return calendar;
    }

    private Calendar clamp(Calendar calendar) {
        if (builder.startDate != null && calendar.before(builder.startDate)) {
            return (Calendar) builder.startDate.clone();
        }
        if (builder.endDate != null && calendar.after(builder.endDate)) {
            return (Calendar) builder.endDate.clone();
        }
        return calendar;
    }

    private void submit() {
        dialog.dismiss();
        if (builder.listener != null) {
            builder.listener.onTimeSelect(clamp(read()).getTime(), clickView);
        }
    }

    /** Shows the picker; the view is handed back with the chosen time. */
    public void show(View v) {
        clickView = v;
        dialog.show();
    }
}
