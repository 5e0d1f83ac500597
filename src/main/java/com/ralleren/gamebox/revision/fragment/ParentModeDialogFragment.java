/*
 * Shows a fixed-width notice dialog that the user can close only with its confirm button. A static
 * flag shared by all instances turns show into a no-op while a dialog is already showing, and
 * onDismiss clears it. onCreate sets the style and onCreateView inflates the layout and finds the
 * button. onActivityCreated sizes the window and blocks back-key and outside-touch closing, and
 * onViewCreated wires the button and reports the display event.
 */
package com.ralleren.gamebox.revision.fragment;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.revision.pasevent.GameBoxEventReporter;
import com.ralleren.gamebox.util.SystemUtils;

public class ParentModeDialogFragment extends DialogFragment {

  private Context context;
  private Button confirmButton;

  /**
   * Shared by every instance; raised only by the show override below and cleared in onDismiss.
   */
  private static boolean sShowing;

  /**
   * Clears the 0x400 bit from the window flags. Changes to the attributes take effect only when
   * they are passed back through setAttributes.
   */
  private void removeWindowFlag() {
    WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
    int flagNotFullScreen = 0x00000400;
    lp.flags &= ~flagNotFullScreen;
    getDialog().getWindow().setAttributes(lp);
  }

  public static boolean isShowing() {
    return sShowing;
  }

  public static ParentModeDialogFragment newInstance(Context context) {

    ParentModeDialogFragment fragment = new ParentModeDialogFragment();
    fragment.context = context;
    return fragment;
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    removeWindowFlag();
    WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();

    int width = SystemUtils.dpToPx(getActivity(), 280);
    lp.width = width;
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    getDialog().getWindow().setAttributes(lp);

    getDialog().setCancelable(false);
    // Returning true consumes the back key, so that key never reaches the dialog's default
    // handling.
    getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          //do nothing
          return true;
        }
        return false;
      }
    });
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setStyle(DialogFragment.STYLE_NO_TITLE,R.style.WaitingDialogStyle);
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    getDialog().setCanceledOnTouchOutside(false);
    View view = inflater.inflate(R.layout.gc_dialog_parent_mode, container);

    confirmButton = view.findViewById(R.id.btn_confirm);

    return view;
  }

  @Override public void onDismiss(DialogInterface dialog) {
    sShowing = false;
    super.onDismiss(dialog);
  }

  @Override public void onResume() {
    super.onResume();
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dismiss();
      }
    });
    // Runs on every view creation, so the event is reported once for each view that is shown.
    GameBoxEventReporter.reportParentModeDialog();
  }

  @Override public void show(FragmentManager manager, String tag) {
    if (sShowing) {
      return;
    }
    // The flag is raised after the dialog is queued, so a repeat call from any instance returns
    // early.
    super.show(manager, tag);
    sShowing = true;
  }
}
