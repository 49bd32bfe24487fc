/*
 * Drives every dial action through the real screens and reads back the intents that Robolectric
 * records instead of starting them. Each test first calls grant for CALL_PHONE, except the last
 * one, which leaves it denied. Dialogs are reached through the latest-dialog shadow, and answer
 * idles the main looper so that a click's effects land before the next assertion. Codes arrive
 * percent-encoded, so a trailing # shows as %23 in the tel: URI.
 */
package uz.dieler.ums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import uz.mobiuz.R;

/** The dial actions: "dial X" starts ACTION_CALL for tel:X, or without CALL_PHONE only asks for it. */
@RunWith(RobolectricTestRunner.class)
public class DialTest {

    /**
     * Grants on the application shadow so the activity's permission check passes; it must run
     * before the action is clicked.
     */
    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    /**
     * Only the dialog shown most recently is reachable, so every helper acts on whatever the last
     * click opened.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void answer(int button) {
        dialog().getButton(button).performClick();
        // Runs the work the click posted, so started intents and stored values are in place for
        // the next assertion.
        Screens.idle();
    }

    private static void assertDialled(String number, Intent intent) {
        assertEquals(Intent.ACTION_CALL, intent.getAction());
        assertEquals("tel:" + number, intent.getDataString());
    }

    private static View card(MainActivity activity, int list, int index) {
        return Screens.items((RecyclerView) activity.findViewById(list)).get(index);
    }

    @Test
    public void balanceButtonsDialTheirCodesForResult() {
        grant();
        MainActivity activity = Screens.start();
        Screens.open(activity, R.id.btnBalance);
        int[] buttons = {R.id.check_balance, R.id.mypay, R.id.denysend, R.id.add_service, R.id.my_number,
                R.id.all_my_numbers, R.id.support_service, R.id.check_internet, R.id.check_minute, R.id.check_sms};
        String[] codes = {"*100%23", "*111*025%23", "*111*0270%23", "*140%23", "*150%23", "*151%23", "0890",
                "*102%23", "*103%23", "*105%23"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            ShadowActivity.IntentForResult call = shadowOf(activity).getNextStartedActivityForResult();
            assertDialled(codes[i], call.intent);
            // Masked to the low 16 bits because the support library stores a request started from
            // a fragment with the fragment's index in the high bits.
            assertEquals(1, call.requestCode & 0xffff);
        }
    }

    @Test
    public void tariffBuyConfirmsThenDialsItsCode() {
        grant();
        MainActivity activity = Screens.start();
        Screens.open(activity, R.id.btnTariffs);
        View tariff = card(activity, R.id.my_recycler_view, 0);
        // The card is expanded first, because its buy button is shown only after that.
        tariff.findViewById(R.id.card_view_tarif).performClick();

        tariff.findViewById(R.id.item_bay_tarif).performClick();
        // The buy click only asks; nothing is dialled until the positive answer.
        assertEquals(activity.getString(R.string.runact), message());
        answer(DialogInterface.BUTTON_NEGATIVE);
        // The negative answer closes the dialog and starts no activity.
        assertFalse(dialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        tariff.findViewById(R.id.item_bay_tarif).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertDialled("*111*1*3%23", shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void packageBuyStoresItsDescriptionThenDials() {
        grant();
        MainActivity activity = Screens.start();
        Screens.open(activity, R.id.btnMinuts);
        // Buys the first two packages; their codes end in 1 and 2, following list order.
        for (int i = 0; i < 2; i++) {
            card(activity, R.id.minutes_recycler_view, i).findViewById(R.id.item_bay_ism).performClick();
            answer(DialogInterface.BUTTON_POSITIVE);
            assertDialled("*111*2*" + (i + 1) + "%23", shadowOf(activity).getNextStartedActivity());
        }
        // Each buy stores the package's description in the activity's private preferences;
        // array_size counts the stored entries, and the entry checked is Uzbek because that is the
        // default locale.
        SharedPreferences history = activity.getPreferences(0);
        assertEquals(2, history.getInt("array_size", 0));
        assertEquals("O'zbekiston bo'ylab daqiqalar, 30 kun.", history.getString("message_1", null));
    }

    @Test
    public void serviceActionsDialTheCodeTheCancelAndTheSettingsNumber() {
        grant();
        MainActivity activity = Screens.start();
        Screens.open(activity, R.id.btnServices);
        View first = card(activity, R.id.service_recycler_view, 0);
        // The first service has both a code and a cancel number, so accept and deny are both
        // shown.
        first.findViewById(R.id.accept).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertDialled("*111*3*1%23", shadowOf(activity).getNextStartedActivity());

        first.findViewById(R.id.deny).performClick();
        assertEquals(activity.getString(R.string.qcancelact), message());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertDialled("*111*3*0%23", shadowOf(activity).getNextStartedActivity());

        // Item 3 shows a settings button; its settings number is dialled only after confirmation.
        card(activity, R.id.service_recycler_view, 3).findViewById(R.id.settings).performClick();
        assertEquals(activity.getString(R.string.qsettingsact), message());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertDialled("*111*4*9%23", shadowOf(activity).getNextStartedActivity());

        // "*100*kod#": the value asked for takes the place of "kod".
        card(activity, R.id.service_recycler_view, 1).findViewById(R.id.accept).performClick();
        ((EditText) dialog().findViewById(R.id.input_text)).setText("5");
        // The typed 5 replaces kod in the code, and this call is started for a result.
        answer(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult call = shadowOf(activity).getNextStartedActivityForResult();
        assertDialled("*100*5%23", call.intent);
        // Compared whole here, unlike the balance buttons, whose request codes are masked.
        assertEquals(1, call.requestCode);
    }

    @Test
    public void withoutPermissionEachActionOnlyAsksForIt() {
        // A fresh start for each action: one permission request is pending at a time.
        MainActivity activity = Screens.start();
        Screens.open(activity, R.id.btnBalance);
        activity.findViewById(R.id.check_balance).performClick();
        assertAskedOnly(activity);

        activity = Screens.start();
        Screens.open(activity, R.id.btnTariffs);
        View tariff = card(activity, R.id.my_recycler_view, 0);
        tariff.findViewById(R.id.card_view_tarif).performClick();
        tariff.findViewById(R.id.item_bay_tarif).performClick();
        // Without the permission the confirmation still appears; the positive answer leads to the
        // permission request instead of the call.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertAskedOnly(activity);

        activity = Screens.start();
        Screens.open(activity, R.id.btnServices);
        card(activity, R.id.service_recycler_view, 0).findViewById(R.id.deny).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertAskedOnly(activity);

        activity = Screens.start();
        Screens.open(activity, R.id.btnServices);
        card(activity, R.id.service_recycler_view, 1).findViewById(R.id.accept).performClick();
        ((EditText) dialog().findViewById(R.id.input_text)).setText("5");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertAskedOnly(activity);

        // A package's description is stored all the same.
        activity = Screens.start();
        Screens.open(activity, R.id.btnMinuts);
        card(activity, R.id.minutes_recycler_view, 0).findViewById(R.id.item_bay_ism).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertAskedOnly(activity);
        assertEquals(1, activity.getPreferences(0).getInt("array_size", 0));
    }

    /**
     * Activity.requestPermissions itself starts the system's request intent, which Robolectric
     * records, so exactly one started activity is expected and it must not be ACTION_CALL; the
     * request code must be 123 and its first permission CALL_PHONE.
     */
    private static void assertAskedOnly(MainActivity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(123, request.requestCode);
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        int requests = 0;
        // Drains every recorded intent, so a stray call started after the permission request would
        // also fail the check.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertFalse(Intent.ACTION_CALL.equals(started.getAction()));
            requests++;
        }
        assertEquals(1, requests);
    }
}
