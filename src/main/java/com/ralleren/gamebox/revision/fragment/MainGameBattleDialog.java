/*
 * A full-screen dialog that lists games in a grid, with finish and cancel buttons. The games come
 * from the static list that setSelectedGames sets, and onCreateView reads that list, so it must be
 * set before the dialog is shown. onCreate picks the listener from the parent fragment first, then
 * from the activity. Each button click first dismisses the dialog. After that, finish passes the
 * adapter's selectedGames to onConfirm and cancel calls cancel.
 */
package com.ralleren.gamebox.revision.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.revision.bean.GameDetail;

import java.util.ArrayList;
import java.util.List;

public class MainGameBattleDialog extends DialogFragment implements View.OnClickListener {

    private GridView gridView;
    /**
     * Static, so one list is shared by every instance and carries over between shows until
     * setSelectedGames replaces it.
     */
    private static List<GameDetail> selectedGames = new ArrayList<GameDetail>();
    private Button finishButton;
    private Button cancelButton;
    private com.ralleren.gamebox.revision.adapter.GameGridAdapter gameAdapter;

    private BattleListener listener;


    public interface BattleListener {
        void cancel();


        void onConfirm(List<GameDetail> confirmedGames);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent fragment wins over the activity. If neither implements BattleListener,
        // listener stays null and clicks only close the dialog.
        if (getParentFragment() instanceof BattleListener) {
            listener = (BattleListener) getParentFragment();
        } else if (getActivity() instanceof BattleListener) {
            listener = (BattleListener) getActivity();
        }
    }

    public static void setSelectedGames(List<GameDetail> games) {
        selectedGames = games;
    }

    private void updateGames() {
        gameAdapter.setData(selectedGames);
        gameAdapter.notifyDataSetChanged();
    }



    /**
     * Grid item clicks are ignored here.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {

        }
    };

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Runs in onStart, once the dialog window exists, and stretches it to the full display
        // width and height in pixels.
        getDialog().getWindow().setLayout(dm.widthPixels, dm.heightPixels);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupWindow();
    }

    private void setupWindow() {
        WindowManager.LayoutParams windowLayout = getDialog().getWindow().getAttributes();
        // Clears FLAG_FULLSCREEN so the dialog does not hide the status bar.
        windowLayout.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getDialog().getWindow().setAttributes(windowLayout);
        // An empty BitmapDrawable draws nothing, which removes the default dialog background
        // frame.
        getDialog().getWindow().setBackgroundDrawable(new BitmapDrawable());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature is requested here, before the dialog's content view is set, because a
        // window feature cannot be requested after that.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getDialog().setCanceledOnTouchOutside(false);
        View v = inflater.inflate(R.layout.bg_maingame_dlg, null);
        finishButton = (Button) v.findViewById(R.id.bmd_finish);
        cancelButton = (Button) v.findViewById(R.id.bmd_cancel);
        gridView = (GridView) v.findViewById(R.id.bmd_gv);

        gameAdapter = new com.ralleren.gamebox.revision.adapter.GameGridAdapter(getActivity(), false, null, 0);
        gridView.setAdapter(gameAdapter);

        finishButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        gridView.setOnItemClickListener(itemClickListener);

        updateGames();



        return v;
    }


    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.bmd_finish:
                // onConfirm receives the adapter's own selectedGames field, not the static list
                // this dialog was given.
                listener.onConfirm(gameAdapter.selectedGames);
                break;

            case R.id.bmd_cancel:
                listener.cancel();
                break;

            default:
                // Reached only for a view other than the two buttons; the dialog was already
                // dismissed at the top of this method.
                dismiss();
                break;
        }
    }

}
