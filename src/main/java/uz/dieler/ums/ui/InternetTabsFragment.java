/*
 * Hosts three InternetFragment pages in a ViewPager with a TabLayout: statuses 1, 2 and 3, under
 * titles taken from string resources. onCreateView builds the pager adapter first and then links
 * the tab bar to the pager, so the tabs take their labels from the adapter's getPageTitle. The
 * pages are kept by the child fragment manager, so they belong to this fragment and not to the
 * activity.
 */
package uz.dieler.ums.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import uz.mobiuz.R;

public class InternetTabsFragment extends Fragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private Callback listener;
    private String firstArg;
    private String secondArg;
    private FragmentActivity host;

    /**
     * Keeps pages and titles in two parallel lists that are filled only through addFragment, so
     * one position indexes both. getItem and getPageTitle throw IndexOutOfBoundsException for a
     * position at or past getCount.
     */
    private class TabsPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments = new ArrayList<Fragment>();
        List<String> titles = new ArrayList<String>();

        public TabsPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in setupViewPager rather than creating one, so a position
            // keeps the status it was given there.
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }


    public InternetTabsFragment() {
        // Required empty public constructor
    }

    private void setupViewPager(ViewPager viewPager) {
        // Runs on every onCreateView call, and each run builds a new adapter and three new pages.
        TabsPagerAdapter adapter = new TabsPagerAdapter(getChildFragmentManager());
        // The order of these calls fixes the tab order: status 1 first, then 2, then 3.
        adapter.addFragment(InternetFragment.newInstance(1), getResources().getString(R.string.ipaketi));
        adapter.addFragment(InternetFragment.newInstance(2), getResources().getString(R.string.inight));
        adapter.addFragment(InternetFragment.newInstance(3), getResources().getString(R.string.ionenet));

        viewPager.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_internet, container, false);
        // Inflate the layout for this fragment
        viewPager      = (ViewPager) rootView.findViewById(R.id.container);
        setupViewPager(viewPager);

        tabLayout      = (TabLayout) rootView.findViewById(R.id.tablayout);
        // Reads the adapter that was set just above and creates one tab per page, labelled with
        // its title.
        tabLayout.setupWithViewPager(viewPager);

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        // This cast throws ClassCastException when the activity is not a FragmentActivity.
        host = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() can return null. firstArg and secondArg then stay null.
        if (getArguments() != null) {
            firstArg = getArguments().getString("param1");
            secondArg = getArguments().getString("param2");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public interface Callback {

    }

}
