/*
 * Serves as the host for every screen. onCreate fills a drawer list from MenuProvider.MENU_ITEMS,
 * and each tap goes through selectItem, which picks a fragment by the entry's runtime class and
 * swaps it into content_frame. Fragments call back into setActionBarTitle, and through
 * WebViewLoader into showLoading, which toggles the shared loading view. The home button opens or
 * closes the drawer.
 */
package in.renroto.eventapps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import in.renroto.eventapps.fragments.AboutFragment;
import in.renroto.eventapps.fragments.ContactUsFragment;
import in.renroto.eventapps.fragments.SelectLeagueWebViewFragment;
import in.renroto.eventapps.fragments.WebViewFragment;
import in.renroto.eventapps.interfaces.WebViewLoader;
import in.renroto.eventapps.menu.AboutMenuItemData;
import in.renroto.eventapps.menu.MenuItemData;
import in.renroto.eventapps.menu.SelectLeagueMenuItemData;
import in.renroto.eventapps.menu.WebViewMenuItemData;

/**
 * Hosts the screens: a navigation drawer lists MenuProvider.MENU_ITEMS and the chosen entry's
 * fragment fills the content frame.
 */
public class MainActivity extends FragmentActivity implements WebViewLoader {

    /**
     * These views are looked up once in onCreate, after setContentView. selectItem, the home
     * button and showLoading all use them.
     */
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private View mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerList = findViewById(R.id.left_drawer);
        mLoadingView = findViewById(R.id.loading_progress);

        // The cast below relies on the root of drawer_list_item being a TextView. The default text
        // comes from toString, so it is overwritten with the entry's title, and the icon is set
        // from the entry's resource id.
        mDrawerList.setAdapter(new ArrayAdapter<MenuItemData>(this, R.layout.drawer_list_item, MenuProvider.MENU_ITEMS) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView itemView = (TextView) super.getView(position, convertView, parent);
                MenuItemData menuItemData = getItem(position);
                itemView.setText(menuItemData.getTitleResId());
                itemView.setCompoundDrawablesWithIntrinsicBounds(menuItemData.getMenuIconResId(), 0, 0, 0);
                return itemView;
            }
        });
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // On a fresh start the first entry is shown. After recreation the fragment manager
        // restores the last content fragment, and selecting 0 again would replace it.
        if (savedInstanceState == null) {
            selectItem(0);
        }
        // Sends a push token that an earlier attempt failed to deliver.
        ((LeagueApplication) getApplication()).registerFCMToken();
    }

    /**
     * Entries of the three listed types get their own fragment. Anything else, including
     * ContactUsMenuItemData, falls through to ContactUsFragment.
     */
    private void selectItem(int position) {
        MenuItemData menuItemData = MenuProvider.MENU_ITEMS.get(position);
        Fragment fragment;
        if (menuItemData instanceof AboutMenuItemData) {
            fragment = AboutFragment.newInstance(menuItemData);
        } else if (menuItemData instanceof SelectLeagueMenuItemData) {
            fragment = SelectLeagueWebViewFragment.newInstance(menuItemData);
        } else if (menuItemData instanceof WebViewMenuItemData) {
            fragment = WebViewFragment.newInstance(menuItemData);
        } else {
            fragment = ContactUsFragment.newInstance(menuItemData);
        }
        // replace drops the previous content fragment. No back stack entry is added, so Back
        // leaves the activity rather than returning to an earlier screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        // Keeps the drawer highlight in step with the screen being shown.
        mDrawerList.setItemChecked(position, true);
        mDrawerLayout.closeDrawer(mDrawerList);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate; here it toggles the drawer
        // instead of navigating.
        if (item.getItemId() == android.R.id.home) {
            if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                mDrawerLayout.closeDrawer(mDrawerList);
            } else {
                mDrawerLayout.openDrawer(mDrawerList);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setActionBarTitle(String title) {
        getActionBar().setTitle(title);
    }

    @Override
    public void showLoading(boolean show) {
        mLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
