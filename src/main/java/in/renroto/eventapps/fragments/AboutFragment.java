/*
 * Shows the app's name and version in a single TextView. newInstance stores the menu entry in the
 * arguments. onCreate reads it back and reports a screen view to the application's tracker.
 * onCreateView fills the text, and onResume sets the activity title from the same entry.
 */
package in.renroto.eventapps.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;

import in.renroto.eventapps.BuildConfig;
import in.renroto.eventapps.LeagueApplication;
import in.renroto.eventapps.MainActivity;
import in.renroto.eventapps.R;
import in.renroto.eventapps.menu.AboutMenuItemData;
import in.renroto.eventapps.menu.MenuItemData;

/**
 * Shows the app's name and version.
 */
public class AboutFragment extends Fragment {

    private AboutMenuItemData mAboutMenuItemData;

    public static AboutFragment newInstance(MenuItemData menuItemData) {
        Bundle args = new Bundle();
        // The entry goes into the arguments rather than a field because the system restores
        // arguments when it recreates the fragment.
        args.putParcelable("menuData", menuItemData);
        AboutFragment fragment = new AboutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The assignment casts to AboutMenuItemData, so any other MenuItemData subclass passed to
        // newInstance would throw ClassCastException here.
        mAboutMenuItemData = getArguments().getParcelable("menuData");
        ((LeagueApplication) getActivity().getApplication()).getDefaultTracker().setScreenName(getString(mAboutMenuItemData.getTitleResId()));
        ((LeagueApplication) getActivity().getApplication()).getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView aboutText = (TextView) inflater.inflate(R.layout.fragment_about, container, false);
        // about_text is a format string that takes the app name first and the version name second.
        aboutText.setText(getString(R.string.about_text, getString(R.string.app_name), BuildConfig.VERSION_NAME));
        return aboutText;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setActionBarTitle(getString(mAboutMenuItemData.getTitleResId()));
    }
}
