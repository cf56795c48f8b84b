/*
 * Hosts four settings pages in a ViewPager driven by a TabLayout with icon-only tabs: add friends,
 * profile, chat settings and help/about, in that index order. Selecting a tab hides the keyboard,
 * moves the pager and swaps the tab's icon for its selected variant, and unselecting restores the
 * plain icon. Activity results are passed on to the profile page when it is current. Other screens
 * can jump to a page through SelectTab or redirectToChatSettings. Pages are found by the tag
 * FragmentPagerAdapter gives them, so a page can be reached only after the pager has created it.
 */
package com.renrelix.Wisper.ui.Settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.renrelix.Wisper.R;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends Fragment implements TabLayout.OnTabSelectedListener {
    public ImageView imageProgress;
    /**
     * Tab indexes; they must match the order of the addFrag calls in setupViewPager.
     */
    private final int TAB_ADD_FRIENDS = 0;
    private final int TBA_PROFILE = 1;
    private final int TAB_SETTINGS = 2;
    private final int TAB_ABOUT = 3;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.fragment_settings_tab, container, false);

        viewPager = v.findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = v.findViewById(R.id.tabs);
        // setupWithViewPager builds one tab per adapter page, so the icons can only be set after
        // this call.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);
        tabLayout.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.wisper_dark_gray));
        setupTabIcons();
        // Page 0 starts as current without a selection callback, so its selected icon is set by
        // hand.
        tabLayout.getTabAt(0).setIcon(R.drawable.ic_setting_tab_selected1);


        return v;
    }

    private void setupTabIcons() {
        try {
            tabLayout.getTabAt(TAB_ADD_FRIENDS).setIcon(R.drawable.ic_setting_tab1);
            tabLayout.getTabAt(TBA_PROFILE).setIcon(R.drawable.ic_setting_tab2);
            tabLayout.getTabAt(TAB_SETTINGS).setIcon(R.drawable.ic_setting_tab3);
            tabLayout.getTabAt(TAB_ABOUT).setIcon(R.drawable.ic_setting_tab4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFrag(new AddFriends_Fragment());
        adapter.addFrag(new ProfileFragment());
        adapter.addFrag(new ChatSettingsFragment());
        adapter.addFrag(new HelpAboutFragment());
        viewPager.setAdapter(adapter);
    }

    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Pages in the order they were added; each page's position equals its tab index.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            //Return the particular fragment for the page
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            //return the number of pages
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment) {
            mFragmentList.add(fragment);
        }

        /**
         * With no titles, the tabs show only their icons.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try{
            // Only the profile page receives results; when another page is current they are
            // dropped.
            Fragment f = getCurrentFragment(viewPager.getCurrentItem());
            if(f instanceof ProfileFragment){
                // Codes 1 and 3 go to the fragment and all other codes go to its callbackManager;
                // code 0 reaches both, because it is forwarded here and then falls to the else
                // branch below.
                if (requestCode == 0) {
                    f.onActivityResult(requestCode, resultCode, data);
                }
                if (requestCode ==1 || requestCode== 3) {
                    f.onActivityResult(requestCode, resultCode, data);
                }else{
                    ((ProfileFragment)f).callbackManager.onActivityResult(requestCode, resultCode, data);
                }
            }
        }catch (Exception e){
            e.printStackTrace();

            Crashlytics.logException(e);
        }
    }


    /**
     * Returns null if the pager has not yet created the page at that index.
     */
    public Fragment getCurrentFragment(int index) {
        return getChildFragmentManager().findFragmentByTag(makeFragmentName(viewPager.getId(), index));
    }

    private String makeFragmentName(int viewPagerId, int index) {
        // Matches the tag FragmentPagerAdapter assigns; for example, pager id 42 and index 2 give
        // "android:switcher:42:2".
        return "android:switcher:" + viewPagerId + ":" + index;
    }

    public void redirectToChatSettings(boolean isOpenLocation) {
        // Index 2 is the chat settings page; it is selected first so that the lookup below can
        // find it before the dialog is opened.
        viewPager.setCurrentItem(2);
        if (isOpenLocation) {
            ((ChatSettingsFragment) getCurrentFragment(2)).OpenLocationDialogue();
        }
    }

    public void SelectTab(int i){
        viewPager.setCurrentItem(i);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Hides any open keyboard from the previous page before switching.
        InputMethodManager imm=(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(),0);
        viewPager.setCurrentItem(tab.getPosition());
        switch (tab.getPosition()) {
            case TAB_ADD_FRIENDS:
                tabLayout.getTabAt(TAB_ADD_FRIENDS).setIcon(R.drawable.ic_setting_tab_selected1);
                break;
            case TBA_PROFILE:
                tabLayout.getTabAt(TBA_PROFILE).setIcon(R.drawable.ic_setting_tab_selected2);
                break;

            case TAB_SETTINGS:
                tabLayout.getTabAt(TAB_SETTINGS).setIcon(R.drawable.ic_setting_tab_selected3);
                break;

            case TAB_ABOUT:
                tabLayout.getTabAt(TAB_ABOUT).setIcon(R.drawable.ic_setting_tab_selected4);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Restores the plain icon of the tab being left, so only the current tab shows its
        // selected variant.
        switch (tab.getPosition()) {
            case TAB_ADD_FRIENDS:
                tabLayout.getTabAt(TAB_ADD_FRIENDS).setIcon(R.drawable.ic_setting_tab1);
                break;
            case TBA_PROFILE:
                tabLayout.getTabAt(TBA_PROFILE).setIcon(R.drawable.ic_setting_tab2);
                break;
            case TAB_SETTINGS:
                tabLayout.getTabAt(TAB_SETTINGS).setIcon(R.drawable.ic_setting_tab3);
                break;
            case TAB_ABOUT:
                tabLayout.getTabAt(TAB_ABOUT).setIcon(R.drawable.ic_setting_tab4);
                break;
            default:
                break;
        }
    }
}
