/*
 * Presents a payment-method chooser with a close icon and an OK button whose text and click action
 * the caller supplies. The layout is inflated first and then installed with setDialogView, which
 * also makes a tap on its non-clickable root dismiss the dialog.
 */
package com.obdavex.app.wqhouse.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;

public class PaySelectDialog extends ViewDialog
{
    private SingleChooseLayout payChooser;
    private ImageView cancelButton;
    private TextView okButton;
    private View contentView2;

    public PaySelectDialog(Context context)
    {
        super(context);
        // Must run before setDialogView, which dereferences the view this creates.
        initViews();
        setDialogView(contentView2);
    }

    private void initViews()
    {
        contentView2 = View.inflate(getContext(), R.layout.dialog_select_pay, null);
        payChooser = (SingleChooseLayout) contentView2.findViewById(R.id.viewPaySelect);
        cancelButton = (ImageView) contentView2.findViewById(R.id.ivCancel);
        okButton = (TextView) contentView2.findViewById(R.id.txtOK);
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
    }

    /**
     * Nothing here stores the choice, so each call reads the id of the chooser's current target
     * item.
     */
    public Integer getSelectedPayId()
    {
        return payChooser.getTargetItem().getId();
    }

    public void setOkText(String text)
    {
        okButton.setText(text);
    }

    /**
     * Tapping OK does not dismiss the dialog by itself; the given listener must do that if needed.
     */
    public void setOkListener(View.OnClickListener listener)
    {
        okButton.setOnClickListener(listener);
    }

}
