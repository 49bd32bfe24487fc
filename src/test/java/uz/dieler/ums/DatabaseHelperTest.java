/*
 * Checks how DatabaseHelper handles the database file under Robolectric. When no file exists, the
 * helper copies the asset as soon as it is built. When the file carries an older user version, the
 * helper replaces it with the asset at version 10. The first test also writes rows through
 * insertRow and insertIsm, then opens each section through Screens, which ties the helper's
 * columns to what the adapters render.
 */
package uz.dieler.ums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uz.mobiuz.R;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final File file = context.getDatabasePath("dbmobiuz.db");

    @Test
    public void firstUseCopiesTheAssetAndInsertedRowsShowInTheirLists() {
        // Shows that the file is created by the constructor itself, before any getWritableDatabase
        // call.
        assertFalse(file.exists());
        DatabaseHelper helper = new DatabaseHelper(context);
        assertTrue(file.exists());
        SQLiteDatabase db = helper.getWritableDatabase();
        // The tariff is looked for at position 0 below, while the service and the package are
        // looked for at the end of their lists.
        helper.insertRow("new", "Yangi", "Новый", "<p>uz</p>", "<p>ru</p>", "*111*1*9", "tarif_smart", 0, db, "tarifs");
        helper.insertRow("sms", "Yangi xizmat", "Новая услуга", "uz", "ru", "*111*7#", "tarif_start", 5, db, "services");
        helper.insertIsm("Yangi paket", "Новый пакет", "uz", "ru", "1$", 1, 3, "*111*2*9", "Kat", "Кат", 1, db);
        // The screens read the file after this helper is closed, so the rows must already be
        // written to it.
        helper.close();

        MainActivity activity = Screens.start();
        Screens.open(activity, R.id.btnTariffs);
        View tariff = Screens.items((RecyclerView) activity.findViewById(R.id.my_recycler_view)).get(0);
        assertEquals("Yangi", Screens.text(tariff, R.id.item_title_tarif));
        // Tariff details go into a WebView as HTML, so the check is on the data last loaded, tags
        // included.
        assertEquals("<p>uz</p>", shadowOf((WebView) tariff.findViewById(R.id.item_detail_tarif))
                .getLastLoadDataWithBaseURL().data);

        Screens.open(activity, R.id.btnServices);
        List<View> services = Screens.items((RecyclerView) activity.findViewById(R.id.service_recycler_view));
        View service = services.get(services.size() - 1);
        assertEquals("Yangi xizmat", Screens.text(service, R.id.item_title_service));
        assertEquals("uz", Screens.text(service, R.id.item_detail_service));
        // The row was inserted with no cancel number, and deny is shown only where one is given.
        assertEquals(View.GONE, service.findViewById(R.id.deny).getVisibility());

        Screens.open(activity, R.id.btnMinuts);
        List<View> packages = Screens.items((RecyclerView) activity.findViewById(R.id.minutes_recycler_view));
        View added = packages.get(packages.size() - 1);
        assertEquals("Yangi paket", Screens.text(added, R.id.item_title_ism));
        assertEquals("Kat", Screens.text(added, R.id.item_cat_ism));
        // The "$" in the stored price "1$" is rendered as "sh.b." in the default locale.
        assertEquals("1sh.b.", Screens.text(added, R.id.item_price_ism));
        assertEquals("uz", Screens.text(added, R.id.item_descr_ism));
    }

    @Test
    public void aFileOfAnOlderVersionIsReplacedByTheAsset() {
        // Builds an old file by hand: one table holding a single row, at user version 9.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE tarifs (id INTEGER PRIMARY KEY, name TEXT)");
        old.execSQL("INSERT INTO tarifs (name) VALUES ('old')");
        old.setVersion(9);
        old.close();

        // Construction alone must notice version 9 and overwrite the file; had the old table been
        // kept, the count below would be 1, not 3.
        DatabaseHelper helper = new DatabaseHelper(context);
        // order is back-quoted because ORDER is an SQL keyword.
        Cursor cursor = helper.query("tarifs", null, null, null, null, null, "`order`");
        assertEquals(3, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("max", cursor.getString(cursor.getColumnIndex("name")));
        cursor.close();
        cursor = helper.query("tarifs", new String[]{"title_uz"}, "name=?", new String[]{"start"}, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("Start", cursor.getString(0));
        cursor.close();
        // The replaced file must carry the asset's version, 10.
        assertEquals(10, helper.getReadableDatabase().getVersion());
        helper.close();
    }
}
