/*
 * Only inflates activity_main; the menu and the section area in that layout do the rest, so the
 * activity keeps no state of its own.
 */
package uz.dieler.ums;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import uz.mobiuz.R;

/**
 * The launcher: the section menu (MainFragment) above the section area R.id.container, into which
 * the menu puts the chosen section.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
