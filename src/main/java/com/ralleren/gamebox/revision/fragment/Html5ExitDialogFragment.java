/*
 * Shows an exit confirmation with confirm and cancel buttons, each given a listener bound to this
 * fragment. The dialog has no title and ignores back presses and outside taps, so one of the two
 * buttons is the only way to leave it. Unlike the recommendation dialog, it makes no network
 * request and leaves window size and layout to the base class.
 */
package com.ralleren.gamebox.revision.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;

import com.ralleren.gamebox.R;

public class Html5ExitDialogFragment extends BaseCustomContentDialog {

	public Html5ExitDialogFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.gc_style_dialog);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Both settings together mean the dialog can only close through the confirm or cancel
		// listeners.
		getDialog().setCanceledOnTouchOutside(false);
		getDialog().setCancelable(false);
		// Inflating with the container as root attaches the layout to it and returns that root.
		View view = inflater.inflate(R.layout.gc_dialog_html5_exit, container);
		FrameLayout fl = (FrameLayout) view.findViewById(R.id.layout_mask);
		Button confirmBtn = (Button) view.findViewById(R.id.btn_confirm);
		// Both listeners take this fragment, so they act on it rather than on the hosting activity
		// directly.
		confirmBtn.setOnClickListener(new ConfirmClickListener(this));
		Button cancelBtn = (Button) view.findViewById(R.id.btn_cancel);
		cancelBtn.setOnClickListener(new CancelClickListener(this));

		return view;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
}
