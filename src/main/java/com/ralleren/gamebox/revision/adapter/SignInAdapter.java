/*
 * Shows a fixed seven-day sign-in strip where each cell's icon, caption and amount depend on its
 * day relative to the current day. The constructor folds the running day count into a 1–7
 * position, and onBindViewHolder marks earlier days as claimed, later days as pending and the
 * current day by the signed flag, after which allSigned overrides every cell to claimed. Only the
 * current, unsigned cell gets a click handler, which forwards to the SignInClickListener set
 * through setClickListener.
 */
package com.ralleren.gamebox.revision.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.revision.bean.TaskInfo;

import java.util.List;

public class SignInAdapter extends RecyclerView.Adapter<SignInAdapter.SignInViewHolder> {

    private SignInClickListener listener;
    private Context context;
    private List<TaskInfo.EntrysBean.TasksBean> entries;

    /**
     * 1-based position of the current day within the week; 0 means no current day, in which case
     * every cell is drawn as pending.
     */
    private int selectedDay = 0;
    private boolean signed = false;
    private boolean allSigned;

    public interface SignInClickListener {
        void onSignClick(View view, int position);
    }

    public class SignInViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView dayText;
        private TextView moneyText;
        private ImageView clickIcon;

        public SignInViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.gc_sign_item_icon);
            dayText = itemView.findViewById(R.id.gc_sign_item_text);
            moneyText = itemView.findViewById(R.id.gc_sign_item_money);
            clickIcon = itemView.findViewById(R.id.gc_sign_click_me);
        }
    }

    public SignInAdapter(Context context, int curDayNum, List<TaskInfo.EntrysBean.TasksBean> entries,
                         boolean signed, Boolean allSigned) {
        this.context = context;
        // Map the running day count onto the 7-day week shown
        if (curDayNum == 28) {
            curDayNum = 7;
        } else if (curDayNum > 7) {
            curDayNum = (curDayNum - 1) % 7 + 1;
        }
        this.selectedDay = curDayNum;
        this.entries = entries;
        this.signed = signed;
        this.allSigned = allSigned;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(@NonNull SignInViewHolder holder, int i) {
        String moneyTxt = "";
        // The amount shown is the fifth |-separated field of the entry's award name; split takes a
        // regex, hence the escaped pipe. With no entries, or a name without |, the amount stays
        // empty.
        if (entries != null && entries.size() > 0) {
            String str = entries.get(i).getAwardName();
            if (str.contains("|")) {
                String[] values = str.split("\\|");
                moneyTxt = values[4];
            }
        }

        if (selectedDay != 0) {
            // Current day: when already signed it shows the opened icon and amount; otherwise it
            // shows the pending icon with the tap hint and is the only cell that gets a click
            // handler.
            if (selectedDay == (i + 1)) {
                holder.dayText.setText("今 天");
                holder.dayText.setTextColor(context.getResources().getColor(R.color.gc_sign_daysign_text));
                if (signed) {
                    holder.icon.setImageResource(R.mipmap.gc_sign_get_open);
                    holder.moneyText.setVisibility(View.VISIBLE);
                    holder.moneyText.setText("¥" + moneyTxt);
                    holder.clickIcon.setVisibility(View.GONE);
                } else {
                    holder.icon.setImageResource(R.mipmap.gc_sign_hasnot_get);
                    holder.moneyText.setVisibility(View.GONE);
                    holder.clickIcon.setVisibility(View.VISIBLE);

                    holder.icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // Passes the 0-based cell index, so current day N arrives as N-1.
                                listener.onSignClick(v, i);
                            }
                        }
                    });
                }
            } else if ((i + 1) > selectedDay) {
                // Days after the current one stay pending with their amount hidden.
                holder.dayText.setText((i + 1) + " 天");
                holder.dayText.setTextColor(context.getResources().getColor(R.color.gc_sign_daynormol_text));
                holder.icon.setImageResource(R.mipmap.gc_sign_hasnot_get);
                holder.moneyText.setVisibility(View.GONE);
                holder.moneyText.setText(moneyTxt);
            } else if ((i + 1) < selectedDay) {
                // Days before the current one are drawn as already claimed with their amount.
                holder.dayText.setText((i + 1) + " 天");
                holder.dayText.setTextColor(context.getResources().getColor(R.color.gc_sign_daynormol_text));
                holder.icon.setImageResource(R.mipmap.gc_sign_get_open);
                holder.moneyText.setVisibility(View.VISIBLE);
                holder.moneyText.setText("¥" + moneyTxt);
            }
        } else {
            holder.dayText.setText((i + 1) + " 天");
            holder.dayText.setTextColor(context.getResources().getColor(R.color.gc_sign_daynormol_text));
            holder.icon.setImageResource(R.mipmap.gc_sign_hasnot_get);
            holder.moneyText.setVisibility(View.GONE);
            holder.moneyText.setText(moneyTxt);
        }

        // Applied last so it overrides the branches above: every cell, the current one included,
        // gets a plain day caption, the opened icon and its amount.
        if (allSigned) {
            holder.dayText.setText((i + 1) + " 天");
            holder.dayText.setTextColor(context.getResources().getColor(R.color.gc_sign_daynormol_text));
            holder.icon.setImageResource(R.mipmap.gc_sign_get_open);
            holder.moneyText.setVisibility(View.VISIBLE);
            holder.moneyText.setText("¥" + moneyTxt);
        }
    }

    @NonNull
    @Override
    public SignInViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Cells are inflated from the context given at construction, laid out against the parent
        // without attaching.
        View view = LayoutInflater.from(context).inflate(R.layout.gc_sign_item2, viewGroup, false);

        SignInViewHolder viewHolder = new SignInViewHolder(view);
        return viewHolder;
    }

    public void setClickListener(SignInClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Always seven cells regardless of the size of entries; onBindViewHolder reads entries by
        // cell index.
        return 7;
    }
}
