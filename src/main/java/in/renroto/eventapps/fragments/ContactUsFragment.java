/*
 * Shows the contact screen for one menu item. The factory stores the item in the fragment
 * arguments under "menuData", and onCreate reads it back and reports a screen view named after the
 * item's title. onCreateView inflates the layout and makes the map row open a map at coordinates
 * taken from string resources. onResume then sets the action bar title. The host activity must be
 * a MainActivity and the application a LeagueApplication, or the casts throw ClassCastException.
 */
package in.renroto.eventapps.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.HitBuilders;

import in.renroto.eventapps.LeagueApplication;
import in.renroto.eventapps.MainActivity;
import in.renroto.eventapps.R;
import in.renroto.eventapps.menu.ContactUsMenuItemData;
import in.renroto.eventapps.menu.MenuItemData;

public class ContactUsFragment extends Fragment {

    private ContactUsMenuItemData mContactUsMenuItemData;

    /**
     * Callers should use this factory because the arguments bundle survives fragment re-creation.
     * A fragment built with the no-argument constructor has null arguments, so onCreate would
     * throw NullPointerException.
     */
    public static ContactUsFragment newInstance(MenuItemData menuItemData) {
        Bundle args = new Bundle();
        args.putParcelable("menuData", menuItemData);
        ContactUsFragment fragment = new ContactUsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parcelable is assigned to ContactUsMenuItemData, so passing any other MenuItemData
        // subtype to newInstance fails here with ClassCastException.
        this.mContactUsMenuItemData = getArguments().getParcelable("menuData");
        setHasOptionsMenu(true);
        ((LeagueApplication) getActivity().getApplication()).getDefaultTracker().setScreenName(getString(mContactUsMenuItemData.getTitleResId()));
        ((LeagueApplication) getActivity().getApplication()).getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_contact, container, false);
        View mapOption = v.findViewById(R.id.contact_map_layout);
        mapOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder stringMapBuilder = new StringBuilder();
                stringMapBuilder.append("http://maps.google.com/maps?q=");
                stringMapBuilder.append(getString(R.string.map_latitude));
                stringMapBuilder.append(",");
                stringMapBuilder.append(getString(R.string.map_longitude));
                stringMapBuilder.append("(");
                stringMapBuilder.append(getString(R.string.app_name));
                stringMapBuilder.append(")&z=15");
                Log.d("EventApp", "ContactUsFragment: OnCreateView: Contact: Map: Url: " + stringMapBuilder.toString());
                Uri gmmIntentUri = Uri.parse(stringMapBuilder.toString());
                // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
                Intent mapIntent = new Intent(Intent.ACTION_VIEW);
                mapIntent.setData(gmmIntentUri);
                // Attempt to start an activity that can handle the Intent
                if (mapIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    // Reached only when resolveActivity found a handler. With none, the tap does
                    // nothing instead of startActivity throwing ActivityNotFoundException.
                    startActivity(mapIntent);
                }
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        // The title is set on every resume rather than once, so it is restored when this fragment
        // comes back to the front after another screen changed it.
        super.onResume();
        ((MainActivity) getActivity()).setActionBarTitle(getString(mContactUsMenuItemData.getTitleResId()));
    }
}
