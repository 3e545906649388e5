/*
 * Hosts the main screen: a toolbar, a navigation drawer that swaps fragments into
 * fragment_container or fires share and rate actions, an app-rating prompt, and a two-press exit.
 * setupUi must run after toolbar is assigned. It installs the toolbar as the action bar, shows the
 * first fragment, builds the drawer and checks the rate dialog. Drawer clicks go through
 * onDrawerItemSelected by position, and onBackPressed relies on the fragmentManager that method
 * assigns.
 */
package br.com.zenviza.quantoganhaumyoutuberpro.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import br.com.zenviza.quantoganhaumyoutuberpro.R;
import br.com.zenviza.quantoganhaumyoutuberpro.ui.fragment.FavoriteFragmentInjected;
import br.com.zenviza.quantoganhaumyoutuberpro.ui.fragment.MainFragmentInjected;
import br.com.zenviza.quantoganhaumyoutuberpro.ui.fragment.SettingsFragment;
import br.com.zenviza.quantoganhaumyoutuberpro.utils.AppUtils;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import hotchemi.android.rate.AppRate;

public class MainActivity extends AppCompatActivity {

    /**
     * Package-private so the view-binding subclass can assign it before setupUi runs. It is null
     * until then.
     */
    Toolbar toolbar;
    private Drawer drawer;
    /**
     * Null until the first onDrawerItemSelected call. setupUi makes that call, so onBackPressed
     * can read it afterwards.
     */
    private FragmentManager fragmentManager;
    /**
     * True for 2000 ms after the first back press at an empty back stack. While it is set, the
     * next press leaves the activity.
     */
    private boolean exitPending = false;

    /**
     * Positions follow the order given to addDrawerItems: 0 search, 1 favorites, 2 settings, 3
     * share, 4 rate. The divider and the version row, at 5 and 6, match no case and do nothing.
     */
    private void onDrawerItemSelected(final int position) {
        this.fragmentManager = getSupportFragmentManager();

        switch (position) {
            case 0:
                // replace is used without addToBackStack, so switching sections never grows the
                // back stack and onBackPressed's count check stays at zero.
                fragmentManager.beginTransaction()
                        .replace(R.id.fragment_container, new MainFragmentInjected())
                        .commit();
                toolbar.setTitle(R.string.app_name);
                // getSupportActionBar is non-null only after setSupportActionBar, which setupUi
                // calls first.
                getSupportActionBar().setElevation(10.0f);
                break;
            case 1:
                fragmentManager.beginTransaction()
                        .replace(R.id.fragment_container, new FavoriteFragmentInjected())
                        .commit();
                toolbar.setTitle(R.string.menu_favorite);
                getSupportActionBar().setElevation(10.0f);
                break;
            case 2:
                fragmentManager.beginTransaction()
                        .replace(R.id.fragment_container, new SettingsFragment())
                        .commit();
                toolbar.setTitle(R.string.menu_settings);
                getSupportActionBar().setElevation(10.0f);
                break;

            case 3: // Share
                // Share and rate both use the same app_url string. Neither changes the shown
                // fragment or the title.
                AppUtils.shareResult(getString(R.string.app_url), this);
                break;
            case 4: // Rate
                AppUtils.openUrl(getString(R.string.app_url), this);
                break;
        }
    }

    private void setupDrawer() {
        this.drawer = new DrawerBuilder()
                .withActivity(this)
                .withToolbar(toolbar)
                .withRootView(R.id.content_frame)
                .withActionBarDrawerToggleAnimated(true)
                .addDrawerItems(new PrimaryDrawerItem().withName(R.string.menu_search).withIcon(FontAwesome.Icon.faw_search),
                        new PrimaryDrawerItem().withName(R.string.menu_favorite).withIcon(FontAwesome.Icon.faw_heart),
                        new PrimaryDrawerItem().withName(R.string.menu_settings).withIcon(FontAwesome.Icon.faw_cog),
                        new PrimaryDrawerItem().withName(R.string.menu_share).withIcon(FontAwesome.Icon.faw_share),
                        new PrimaryDrawerItem().withName(R.string.menu_rate).withIcon(FontAwesome.Icon.faw_star),
                        new DividerDrawerItem(),
                        new PrimaryDrawerItem().withName(getString(R.string.version) + " " + AppUtils.getAppVersion(this))
                                .withSelectable(false)
                ).withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    // Returning false leaves the drawer its default handling of the click once the
                    // section has changed.
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        onDrawerItemSelected(position);
                        return false;
                    }
                })
                .withSelectedItemByPosition(0)
                .build();
    }

    private void setupRateDialog() {
        // Install days 0 with launch times 3 makes the launch count decide, so the dialog can
        // appear from the third monitored launch. The remind interval applies after Later is
        // pressed, and no Never button is shown.
        AppRate.with(this)
                .setInstallDays(0)
                .setLaunchTimes(3)
                .setRemindInterval(3)
                .setShowLaterButton(true)
                .setShowNeverButton(false)
                .setTitle(R.string.new_rate_dialog_title)
                .setMessage(R.string.new_rate_dialog_message)
                .setTextLater(R.string.new_rate_dialog_cancel)
                .setTextNever(R.string.new_rate_dialog_no)
                .setTextRateNow(R.string.new_rate_dialog_ok).monitor();

        // monitor runs first so that the current launch is counted before the conditions are
        // checked.
        AppRate.showRateDialogIfMeetsConditions(this);
    }

    void setupUi() {
        toolbar.setTitle(getString(R.string.app_name));
        setSupportActionBar(toolbar);

        // Runs after setSupportActionBar because it reads getSupportActionBar. It runs before
        // setupDrawer so the first fragment and fragmentManager exist before any click.
        onDrawerItemSelected(0);

        setupDrawer();
        setupRateDialog();
    }

    @Override
    public void onBackPressed() {
        // When getBackStackEntryCount() returns 0, the first press only shows the exit toast. A second
        // press within 2000 ms goes on to super.onBackPressed.
        if (!exitPending && fragmentManager.getBackStackEntryCount() == 0) {
            exitPending = true; //Pending confirm exit
            Toast.makeText(this, getString(R.string.exit), Toast.LENGTH_SHORT).show();
            // The Handler is created on the main thread, so the reset runs on the same thread that
            // reads exitPending.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and setupUi come from the subclass, which sets the content after this
        // returns.
        super.onCreate(savedInstanceState);
    }
}
