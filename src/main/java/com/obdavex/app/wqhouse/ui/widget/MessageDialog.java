/*
 * Shows a dialog with a message line whose text can be set before or after it is shown. setMessage
 * stores the text and writes it into the view only while the started flag is set. onStart sets the
 * flag and applies the stored text, and onStop clears it.
 */
package com.obdavex.app.wqhouse.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * A dialog with a message line: the TextView with id android.R.id.message in its content shows
 * the text given to setMessage.
 */
public class MessageDialog extends Dialog {

    private CharSequence message;
    private boolean started;

    public MessageDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        if (started) {
            showMessage();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
        showMessage();
    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;
    }

    private void showMessage() {
        TextView messageView = (TextView) findViewById(android.R.id.message);
        if (messageView != null) {
            messageView.setText(message);
            // A null or empty message hides the view instead of leaving a blank line. If the
            // layout has no view with that id, nothing happens.
            messageView.setVisibility(message == null || message.length() == 0 ? TextView.GONE : TextView.VISIBLE);
        }
    }
}
