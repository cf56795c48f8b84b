/*
 * Holds three LyfeSectionFragment pages, LYF_LOCATION, LYF_PUBLIC and LYF_PRIVATE, in a ViewPager
 * linked to a TabLayout, and opens on the public page. Selecting a tab moves the pager, records
 * the position in the static CurrentTab and swaps the tab icons between selected and plain
 * drawables. Pages are found again through the tag FragmentPagerAdapter gives them. Results for
 * the slider and live-lyf requests either redirect to the inbox or are passed to the visible page.
 */
package com.renrelix.Wisper.ui.Lyfe;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.ui.HomeActivity;

import java.util.ArrayList;
import java.util.List;

public class LyfeFragments extends Fragment implements TabLayout.OnTabSelectedListener {


    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Static, so the last selected position is shared by every instance; in this class only
     * onTabSelected writes it.
     */
    public static int CurrentTab = 0;

    public ImageView imageProgress;

    /**
     * These tab indices must match the addFrag order in setupViewPager and the icon order in
     * setupTabIcons.
     */
    private final int TBA_LOCATION = 0;
    private final int TAB_PUBLIC = 1;
    private final int TAB_PRIVATE = 2;

    public LyfeFragments() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tab, container, false);
        viewPager = (ViewPager) v.findViewById(R.id.viewpager);
        // With three pages, a limit of 2 keeps every page alive whichever one is shown, so tag
        // lookups can reach pages that are off screen.
        viewPager.setOffscreenPageLimit(2);
        setupViewPager(viewPager);

        tabLayout = (TabLayout) v.findViewById(R.id.tabs);

        // Tabs are built from the adapter's pages, so setupViewPager must run before this line and
        // setupTabIcons after it.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(this);
        tabLayout.setBackgroundColor(getResources().getColor(R.color.wisper_lyfe_green));
        setupTabIcons();


        // Opens on the public page; the location page is still created because of the offscreen
        // limit.
        viewPager.setCurrentItem(TAB_PUBLIC);
        return v;
    }

    HomeActivity getActiviti() {
        return (HomeActivity) getActivity();
    }

    private void setupTabIcons() {
        tabLayout.getTabAt(TBA_LOCATION).setIcon(R.drawable.ic_lyfe_tab2);
        tabLayout.getTabAt(TAB_PUBLIC).setIcon(R.drawable.ic_lyfe_tab4);
        tabLayout.getTabAt(TAB_PRIVATE).setIcon(R.drawable.ic_lyfe_tab5);
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

        adapter.addFrag(LyfeSectionFragment.newInstance("LYF_LOCATION"), "LYF_LOCATION");
        adapter.addFrag(LyfeSectionFragment.newInstance("LYF_PUBLIC"), "LYF_PUBLIC");
        adapter.addFrag(LyfeSectionFragment.newInstance("LYF_PRIVATE"), "LYF_PRIVATE");

        viewPager.setAdapter(adapter);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // An isForwared extra sends the user to the inbox through HomeActivity. Otherwise the
        // result goes to the visible page, if one is found under its tag.
        if (requestCode == AppConstants.REQ_SLIDER || requestCode == AppConstants.REQ_LIVE_LIFE) {

            if (data != null && data.hasExtra("isForwared")) {

                getActiviti().RedirectTOInbox();

            } else {

                Fragment fragment = getCurrentFragment(viewPager.getCurrentItem());

                if (fragment instanceof LyfeSectionFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }


        }
    }

    /**
     * Always targets page index 0, the location page, whichever page is visible.
     */
    public void updateMessage() {
        ((LyfeSectionFragment) getCurrentFragment(0)).updateSpan();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        CurrentTab = tab.getPosition();
        viewPager.setCurrentItem(CurrentTab);
        switch (CurrentTab) {
            case TBA_LOCATION:

                tabLayout.getTabAt(TBA_LOCATION).setIcon(R.drawable.ic_lyfe_tab_selected2);
                break;

            case TAB_PUBLIC:

                tabLayout.getTabAt(TAB_PUBLIC).setIcon(R.drawable.ic_lyfe_tab_selected4);

                break;
            case TAB_PRIVATE:

                tabLayout.getTabAt(TAB_PRIVATE).setIcon(R.drawable.ic_lyfe_tab_selected5);
                break;

        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Puts back the plain icon of the tab being left; positions 0, 1 and 2 follow the
        // TBA_LOCATION, TAB_PUBLIC, TAB_PRIVATE order.
        switch (tab.getPosition()) {
            case 0:
                tabLayout.getTabAt(0).setIcon(R.drawable.ic_lyfe_tab2);
                break;

            case 1:
                tabLayout.getTabAt(1).setIcon(R.drawable.ic_lyfe_tab4);
                break;
            case 2:
                tabLayout.getTabAt(2).setIcon(R.drawable.ic_lyfe_tab5);
                break;
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {


    }


    public void RedirectTOLiveLyfe() {
        viewPager.setCurrentItem(TAB_PRIVATE);
    }

    public void RedirectTOPublicLyfe() {
        viewPager.setCurrentItem(TAB_PUBLIC);
    }


    /**
     * Returns null if the visible page has not yet been created under the expected tag.
     */
    public LyfeSectionFragment getCurrent() {

        Fragment fragment = getCurrentFragment(viewPager.getCurrentItem());

        return (LyfeSectionFragment) fragment;
    }

    /**
     * Maps a section name to its page index and looks the page up by tag; an unknown name gives
     * null.
     */
    public Fragment getCurrentFragment(String lyfe_for) {

        Fragment fragment;
        switch (lyfe_for) {
            case "LYF_LOCATION":
                fragment = getChildFragmentManager().findFragmentByTag(makeFragmentName(viewPager.getId(), 0));
                break;

            case "LYF_PUBLIC":
                fragment = getChildFragmentManager().findFragmentByTag(makeFragmentName(viewPager.getId(), 1));
                break;


            case "LYF_PRIVATE":
                fragment = getChildFragmentManager().findFragmentByTag(makeFragmentName(viewPager.getId(), 2));
                break;
            default:
                fragment = null;
                break;
        }
        return fragment;
    }

    public Fragment getCurrentFragment(int index) {

        Fragment fragment;

        fragment = getChildFragmentManager().findFragmentByTag(makeFragmentName(viewPager.getId(), index));
        return fragment;
    }

    /**
     * Rebuilds the tag FragmentPagerAdapter gives each page from the pager's view id and the page
     * index; for example, id 42 and index 1 give android:switcher:42:1.
     */
    private String makeFragmentName(int viewPagerId, int index) {
        return "android:switcher:" + viewPagerId + ":" + index;
    }


    /**
     * Pages and titles are kept in two parallel lists that addFrag fills in order; getItem returns
     * the stored instance for a position.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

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

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        /**
         * No title is supplied, so setupWithViewPager leaves the tabs without text and only the
         * icons show.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return null;

        }
    }
}
