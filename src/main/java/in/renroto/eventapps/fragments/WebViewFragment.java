/*
 * Shows a single page in a WebView built in code. newInstance puts the menu entry in the
 * arguments. onCreate reads it, turns on the options menu and reports a screen view. onCreateView
 * loads the entry's URL resource and forwards load progress to the host's loading indicator.
 * onResume sets the title, and the share item sends the entry's text and address through a
 * chooser.
 */
package in.renroto.eventapps.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.analytics.HitBuilders;

import in.renroto.eventapps.LeagueApplication;
import in.renroto.eventapps.MainActivity;
import in.renroto.eventapps.R;
import in.renroto.eventapps.interfaces.WebViewLoader;
import in.renroto.eventapps.menu.MenuItemData;
import in.renroto.eventapps.menu.WebViewMenuItemData;

/**
 * Shows one web page of the league and shares its address.
 */
public class WebViewFragment extends Fragment {

    private WebViewMenuItemData mWebViewMenuItemData;

    public static WebViewFragment newInstance(MenuItemData menuItemData) {
        Bundle args = new Bundle();
        args.putParcelable("menuData", menuItemData);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebViewMenuItemData = getArguments().getParcelable("menuData");
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected below are never invoked
        // for this fragment.
        setHasOptionsMenu(true);
        ((LeagueApplication) getActivity().getApplication()).getDefaultTracker().setScreenName(getString(mWebViewMenuItemData.getTitleResId()));
        ((LeagueApplication) getActivity().getApplication()).getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new WebView is made on each onCreateView, so the page loads again whenever the view is
        // recreated.
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress 100 means loaded: the indicator hides at 100 and shows at any lower
                // value. The instanceof check also fails when getActivity is null, so a detached
                // fragment does not throw.
                if (getActivity() instanceof WebViewLoader) {
                    ((WebViewLoader) getActivity()).showLoading(newProgress != 100);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // Links stay inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getString(mWebViewMenuItemData.getLoadURLResId()));
        return webView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setActionBarTitle(getString(mWebViewMenuItemData.getTitleResId()));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        // The main menu is shared between screens; this one drops the league selection button and
        // keeps the rest, such as share.
        menu.removeItem(R.id.menu_league_selection_button);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // The entry's share content and share URL are joined with " - ", so "Fixtures" and
            // "page" give "Fixtures - page".
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(mWebViewMenuItemData.getShareContentResId()) + " - " + getString(mWebViewMenuItemData.getShareURLResId()));
            startActivity(Intent.createChooser(shareIntent, "Choose app to share"));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
