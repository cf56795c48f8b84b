/*
 * Runs a tabbed ViewPager of emoji and sticker pages and offers its child pages the calls that
 * record recent picks, send messages and pass drawables to the host. Pages and tab titles live in
 * two parallel lists, mFragments and imageResId_title, kept index for index with the tabs.
 * LoadFragments fills them after the view is created, six built-in pages first and then one page
 * per downloaded sticker. onActivityResult and the "StickerDownloaded" broadcast later add or
 * remove sticker pages by cover-image path. The type argument picks the layout and the recent-list
 * key.
 */
package com.renrelix.Wisper.ui.fragment.emojis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.realm.Sticker;
import com.renrelix.Wisper.realm.StickerDBM;
import com.renrelix.Wisper.ui.ChatActivity;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.Lyfe.ProfileLyfActivity;
import com.renrelix.Wisper.ui.Settings.StickerStudioActivity;
import com.renrelix.Wisper.ui.SocketBaseActivity;
import com.renrelix.Wisper.ui.adapter.TabsMainAdapter;
import com.renrelix.Wisper.ui.fragment.ChatFragment;
import com.renrelix.Wisper.views.SlidingTabLayout;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class Emojis_Fragment extends Fragment {

    private TabsMainAdapter adapter;
    private ViewPager mViewPager;
    private SlidingTabLayout mSlidingTabLayout;
    View rootView;
    public int type = 0; // 0: Chat Stickers 1 : Lyfe Stickers

    /**
     * Parallel to imageResId_title: element i of each describes the page at tab index i.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Each title is either a numeric string for a built-in page or a sticker cover path; it is
     * also the key indexOf uses to find a page.
     */
    private ArrayList<String> imageResId_title = new ArrayList<>();

    public static Emojis_Fragment newInstance(int type) {
        Emojis_Fragment f = new Emojis_Fragment();

        // Supply type as an argument.
        Bundle bdl = new Bundle(1);
        bdl.putInt("type", type);
        f.setArguments(bdl);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless the instance came from newInstance or had arguments set,
        // and in that case this line throws.
        type = getArguments().getInt("type");

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Either layout must hold viewpager, sliding_tabs and img_add_sticker, which
        // onActivityCreated looks up.
        if (type == 0)
            rootView = inflater.inflate(R.layout.fragment_emojis, container, false);
        else
            rootView = inflater.inflate(R.layout.fragment_lyfe_emojis, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        mSlidingTabLayout = (SlidingTabLayout) rootView.findViewById(R.id.sliding_tabs);

        ImageView img_add_sticker = (ImageView) rootView.findViewById(R.id.img_add_sticker);
        img_add_sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SocketBaseActivity.isBackPressed = true;
                Intent intent = new Intent(getActivity(), StickerStudioActivity.class);
                // The result returns to onActivityResult here with REQ_STICKERS, which resyncs the
                // sticker tabs.
                startActivityForResult(intent, AppConstants.REQ_STICKERS);
                getActivity().overridePendingTransition(R.anim.push_uppp_in, R.anim.push_up_out_no);
            }
        });
        // The lists are fields and outlive the view, so they are emptied before each reload.
        mFragments.clear();
        imageResId_title.clear();
        // executeOnExecutor needs Honeycomb; it puts the load on the thread pool instead of the
        // default serial executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new LoadFragments().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new LoadFragments().execute();
        }
        /**
         * Tab indicator and divider colors
         */
        mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return Color.RED;
            }

            @Override
            public int getDividerColor(int position) {
                return Color.parseColor("#E8E8E8");
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause, so broadcasts only change tabs while the fragment is resumed.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(ReloadStickers, new IntentFilter("StickerDownloaded"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(ReloadStickers);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any resultCode; the sticker table is re-read in full.
        if (requestCode == AppConstants.REQ_STICKERS) {
            try {
                Realm realm = AppGlobal.getWisperDB(getActivity());
                try {
                    String str_path = AppGlobal.getStickerDir(getActivity()).getAbsolutePath();
                    RealmResults<Sticker> stickers = new StickerDBM(realm).getAllStickers();
                    int index = -1;
                    for (Sticker sticker : stickers) {
                        // Uses the same path format as LoadFragments: directory /d and name cats
                        // give /d/cats/cats_cover.png, so indexOf matches tabs loaded there.
                        String path = String.format("%s/%s/%s", str_path, sticker.getName(), sticker.getName() + "_cover.png");

                        index = imageResId_title.indexOf(path);
                        // Statuses 2, 4 and 5 keep a page, adding one if the path is new. Any
                        // other status removes an existing page from both lists and the tab strip
                        // at one index, keeping all three aligned. indexOf is recomputed for each
                        // sticker, so earlier removals cannot leave it stale.
                        if (sticker.getStatus() == 2 || sticker.getStatus() == 4 || sticker.getStatus() == 5) {
                            if (index == -1) {
                                mFragments.add(Dynamic_Fragment.newInstance(sticker.getStickerId()));
                                imageResId_title.add(path);
                                mSlidingTabLayout.addTab(path);
                            }
                        } else if (index != -1) {
                            mFragments.remove(index);
                            imageResId_title.remove(index);
                            mSlidingTabLayout.removeTab(index);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    realm.close();
                    adapter.notifyDataSetChanged();
                    mViewPager.setCurrentItem(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * Passes the "path" extra and the "stickerId" extra, which is 0 when absent, to the method of
     * the same name.
     */
    private BroadcastReceiver ReloadStickers = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ReloadStickers(intent.getStringExtra("path"), intent.getIntExtra("stickerId", 0));
        }
    };

    /**
     * A path already present is ignored, so repeated broadcasts for one sticker add only one tab.
     */
    private void ReloadStickers(String path, int stickerId) {
        try {
            int index = imageResId_title.indexOf(path);
            if (index == -1) {
                mFragments.add(Dynamic_Fragment.newInstance(stickerId));
                imageResId_title.add(path);
                mSlidingTabLayout.addTab(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Before LoadFragments finishes there is no adapter; the new page stays in the lists,
            // and onPostExecute later inserts the loaded pages ahead of it.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                mViewPager.setCurrentItem(0);
            }
        }

    }

    /**
     * Keeps a comma-separated preference, "Pref_Recent_Emojis" for type 0 and
     * "Pref_Recent_Emojis_LYFE" otherwise. An empty value takes the pick alone; otherwise ",pick"
     * is appended unless the stored text already contains it. So "5,7" with "9" becomes "5,7,9",
     * and with "7" stays as is. The broadcast is sent in every case.
     */
    public void updateRecentEmojis(String emojis) {
        if (type == 0) {
            String pref = AppGlobal.getStringPreference(getActivity(), "Pref_Recent_Emojis");
            if (pref.length() > 0) {
                if (!pref.contains(emojis))
                    AppGlobal.setStringPreference(getActivity(), pref + "," + (emojis), "Pref_Recent_Emojis");
            } else {
                AppGlobal.setStringPreference(getActivity(), emojis, "Pref_Recent_Emojis");
            }
        } else {
            String pref = AppGlobal.getStringPreference(getActivity(), "Pref_Recent_Emojis_LYFE");
            if (pref.length() > 0) {
                if (!pref.contains(emojis))
                    AppGlobal.setStringPreference(getActivity(), pref + "," + (emojis), "Pref_Recent_Emojis_LYFE");
            } else {
                AppGlobal.setStringPreference(getActivity(), emojis, "Pref_Recent_Emojis_LYFE");
            }
        }
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("Pref_Recent_Emojis"));
    }

    /**
     * ChatActivity takes the drawable directly, while HomeActivity and ProfileLyfActivity take it
     * through lyfeCameraFragment; any other host fails the last cast.
     */
    public void addStickerToLyfe(Drawable drawable) {
        if (getActivity() instanceof ChatActivity) {
            ((ChatActivity) getActivity()).addStickerToLyfe(drawable);
        } else if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).lyfeCameraFragment.addStickerToLyfe(drawable);
        } else {
            ((ProfileLyfActivity) getActivity()).lyfeCameraFragment.addStickerToLyfe(drawable);
        }
    }

    /**
     * Needs a ChatFragment parent. From "package:drawable/set3_01" it sends the second
     * slash-separated piece plus ".png", which is "set3_01.png". Errors are printed and nothing is
     * sent.
     */
    public void SendTextMessgeswithExtention(String message, int msg_type) {
        try {
            String names[] = message.split("/");
            ChatFragment chatFragment = (ChatFragment) getParentFragment();
            chatFragment.SendTextMessges(names[1] + ".png", msg_type);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public void SendTextMessgesWithoutExtention(String message, int msg_type) {
        try {
            String names[] = message.split("/");
            ChatFragment chatFragment = (ChatFragment) getParentFragment();
            // "set2_01" becomes "Set2_01"; an empty piece makes substring throw, which the catch
            // prints.
            String name = names[1].substring(0, 1).toUpperCase() + names[1].substring(1).toLowerCase();
            chatFragment.SendTextMessges(name, msg_type);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Loads the pages off the main thread. Both lists, the views and the adapter are only touched
     * in onPostExecute.
     */
    private class LoadFragments extends AsyncTask<Void, Integer, Void> {

        private final ArrayList<Fragment> fragments = new ArrayList<>();
        private final ArrayList<String> titles = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... params) {
            // Each built-in page pairs with the title added at the same position below.
            fragments.add(new Emojis_Recent_Fragment());
            fragments.add(new Emojis_0_Fragment());
            fragments.add(new Emojis_01_Fragment());
            fragments.add(new Emojis_1_Fragment());
            fragments.add(new Emojis_2_Fragment());
            fragments.add(new Emojis_3_Fragment());

            // Tab icons of the built-in pages, as resource ids
            titles.add("2130837900");
            titles.add("2130837895");
            titles.add("2130837896");
            titles.add("2130837897");
            titles.add("2130837898");
            titles.add("2130837899");

            // Opened and closed on this worker thread, since a Realm instance is tied to the
            // thread that opened it; a failed query still leaves the built-in pages.
            Realm realm = AppGlobal.getWisperDB(getActivity());
            try {
                RealmResults<Sticker> stickers = new StickerDBM(realm).getAllDownloadedStickers();
                for (Sticker sticker : stickers) {
                    fragments.add(Dynamic_Fragment.newInstance(sticker.getStickerId()));
                    String path = String.format("%s/%s/%s", AppGlobal.getStickerDir(getActivity()).getAbsolutePath(), sticker.getName(), sticker.getName() + "_cover.png");
                    titles.add(path);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                realm.close();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The task can finish after the fragment is detached; in that case the loaded pages
            // are dropped.
            if (isAdded()) {
                // Walking backwards and inserting at 0 keeps the loaded order and puts it ahead of
                // pages added meanwhile: loaded [A,B,C] with existing [X] gives [A,B,C,X]. Titles
                // already present are skipped.
                for (int i = titles.size() - 1; i >= 0; i--) {
                    if (!imageResId_title.contains(titles.get(i))) {
                        mFragments.add(0, fragments.get(i));
                        imageResId_title.add(0, titles.get(i));
                    }
                }
                mSlidingTabLayout.setTitleImages(imageResId_title);
                adapter = new TabsMainAdapter(getActivity(), getChildFragmentManager(), mFragments);
                mViewPager.setAdapter(adapter);
                mSlidingTabLayout.setViewPager(mViewPager);
            }
        }
    }
}
