/*
 * Shows a swipeable, full-screen pager of live streams of one type and plays the selected one as
 * an RTSP subscriber on a shared R5Connection. It tells a socket.io server when the viewer joins
 * or leaves a stream. It stores incoming chat and join messages for the current stream in Realm,
 * and shows or hides a chat overlay and an info bar. The pager callbacks, the gesture listener,
 * the lifecycle methods and both broadcast receivers all share the same fields: arr, selected_pos,
 * subscribe, media_name and view_Holder. LeftStream must run before JoinStream when switching,
 * because it reads media_name and stops the old subscribe stream.
 */
package com.renrelix.Wisper.ui.Lyfe;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.koushikdutta.async.http.socketio.Acknowledge;
import com.veldano.streaming.R5Connection;
import com.veldano.streaming.R5Stream;
import com.veldano.streaming.R5StreamProtocol;
import com.veldano.streaming.config.R5Configuration;
import com.veldano.streaming.event.R5ConnectionEvent;
import com.veldano.streaming.event.R5ConnectionListener;
import com.veldano.streaming.event.R5StreamEvent;
import com.veldano.streaming.event.R5StreamListener;
import com.veldano.streaming.view.R5VideoView;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.constants.SocketConstant;
import com.renrelix.Wisper.constants.WSConstants;
import com.renrelix.Wisper.db.model.LiveModel;
import com.renrelix.Wisper.realm.LiveMessage;
import com.renrelix.Wisper.realm.Lyf;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.views.BigProgressButton;
import com.renrelix.Wisper.views.RoundedImageView;
import com.renrelix.Wisper.wsmodel.WsRequestData;

import io.realm.Realm;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is set as the listener of every R5Stream that JoinStream creates, so events from
 * whichever stream is current arrive at onConnectionEvent and onStreamEvent.
 */
public class LiveSubribersFragment extends Fragment implements R5ConnectionListener, R5StreamListener {


    /**
     * Set on the ViewPager. Each touch goes to a GestureDetector whose listener handles taps
     * (overlay visibility) and fast downward flings (closing the viewer).
     */
    public class OnSwipeTouchListener implements View.OnTouchListener {

        private final GestureDetector gestureDetector;

        public OnSwipeTouchListener(Context ctx) {
            gestureDetector = new GestureDetector(ctx, new GestureListener());
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {


            // The detector's result is returned, so an event counts as consumed here whenever the
            // detector reports it handled. That includes every down event, because onDown returns
            // true.
            return gestureDetector.onTouchEvent(event);


        }

        /**
         * Both limits must be exceeded for a fling to count. Distance is in pixels and velocity in
         * pixels per second, as GestureDetector reports them. For example, a 150 px drag at 2500
         * px/s qualifies, but 150 px at 1500 px/s or 80 px at 3000 px/s does not.
         */
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 2000;


        private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true makes the down event count as handled, so the rest of the gesture
                // keeps reaching the detector and taps and flings can be recognised.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                try {

                    // A tap cycles through three states. If the chat is visible, the chat is
                    // hidden and the info bar is shown. If only the info bar is visible, it is
                    // hidden. If neither is visible, the info bar is shown. Exceptions, such as
                    // view_Holder still being null before any page is bound, are printed and not
                    // thrown.
                    if (layout_live_chat_container.getVisibility() == View.VISIBLE) {
                        layout_live_chat_container.setVisibility(View.GONE);
                        view_Holder.layout_user_info.setVisibility(View.VISIBLE);
                    } else if (view_Holder.layout_user_info.getVisibility() == View.VISIBLE) {
                        view_Holder.layout_user_info.setVisibility(View.GONE);
                    } else {
                        view_Holder.layout_user_info.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                // The superclass returns false, so a tap is not reported as consumed even though
                // it changed visibility.
                return super.onSingleTapUp(e);


            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                boolean result = false;
                float diffY;
                diffY = 0;
                try {
                    // Screen y grows downward, so a positive diffY means the finger moved down.
                    // For example, going from y=200 to y=450 gives diffY=250.
                    diffY = e2.getY() - e1.getY();

                    // A fast downward swipe closes the viewer
                    if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffY > 0) {
                            result = true;
                            // The leave message is sent first, while media_name still names the
                            // playing stream. dismissLyfViewer then finds subscribe already
                            // cleared by LeftStream.
                            LeftStream(arr.get(selected_pos).live_lyfs.get(0));
                            dismissLyfViewer();
                        }
                    }


                } catch (Exception exception) {
                    exception.printStackTrace();
                }


                return result;
            }


        }
    }

    /**
     * Starts as an index into the unfiltered list from the arguments. onCreateView remaps it into
     * arr, and after that it follows the selected page.
     */
    private int selected_pos;
    /**
     * The page whose stream is left when another page gets selected. Starts at 0 and is updated in
     * onPageSelected.
     */
    private int previous_pos = 0;
    private Activity activity;
    ViewPager viewpager;
    private String media_name;
    /**
     * The currently playing subscriber stream, or null when none. It is read and replaced by the
     * lifecycle methods, the page callbacks, the connection events and the reconnect thread.
     */
    protected R5Stream subscribe;
    private R5Connection connection;
    /**
     * Holder of the page whose stream was joined last. It is set in instantiateItem for the
     * selected position and again in onPageSelected, and the overlay toggles and receivers act on
     * it.
     */
    ViewHolder view_Holder;
    private FrameLayout layout_live_chat_container;
    private LiveLyfeChatFragment lyfeChatFragment;
    Realm realm;
    int type = 0;
    String LYFE_FOR;
    /**
     * The pager's data: only the entries whose item.type equals type, in their original order.
     */
    private ArrayList<LiveModel> arr = new ArrayList<>();

    public static LiveSubribersFragment newInstance(int type, String LYFE_FOR, int position) {

        LiveSubribersFragment f = new LiveSubribersFragment();
        // Capacity three, one slot for each argument stored below.
        Bundle bdl = new Bundle(3);
        bdl.putInt("type", type);
        bdl.putInt("position", position);
        bdl.putString("LYFE_FOR", LYFE_FOR);


        f.setArguments(bdl);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments fall back to position 0 and type 0. LYFE_FOR may be null.
        selected_pos = getArguments().getInt("position", 0);
        type = getArguments().getInt("type", 0);
        LYFE_FOR = getArguments().getString("LYFE_FOR");

        // getActiviti needs the activity field, which onAttach sets before onCreate runs. The
        // receivers stay registered until onDestroy.
        LocalBroadcastManager.getInstance(getActiviti()).registerReceiver(OnJoinedOrLeftLiveStream, new IntentFilter("JoinedOrLeftLiveStream"));
        LocalBroadcastManager.getInstance(getActiviti()).registerReceiver(OnLive_Message_V5, new IntentFilter("Live Message V5"));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            // Only an Activity context is kept. getActiviti later casts it to HomeActivity, so any
            // other host activity type makes every getActiviti call throw.
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // RTSP to the host in WSConstants, with the port and context name read from resources,
        // plus the final 0.5f argument.
        R5Configuration config = new R5Configuration(
                R5StreamProtocol.RTSP,
                WSConstants.RED5_PRO_URL,
                getResources().getInteger(R.integer.port),
                getResources().getString(R.string.context), .5f);

        // A single connection, shared by every R5Stream that JoinStream creates on this fragment.
        connection = new R5Connection(config);

    }

    @Override
    public void onDestroy() {
        // Playback is stopped and released before the fragment is torn down. The receivers are
        // unregistered last so they no longer reach this instance.
        if (subscribe != null)
            subscribe.stop();
        subscribe = null;

        super.onDestroy();
        LocalBroadcastManager.getInstance(getActiviti()).unregisterReceiver(OnJoinedOrLeftLiveStream);
        LocalBroadcastManager.getInstance(getActiviti()).unregisterReceiver(OnLive_Message_V5);
    }

    public HomeActivity getActiviti() {
        return (HomeActivity) activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both the fullscreen flag and keep-screen-on are set on the host activity's window and
        // content view, so they apply to the whole activity.
        getActiviti().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View rootView = inflater.inflate(R.layout.fragment_lyfe_viewer, container, false);
        View v = getActiviti().findViewById(android.R.id.content);
        v.setKeepScreenOn(true);

        // The activity's Realm, used on the UI thread when JoinStream marks a lyf as viewed.
        realm = getActiviti().realm;


        layout_live_chat_container = (FrameLayout) rootView.findViewById(R.id.layout_live_chat_container);
        viewpager = (ViewPager) rootView.findViewById(R.id.viewpager);
        viewpager.setOnTouchListener(new OnSwipeTouchListener(getActiviti()));

        BigProgressButton long_press_progress = (BigProgressButton) rootView.findViewById(R.id.progressbar_long_press);
        long_press_progress.setVisibility(View.GONE);

        // Reads the list held by the activity's fragment at index 0, which is expected to be a
        // LiveLyfeSectionFragment. Any other type fails the cast.
        ArrayList<LiveModel> arrr = ((LiveLyfeSectionFragment) getActiviti().getCurrentFragment(0)).arr_lyfe;

        // Keep only the lyfes of this type and map the selected position into the filtered list
        for (int i = 0, size = arrr.size(); i < size; i++) {
            // Example: with source types [1,2,1,1], type=1 and selected_pos=2, arr takes indices
            // 0, 2 and 3. At i=2 arr has two entries, so selected_pos becomes 1. If the entry at
            // the original position has another type, selected_pos keeps its original value.
            if (arrr.get(i).item.type == type) {
                arr.add(arrr.get(i));
                if (i == selected_pos)
                    selected_pos = arr.size() - 1;
            }
        }

        // The chat fragment is created once per fragment instance, seeded with the selected
        // stream's status text and accessibility, and added to the child back stack. INVISIBLE
        // counts as hidden for the visibility checks elsewhere, which test only for VISIBLE.
        if (lyfeChatFragment == null) {
            lyfeChatFragment = LiveLyfeChatFragment.newInstance(arr.get(selected_pos).live_lyfs.get(0).getStatus_text(), arr.get(selected_pos).live_lyfs.get(0).getLyf_accessibility());
            getChildFragmentManager().beginTransaction().replace(layout_live_chat_container.getId(), lyfeChatFragment, lyfeChatFragment.getClass().getSimpleName()).addToBackStack(lyfeChatFragment.getClass().getSimpleName()).commit();
            layout_live_chat_container.setVisibility(View.INVISIBLE);
        }


        // On every page selection, the previous stream is left (once a page has been bound), the
        // new page's holder is found, its info is filled in, and its stream is joined.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                try {

                    if (view_Holder != null) {
                        removeLiveChat();
                        // This must come before JoinStream: LeftStream sends the current
                        // media_name and stops subscribe, and JoinStream then replaces both.
                        LeftStream(arr.get(previous_pos).live_lyfs.get(0));

                    }
                    previous_pos = pos;
                    selected_pos = pos;
                    Lyf lyf = arr.get(selected_pos).live_lyfs.get(0);
                    // previous_pos now equals pos, so this finds the newly selected page by the
                    // tag set in instantiateItem. The holder comes back from the tag on
                    // tv_lyfe_views.
                    TextView textView = (TextView) viewpager.findViewWithTag("myView" + previous_pos).findViewById(R.id.tv_lyfe_views);
                    view_Holder = (ViewHolder) textView.getTag();
                    view_Holder.tv_user_name.setText(lyf.getOwner_name());
                    AppGlobal.setFriendsProfileImage(getActiviti(), view_Holder.img_profile, arr.get(selected_pos).owner_image);
                    view_Holder.tv_user_name.setTypeface(getActiviti().font_helvatica_light);
                    view_Holder.txt_live_text.setTypeface(getActiviti().font_helvatica_light);
                    if (lyf.getLyf_accessibility() == 1) {
                        view_Holder.img_lyfe_global.setVisibility(View.VISIBLE);
                    } else {
                        view_Holder.img_lyfe_global.setVisibility(View.GONE);
                    }
                    JoinStream(lyf, view_Holder);

                    // media_name was just set by JoinStream to the new stream's status text, so
                    // the chat switches to the new stream.
                    if (lyfeChatFragment != null)
                        lyfeChatFragment.setContent(media_name);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {


            }
        });

        viewpager.setAdapter(new CustomPagerAdapter());
        // Moves to the remapped position with a smooth scroll once the adapter has been set.
        viewpager.setCurrentItem(selected_pos, true);

        return rootView;
    }

    @Override
    public void onConnectionEvent(R5ConnectionEvent message) {


        // Events are told apart by their string form. CONNECTED, STOP_STREAMING and unknown events
        // are ignored.
        switch (message.toString()) {

            case "CONNECTED":

                break;
            case "START_STREAMING":
                // The spinner change is posted to the UI thread, because view changes must happen
                // there and this callback may run elsewhere.
                getActiviti().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view_Holder.progress_downloading.setVisibility(View.GONE);
                    }
                });

                break;
            case "CLOSE":
                // Try to restart playback after the connection closed
                Thread retryThread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // Checks and clears the interrupt flag of the new thread. Playback
                        // restarts with the same media_name only when a stream is still held.
                        if (!Thread.interrupted()) {

                            try {
                                if (subscribe != null) {
                                    subscribe.stop();
                                    subscribe.play(media_name);
                                }

                            } catch (Exception e) {
                                System.out.println("failed to reconnect");
                            }

                        }
                    }
                });
                retryThread.start();

                break;
            case "STOP_STREAMING":
                break;
            case "ERROR":

                // On an error, the same stream is restarted on the UI thread if one is still held.
                getActiviti().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (subscribe != null) {
                            subscribe.stop();
                            subscribe.play(media_name);
                        }
                    }
                });


                break;
            default:
                break;
        }
    }

    /**
     * Stream events are received but ignored. Only connection events drive the UI.
     */
    @Override
    public void onStreamEvent(R5StreamEvent message) {

    }

    /**
     * Compares against the selected entry's status text, which is the name JoinStream plays. When
     * it matches, the whole viewer closes. Otherwise every page is rebuilt, and the selected page
     * joins its stream again in instantiateItem.
     */
    public void RemoveStream(String removableMedia_name) {
        if (arr.get(selected_pos).live_lyfs.get(0).getStatus_text().equals(removableMedia_name)) {
            dismissLyfViewer();
        } else {
            // The rebuilt selected page joins its stream again, so the current playback is stopped first.
            if (subscribe != null) {
                subscribe.stop();
                subscribe = null;
            }
            // Because getItemPosition returns POSITION_NONE, this makes the pager destroy and
            // re-create every page it holds.
            viewpager.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Leaves the selected page's stream. The server is told, the chat is hidden and playback
     * stops.
     */
    public void LeftStream() {

        LeftStream(arr.get(selected_pos).live_lyfs.get(0));

    }


    /**
     * Builds one page per arr entry. Each page is its own view, and only the page at selected_pos
     * starts playback as it is built.
     */
    class CustomPagerAdapter extends PagerAdapter {

        String video_path = AppGlobal.getWisperAppVedioDirectory().getAbsolutePath();
        LayoutInflater mLayoutInflater = (LayoutInflater) getActiviti().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public CustomPagerAdapter() {
            super();

        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as gone on notifyDataSetChanged, so all pages are
            // rebuilt from arr rather than reused.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return arr.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The object returned by instantiateItem is the page view itself.
            return (view == object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // Inflated without attaching, and then added to the container explicitly below.
            View itemView = mLayoutInflater.inflate(R.layout.pageritem_lyfsubscriber, container, false);
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.progress_downloading = (ProgressBar) itemView.findViewById(R.id.progress_downloading);
            viewHolder.img_profile = (RoundedImageView) itemView.findViewById(R.id.img_profile);
            viewHolder.tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
            viewHolder.txt_live_text = (TextView) itemView.findViewById(R.id.txt_live_text);
            viewHolder.tv_lyfe_views = (TextView) itemView.findViewById(R.id.tv_lyfe_views);
            viewHolder.img_lyfe_global = (ImageView) itemView.findViewById(R.id.img_lyfe_global);
            viewHolder.video_lyf = (R5VideoView) itemView.findViewById(R.id.r5video);
            viewHolder.layout_user_info = (RelativeLayout) itemView.findViewById(R.id.layout_user_info);
            viewHolder.btn_livelyfe_streamchat = (ImageButton) itemView.findViewById(R.id.btn_livelyfe_streamchat);

            // Each entry shows the first element of live_lyfs. An empty list there throws.
            final Lyf lyf = arr.get(position).live_lyfs.get(0);

            viewHolder.txt_live_text.setText(lyf.getLiveText());

            viewHolder.tv_user_name.setText(arr.get(position).owner_name);
            AppGlobal.setFriendsProfileImage(getActiviti(), viewHolder.img_profile, arr.get(position).owner_image);
            viewHolder.tv_user_name.setTypeface(getActiviti().font_helvatica_light);
            viewHolder.txt_live_text.setTypeface(getActiviti().font_helvatica_light);
            if (lyf.getLyf_accessibility() == 1) {
                viewHolder.img_lyfe_global.setVisibility(View.VISIBLE);
            } else {
                viewHolder.img_lyfe_global.setVisibility(View.GONE);
            }
            // Only the selected page joins its stream and becomes view_Holder. Pages built beside
            // it show info but no video.
            if (position == selected_pos) {
                JoinStream(lyf, viewHolder);
                view_Holder = viewHolder;
            }

            // The chat button hides this page's info bar and shows the chat overlay.
            viewHolder.btn_livelyfe_streamchat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    viewHolder.layout_user_info.setVisibility(View.GONE);
                    ShowStreamChatView();

                }
            });
            // The holder is found again through this view when the page gets selected
            viewHolder.tv_lyfe_views.setTag(viewHolder);


            // The tag encodes the position so that onPageSelected can find this page with
            // findViewWithTag.
            itemView.setTag("myView" + position);
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page's root view is cast to RelativeLayout before removal, so a layout with
            // another root type would throw here.
            container.removeView((RelativeLayout) object);
        }

    }

    /**
     * Views of one pager page, looked up once in instantiateItem.
     */
    public class ViewHolder {
        ProgressBar progress_downloading;
        RoundedImageView img_profile;
        TextView tv_user_name, txt_live_text, tv_lyfe_views;
        ImageView img_lyfe_global;
        R5VideoView video_lyf;
        RelativeLayout layout_user_info;
        ImageButton btn_livelyfe_streamchat;
    }

    /**
     * Creates a new R5Stream on the shared connection for every join and replaces subscribe with
     * it. Callers that switch streams stop the old one first through LeftStream or RemoveStream.
     * It starts playback, announces the join, and marks the lyf as viewed.
     */
    private void JoinStream(final Lyf lyf, final ViewHolder viewHolder) {
        try {
            viewHolder.progress_downloading.setVisibility(View.VISIBLE);
            viewHolder.video_lyf.setVisibility(View.VISIBLE);

            subscribe = new R5Stream(connection);
            subscribe.setLogLevel(R5Stream.LOG_LEVEL_DEBUG);
            subscribe.setListener(LiveSubribersFragment.this);
            viewHolder.video_lyf.attachStream(subscribe);
           // The status text is the stream name. play, the join and leave messages, the receivers'
           // filters and the reconnect logic all use media_name.
           media_name=lyf.getStatus_text();
            subscribe.play(media_name);


            // userJoined "1" marks a join, and LeftStream sends "0". uniqueKey carries the lyf's
            // id, which the server echoes back so the acknowledgement can find the same Lyf.
            WsRequestData requestData = new WsRequestData();
            requestData.setSenderId(getActiviti().user.getId());
            requestData.setSender_wisperid(getActiviti().user.getUser_name());
            requestData.setStreamName(media_name);
            requestData.setLiveAccessibility(lyf.getLyf_accessibility());
            requestData.setMessage(getActiviti().user.getUser_name() + " joined");
            requestData.setCreatedDate(AppGlobal.getCurrentDate() + "");
            requestData.setPublicImage(getActiviti().user.getUser_detail().getImage_name());
            requestData.setUniqueId(AppGlobal.GetRandomNumber(12));
            requestData.setUniqueKey(lyf.getUniqueId());
            requestData.setUserJoined("1");
            requestData.setIsViewed(lyf.getIsViewed());



            // Gson turns the request into JSON, and it is sent as a one-element array with the
            // event name that LeftStream also uses.
            JSONObject jsonObject = new JSONObject(new Gson().toJson(requestData));
            AppConstants.socketIOClient.emit("JoinedOrLeftLiveStream", new JSONArray().put(jsonObject), new Acknowledge() {
                @Override
                public void acknowledge(JSONArray arguments) {
                   // Realm instances belong to the thread that opened them, so the callback opens
                   // its own and always closes it.
                   Realm realm=AppGlobal.getWisperDB(getActiviti());

                    if (arguments != null) {
                        try {
                            JSONObject jsonObject = arguments.getJSONObject(0);
                            // The Lyf is looked up by the echoed uniqueKey. When found, its view
                            // count is set to total_viewer inside a transaction.
                            Lyf lyf=realm.where(Lyf.class).equalTo("uniqueId",jsonObject.getString("uniqueKey")).findFirst();
                            if (lyf!=null)
                            {
                                realm.beginTransaction();
                                lyf.setLyfViews(jsonObject.getInt("total_viewer"));
                                realm.commitTransaction();
                                            }

                            // Example: updatedView 7 shows " 7". A value of -1, or a missing key,
                            // shows " 0".
                            final String views;
                            if (jsonObject.has("updatedView")) {
                                    if (jsonObject.getInt("updatedView") < 0) {

                                        views = " 0";
                                    }
                                else
                                views = " " + jsonObject.getString("updatedView");

                            } else
                                views = " 0";
                            // The count is set on the UI thread because the acknowledgement can
                            // arrive on another thread.
                            getActiviti().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    viewHolder.tv_lyfe_views.setText(views);
                                }
                            });


                        } catch (Exception e) {
                        }
                        finally {
                             // Parse errors are swallowed. Realm is closed in finally here and in
                             // the else branch, so each path closes it exactly once.
                             realm.close();
                        }
                    } else {
                        realm.close();
                    }
                }
            });

            // The request above already carried the old isViewed value, so the server sees 0 on
            // the first view. The local flag is set to 1 only after that.
            if (lyf.getIsViewed()==0) {
                realm.beginTransaction();
                lyf.setIsViewed(1);
                realm.commitTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same payload as a join but with userJoined "0" and without isViewed. streamName comes from
     * media_name, not from lyf, so this must run before JoinStream changes it. The acknowledgement
     * is ignored, and any exception is swallowed.
     */
    void LeftStream(final Lyf lyf) {
        try {


            WsRequestData requestData = new WsRequestData();
            requestData.setSender_wisperid(getActiviti().user.getUser_name());
            requestData.setSenderId(getActiviti().user.getId());
            requestData.setStreamName(media_name);
            requestData.setLiveAccessibility(lyf.getLyf_accessibility());
            requestData.setMessage(getActiviti().user.getUser_name() + " left");
            requestData.setCreatedDate(AppGlobal.getCurrentDate() + "");
            requestData.setPublicImage(getActiviti().user.getUser_detail().getImage_name());
            requestData.setUniqueId(AppGlobal.GetRandomNumber(12));
            requestData.setUniqueKey(lyf.getUniqueId());
            requestData.setUserJoined("0");

            JSONObject jsonObject = new JSONObject(new Gson().toJson(requestData));
            AppConstants.socketIOClient.emit("JoinedOrLeftLiveStream", new JSONArray().put(jsonObject), new Acknowledge() {
                @Override
                public void acknowledge(JSONArray arguments) {
                }
            });

            if (layout_live_chat_container.getVisibility() == View.VISIBLE) {
                layout_live_chat_container.setVisibility(View.GONE);

            }
            if (subscribe != null) {
                subscribe.stop();
                subscribe = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stops playback, removes the chat fragment, and asks the activity to remove this viewer for
     * LYFE_FOR.
     */
    private void dismissLyfViewer() {
        if (subscribe != null) {
            subscribe.stop();
            subscribe = null;
        }
        if (lyfeChatFragment != null) {
            getChildFragmentManager().beginTransaction().remove(lyfeChatFragment).commit();
            lyfeChatFragment = null;
            layout_live_chat_container.setVisibility(View.GONE);
        }
        getActiviti().removeLyfeViewer(LYFE_FOR, false);

    }
    /**
     * Clears the chat's contents but keeps the fragment, so it can be reused for the next stream.
     */
    private void removeLiveChat() {

        if (lyfeChatFragment != null)
            lyfeChatFragment.ClearChat();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Replays the last joined stream. onPause only stops it and keeps subscribe, which is what
        // makes this restart possible.
        if (subscribe != null && media_name != null)
            subscribe.play(media_name);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (subscribe != null)
            subscribe.stop();
    }

    /**
     * Swaps the chat overlay and the current page's info bar, so exactly one of the two ends up
     * visible.
     */
    public void hideLiveChat() {
        if (layout_live_chat_container.getVisibility() == View.VISIBLE) {
            layout_live_chat_container.setVisibility(View.GONE);
            view_Holder.layout_user_info.setVisibility(View.VISIBLE);
        } else {
            layout_live_chat_container.setVisibility(View.VISIBLE);
            view_Holder.layout_user_info.setVisibility(View.GONE);
        }
    }

    /**
     * Posted to the UI thread, so it can be called from any thread. Either branch leaves the chat
     * visible and the info bar hidden.
     */
    private void ShowStreamChatView() {
        getActiviti().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (layout_live_chat_container.getVisibility() != View.VISIBLE) {
                    layout_live_chat_container.setVisibility(View.VISIBLE);
                    view_Holder.layout_user_info.setVisibility(View.GONE);
                }
                else{
                    layout_live_chat_container.setVisibility(View.VISIBLE);
                    view_Holder.layout_user_info.setVisibility(View.GONE);
                }

            }
        });
    }


    /**
     * Receives chat messages whose JSON sits in an extra named like the action. Only messages for
     * the current media_name, compared ignoring case, are stored, each with countdown 25 and type
     * 0. The chat is then shown if hidden, or refreshed if already visible.
     */
    private BroadcastReceiver OnLive_Message_V5 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                final JSONObject jsonObject = new JSONObject(intent.getStringExtra("Live Message V5"));



                if (media_name!=null && media_name.equalsIgnoreCase(jsonObject.getString("streamName"))){
                    // Each message opens its own Realm and closes it in finally.
                    Realm realm = AppGlobal.getWisperDB(getActiviti());
                    try {
                        realm.beginTransaction();
                        LiveMessage liveMessage = realm.createObject(LiveMessage.class);
                        if (jsonObject.has("liveAccessibility"))
                            liveMessage.setAccessibility(jsonObject.getInt("liveAccessibility"));

                        liveMessage.setCountdown(25);
                        liveMessage.setMessage_type(0);
                        liveMessage.setCreatedDate(AppGlobal.convertStringToDate(jsonObject.getString("createdDate")));
                        liveMessage.setMessage(jsonObject.getString("message"));
                        liveMessage.setPublicImage(jsonObject.getString("publicImage"));
                        liveMessage.setSenderId(jsonObject.getInt("senderId"));
                        liveMessage.setStreamName(jsonObject.getString("streamName"));
                        liveMessage.setSender_wisperid(jsonObject.getString("sender_wisperid"));
                        liveMessage.setUniqueId(jsonObject.getString("uniqueId"));
                        realm.commitTransaction();
                        if (layout_live_chat_container.getVisibility()!=View.VISIBLE)
                            ShowStreamChatView();
                        else lyfeChatFragment.refreshChat();

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        realm.close();
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Handles join and leave notices for the current stream. It shows updatedView as received,
     * with a leading space, whereas the join acknowledgement maps negative values to 0. It then
     * stores the notice as a LiveMessage with countdown SocketConstant.UNDELIVEREDIDENTIFER. Here
     * liveAccessibility is required, while the chat receiver treats it as optional.
     */
    private BroadcastReceiver OnJoinedOrLeftLiveStream = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                final JSONObject jsonObject = new JSONObject(intent.getStringExtra("JoinedOrLeftLiveStream"));
                if (media_name != null && media_name.equalsIgnoreCase(jsonObject.getString("streamName"))) {
                    if (jsonObject.has("updatedView")) {
                        view_Holder.tv_lyfe_views.setText(" " + jsonObject.getString("updatedView"));
                    }
                    Realm realm = AppGlobal.getWisperDB(getActiviti());
                    try {
                        realm.beginTransaction();
                        LiveMessage liveMessage = realm.createObject(LiveMessage.class);
                            liveMessage.setAccessibility(jsonObject.getInt("liveAccessibility"));

                        liveMessage.setCountdown(SocketConstant.UNDELIVEREDIDENTIFER);
                        liveMessage.setMessage_type(0);
                        liveMessage.setCreatedDate(AppGlobal.convertStringToDate(jsonObject.getString("createdDate")));
                        liveMessage.setMessage(jsonObject.getString("message"));
                        liveMessage.setPublicImage(jsonObject.getString("publicImage"));
                        liveMessage.setSenderId(jsonObject.getInt("senderId"));
                        liveMessage.setStreamName(jsonObject.getString("streamName"));
                        liveMessage.setSender_wisperid(jsonObject.getString("sender_wisperid"));
                        liveMessage.setUniqueId(jsonObject.getString("uniqueId"));
                        realm.commitTransaction();
                        if (layout_live_chat_container.getVisibility()!=View.VISIBLE)
                            ShowStreamChatView();
                        else lyfeChatFragment.refreshChat();



                    } catch (Exception e) {
                        // On failure, an open transaction is cancelled before returning. The
                        // finally block still closes the Realm.
                        if (realm.isInTransaction())
                            realm.cancelTransaction();
                       return;
                    } finally {
                        realm.close();
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };



}
