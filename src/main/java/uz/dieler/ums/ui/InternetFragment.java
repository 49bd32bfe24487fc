/*
 * Lists offers of type 0 whose status column equals this fragment's status. The rows are read from
 * the local table ism and shown in a vertical RecyclerView through IsmAdapter. newInstance puts
 * the status into the arguments and onCreate restores it from there. onCreateView rebuilds the
 * list from the database on each call.
 */
package uz.dieler.ums.ui;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import uz.dieler.ums.DatabaseHelper;
import uz.dieler.ums.IsmAdapter;
import uz.dieler.ums.Offer;
import uz.mobiuz.R;

public class InternetFragment extends Fragment {
    private String firstArg;
    private String secondArg;
    private Listener listener;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * newInstance sets status and stores it in the arguments, from which onCreate reads it back
     * when the system recreates the fragment. An instance made directly with
     * the empty constructor keeps 0 and shows the status 0 rows.
     */
    public int status = 0;
    /**
     * Holds one Offer per matching row in catid order and is handed to IsmAdapter as it is.
     */
    ArrayList<Offer> items = new ArrayList<Offer>();
    Cursor cursor = null;


    public InternetFragment() {
        // Required empty public constructor
    }

    public static InternetFragment newInstance(int status) {
        InternetFragment internetFragment = new InternetFragment();
        internetFragment.status = status;
        Bundle args = new Bundle();
        args.putInt("status", status);
        internetFragment.setArguments(args);
        return internetFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_internet, container, false);
        rootView.setTag(ContentValues.TAG);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.internet_recycler_view);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        DatabaseHelper db = new DatabaseHelper(getActivity());
        // A section shown again keeps its instance, so the rows read before are dropped.
        items.clear();
        // Builds the filter by concatenating the int status, so status 2 gives "type=0 AND
        // status=2". Rows come back sorted by catid.
        cursor = db.query("ism", null, "type=0 AND status="+Integer.toString(status), null, null, null, "catid");
        if (cursor.moveToFirst()) {
            do {
                // Maps columns by position, not by name: columns 1 to 5, then 8, then 7 read as
                // int, then 10 and 11, then 6 read as int. A change to the column order of ism
                // must be matched here and in MinutesFragment.
                Offer item = new Offer(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(8), cursor.getInt(7), cursor.getString(10), cursor.getString(11), cursor.getInt(6));
                items.add(item);
            } while (cursor.moveToNext());
        }
        // Both are closed before the adapter is built, so only the Offer list built from the
        // values read above reaches the view.
        cursor.close();
        db.close();
        adapter = new IsmAdapter(items, getActivity());
        recyclerView.setAdapter(adapter);
        return rootView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstArg = getArguments().getString("param1");
            secondArg = getArguments().getString("param2");
            // Falls back to 0 when the key is absent, since Bundle.getInt returns 0 for a missing
            // key.
            status = getArguments().getInt("status");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public interface Listener {

    }

}
