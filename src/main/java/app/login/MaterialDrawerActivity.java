/*
 * Base activity for screens with a navigation drawer whose entries come from ProjectConfiguration
 * and are keyed by icon resource id. The class given to setActivityClass is the host: it swaps the
 * selected item's fragment under the tag "fragment_current_drawer". Other subclasses send the
 * chosen id to the host in "current_item" and navigate up to it. The selected id and two per-item
 * flags survive recreation through the saved state. Those flags drive updateToolbarLayout and
 * updateSystemUi. A DrawerItemsEvent from the EventBus, registered in onCreate and unregistered in
 * onDestroy, rebuilds the list.
 */
package app.login;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dradatro.android.common.ProjectConfiguration;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class MaterialDrawerActivity extends BaseActivity implements DrawerLayout.DrawerListener, AvatarView.AvatarClickListener {
    /**
     * Shared by all subclasses; setupDrawer compares each activity's class against it.
     */
    private static Class<? extends Activity> activityClass;
    /**
     * True only in the activity whose class equals activityClass; selectDrawerItem uses it to
     * choose between swapping fragments and navigating up.
     */
    private boolean activityMode = false;
    protected DrawerLayout drawerLayout;
    protected AvatarView drawerView;
    private InsetsLayout2 drawerContent;
    protected ListView drawerList;
    protected ActionBarDrawerToggle drawerToggle;
    private DrawerItemAdapter drawerAdapter;
    private Fragment currentFragment;
    private boolean fragmentLoaded = false;
    private int currentDrawerItemId = -1;
    /**
     * Holds an icon resource id, not a position; 0 is the default when nothing has been chosen.
     */
    private int selectedItemId = 0;
    /**
     * Index of selectedItemId in the adapter, kept in step by selectDrawerItem.
     */
    private int selectedPosition = 0;
    private boolean drawerEnabled = true;
    private float elevation = -1.0f;
    private Toolbar toolbar;
    /**
     * Taken from the selected item's isHighlighted flag; it makes the toolbar transparent and lets
     * the main layout start under it.
     */
    private boolean toolbarTransparent = false;
    /**
     * Taken from the selected item's isSelectable flag; on API 21 and later it draws content
     * behind a translucent status bar.
     */
    private boolean contentBehindStatusBar = false;
    /**
     * Holds the status bar height in pixels, used as the toolbar's top margin when content sits
     * behind the status bar.
     */
    private int toolbarHeight;
    private TopInsetLayout insetsLayout;

    public static void setActivityClass(Class<? extends Activity> clazz) {
        activityClass = clazz;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so DrawerItemsEvent reaches only live
        // activities.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Binds the drawer of the activity_material_drawer layout; to be called after setContentView.
     * The activity registered by setActivityClass swaps the drawer's fragments itself, any other one
     * navigates up to it. On a fresh start the item the intent names in "current_item" is shown, or
     * the first one.
     */
    protected void setupDrawer(Bundle savedInstanceState) {
        this.activityMode = getClass() == activityClass;
        this.toolbar = (Toolbar) findViewById(R.id.activity_material_drawer_toolbar);
        int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform dimen is absent, and the height is then taken
        // as 0.
        this.toolbarHeight = statusBarHeightId == 0 ? 0 : getResources().getDimensionPixelSize(statusBarHeightId);
        this.drawerLayout = (DrawerLayout) findViewById(R.id.activity_material_drawer_layout);
        this.drawerContent = (InsetsLayout2) findViewById(R.id.activity_material_drawer_content);
        this.insetsLayout = (TopInsetLayout) findViewById(R.id.activity_material_drawer_insets);
        this.drawerView = (AvatarView) findViewById(R.id.activity_material_drawer_header);
        this.drawerView.setOnAvatarClickListener(this);
        this.drawerList = (ListView) findViewById(R.id.activity_material_drawer_list);
        this.drawerAdapter = new DrawerItemAdapter(this);
        this.drawerAdapter.addAll(ProjectConfiguration.getInstance().getDrawerItems());
        this.drawerList.setAdapter(this.drawerAdapter);
        this.drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click passes the item's icon id, the key all selection code uses.
                selectDrawerItem(drawerAdapter.getItem(position).getIconResId(), false);
            }
        });
        this.drawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, this.toolbar, R.string.drawer_open, R.string.drawer_close);
        this.drawerLayout.addDrawerListener(this.drawerToggle);
        this.drawerLayout.addDrawerListener(this);
        // Only on a fresh start, because after recreation onRestoreInstanceState reselects the
        // saved item. Non-host activities skip this and keep their own content.
        if (savedInstanceState == null && this.activityMode) {
            selectDrawerItem(getIntent().getIntExtra("current_item", 0), false);
        }
    }

    /**
     * A tap on the drawer header opens the login screen for a logged-out user.
     */
    @Override
    public void onAvatarClick(View view) {
        if (!UserSession.getInstance().isLoggedIn()) {
            startActivity(LoginActivity.createIntent(this));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key the intents use, so restore and onNewIntent read the selection
        // the same way.
        outState.putInt("current_item", this.selectedItemId);
        outState.putBoolean("isToolbarTransparent", this.toolbarTransparent);
        outState.putBoolean("isContentBehindStatusBar", this.contentBehindStatusBar);
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        if (state.containsKey("current_item")) {
            this.selectedItemId = state.getInt("current_item");
            // When the saved id is 0, nothing is reselected. Otherwise forceReload replaces the
            // fragment even if the same item is showing.
            if (this.selectedItemId > 0) {
                selectDrawerItem(this.selectedItemId, true);
                // Indexes ProjectConfiguration's list with selectedPosition, which relies on that
                // list having the adapter's order, as setupDrawer and the event handler fill it.
                setActionBarTitle(ProjectConfiguration.getInstance().getDrawerItems().get(this.selectedPosition).getTitleResId());
            }
        }
        this.toolbarTransparent = state.getBoolean("isToolbarTransparent", false);
        this.contentBehindStatusBar = state.getBoolean("isContentBehindStatusBar", false);
        // Reapplies the restored flags to the views, which are new after recreation.
        updateToolbarLayout();
        updateSystemUi();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("current_item")) {
            int idToSelect = intent.getExtras().getInt("current_item");
            DrawerItem item = null;
            int i = 0;
            // Linear search by icon id. An id that is not in the drawer is logged and ignored
            // here, rather than falling back to the first item as selectDrawerItem would.
            while (i < this.drawerAdapter.getCount()) {
                DrawerItem tmpItem = this.drawerAdapter.getItem(i);
                if (tmpItem.getIconResId() == idToSelect) {
                    item = tmpItem;
                    break;
                }
                i++;
            }
            if (item == null) {
                Logger.tag("MaterialDrawerActivity").log("selectDrawerItem: DrawerItem is null");
            } else if (item.isEnabledFor(this)) {
                selectDrawerItem(item.getIconResId(), false);
            }
        }
    }

    private void setActionBarTitle(int titleResId) {
        ActionBar actionBar = getSupportActionBar();
        // A title id of 0 shows the logo in place of a title.
        if (titleResId == 0) {
            actionBar.setDisplayUseLogoEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setLogo(R.mipmap.logo);
            actionBar.setSubtitle(null);
            return;
        }
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(titleResId);
        actionBar.setSubtitle(null);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (this.drawerToggle != null) {
            this.drawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.drawerToggle != null) {
            this.drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // The header is refreshed on every open, and the soft keyboard is hidden so it does not
        // cover the drawer.
        this.drawerView.refresh();
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService("input_method");
        if (!(inputMethodManager == null || getCurrentFocus() == null)) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DrawerItemsEvent event) {
        // Rebuilds the list in place. The host reselects its item, so an id that is no longer
        // present falls back to the first entry.
        ArrayList<DrawerItem> drawerItems = ProjectConfiguration.getInstance().getDrawerItems();
        this.drawerAdapter.clear();
        this.drawerAdapter.addAll(drawerItems);
        this.drawerAdapter.notifyDataSetChanged();
        if (this.activityMode) {
            selectDrawerItem(this.selectedItemId, false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (this.drawerToggle != null && this.drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void selectDrawerItem(int drawerItemId, boolean forceReload) {
        // Does nothing while the adapter is missing or empty, as before setupDrawer or with no
        // items.
        if (this.drawerAdapter != null && !this.drawerAdapter.isEmpty()) {
            boolean alreadySelected;
            // Kept to tell whether the selection changed.
            int oldId = this.selectedItemId;
            this.selectedItemId = drawerItemId;
            DrawerItem item = null;
            for (int i = 0; i < this.drawerAdapter.getCount(); i++) {
                if (this.drawerAdapter.getItem(i).getIconResId() == drawerItemId) {
                    item = this.drawerAdapter.getItem(i);
                    this.selectedPosition = i;
                    break;
                }
            }
            // Fall back to the first entry when the requested item is not in the drawer
            if (item == null) {
                item = this.drawerAdapter.getItem(0);
                this.selectedItemId = item.getIconResId();
                this.selectedPosition = 0;
            }
            boolean alreadyPresent = false;
            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("fragment_current_drawer");
            // alreadySelected needs a fragment under the drawer tag whose class name equals
            // item.getTitle(), and an unchanged id.
            if (currentFragment == null || !currentFragment.getClass().getName().equals(item.getTitle()) || oldId != this.selectedItemId) {
                alreadySelected = false;
            } else {
                alreadySelected = true;
            }
            if (this.fragmentLoaded && this.currentFragment != null && this.currentFragment.getClass().getName().equals(item.getTitle()) && this.currentDrawerItemId == item.getIconResId()) {
                alreadyPresent = true;
            }
            // When the item is already showing, only the highlight is updated and the drawer
            // closed; the toolbar flags and the fragment stay as they are.
            if (alreadySelected || alreadyPresent) {
                this.drawerAdapter.selectedPosition = this.selectedPosition;
                this.drawerAdapter.notifyDataSetChanged();
                this.drawerList.setItemChecked(this.selectedPosition, true);
                this.drawerLayout.closeDrawer(this.drawerContent);
                return;
            }
            this.toolbarTransparent = item.isHighlighted();
            this.contentBehindStatusBar = item.isSelectable();
            // Other activities pass the requested id, not the fallback one, to the host and
            // navigate up to it. The host reads "current_item" in setupDrawer or onNewIntent.
            if (!this.activityMode) {
                Intent intent = new Intent(this, activityClass);
                intent.putExtra("current_item", drawerItemId);
                NavUtils.navigateUpTo(this, intent);
            } else if (forceReload || currentFragment == null || drawerItemId != this.drawerAdapter.selectedPosition) {
                // commitAllowingStateLoss avoids an exception when the activity state has already
                // been saved.
                getSupportFragmentManager().beginTransaction().replace(R.id.activity_material_drawer_fragment, item.createFragment(this), "fragment_current_drawer").commitAllowingStateLoss();
                setActionBarTitle(item.getTitleResId());
                updateSystemUi();
                updateToolbarLayout();
            }
            this.drawerAdapter.selectedPosition = this.selectedPosition;
            this.drawerAdapter.notifyDataSetChanged();
            this.drawerList.setItemChecked(this.selectedPosition, true);
            this.drawerLayout.closeDrawer(this.drawerContent);
        }
    }

    private void updateToolbarLayout() {
        if (!(this.toolbar == null || this.mainLayout == null)) {
            RelativeLayout.LayoutParams mainLayoutParams = (RelativeLayout.LayoutParams)this.mainLayout.getLayoutParams();
            // addRule with 0 removes a rule. Transparent mode drops BELOW and pins the content to
            // the parent top so it slides under the toolbar; otherwise the content sits below the
            // toolbar.
            if (this.toolbarTransparent) {
                this.toolbar.setBackgroundColor(0);
                mainLayoutParams.addRule(RelativeLayout.BELOW, 0);
                mainLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            } else {
                this.toolbar.setBackgroundColor(getResources().getColor(R.color.primary));
                mainLayoutParams.addRule(RelativeLayout.BELOW, R.id.activity_material_drawer_toolbar);
                mainLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            }
            this.mainLayout.setLayoutParams(mainLayoutParams);
        }
    }

    private void updateSystemUi() {
        // The status bar calls below need API 21; on older versions only updateToolbarLayout
        // applies the flags.
        if (Build.VERSION.SDK_INT >= 21) {
            if (this.contentBehindStatusBar) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(0);
            }
            if (!(this.drawerLayout == null || this.insetsLayout == null)) {
                // Behind the status bar, the window turns translucent, the drawer paints a scrim
                // color there and the insets layout stops padding for the bar. Otherwise the
                // primary color and the top inset return.
                if (this.contentBehindStatusBar) {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    this.drawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.status_bar_scrim));
                    this.insetsLayout.setApplyTopInset(false);
                } else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    this.drawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.primary));
                    this.insetsLayout.setApplyTopInset(true);
                }
            }
            if (this.toolbar != null) {
                RelativeLayout.LayoutParams toolbarLayoutParams = (RelativeLayout.LayoutParams)this.toolbar.getLayoutParams();
                if (this.contentBehindStatusBar) {
                    // Pushes the toolbar down by the status bar height so it stays below the
                    // translucent bar.
                    toolbarLayoutParams.topMargin = this.toolbarHeight;
                } else {
                    toolbarLayoutParams.topMargin = 0;
                }
                this.toolbar.setLayoutParams(toolbarLayoutParams);
            }
        }
    }
}
