/*
 * Lists every offer whose type is not 0 from the local table ism, in a vertical RecyclerView
 * through IsmAdapter. The list is reloaded from the database on each onCreateView. Rows use the
 * same column-to-Offer mapping as InternetFragment, but with no status filter and no sort.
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

public class MinutesFragment extends Fragment {
    private String firstArg;
    private String secondArg;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Holds one Offer per row with a nonzero type and is rebuilt on every view creation.
     */
    ArrayList<Offer> items = new ArrayList<Offer>();
    Cursor cursor = null;

    public MinutesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_munutes, container, false);
        rootView.setTag(ContentValues.TAG);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.minutes_recycler_view);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);


        DatabaseHelper db = new DatabaseHelper(getActivity());
        // A section shown again keeps its instance, so the rows read before are dropped.
        items.clear();
        // No ORDER BY is given, so the rows arrive in whatever order SQLite returns and that order
        // is not guaranteed to stay the same.
        cursor = db.query("ism", null, "type<>0", null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                // The positional reads must match the layout of ism: columns 1 to 5, then 8, then
                // 7 as int, then 10 and 11, then 6 as int. This is the same mapping
                // InternetFragment uses.
                Offer item = new Offer(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(8), cursor.getInt(7), cursor.getString(10), cursor.getString(11), cursor.getInt(6));
                items.add(item);
            } while (cursor.moveToNext());
        }
        // The cursor is closed before the helper, and both are closed before the adapter is built,
        // so only the Offer list reaches the view.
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
        }
    }
}
