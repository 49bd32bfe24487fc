package uz.dieler.ums.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.f;
import android.support.v4.app.g;
import android.support.v4.app.k;
import android.support.v4.app.o;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import uz.mobiuz.R;

public class InternetTabsFragment extends f {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private Callback listener;
    private String firstArg;
    private String secondArg;
    private g host;

    /**
     * Keeps fragments and titles in two parallel lists. addFragment appends to both, so index i in
     * one list always matches index i in the other.
     */
    private class TabsPagerAdapter extends o {
        List<f> fragments = new ArrayList<f>();
        List<String> titles = new ArrayList<String>();

        public TabsPagerAdapter(k supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public f a(int position) {
            return fragments.get(position);
        }

        public void addFragment(f fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int b() {
            return fragments.size();
        }

        @Override
        public CharSequence c(int position) {
            return titles.get(position);
        }
    }


    public InternetTabsFragment() {
        // Required empty public constructor
    }

    /**
     * The pages are added in order with status 1, 2 and 3, and each page shows only the rows with
     * its status. Tab order follows the order of the addFragment calls.
     */
    private void setupViewPager(ViewPager viewPager) {
        TabsPagerAdapter adapter = new TabsPagerAdapter(k());
        adapter.addFragment(InternetFragment.newInstance(1), i().getString(R.string.ipaketi));
        adapter.addFragment(InternetFragment.newInstance(2), i().getString(R.string.inight));
        adapter.addFragment(InternetFragment.newInstance(3), i().getString(R.string.ionenet));

        viewPager.setAdapter(adapter);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_internet, container, false);
        // Inflate the layout for this fragment
        viewPager      = (ViewPager) rootView.findViewById(R.id.container);
        // The adapter is set before setupWithViewPager below, so the tabs can be built from its
        // titles at that call.
        setupViewPager(viewPager);

        tabLayout      = (TabLayout) rootView.findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(viewPager);

        return rootView;
    }

    @Override
    public void a(Activity activity) {
        // This cast throws ClassCastException when the activity is not a g.
        host = (g) activity;
        super.a(activity);
    }

    @Override
    public void f(Bundle savedInstanceState) {
        super.f(savedInstanceState);
        // d() can return null. firstArg and secondArg then stay null.
        if (d() != null) {
            firstArg = d().getString("param1");
            secondArg = d().getString("param2");
        }
    }

    @Override
    public void x() {
        super.x();
        listener = null;
    }

    public interface Callback {

    }

}
