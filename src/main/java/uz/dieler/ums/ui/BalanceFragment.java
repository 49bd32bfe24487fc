/*
 * Shows ten buttons that each place a phone call through callNumber. Nine of them dial codes that
 * end in '#' and one dials a plain number. onCreateView routes every button's click to onClick,
 * which picks the string by view id. callNumber then either asks for the CALL_PHONE permission or
 * starts an ACTION_CALL intent. onCreate copies two optional string arguments into fields.
 */
package uz.dieler.ums.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import uz.mobiuz.R;

public class BalanceFragment extends Fragment implements View.OnClickListener {
    private String firstArg;
    private String secondArg;
    public BalanceFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_balance, container,false);
        // Each id must exist in fragment_balance. A missing id makes findViewById return null, and
        // the matching setOnClickListener call below would then throw NullPointerException.
        Button balance = (Button) rootView.findViewById(R.id.check_balance);
        Button myPay = (Button) rootView.findViewById(R.id.mypay);
        Button denySend = (Button) rootView.findViewById(R.id.denysend);
        Button service = (Button) rootView.findViewById(R.id.add_service);
        Button myNumber = (Button) rootView.findViewById(R.id.my_number);
        Button numbers = (Button) rootView.findViewById(R.id.all_my_numbers);
        Button support = (Button) rootView.findViewById(R.id.support_service);
        Button internet = (Button) rootView.findViewById(R.id.check_internet);
        Button minute = (Button) rootView.findViewById(R.id.check_minute);
        Button sms = (Button) rootView.findViewById(R.id.check_sms);

        // One listener serves all ten buttons, and onClick tells them apart by view id.
        balance.setOnClickListener(this);
        myPay.setOnClickListener(this);
        denySend.setOnClickListener(this);
        service.setOnClickListener(this);
        myNumber.setOnClickListener(this);
        numbers.setOnClickListener(this);
        support.setOnClickListener(this);
        internet.setOnClickListener(this);
        minute.setOnClickListener(this);
        sms.setOnClickListener(this);

        return rootView;
    }
    /**
     * Dials only when CALL_PHONE is already granted. Otherwise it asks for the permission with
     * request code 123 and returns, so this call places no call and the user has to press the
     * button again after granting. ACTION_CALL starts the call directly, without showing the
     * dialer first.
     */
    public void callNumber(String number){
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.CALL_PHONE},
                    123);
        } else startActivityForResult(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)), 1);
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
    public void onClick(View view) {
        // Stays empty when the id matches no case. Nothing is dialed then, because each case calls
        // callNumber itself.
        String number = "";
        switch (view.getId()) {
            case R.id.check_balance:
                // Uri.encode turns '#' into %23. Left raw, the '#' in "tel:*100#" would start the
                // URI fragment and be cut off, so only *100 would reach the dialer.
                number = "*100"+ Uri.encode("#");
                callNumber(number);
                break;
            case R.id.mypay:
                number = "*111*025"+ Uri.encode("#");
                callNumber(number);
                break;
            case R.id.denysend:
                number = "*111*0270"+ Uri.encode("#");
                callNumber(number);
                break;
            case R.id.add_service:
                number = "*140"+ Uri.encode("#");
                callNumber(number);
                break;
            case R.id.my_number:
                number = "*150"+ Uri.encode("#");
                callNumber(number);
                break;
            case R.id.all_my_numbers:
                number = "*151"+ Uri.encode("#");
                callNumber(number);
                break;
            case R.id.support_service:
                // The only entry dialed as a plain number, so it needs no encoding.
                number = "0890";
                callNumber(number);
                break;
            case R.id.check_internet:
                number = "*102"+ Uri.encode("#");
                callNumber(number);
                break;
            case R.id.check_minute:
                number = "*103"+ Uri.encode("#");
                callNumber(number);
                break;
            case R.id.check_sms:
                number = "*105"+ Uri.encode("#");
                callNumber(number);
                break;
        }
    }
}
