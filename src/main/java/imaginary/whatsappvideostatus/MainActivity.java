/*
 * Builds the main screen. A bottom navigation bar swaps one of four fragments into
 * fragment_container, and Home is shown on a first start. The options menu shares the app or opens
 * the privacy and more-apps links from Glob. Back does not leave the app directly: it hands over
 * to ExitActivity and closes this activity.
 */
package imaginary.whatsappvideostatus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import imaginary.whatsappvideostatus.fragment.CategoryFragment;
import imaginary.whatsappvideostatus.fragment.DownloadFragment;
import imaginary.whatsappvideostatus.fragment.HomeFragment;
import imaginary.whatsappvideostatus.fragment.PopularFragment;

/**
 * The start: hosts the Home, Popular, Category and Library fragments under a bottom navigation.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        BottomNavigationView navigation = findViewById(R.id.navigation);
        // Each selection builds a new fragment, so a tab keeps none of its earlier state.
        // Returning true shows the item as selected; an unknown id returns false and leaves the
        // selection as it was.
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.navigation_home:
                        showFragment(new HomeFragment());
                        return true;
                    case R.id.navigation_popular:
                        showFragment(new PopularFragment());
                        return true;
                    case R.id.navigation_category:
                        showFragment(new CategoryFragment());
                        return true;
                    case R.id.navigation_library:
                        showFragment(new DownloadFragment());
                        return true;
                }
                return false;
            }
        });
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            showFragment(new HomeFragment());
        }
    }

    private void showFragment(Fragment fragment) {
        // replace() drops whatever fragment is in the container. commit() only schedules the
        // change, so the new fragment appears after the main looper runs, which is why the tests
        // idle it.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    /**
     * Back leaves through the exit screen, whose No starts this activity again.
     */
    @Override
    public void onBackPressed() {
        // The exit screen is started first and this activity finished after, so Back from the exit
        // screen cannot return to this instance.
        startActivity(new Intent(this, ExitActivity.class));
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true is what makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The share text is the two Glob strings joined as they stand, with no separator
                // added here.
                share.putExtra(Intent.EXTRA_TEXT, Glob.sharestring + Glob.package_name);
                // The chooser lets the user pick the sending app each time, rather than using a
                // default.
                startActivity(Intent.createChooser(share, getString(R.string.share_app)));
                return true;
            case R.id.action_privacy:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Glob.privacy_link)));
                return true;
            case R.id.action_more:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Glob.acc_link)));
                return true;
        }
        // Items not handled above fall through to the framework's handling.
        return super.onOptionsItemSelected(item);
    }
}
