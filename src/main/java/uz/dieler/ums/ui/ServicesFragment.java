/*
 * Lists every row of the local services table in a fixed-size vertical RecyclerView through
 * ServiceAdapter. The list is rebuilt from the database on each onCreateView. Each row becomes an
 * Offer built with the eight-argument constructor, not the one the ism-based lists use.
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
import uz.dieler.ums.Offer;
import uz.dieler.ums.ServiceAdapter;
import uz.mobiuz.R;

public class ServicesFragment extends Fragment {
    private String firstArg;
    private String secondArg;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    ArrayList<Offer> items  =   new ArrayList<Offer>();
    Cursor cursor       =   null;

    public ServicesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView =   inflater.inflate(R.layout.fragment_service, container, false);
        rootView.setTag(ContentValues.TAG);
        recyclerView    =   (RecyclerView) rootView.findViewById(R.id.service_recycler_view);
        // Tells RecyclerView that changes to the adapter's contents do not change the
        // RecyclerView's own size, so it can skip a relayout of itself.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        DatabaseHelper db = new DatabaseHelper(getActivity());
        // A section shown again keeps its instance, so the rows read before are dropped.
        items.clear();
        // No selection and no order are given, so this returns all rows in the order SQLite
        // returns them.
        cursor  =   db.query("services",null,null,null,null,null, null);
        if (cursor.moveToFirst()) {
            do {
                // getIdentifier looks up a drawable named by column 6 in this app's package and
                // gives 0 when no such drawable exists.
                int resource  =   getResources().getIdentifier(cursor.getString(6), "drawable", getActivity().getPackageName());
                // Reads columns 1 to 6, 8 and 9 as strings and does not read column 7. A change to
                // the column order of the services table must be matched here.
                Offer item    =   new Offer(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(8), cursor.getString(9));
                items.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        adapter     =   new ServiceAdapter(items, getActivity());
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
