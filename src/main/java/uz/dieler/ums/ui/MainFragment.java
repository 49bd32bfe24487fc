/*
 * Shows a menu of six image buttons. A click swaps the matching section fragment into
 * R.id.container of the fragment manager that holds this fragment. onCreateView creates the
 * section instances and wires every button to onClick, which builds one replace transaction and
 * commits it. The Internet button opens the tabbed InternetTabsFragment.
 */
package uz.dieler.ums.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import uz.mobiuz.R;

/**
 * Основной фрагмент с меню разделов.
 */
public class MainFragment extends Fragment implements View.OnClickListener{

    /**
     * Each section has one instance, created anew in every onCreateView call. onClick reuses
     * these, so pressing the same button again shows the same instance, not a new one.
     */
    InternetFragment internetFragment;
    TariffsFragment tariffsFragment;
    MinutesFragment minutesFragment;
    ServicesFragment servicesFragment;
    BalanceFragment balanceFragment;
    NewsFragment newsFragment;

    InternetTabsFragment tabsFragment;
    private String firstArg;
    private String secondArg;


    public MainFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);

        internetFragment = new InternetFragment();
        tariffsFragment = new TariffsFragment();
        minutesFragment = new MinutesFragment();
        servicesFragment = new ServicesFragment();
        balanceFragment = new BalanceFragment();
        newsFragment = new NewsFragment();
        tabsFragment = new InternetTabsFragment();


        // A missing id makes findViewById return null, and the setOnClickListener call below would
        // then throw NullPointerException.
        ImageView Balance   =       (ImageView) rootView.findViewById(R.id.btnBalance);
        ImageView Tariffs   =       (ImageView) rootView.findViewById(R.id.btnTariffs);
        ImageView Services  =       (ImageView) rootView.findViewById(R.id.btnServices);
        ImageView Minuts    =       (ImageView) rootView.findViewById(R.id.btnMinuts);
        ImageView Internet  =       (ImageView) rootView.findViewById(R.id.btnInternet);
        ImageView News      =       (ImageView) rootView.findViewById(R.id.btnNews);

        Balance.setOnClickListener(this);
        Tariffs.setOnClickListener(this);
        Services.setOnClickListener(this);
        Minuts.setOnClickListener(this);
        Internet.setOnClickListener(this);
        News.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstArg = getArguments().getString("param1");
            secondArg = getArguments().getString("param2");
        }
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // getFragmentManager() is the manager that holds this fragment, so R.id.container is
        // resolved in its host's layout.
        FragmentTransaction fTrans = getFragmentManager().beginTransaction();
        // A click whose id is not matched leaves the transaction empty. fTrans.commit() still runs.
        switch (id) {
            case R.id.btnInternet:
                // replace removes every fragment currently added to R.id.container before adding
                // this one.
                fTrans.replace(R.id.container, tabsFragment);
                break;
            case R.id.btnTariffs:
                fTrans.replace(R.id.container, tariffsFragment);
                break;
            case R.id.btnMinuts:
                fTrans.replace(R.id.container, minutesFragment);
                break;
            case R.id.btnServices:
                fTrans.replace(R.id.container, servicesFragment);
                break;
            case R.id.btnBalance:
                fTrans.replace(R.id.container, balanceFragment);
                break;
            case R.id.btnNews:
                fTrans.replace(R.id.container, newsFragment);
                break;
        }
        // No addToBackStack call comes before the commit, so Back does not restore the replaced
        // fragment. commit() throws IllegalStateException if it runs after the host has saved its
        // state.
        fTrans.commit();
    }
}
