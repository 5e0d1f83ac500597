/*
 * Shows push messages as list rows. Each row has a title, the trimmed content followed by a
 * tappable "点击查看>" link, a game icon, an optional post image and a relative time. Both the link
 * and the whole row map the message's jump type to an action: open a URL, open a game detail page,
 * open the annual bill fragment, or pass the game id to the MessageJumpListener given at
 * construction. setMessages only replaces the list, so redraws depend on the caller.
 */
package com.ralleren.gamebox.revision.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.plugin.PluginNavigator;
import com.ralleren.gamebox.revision.activity.ShowFragmentActivity;
import com.ralleren.gamebox.revision.bean.PushMessage;
import com.ralleren.gamebox.revision.fragment.AnnualBillWebFragment;
import com.ralleren.gamebox.revision.pasevent.GameBoxEventReporter;
import com.ralleren.gamebox.ui.views.RoundImageView;
import com.ralleren.gamebox.util.GameDetailHelper;
import com.ralleren.gamebox.util.RelativeTimeUtil;

import java.util.List;

import app.image.loader.ImageLoader2;

public class MessageAdapter extends BaseAdapter{

    private Context context;
    private LayoutInflater inflater;
    private List<PushMessage> messages;
    private int linkColor;
    /**
     * The listener is public and read at tap time, so it can be swapped after construction; with a
     * null listener, "enter" jumps report the event without navigating.
     */
    public MessageJumpListener listener;
    public interface MessageJumpListener {

        void onJump(String gameId);
    }

    public MessageAdapter(Context context, MessageJumpListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        // The link color is read from resources once here and reused for every row.
        this.linkColor = context.getResources().getColor(R.color.color_13);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public PushMessage getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        if(position >= 0 && position < messages.size()){
            return messages.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public void setMessages(List<PushMessage> messages){
        // Only the reference is replaced; nothing here asks the list to redraw, so the caller
        // follows with notifyDataSetChanged.
        this.messages = messages;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MessageViewHolder viewHolder;
        View view;
        // Rows are reused through a MessageViewHolder stored as the view tag, so child views are
        // looked up only on inflation.
        if (convertView == null) {
            view = inflater.inflate(R.layout.gc_listview_item_message,parent,false);
            viewHolder = new MessageViewHolder();
            viewHolder.icon = (RoundImageView)view.findViewById(R.id.iv_game_icon);
            viewHolder.nameText = (TextView)view.findViewById(R.id.tv_game_name);
            viewHolder.descText = (TextView)view.findViewById(R.id.tv_game_description);
            viewHolder.postImage = (ImageView)view.findViewById(R.id.iv_post);
            viewHolder.timeText = (TextView)view.findViewById(R.id.tv_message_time);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (MessageViewHolder) view.getTag();
        }

        final PushMessage pushMessage = messages.get(position);
        viewHolder.nameText.setText(pushMessage.getTitle());
        // LinkMovementMethod is what delivers taps to the ClickableSpan below; without it the link
        // text would not respond.
        viewHolder.descText.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder spannable;
        CharSequence text = pushMessage.getContent().trim();
        spannable = new SpannableStringBuilder(text);
        // start is the trimmed content length, so the span covers only the appended five-character
        // label: for content "Hi" it runs from 2 to 7.
        int start = spannable.length();
        spannable.append("点击查看>");
        int end = spannable.length();
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint paint) {
                // Removes the default link underline; the color comes from the separate
                // ForegroundColorSpan.
                paint.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                int type = -1;
                String jumpType = pushMessage.getJumpType();
                // Known jump types map to 0, 1, 3 and 4, and any other string leaves -1.
                switch (jumpType){
                    case "link":
                        type = 0;
                        break;
                    case "game":
                        type = 1;
                        break;
                    case "record":
                        type = 3;
                        break;
                    case "enter":
                        type = 4;
                        break;
                }
                switch (type){
                    case 0:
                        GameBoxEventReporter.reportMessageActivity(pushMessage.getJumpGameId());
                        PluginNavigator.openGameUrl(context, pushMessage.getJumpUrl(), pushMessage.getTitle());
                        break;
                    case 1:
                    // An unknown type falls into default together with case 1 and opens the game
                    // detail page with the source "消息".
                    default:
                        GameBoxEventReporter.reportMessageGameDetail(pushMessage.getJumpGameId());
                        GameDetailHelper.openGameDetailBySource(context, "消息", pushMessage.getJumpGameId());
                        break;
                    // "record" jumps open the annual bill fragment and report no event.
                    case 3:
                        ShowFragmentActivity.startFragmentActivity(context,
                                "年度账单", "游戏广场", AnnualBillWebFragment.class);
                        break;
                    case 4:
                        GameBoxEventReporter.reportMessageEnterGame(pushMessage.getJumpGameId());
                        if(listener != null){
                            listener.onJump(pushMessage.getJumpGameId());
                        }
                        break;
                }
            }
        },start,end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the link and color spans.
        spannable.setSpan(new ForegroundColorSpan(linkColor),
                start,end,SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.descText.setText(spannable);
        viewHolder.icon.setTag(pushMessage.getIconUrl());
        ImageLoader2.getInstance(context).display(pushMessage.getIconUrl(),viewHolder.icon,R.drawable.gc_app_default);
        // TextUtils.isEmpty treats null and "" alike, so the post image is hidden for both.
        // Otherwise it is made visible and loaded on every bind, which also resets a reused row.
        if (TextUtils.isEmpty(pushMessage.getImageUrl())) {
            viewHolder.postImage.setVisibility(View.GONE);
        } else {
            viewHolder.postImage.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance(context).display(pushMessage.getImageUrl(), viewHolder.postImage,R.drawable.gc_app_default);
        }
        // The message time is shown relative to now through RelativeTimeUtil.
        viewHolder.timeText.setText(RelativeTimeUtil.toRelativeTime(pushMessage.getTime()));
        // The row tap repeats the link's jump mapping, so tapping anywhere on the row acts like
        // the link.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pushMessage != null){
                    int type = -1;
                    String jumpType = pushMessage.getJumpType();
                    switch (jumpType){
                        case "link":
                            type = 0;
                            break;
                        case "game":
                            type = 1;
                            break;
                        case "record":
                            type = 3;
                            break;
                        case "enter":
                            type = 4;
                            break;
                    }
                    switch (type){
                       case 0:
                           GameBoxEventReporter.reportMessageActivity(pushMessage.getJumpGameId());
                           PluginNavigator.openGameUrl(context, pushMessage.getJumpUrl(), pushMessage.getTitle());
                           break;
                       case 1:
                       default:
                           GameBoxEventReporter.reportMessageGameDetail(pushMessage.getJumpGameId());
                           GameDetailHelper.openGameDetailBySource(context, "消息", pushMessage.getJumpGameId());
                           break;
                       case 3:
                           ShowFragmentActivity.startFragmentActivity(context,
                                   "年度账单", "游戏广场", AnnualBillWebFragment.class);
                           break;
                       case 4:
                           GameBoxEventReporter.reportMessageEnterGame(pushMessage.getJumpGameId());
                           if(listener != null){
                               listener.onJump(pushMessage.getJumpGameId());
                           }
                           break;
                   }
               }
            }
        });
        return view;
    }

    private class MessageViewHolder{
        RoundImageView icon;
        TextView nameText;
        TextView descText;
        ImageView postImage;
        TextView timeText;
    }
}
