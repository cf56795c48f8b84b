/*
 * Caches a chat message row's text, time, layout, image, sticker, progress and delivery views.
 * bindViews tags the main layout with the row position and the chat's unique id, and sets the time
 * text when the layout has a time view.
 */
package com.renrelix.Wisper.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrelix.Wisper.R;
import com.renrelix.Wisper.db.model.MessagesData;
import com.renrelix.Wisper.views.ProgressButton;

public class MessageHolder extends RecyclerView.ViewHolder {

    public TextView tv_message, tv_time;
    public RelativeLayout layout_chat_main;
    public ImageView img_image, img_sticker, img_delivered;
    public ProgressButton progressbar;

    public MessageHolder(View view) {
        super(view);
        tv_message = (TextView) view.findViewById(R.id.tv_message);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        layout_chat_main = (RelativeLayout) view.findViewById(R.id.layout_chat_main);
        img_image = (ImageView) view.findViewById(R.id.img_image);
        img_sticker = (ImageView) view.findViewById(R.id.img_sticker);
        progressbar = (ProgressButton) view.findViewById(R.id.progressbar);
        img_delivered = (ImageView) view.findViewById(R.id.img_delivered);
    }

    /**
     * The tag joins position and unique id with "~", so position 4 and id "abc" give "4~abc". The
     * tag is set before the time, and any exception, such as a null message or chat, is printed
     * and ignored, which can leave the time unchanged.
     */
    public void bindViews(MessagesData messages,int position) {
        try {
            layout_chat_main.setTag(position + "~" + messages.chat.getUnique_id());
            // Some message layouts may lack R.id.tv_time, so it is checked for null before use.
            if (tv_time != null)
                tv_time.setText(messages.time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
