/*
 * Builds ready-made dialogs with one or two tappable text buttons from several layouts, filling in
 * the title, message and button labels through ViewHelper. Each factory inflates its layout and
 * wraps it in a ConfirmDialog, so ViewDialog handles full-screen sizing and tap-to-dismiss on the
 * root. It then routes each button's click to the matching caller listener. The caller must show
 * the dialog, and the click handlers here never dismiss it, so closing after a button tap is up to
 * the listener.
 */
package com.obdavex.app.wqhouse.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.ViewHelper;

public class ConfirmDialog extends ViewDialog
{
	/**
	 * Both listeners get this dialog and a which value of 0, so they are told apart only by which
	 * listener fires, not by that argument. Neither listener may be null, since each click calls
	 * it directly.
	 */
	public static ConfirmDialog createDialog(Context context, String title, String message,
			String leftText, final DialogInterface.OnClickListener leftListener,
			String rightText, final DialogInterface.OnClickListener rightListener)
	{
		View dialog = View.inflate(context, R.layout.dialog_normal, null);
		// The view is handed to ViewDialog here. If the root is not clickable, a tap on it
		// dismisses the dialog, and the root's first child is made clickable so that taps on it do
		// not.
		final ConfirmDialog confirmDialog = new ConfirmDialog(context, dialog);

		// The layout must contain txtRight, txtLeft, txtContent and txtTitle, since findViewById
		// returns null for a missing id and the calls below would then throw.
		final TextView btnRight = (TextView) dialog.findViewById(R.id.txtRight);
		final TextView btnLeft = (TextView) dialog.findViewById(R.id.txtLeft);
		final TextView txtContent = (TextView) dialog.findViewById(R.id.txtContent);
		TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
		ViewHelper.setTextSafe(txtTitle, title);
		ViewHelper.setTextSafe(txtContent, message);
		ViewHelper.setTextSafe(btnLeft, leftText);
		ViewHelper.setTextSafe(btnRight, rightText);
		btnLeft.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				leftListener.onClick(confirmDialog, 0);
			}
		});

		btnRight.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				rightListener.onClick(confirmDialog, 0);
			}
		});

		return confirmDialog;
	}

	/**
	 * Uses the same layout as createDialog with the right button removed. The first left tap swaps
	 * the message for the progress area, turning the dialog into a wait indicator.
	 */
	public static ConfirmDialog createProgressDialog(Context context, String title, String message,
													 String leftText, final DialogInterface.OnClickListener leftListener)
	{
		View dialog = View.inflate(context, R.layout.dialog_normal, null);
		final ConfirmDialog confirmDialog = new ConfirmDialog(context, dialog);

		final TextView btnRight = (TextView) dialog.findViewById(R.id.txtRight);
		final TextView btnLeft = (TextView) dialog.findViewById(R.id.txtLeft);
		final TextView txtContent = (TextView) dialog.findViewById(R.id.txtContent);
		TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
		// progressBar_layout must exist in dialog_normal; it is made visible only on the first
		// left tap.
		final LinearLayout layout=(LinearLayout)dialog.findViewById(R.id.progressBar_layout);
		// GONE rather than INVISIBLE, so the hidden button also gives up its space in the layout.
		btnRight.setVisibility(View.GONE);
		ViewHelper.setTextSafe(txtTitle, title);
		ViewHelper.setTextSafe(txtContent, message);
		ViewHelper.setTextSafe(btnLeft, leftText);

		btnLeft.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The listener runs on every tap, before the swap. After the first tap the message
				// is already GONE, so later taps only call the listener again.
				leftListener.onClick(confirmDialog, 0);
				if (txtContent.getVisibility()==View.VISIBLE){
					txtContent.setVisibility(View.GONE);
					layout.setVisibility(View.VISIBLE);
				}
			}
		});
		return confirmDialog;
	}

	/**
	 * Uses the description layout, where only a left button, the message and the title are looked
	 * up, so no right button is wired.
	 */
	public static ConfirmDialog createDescriptionDialog(Context context, String title, String message,
			String leftText, final DialogInterface.OnClickListener leftListener)
	{
		View dialog = View.inflate(context, R.layout.dialog_description, null);
		final ConfirmDialog confirmDialog = new ConfirmDialog(context, dialog);

		final TextView btnLeft = (TextView) dialog.findViewById(R.id.txtLeft);
		final TextView txtContent = (TextView) dialog.findViewById(R.id.txtContent);
		TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
		ViewHelper.setTextSafe(txtTitle, title);
		ViewHelper.setTextSafe(txtContent, message);
		ViewHelper.setTextSafe(btnLeft, leftText);
		btnLeft.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				leftListener.onClick(confirmDialog, 0);
			}
		});

		return confirmDialog;
	}

	/**
	 * Same wiring as createDialog, differing only in the landscape layout it inflates.
	 */
	public static ConfirmDialog createLandscapeDialog(Context context, String title, String message,
			String leftText, final DialogInterface.OnClickListener leftListener,
			String rightText, final DialogInterface.OnClickListener rightListener)
	{
		View dialog = View.inflate(context, R.layout.dialog_normal_land, null);
		final ConfirmDialog confirmDialog = new ConfirmDialog(context, dialog);

		final TextView btnRight = (TextView) dialog.findViewById(R.id.txtRight);
		final TextView btnLeft = (TextView) dialog.findViewById(R.id.txtLeft);
		final TextView txtContent = (TextView) dialog.findViewById(R.id.txtContent);
		TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
		ViewHelper.setTextSafe(txtTitle, title);
		ViewHelper.setTextSafe(txtContent, message);
		ViewHelper.setTextSafe(btnLeft, leftText);
		ViewHelper.setTextSafe(btnRight, rightText);
		btnLeft.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				leftListener.onClick(confirmDialog, 0);
			}
		});

		btnRight.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				rightListener.onClick(confirmDialog, 0);
			}
		});

		return confirmDialog;
	}

	/**
	 * Same wiring as createDialog on the up-down layout, with the right button's text underlined.
	 */
	public static ConfirmDialog createUpDownDialog(Context context, String title, String message,
			String leftText, final DialogInterface.OnClickListener leftListener,
			String rightText, final DialogInterface.OnClickListener rightListener)
	{
		View dialog = View.inflate(context, R.layout.dialog_normal_up_dowm, null);
		final ConfirmDialog confirmDialog = new ConfirmDialog(context, dialog);

		final TextView btnRight = (TextView) dialog.findViewById(R.id.txtRight);
		final TextView btnLeft = (TextView) dialog.findViewById(R.id.txtLeft);
		final TextView txtContent = (TextView) dialog.findViewById(R.id.txtContent);
		TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
		ViewHelper.setTextSafe(txtTitle, title);
		ViewHelper.setTextSafe(txtContent, message);
		ViewHelper.setTextSafe(btnLeft, leftText);
		ViewHelper.setTextSafe(btnRight, rightText);
		// Adds the underline flag to the paint's existing flags.
		btnRight.setPaintFlags(btnRight.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		btnLeft.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				leftListener.onClick(confirmDialog, 0);
			}
		});

		btnRight.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				rightListener.onClick(confirmDialog, 0);
			}
		});

		return confirmDialog;
	}

	/**
	 * Passes straight to ViewDialog, which stores the context and installs the view as the
	 * dialog's content.
	 */
	public ConfirmDialog(Context context, View view)
	{
		super(context, view);
	}

}
