package com.ralleren.gamebox.revision.fragment;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A dialog shown turned to the device's rotation (orientation: 0 to 3 quarter turns). showDialog
 * shows it under the tag its host looks it up by, or turns it when it is already shown.
 */
public class BaseDialogFragment extends DialogFragment {
    public static final String TAG = "H5GameExitDialogFragment";
    protected int orientation;

    public void showDialog(FragmentManager manager, int rotation) {
        orientation = rotation;
        if (isAdded()) {
            if (this instanceof OrientableDialogFragment) {
                ((OrientableDialogFragment) this).applyOrientation(rotation);
            }
            return;
        }
        show(manager, TAG);
    }
}
