/*
 * Binds a list of chat messages to a RecyclerView, choosing one row layout per message cell type.
 * getItemViewType reads the cell type from each message, onCreateViewHolder turns it into a layout
 * and sets the font, and onBindViewHolder sizes the bubble and acts on the message's media status.
 * Depending on that status it shows placeholders, starts a sticker, image, audio or video
 * transfer, sends text, or asks the message to refresh its own cell. Each bound message keeps a
 * reference to its holder, so the message's own methods can update the row later. The context must
 * be the ChatActivity passed to the constructor, because font, width, user, connection class and
 * chat fragment are all read from it by casting.
 */
package com.renrelix.Wisper.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.db.model.MessagesData;
import com.renrelix.Wisper.ui.ChatActivity;
import com.renrelix.Wisper.ui.holder.MessageHolder;
import com.renrelix.Wisper.utility.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyRecyclerAdapter extends RecyclerView.Adapter<MessageHolder> {

    /**
     * Always the ChatActivity given to the constructor. It is stored as a Context and cast back
     * wherever activity fields are needed.
     */
    private Context mContext;
    /**
     * Held by reference, not copied. A null list gives an item count of zero.
     */
    private List<MessagesData> chats;
    /**
     * Pixel width of every text and request bubble, set once to 95% of the device width. For
     * example, a 1080 px wide device gives 1026.
     */
    private int bubbleWidth;
    /**
     * Maximum width of a message's text, 70% of bubbleWidth. With a 1026 px bubble this is (int)
     * 718.2 = 718.
     */
    private int textwidth;


    /**
     * Both widths are computed here only once and are not recomputed later.
     */
    public MyRecyclerAdapter(ChatActivity activiti, ArrayList<MessagesData> list_chatings) {
        this.chats = list_chatings;
        this.mContext = activiti;
        bubbleWidth = (int) (0.95 * AppGlobal.deviceWidth(mContext));
        textwidth = (int) (0.70 * bubbleWidth);
    }

    /**
     * Only swaps the list reference and does not notify the adapter, so the caller must call a
     * notify method afterwards for the rows to change.
     */
    public void setChats(List<MessagesData> chats) {
        this.chats = chats;

    }

    /**
     * The id is just the position, so a message's id changes whenever rows are inserted or removed
     * above it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return (chats != null ? chats.size() : 0);
    }

    /**
     * The view type is the message's cell type, and onCreateViewHolder and onBindViewHolder both
     * switch on it.
     */
    @Override
    public int getItemViewType(int position) {
        int cell_type = 0;
        try {
            cell_type = chats.get(position).chat.getCell_type();
        } catch (Exception e) {
            e.printStackTrace();
            cell_type = 0;
        }
        return cell_type;
    }

    /**
     * i is the view type from getItemViewType. Several types share one layout: 11 and 12, 13 and
     * 14, 15 and 21, 17 and 18, and 19 and 20.
     */
    @Override
    public MessageHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View convertView = null;
        int cell_id = 0;

        switch (i) {

            case 0:
                cell_id = R.layout.listitem_chat_senders_text;
                break;
            case 1: {

                cell_id = R.layout.listitem_chat_receiver_text;
                break;
            }
            case 2: {

                cell_id = R.layout.listitem_chat_receiver_sticker;
                break;
            }

            case 3: {
                cell_id = R.layout.listitem_chat_senders_stickers;
                break;
            }

            case 4:
                cell_id = R.layout.listitem_chat_receiver_image;
                break;
            case 5: {
                cell_id = R.layout.listitem_chat_senders_image;
                break;
            }
            case 6: {
                cell_id = R.layout.listitem_chat_receiver_video;
                break;
            }
            case 7: {
                cell_id = R.layout.listitem_chat_senders_video;
                break;
            }
            case 8:
                cell_id = R.layout.listitem_chat_receiver_audio;
                break;
            case 9: {
                cell_id = R.layout.listitem_chat_senders_audio;
                break;
            }
            case 10: {
                cell_id = R.layout.listitem_chat_screenshot_taken;
                break;
            }

            case 11:
            case 12:
                cell_id = R.layout.listitem_chat_receiver_fowared;
                break;


            case 13:
            case 14:
                cell_id = R.layout.listitem_chat_senders_lyfe;
                break;


            case 15:
            case 21:
                cell_id = R.layout.listitem_chat_slot_timer;
                break;

            case 16: {
                cell_id = R.layout.listitem_chat_load_more;
                break;
            }

            case 19:
            case 20:
                cell_id = R.layout.listitem_chat_receiver_request;
                break;
            case 17:
            case 18:
                cell_id = R.layout.listitem_chat_sender_request;
                break;
            // Any other type leaves cell_id at 0.
            default:
                break;

        }

        // Inflating with a null parent means the root's XML layout_ attributes are not applied.
        // onBindViewHolder sets explicit LayoutParams on layout_chat_main for most types instead.
        convertView = LayoutInflater.from(viewGroup.getContext()).inflate(cell_id, null);

        MessageHolder mh = new MessageHolder(convertView);

        // Not every layout has a message text view, hence the null check. The activity's Helvetica
        // typeface is set once when the holder is created, not on every bind.
        if (mh.tv_message != null) {
            mh.tv_message.setTypeface(((ChatActivity) mContext).font_helvatica);
        }

        return mh;
    }

    /**
     * The generic bindViews runs first, and the per-type code below then overrides sizes, text and
     * visibility. Most branches read the media status, which must be non-null: the string switches
     * and equals calls throw NullPointerException on null.
     */
    @Override
    public void onBindViewHolder(final MessageHolder holder, int position) {

        final MessagesData messagesData = chats.get(position);
        // Stored before any transfer starts, so callbacks run by the message update the holder
        // that is showing it now, even after recycling.
        messagesData.holder = holder;
        holder.bindViews(messagesData, position);
        RelativeLayout.LayoutParams parentParam;

        switch (messagesData.chat.getCell_type()) {

            // Sender text: a bubble aligned to the right, with the text limited to textwidth.
            case 0:
                holder.tv_message.setMaxWidth(textwidth);
                parentParam = new RelativeLayout.LayoutParams(bubbleWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
                parentParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                holder.layout_chat_main.setLayoutParams(parentParam);

                // The shown text is the message, a space, and the whitespaces string resource, so
                // it is longer than the stored message.
                String string = String.format("%s %s", messagesData.chat.getMessage(), mContext.getResources().getString(R.string.whitespaces));

                holder.tv_message.setText(string);
                // "Upload" marks text not yet sent. The delivered tick is hidden, and sending
                // happens only while the socket client exists and is connected. A later bind with
                // the same status checks again.
                if (messagesData.chat.getMedia_status().equals("Upload")) {
                    holder.img_delivered.setVisibility(View.GONE);
                    /*if sockets are connected */
                    if (AppConstants.socketIOClient != null && AppConstants.socketIOClient.isConnected()) {
                        messagesData.setTextMssage(mContext);
                    }


                }
                // Runs for every sender text row after the optional send, whatever the status.
                messagesData.RefreshStatusforCell(mContext, messagesData.chat.getMedia_status(), messagesData.chat.getCell_type());
                break;
            // Received text: the same sizing as sender text but aligned left, with no send path.
            case 1:

                holder.tv_message.setMaxWidth(textwidth);
                parentParam = new RelativeLayout.LayoutParams(bubbleWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
                parentParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                holder.layout_chat_main.setLayoutParams(parentParam);
                String str = String.format("%s %s", messagesData.chat.getMessage(), mContext.getResources().getString(R.string.whitespaces));

                holder.tv_message.setText(str);
                messagesData.RefreshStatusforCell(mContext, messagesData.chat.getMedia_status(), messagesData.chat.getCell_type());
                break;

            // Stickers: "Download" shows the default sticker until the download replaces it.
            // "Upload" shows the sticker at once and sends only while connected. Any other status
            // refreshes the cell.
            case 2:
            case 3:
                switch (messagesData.chat.getMedia_status()) {
                    case "Download":
                        holder.img_sticker.setImageResource(R.drawable.wis_default_6);
                        messagesData.startStickerDownloading(mContext);
                        break;
                    case "Upload":
                        holder.img_delivered.setVisibility(View.GONE);
                        messagesData.DisplaySticker(mContext);
                        if (AppConstants.socketIOClient != null && AppConstants.socketIOClient.isConnected()) {
                            // The status is set to "Uploading" before sending, so a rebind of this
                            // row takes the default branch instead of sending again.
                            messagesData.updateChatStatus(mContext, "Uploading");
                            messagesData.setTextMssage(mContext);
                        }
                        break;
                    default:
                        messagesData.RefreshStatusforCell(mContext, messagesData.chat.getMedia_status(), messagesData.chat.getCell_type());
                        break;
                }

                break;
            // Image, video and audio rows are handled by the helpers below, each switching on the
            // media status.
            case 4:
            case 5:

                configureImageCell(messagesData, holder);
                break;
            case 6:
            case 7:

                configureVideoCell(messagesData, holder);
                break;
            case 9:
            case 8:

                configureAudioCell(messagesData, holder);
                break;
            case 10:
                // The screenshot notice uses a fixed width, unlike the maximum width used for
                // message text.
                holder.tv_message.setWidth(textwidth);
                parentParam = new RelativeLayout.LayoutParams(bubbleWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
                parentParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                holder.layout_chat_main.setLayoutParams(parentParam);
                break;
            case 11:
            case 12:
            case 13:
            case 14:
                configureForwaredVideoCell(messagesData, holder);
                break;
            // Slot timer: spans the full device width. The tag ties the progress bar to this
            // message's unique id, which matters because holders are recycled.
            case 15:
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ((ChatActivity) mContext).device_width, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                holder.layout_chat_main.setLayoutParams(layoutParams);
                holder.progressbar.setTag(messagesData.chat.getUnique_id());
                // A countdown of 0 shows a full bar and asks the chat fragment to remove the
                // timer.
                if (messagesData.chat.getCountdown() == 0) {
                    holder.progressbar.setProgress(100L);
                    ((ChatActivity) mContext).chatFragment.removeSlotTimer(messagesData.chat, holder.progressbar);
                } else {
                    // Milliseconds until expiry. The division by 1000 is long division, so
                    // fractions of a second are dropped before the value becomes a double.
                    long diffInMillisec = messagesData.chat.getExpired_date().getTime() - Calendar.getInstance().getTimeInMillis();
                    double diffInSec = diffInMillisec / 1000;
                    // remaining share of the countdown (given in minutes) as a percentage
                    double p = diffInSec / (messagesData.chat.getCountdown() * 60);
                    p = p * 100;
                    // Zero still starts the timer. Only an already passed expiry, giving a
                    // negative p, removes it and shows an empty bar.
                    if (p >= 0) {
                        holder.progressbar.setProgress((long) p);
                        ((ChatActivity) mContext).chatFragment.startTimer(messagesData.chat, holder.progressbar);
                    } else {
                        ((ChatActivity) mContext).chatFragment.removeSlotTimer(messagesData.chat, holder.progressbar);
                        holder.progressbar.setProgress(0L);
                    }
                }
                break;

            // Type 21 shares the slot timer layout but shows no progress bar.
            case 21:
                holder.progressbar.setVisibility(View.GONE);
                break;

            // Load more row: full device width and a fixed height from the textview_height
            // dimension.
            case 16:
                layoutParams = new RelativeLayout.LayoutParams(
                        ((ChatActivity) mContext).device_width, (int) mContext.getResources().getDimension(R.dimen.textview_height));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                holder.layout_chat_main.setLayoutParams(layoutParams);
                break;
            // Sender request row: aligned right, with the delivered tick shown explicitly.
            case 17:
            case 18:
                holder.img_delivered.setVisibility(View.VISIBLE);
                holder.tv_message.setMaxWidth(textwidth);
                parentParam = new RelativeLayout.LayoutParams(bubbleWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
                parentParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                holder.layout_chat_main.setLayoutParams(parentParam);

                SpannableString ss = new SpannableString(String.format("%s %s", messagesData.chat.getMessage(), mContext.getResources().getString(R.string.whitespaces)));
                // onClick does nothing, so the span only styles the text: no underline, and the
                // accepted colour when the type is SENDER_REQUEST_ACCEPTED, otherwise the rejected
                // colour.
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setColor(ContextCompat.getColor(mContext,
                                messagesData.chat.getCell_type() == AppConstants.MsgItem.SENDER_REQUEST_ACCEPTED ? R.color.request_accepted : R.color.request_rejected));
                    }
                };
                // Styles the first 8 characters. setSpan throws IndexOutOfBoundsException if the
                // formatted text is shorter than 8 characters.
                ss.setSpan(clickableSpan, 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.tv_message.setText(ss);
                break;
            // Receiver request row: the same styling as the sender request, aligned left, compared
            // against RECEIVER_REQUEST_ACCEPTED, with the delivered tick left untouched.
            case 19:
            case 20:
                holder.tv_message.setMaxWidth(textwidth);
                parentParam = new RelativeLayout.LayoutParams(bubbleWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
                parentParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                holder.layout_chat_main.setLayoutParams(parentParam);

                SpannableString ss1 = new SpannableString(String.format("%s %s", messagesData.chat.getMessage(), mContext.getResources().getString(R.string.whitespaces)));
                ClickableSpan clickableSpan1 = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setColor(ContextCompat.getColor(mContext,
                                messagesData.chat.getCell_type() == AppConstants.MsgItem.RECEIVER_REQUEST_ACCEPTED ? R.color.request_accepted : R.color.request_rejected));
                    }
                };
                ss1.setSpan(clickableSpan1, 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.tv_message.setText(ss1);
                break;
            default:
                break;
        }
    }

    /**
     * The cast holds because the constructor only accepts a ChatActivity.
     */
    public ChatActivity getActivity() {
        return (ChatActivity) mContext;
    }


    /**
     * For "Download", a message the current user sent only shows the sending placeholder and
     * starts no download. Other senders' images download automatically only on an EXCELLENT or
     * GOOD connection with internet. Otherwise a tap-to-download prompt is shown.
     */
    private void configureImageCell(final MessagesData messagesData, MessageHolder holder) {
        switch (messagesData.chat.getMedia_status()) {
            case "Download":
                if (messagesData.chat.getSender_id().equals(getActivity().user.getId())) {
                    holder.tv_message.setVisibility(View.GONE);
                    holder.tv_time.setVisibility(View.GONE);
                    holder.img_image.setBackgroundResource(R.drawable.ic_image_disable);
                    holder.img_image.setImageResource(R.drawable.clip_image_send);

                } else {
                    switch (getActivity().mConnectionClass) {
                        case POOR:
                        case MODERATE:
                        case UNKNOWN:
                            holder.tv_message.setVisibility(View.VISIBLE);
                            holder.tv_time.setVisibility(View.VISIBLE);
                            holder.img_image.setImageDrawable(null);
                            holder.tv_message.setText(R.string.tap_daownload);
                            holder.img_image.setBackgroundResource(R.drawable.ic_image_downloaded_with_status);
                            break;
                        case EXCELLENT:
                        case GOOD:
                            if (Utils.checkInternet(mContext)) {
                                messagesData.startMediaDownloading(mContext);
                            } else {
                                holder.tv_message.setVisibility(View.VISIBLE);
                                holder.tv_time.setVisibility(View.VISIBLE);
                                holder.img_image.setImageDrawable(null);
                                holder.tv_message.setText(R.string.tap_daownload);
                                holder.img_image.setBackgroundResource(R.drawable.ic_image_downloaded_with_status);
                            }
                            break;
                    }
                }
                break;

            // A pending image upload hides the tick, text and time, and starts only when
            // Utils.checkInternet passes. Audio and video uploads instead require a connected
            // socket client.
            case "Upload":
                holder.img_delivered.setVisibility(View.GONE);
                holder.tv_message.setVisibility(View.GONE);
                holder.tv_time.setVisibility(View.GONE);
                holder.img_image.setBackgroundResource(R.drawable.ic_image_disable);
                holder.img_image.setImageResource(R.drawable.clip_image_send);

                if (Utils.checkInternet(mContext)) {
                    messagesData.UploadFileToServer(mContext);
                }
                break;
            // Any other status, such as a finished or running transfer, is handed to the message
            // to redraw.
            default:
                messagesData.RefreshStatusforCell(mContext, messagesData.chat.getMedia_status(), messagesData.chat.getCell_type());
                break;
        }
    }

    /**
     * Forwarded and type 13 or 14 rows handle only "Download". With no "Upload" branch, every
     * other status goes to RefreshStatusforCell.
     */
    private void configureForwaredVideoCell(MessagesData messagesData, MessageHolder holder) {
        switch (messagesData.chat.getMedia_status()) {
            case "Download":
                // The user's own forwarded item gets the forwarded placeholder, but its text and
                // time views are not hidden here, unlike the image helper.
                if (messagesData.chat.getSender_id().equals(getActivity().user.getId())) {
                    holder.img_image.setBackgroundResource(R.drawable.ic_forwared_download);
                    holder.img_image.setImageResource(R.drawable.clip_forwared_receive);

                } else {
                    switch (getActivity().mConnectionClass) {
                        case POOR:
                        case MODERATE:
                        case UNKNOWN:
                            holder.tv_message.setVisibility(View.VISIBLE);
                            holder.tv_time.setVisibility(View.VISIBLE);
                            holder.img_image.setImageDrawable(null);
                            holder.tv_message.setText(R.string.tap_daownload);
                            // A weak connection uses a different tap-to-download background from
                            // the no-internet branch below.
                            holder.img_image.setBackgroundResource(R.drawable.ic_lyfe_tap_download0);
                            break;
                        case EXCELLENT:
                        case GOOD:
                            if (Utils.checkInternet(mContext)) {
                                messagesData.startMediaDownloading(mContext);
                            } else {
                                holder.tv_message.setVisibility(View.VISIBLE);
                                holder.tv_time.setVisibility(View.VISIBLE);
                                holder.img_image.setImageDrawable(null);
                                holder.tv_message.setText(R.string.tap_daownload);
                                holder.img_image.setBackgroundResource(R.drawable.ic_image_downloaded_with_status);
                            }
                            break;
                    }
                }
                break;
            default:
                messagesData.RefreshStatusforCell(mContext, messagesData.chat.getMedia_status(), messagesData.chat.getCell_type());
                break;
        }
    }

    /**
     * Follows the image helper with audio drawables. A pending upload starts only while the socket
     * client is connected, not on a checkInternet result.
     */
    private void configureAudioCell(final MessagesData messagesData, MessageHolder holder) {
        switch (messagesData.chat.getMedia_status()) {
            case "Download":
                if (messagesData.chat.getSender_id().equals(getActivity().user.getId())) {
                    holder.tv_message.setVisibility(View.GONE);
                    holder.tv_time.setVisibility(View.GONE);
                    holder.img_image.setBackgroundResource(R.drawable.ic_audio_disable);
                    holder.img_image.setImageResource(R.drawable.clip_audio_send);
                } else {
                    switch (getActivity().mConnectionClass) {
                        case POOR:
                        case MODERATE:
                        case UNKNOWN:
                            holder.tv_message.setVisibility(View.VISIBLE);
                            holder.tv_time.setVisibility(View.VISIBLE);
                            holder.img_image.setImageDrawable(null);
                            holder.tv_message.setText(R.string.tap_daownload);
                            holder.img_image.setBackgroundResource(R.drawable.ic_audio_downloaded_with_status);
                            break;
                        case EXCELLENT:
                        case GOOD:
                            if (Utils.checkInternet(mContext)) {
                                messagesData.startMediaDownloading(mContext);
                            } else {
                                holder.tv_message.setVisibility(View.VISIBLE);
                                holder.tv_time.setVisibility(View.VISIBLE);
                                holder.img_image.setImageDrawable(null);
                                holder.tv_message.setText(R.string.tap_daownload);
                                holder.img_image.setBackgroundResource(R.drawable.ic_image_downloaded_with_status);
                            }
                            break;
                    }
                }
                break;

            case "Upload":
                holder.img_delivered.setVisibility(View.GONE);
                holder.tv_message.setVisibility(View.GONE);
                holder.tv_time.setVisibility(View.GONE);
                holder.img_image.setBackgroundResource(R.drawable.ic_audio_disable);
                holder.img_image.setImageResource(R.drawable.clip_audio_send);

                if (AppConstants.socketIOClient != null && AppConstants.socketIOClient.isConnected()) {
                    messagesData.UploadFileToServer(mContext);
                }
                break;
            default:
                messagesData.RefreshStatusforCell(mContext, messagesData.chat.getMedia_status(), messagesData.chat.getCell_type());
                break;
        }
    }

    /**
     * Follows the image helper with video drawables, adding two compression states before upload.
     */
    private void configureVideoCell(final MessagesData messagesData, MessageHolder holder) {
        switch (messagesData.chat.getMedia_status()) {
            case "Download":
                if (messagesData.chat.getSender_id().equals(getActivity().user.getId())) {
                    holder.tv_message.setVisibility(View.GONE);
                    holder.tv_time.setVisibility(View.GONE);
                    holder.img_image.setBackgroundResource(R.drawable.ic_video_disable);
                    holder.img_image.setImageResource(R.drawable.clip_video_send);
                } else {
                    switch (getActivity().mConnectionClass) {
                        case POOR:
                        case MODERATE:
                        case UNKNOWN:
                            holder.tv_message.setVisibility(View.VISIBLE);
                            holder.tv_time.setVisibility(View.VISIBLE);
                            holder.img_image.setImageDrawable(null);
                            holder.tv_message.setText(R.string.tap_daownload);
                            holder.img_image.setBackgroundResource(R.drawable.ic_video_downloaded_with_status);
                            break;
                        case EXCELLENT:
                        case GOOD:
                            if (Utils.checkInternet(mContext)) {
                                messagesData.startMediaDownloading(mContext);
                            } else {
                                holder.tv_message.setVisibility(View.VISIBLE);
                                holder.tv_time.setVisibility(View.VISIBLE);
                                holder.img_image.setImageDrawable(null);
                                holder.tv_message.setText(R.string.tap_daownload);
                                holder.img_image.setBackgroundResource(R.drawable.ic_image_downloaded_with_status);
                            }
                            break;
                    }
                }
                break;
            // "Compress" starts encoding the file for upload.
            case "Compress":
                holder.tv_message.setVisibility(View.GONE);
                holder.tv_time.setVisibility(View.GONE);
                holder.img_image.setBackgroundResource(R.drawable.ic_video_disable);
                holder.img_image.setImageResource(R.drawable.clip_video_send);
                messagesData.EncodeFileForUpload(mContext);
                break;

            // "Compressing" only shows the placeholder, so binding a row again during compression
            // does not start encoding again.
            case "Compressing":
                holder.tv_message.setVisibility(View.GONE);
                holder.tv_time.setVisibility(View.GONE);
                holder.img_image.setBackgroundResource(R.drawable.ic_video_disable);
                holder.img_image.setImageResource(R.drawable.clip_video_send);
                break;

            // A pending video upload starts only while the socket client is connected. Otherwise
            // the row keeps the placeholder until a later bind.
            case "Upload":
                holder.img_delivered.setVisibility(View.GONE);
                holder.tv_message.setVisibility(View.GONE);
                holder.tv_time.setVisibility(View.GONE);
                holder.img_image.setBackgroundResource(R.drawable.ic_video_disable);
                holder.img_image.setImageResource(R.drawable.clip_video_send);

                if (AppConstants.socketIOClient != null && AppConstants.socketIOClient.isConnected()) {
                    messagesData.UploadFileToServer(mContext);
                }
                break;
            default:
                messagesData.RefreshStatusforCell(mContext, messagesData.chat.getMedia_status(), messagesData.chat.getCell_type());
                break;
        }
    }
}
