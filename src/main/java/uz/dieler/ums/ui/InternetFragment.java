package uz.dieler.ums.ui;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.f;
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

/**
 * Shows the "ism" rows with type 0 and this fragment's status, sorted by catid.
 */
public class InternetFragment extends f {
    private String firstArg;
    private String secondArg;
    private Listener listener;
    private RecyclerView recyclerView;
    private RecyclerView.a adapter;
    private RecyclerView.i layoutManager;
    /**
     * Only newInstance sets status. It is not stored in the arguments, so an instance made with
     * the empty constructor keeps 0 and shows the status 0 rows.
     */
    public int status = 0;
    ArrayList<Offer> items = new ArrayList<Offer>();
    Cursor cursor = null;


    public InternetFragment() {
        // Required empty public constructor
    }

    public static InternetFragment newInstance(int status) {
        InternetFragment internetFragment = new InternetFragment();
        internetFragment.status = status;
        return internetFragment;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_internet, container, false);
        rootView.setTag(ContentValues.TAG);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.internet_recycler_view);
        layoutManager = new LinearLayoutManager(h());
        recyclerView.setLayoutManager(layoutManager);
        DatabaseHelper dp = new DatabaseHelper(h());
        DatabaseHelper db = dp;
        // status is an int, so the selection always has the form type=0 AND status=N. For example,
        // status 2 gives "type=0 AND status=2".
        cursor = db.query("ism", null, "type=0 AND status="+Integer.toString(status), null, null, null, "catid");
        if (cursor.moveToFirst()) {
            do {
                // Uses the same column mapping as MinutesFragment: 1 to 5, 8, 7 as an int, 10, 11
                // and 6 as an int.
                Offer item = new Offer(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(8), cursor.getInt(7), cursor.getString(10), cursor.getString(11), cursor.getInt(6));
                items.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        adapter = new IsmAdapter(items, h());
        recyclerView.setAdapter(adapter);
        return rootView;
    }


    @Override
    public void f(Bundle savedInstanceState) {
        super.f(savedInstanceState);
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

    public interface Listener {

    }

}
