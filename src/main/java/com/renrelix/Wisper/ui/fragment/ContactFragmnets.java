/*
 * Shows a two-page swipeable pager with a FriendFragment on page 0 and a ContactSettingFragment on
 * page 1, under a TabLayout whose tabs hold custom ImageButtons that swap between selected and
 * unselected icons. The public update methods forward to the friend page. They find it by the tag
 * FragmentPagerAdapter gives its pages, so they only work once onCreateView has built the pager
 * and that page is attached. Selecting a tab stores its index in the static CurrentTab, which all
 * instances share, and moves the pager; tapping a tab button moves the pager to the index kept in
 * the button's tag.
 */
package com.renrelix.Wisper.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableRow;

import com.renrelix.Wisper.R;
import com.renrelix.Wisper.realm.Lyf;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.Lyfe.LyfeSectionFragment;
import com.renrelix.Wisper.views.SwipeableViewPager;

import java.util.ArrayList;
import java.util.List;

public class ContactFragmnets extends Fragment implements TabLayout.OnTabSelectedListener, View.OnClickListener {

    private final int TAB_FRIENDS = 0; // Index of friend tab
    private final int TAB_INVITE = 1;  // Index of invite tab

    public ImageView imageProgress;
    private TabLayout tabLayout;
    private SwipeableViewPager viewPager;
    /**
     * Starting icon for each tab, by tab position: tab 0 starts on its selected icon and tab 1 on
     * its unselected one. setupTabIcons indexes this array by tab position, so it needs one entry
     * per tab.
     */
    private int res[] = new int[]{R.drawable.ic_friends_tab1, R.drawable.ic_friends_tab3_un};
    /**
     * Static, so every instance reads and writes the same value; onTabSelected updates it.
     */
    public static int CurrentTab = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tab_friends, container, false);

        viewPager = (SwipeableViewPager) v.findViewById(R.id.viewpager);
        viewPager.setSwipingEnable(true);
        // With only two pages, a limit of one keeps both pages created, so the friend page stays
        // findable by its tag while page 1 is showing.
        viewPager.setOffscreenPageLimit(1);

        // The adapter is set before the TabLayout is bound, so setupWithViewPager builds one tab
        // per page and setupTabIcons then finds two tabs to decorate.
        setupViewPager(viewPager);

        tabLayout = (TabLayout) v.findViewById(R.id.tabs);

        tabLayout.setupWithViewPager(viewPager);
        // onTabSelected moves the pager itself, so tab taps still switch pages while this listener
        // is in place.
        tabLayout.setOnTabSelectedListener(this);

        tabLayout.setBackgroundColor(getResources().getColor(R.color.wisper_bg));

        // Must follow setupWithViewPager because it loops over the tab count; called earlier, the
        // count is zero and no buttons are made.
        setupTabIcons();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any partial scroll, in either direction, tells the friend page at index 0 to
                // remove its callbacks.
                if (positionOffset > 0) ((FriendFragment) getCurrentFragment(0)).removeCallbacks();

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return v;
    }

    public void setSwipingEnable(boolean enable) {
        viewPager.setSwipingEnable(enable);
    }

    HomeActivity getActiviti() {
        return (HomeActivity) getActivity();
    }

    private ImageButton getTabAt(int pos) {
        return ((ImageButton) tabLayout.getTabAt(pos).getCustomView());
    }

    private void setupTabIcons() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Each button is half the device width that HomeActivity provides, so the two tabs
            // fill the row; getActiviti casts the host, which therefore has to be a HomeActivity.
            TableRow.LayoutParams params = new TableRow.LayoutParams(getActiviti().device_width / 2, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageButton button = new ImageButton(getActiviti());
            button.setBackgroundColor(Color.TRANSPARENT);
            button.setImageResource(res[i]);


            // The tab index is stored as a string ("0" or "1"), and onClick parses it back to pick
            // the page.
            button.setTag("" + i);
            button.setOnClickListener(this);
            button.setLayoutParams(params);
            tabLayout.getTabAt(i).setCustomView(button);

        }
    }

    /**
     * Insertion order fixes the page indices: the friend page is 0 and settings is 1. These match
     * the index passed to getCurrentFragment and the positions used for res.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFrag(new FriendFragment());
        adapter.addFrag(new ContactSettingFragment());
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Refreshes the friend list first, then runs the Lyf check on the same page.
     */
    public void updateFriends() {
        ((FriendFragment) getCurrentFragment(0)).updateFriends();
        ((FriendFragment) getCurrentFragment(0)).CheckforuserLyf();

    }

    public void CheckforuserLyf() {
        ((FriendFragment) getCurrentFragment(0)).CheckforuserLyf();
    }

    public void updateLyfeAvailability(Lyf lyf) {
        ((FriendFragment) getCurrentFragment(0)).updateLyfeAvailability(lyf);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        CurrentTab = tab.getPosition();
        viewPager.setCurrentItem(CurrentTab);
        switch (CurrentTab) {
            case 0:
                // Only tab 0 has an extra step: it hides the friend page's search view before
                // restoring its selected icon.
                hideSearchView();
                getTabAt(0).setImageResource(R.drawable.ic_friends_tab1);

                break;
            case 1:
                getTabAt(1).setImageResource(R.drawable.ic_friends_tab3);
                break;

        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Puts back the "_un" icon on the tab being left, so after each switch only the new tab
        // shows its selected variant.
        switch (tab.getPosition()) {
            case 0:
                getTabAt(0).setImageResource(R.drawable.ic_friends_tab1_un);
                break;
            case 1:
                getTabAt(1).setImageResource(R.drawable.ic_friends_tab3_un);
                break;
        }

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    public Fragment getCurrentFragment(int tab) {

        // Looks the page up through the fragment manager rather than the adapter's list, so it
        // returns the instance that is actually attached, or null if no fragment carries that tag.
        return getChildFragmentManager().findFragmentByTag(makeFragmentName(viewPager.getId(), tab));
    }

    // Tag FragmentPagerAdapter assigns to its page fragments
    private String makeFragmentName(int viewPagerId, int index) {
        return "android:switcher:" + viewPagerId + ":" + index;
    }

    public LyfeSectionFragment getCurrent() {
        // Reads the adapter's own list entry for the current page and returns it only if it is a
        // LyfeSectionFragment, otherwise null.
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) viewPager.getAdapter();
        Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
        return fragment instanceof LyfeSectionFragment ? (LyfeSectionFragment) fragment : null;

    }


    public void updateProfilePic() {
        ((FriendFragment) getCurrentFragment(0)).updateProfilePic();
    }

    /**
     * Pages are the prebuilt fragments in mFragmentList, in addFrag order; getItem hands back the
     * stored instance instead of creating one.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment) {
            mFragmentList.add(fragment);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // No titles, because the tabs show only the custom icon buttons.
            return null;

        }
    }

    public void Clear() {
        ((FriendFragment) getCurrentFragment(0)).Clear();
    }

    @Override
    public void onClick(View v) {
        if (v instanceof ImageButton) {
            // Parses the "0"/"1" tag set in setupTabIcons; only the tab ImageButtons carry such a
            // tag here.
            viewPager.setCurrentItem(Integer.valueOf(v.getTag().toString()));
        }
    }

    public void hideSearchView() {
        ((FriendFragment) getCurrentFragment(0)).hideSearchView();
    }
}
