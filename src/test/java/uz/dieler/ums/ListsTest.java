/*
 * Checks each list section's rows as read from the bundled database: the text for each locale (the
 * "ru" qualifier or the default Uzbek), which optional views are shown or hidden, tap-to-expand
 * details, and the tariff dots. Screens.items returns only the item views currently laid out, so a
 * paged list yields just the page in view, while getAdapter().getItemCount() counts every row.
 * texts maps one view id over those laid-out items, in order.
 */
package uz.dieler.ums;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import uz.mobiuz.R;

/** The four lists, read from the database asset, as the menu opens them. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    private static List<String> texts(List<View> items, int id) {
        List<String> texts = new ArrayList<>();
        for (View item : items) {
            texts.add(Screens.text(item, id));
        }
        return texts;
    }

    @Test
    @Config(qualifiers = "ru")
    public void tariffsArePagesInOrderWithDetailsImageAndDots() {
        MainActivity activity = Screens.start();
        Screens.open(activity, R.id.btnTariffs);
        RecyclerView list = activity.findViewById(R.id.my_recycler_view);
        List<View> cards = Screens.items(list);
        // Only one card is laid out because tariffs page one at a time, though the adapter holds
        // three.
        assertEquals(Arrays.asList("Максимальный"), texts(cards, R.id.item_title_tarif));
        assertEquals(3, list.getAdapter().getItemCount());
        View card = cards.get(0);
        ImageView image = card.findViewById(R.id.item_image_tarif);
        // The image comes from the status drawable id that the fragment derived from the row's
        // photo column.
        assertEquals(R.drawable.tarif_max, shadowOf(image.getDrawable()).getCreatedFromResId());
        WebView details = card.findViewById(R.id.item_detail_tarif);
        // Details start collapsed; the card click below shows them together with the buy button.
        assertEquals(View.GONE, details.getVisibility());
        assertEquals("<p><b>90 000</b> сум в месяц: безлимитные минуты, 30 ГБ.</p>",
                shadowOf(details).getLastLoadDataWithBaseURL().data);

        card.findViewById(R.id.card_view_tarif).performClick();
        assertEquals(View.VISIBLE, details.getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.item_bay_tarif).getVisibility());

        final List<Integer> dots = new ArrayList<>();
        // A Canvas that only records the colour of each circle, so the dot row can be checked
        // without any real drawing.
        Canvas canvas = new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                dots.add(paint.getColor());
            }
        };
        // State is passed as null, which works because onDrawOver never reads it.
        list.getItemDecorationAt(0).onDrawOver(canvas, list, null);
        // One dot per adapter row; the first is dark because position 0 is the first visible item.
        assertEquals(Arrays.asList(DotsItemDecoration.ACTIVE_COLOR, DotsItemDecoration.INACTIVE_COLOR,
                DotsItemDecoration.INACTIVE_COLOR), dots);
        // After the scroll, the third page is the first visible item, and the next draw reads that
        // position again, so dot 2 turns dark.
        list.scrollToPosition(2);
        assertEquals(Arrays.asList("Смарт"), texts(Screens.items(list), R.id.item_title_tarif));
        dots.clear();
        list.getItemDecorationAt(0).onDrawOver(canvas, list, null);
        assertEquals(DotsItemDecoration.ACTIVE_COLOR, (int) dots.get(2));
    }

    @Test
    public void servicesShowEachActionOnlyWhereItsNumberIsGiven() {
        MainActivity activity = Screens.start();
        Screens.open(activity, R.id.btnServices);
        List<View> cards = Screens.items((RecyclerView) activity.findViewById(R.id.service_recycler_view));
        assertEquals(Arrays.asList("Kim qo'ng'iroq qildi", "Ishonchli to'lov", "Mobil internet", "Ovozli pochta"),
                texts(cards, R.id.item_title_service));
        assertEquals("Mobil internet sozlamalari.", Screens.text(cards.get(2), R.id.item_detail_service));
        // Rows are cards and columns are accept, deny and settings; card 2 shows only settings,
        // while card 3 has all three numbers.
        int[][] shown = {{View.VISIBLE, View.VISIBLE, View.GONE}, {View.VISIBLE, View.GONE, View.GONE},
                {View.GONE, View.GONE, View.VISIBLE}, {View.VISIBLE, View.VISIBLE, View.VISIBLE}};
        for (int i = 0; i < cards.size(); i++) {
            View card = cards.get(i);
            assertEquals(shown[i][0], card.findViewById(R.id.accept).getVisibility());
            assertEquals(shown[i][1], card.findViewById(R.id.deny).getVisibility());
            assertEquals(shown[i][2], card.findViewById(R.id.settings).getVisibility());
        }
    }

    @Test
    @Config(qualifiers = "ru")
    public void minutesShowPackagesWithPriceCategoryAndExtraInfo() {
        MainActivity activity = Screens.start();
        Screens.open(activity, R.id.btnMinuts);
        List<View> cards = Screens.items((RecyclerView) activity.findViewById(R.id.minutes_recycler_view));
        assertEquals(Arrays.asList("100 минут", "300 минут", "100 SMS"), texts(cards, R.id.item_title_ism));
        // The middle price shows a unit suffix instead of a so'm amount; compare "1sh.b." for an
        // inserted "1$" in DatabaseHelperTest.
        assertEquals(Arrays.asList("5 000 so'm", "3у.е.", "2 000 so'm"), texts(cards, R.id.item_price_ism));
        assertEquals("Пакеты минут", Screens.text(cards.get(0), R.id.item_cat_ism));
        assertEquals(View.VISIBLE, cards.get(0).findViewById(R.id.item_cat_ism).getVisibility());
        // The category label is not shown on every card: card 0 shows it and card 2 hides it.
        assertEquals(View.GONE, cards.get(2).findViewById(R.id.item_cat_ism).getVisibility());
        assertEquals("Минуты по Узбекистану на 30 дней.", Screens.text(cards.get(0), R.id.item_descr_ism));

        View extra = cards.get(0).findViewById(R.id.item_dopinf_ism);
        // The extra info starts hidden; a click on the title opens it and a click on the price
        // closes it again, so both views toggle the same panel.
        assertEquals(View.GONE, extra.getVisibility());
        cards.get(0).findViewById(R.id.item_title_ism).performClick();
        assertEquals(View.VISIBLE, extra.getVisibility());
        cards.get(0).findViewById(R.id.item_price_ism).performClick();
        assertEquals(View.GONE, extra.getVisibility());
    }

    @Test
    public void internetTabsEachListTheirStatusInCatidOrder() {
        MainActivity activity = Screens.start();
        // Screens.open returns the section fragment, whose own view holds a ViewPager that also
        // has the id container.
        ViewPager pager = Screens.open(activity, R.id.btnInternet).getView().findViewById(R.id.container);
        assertEquals(3, pager.getAdapter().getCount());
        // Within a tab, rows follow catid rather than size, which is why Tungi 5 GB comes before
        // Tungi 2 GB.
        String[][] titles = {{"500 MB", "1 GB", "5 GB"}, {"Tungi 5 GB", "Tungi 2 GB"}, {"OneNet 1 GB", "OneNet 3 GB"}};
        int[] tabs = {R.string.ipaketi, R.string.inight, R.string.ionenet};
        for (int page = 0; page < 3; page++) {
            assertEquals(activity.getString(tabs[page]), pager.getAdapter().getPageTitle(page));
            pager.setCurrentItem(page);
            // Idling lets the pager attach the selected page's fragment before its view is read.
            Screens.idle();
            // Relies on getItem returning the attached fragment for that page; a newly made
            // fragment would have no view yet.
            View shown = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
            List<View> cards = Screens.items((RecyclerView) shown.findViewById(R.id.internet_recycler_view));
            assertEquals(Arrays.asList(titles[page]), texts(cards, R.id.item_title_ism));
            if (page == 0) {
                assertEquals("Oylik", Screens.text(cards.get(0), R.id.item_cat_ism));
                assertEquals("Internet, 30 kun.", Screens.text(cards.get(0), R.id.item_descr_ism));
            }
        }
    }

    @Test
    public void internetTabsKeepTheirStatusWhenTheActivityIsRecreated() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Screens.open(controller.get(), R.id.btnInternet);
        // recreate destroys and rebuilds the activity, and the first internet tab must come back
        // with its status so the same three titles reappear.
        controller.recreate();
        Screens.idle();
        List<View> cards = Screens.items((RecyclerView) controller.get().findViewById(R.id.internet_recycler_view));
        assertEquals(Arrays.asList("500 MB", "1 GB", "5 GB"), texts(cards, R.id.item_title_ism));
    }

    /** Each list's other language: tariffs in Uzbek, services in Russian. */
    @Test
    @Config(qualifiers = "ru")
    public void servicesInRussian() {
        MainActivity activity = Screens.start();
        Screens.open(activity, R.id.btnServices);
        View card = Screens.items((RecyclerView) activity.findViewById(R.id.service_recycler_view)).get(0);
        assertEquals("Кто звонил", Screens.text(card, R.id.item_title_service));
        assertEquals("SMS о пропущенных звонках.", Screens.text(card, R.id.item_detail_service));
    }

    @Test
    public void tariffsInUzbek() {
        MainActivity activity = Screens.start();
        Screens.open(activity, R.id.btnTariffs);
        View card = Screens.items((RecyclerView) activity.findViewById(R.id.my_recycler_view)).get(0);
        assertEquals("Maksimal", Screens.text(card, R.id.item_title_tarif));
        WebView details = card.findViewById(R.id.item_detail_tarif);
        assertEquals("<p>Oyiga <b>90 000</b> so'm: cheksiz daqiqa, 30 GB.</p>",
                shadowOf(details).getLastLoadDataWithBaseURL().data);
    }
}
