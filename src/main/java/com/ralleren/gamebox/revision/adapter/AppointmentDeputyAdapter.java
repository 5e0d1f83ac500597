/*
 * Shows a list of Players as rows with nickname and yy number, and marks players whose position
 * value is 3 with an image and a checked toggle. setPlayers swaps in the list and refreshes the
 * view. Until it is called, getCount reports zero rows. getView reuses row views by keeping a
 * ViewHolder in each view's tag.
 */
package com.ralleren.gamebox.revision.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.revision.bean.Players;

import java.util.List;

/**
   设置副团长的适配器
 */
public class AppointmentDeputyAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;

    /**
     * Holds the list reference given to setPlayers. It is null until then, and getCount turns that
     * into zero rows.
     */
    private List<Players> players;

    public AppointmentDeputyAdapter(Context c) {
        context = c;
        inflater = LayoutInflater.from(context);
    }

    /**
     * notifyDataSetChanged makes the list view ask again for getCount and rebind the rows it
     * shows, so a new list appears at once.
     */
    public void setPlayers(List<Players> players) {
        this.players = players;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return players == null ? 0 : players.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list or a position at or past the end, instead of throwing.
        return players != null && position < players.size() ? players.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A non-null convertView was inflated here earlier and carries its ViewHolder in the tag,
        // so the findViewById lookups run only once per row view.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            // Passing parent with false applies the parent's layout params without attaching the
            // row; the list view attaches it itself.
            convertView = inflater.inflate(R.layout.fad_table_item_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.avatarView= convertView.findViewById(R.id.ftil_iv);
            viewHolder.nickNameView= convertView.findViewById(R.id.ftil_nick_name_tv);
            viewHolder.yyNoView= convertView.findViewById(R.id.ftil_yy_no_tv);
            viewHolder.toggleButton = convertView.findViewById(R.id.ftil_tb);
            convertView.setTag(viewHolder);
        }
        Players player = players.get(position);
        // Both branches set the avatar visibility and the toggle state because row views are
        // recycled. For example, a row reused from a position-3 player would otherwise stay
        // checked with the image showing.
        if (player.getPosition() == 3) {
            viewHolder.avatarView.setImageResource(R.drawable.fu);
            viewHolder.avatarView.setVisibility(View.VISIBLE);
            viewHolder.toggleButton.setChecked(true);
        }
        else {
            viewHolder.avatarView.setVisibility(View.GONE);
            viewHolder.toggleButton.setChecked(false);
        }
        viewHolder.nickNameView.setText(player.getNickName());
        viewHolder.yyNoView.setText(player.getYyuid());

        return convertView;
    }

    private class ViewHolder {
        ImageView avatarView;
        TextView nickNameView;
        TextView yyNoView;
        ToggleButton toggleButton;
    }
}
