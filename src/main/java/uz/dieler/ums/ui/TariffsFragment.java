/*
 * Shows all rows of the local tarifs table, sorted by their order column, as horizontal pages that
 * snap one at a time in a RecyclerView through TarifAdapter. onCreateView sets up the single-row
 * grid, the snapping and the decoration, then reloads the rows from the database on every call.
 */
package uz.dieler.ums.ui;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import uz.dieler.ums.DatabaseHelper;
import uz.dieler.ums.DotsItemDecoration;
import uz.dieler.ums.Offer;
import uz.dieler.ums.TarifAdapter;
import uz.mobiuz.R;

public class TariffsFragment extends Fragment {
    private String firstArg;
    private String secondArg;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    ArrayList<Offer> items = new ArrayList<Offer>();
    Cursor cursor = null;

    public TariffsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_tarif, container, false);
        rootView.setTag(ContentValues.TAG);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);
        // A span count of 1 with horizontal orientation gives a single row of items that scrolls
        // sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        // PagerSnapHelper makes each fling settle on one item, the way a pager does.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new DotsItemDecoration());
        DatabaseHelper db = new DatabaseHelper(getActivity());
        // A section shown again keeps its instance, so the rows read before are dropped.
        items.clear();
        // order is an SQL keyword, so the column name is quoted in backticks, which SQLite accepts
        // as identifier quotes. Left unquoted, it would be a syntax error.
        cursor = db.query("tarifs", null, null, null, null, null, "`order`");
        if (cursor.moveToFirst()) {
            do {
                // Resolves the drawable named in column 6 to a resource id. The id is 0 when no
                // such drawable exists, and it is passed into the Offer.
                int resource = getResources().getIdentifier(cursor.getString(6), "drawable", getActivity().getPackageName());
                // Columns go in as 1, 2, 3, 7, 6, 5, 4, followed by the resolved id, so column 6
                // is passed both as a name and as a resource id. A change to the column order of
                // tarifs must be matched here.
                Offer item = new Offer(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(7), cursor.getString(6), cursor.getString(5), cursor.getString(4), resource);
                items.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        adapter = new TarifAdapter(items, getActivity());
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
