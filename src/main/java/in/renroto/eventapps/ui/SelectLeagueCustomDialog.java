/*
 * Builds a single-choice AlertDialog from the names array and saved position stored in its
 * arguments. A tap passes the row index to the SpinnerDialogInterface given to newInstance and
 * closes the dialog. The neutral button starts SelectLeagueWebViewFragment.fetchLeagues and calls
 * reloadData only on success.
 */
package in.renroto.eventapps.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import in.renroto.eventapps.R;
import in.renroto.eventapps.fragments.SelectLeagueWebViewFragment;
import in.renroto.eventapps.interfaces.SpinnerDialogInterface;

import org.json.JSONArray;

/**
 * The league picker: lists the league names with the selected one checked. Choosing a league
 * reports its position; the reload button fetches the leagues list again and, once it is cached,
 * asks the caller to read it.
 */
public class SelectLeagueCustomDialog extends DialogFragment {

    private static final String LEAGUE_NAMES = "leagueNames";
    private static final String SELECTED_POSITION = "selectedPosition";

    /**
     * Set only by newInstance and not stored in the arguments, so the dialog must be created
     * through newInstance.
     */
    private SpinnerDialogInterface mSpinnerDialogInterface;

    public static SelectLeagueCustomDialog newInstance(SpinnerDialogInterface spinnerDialogInterface, String[] leagueNames, int selectedPosition) {
        Bundle args = new Bundle();
        args.putStringArray(LEAGUE_NAMES, leagueNames);
        args.putInt(SELECTED_POSITION, selectedPosition);

        SelectLeagueCustomDialog dialog = new SelectLeagueCustomDialog();
        dialog.mSpinnerDialogInterface = spinnerDialogInterface;
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The fetch callback may run after the dialog is gone, so it is given the application
        // context rather than the activity.
        final Context appContext = getActivity().getApplicationContext();
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.webviewfragment_dialog_select_league)
                .setSingleChoiceItems(getArguments().getStringArray(LEAGUE_NAMES), getArguments().getInt(SELECTED_POSITION), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSpinnerDialogInterface.setValue(which);
                        // A tap in a single-choice list does not close an AlertDialog by itself.
                        dismiss();
                    }
                })
                .setNeutralButton(R.string.select_league_dialog_reload, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The neutral button dismisses the dialog when clicked, so reloadData
                        // comes after it has closed; the new names show only in a picker opened
                        // later.
                        SelectLeagueWebViewFragment.fetchLeagues(appContext, new SelectLeagueWebViewFragment.LeaguesFetchListener() {
                            @Override
                            public void onSuccess(JSONArray leagues) {
                                mSpinnerDialogInterface.reloadData();
                            }

                            @Override
                            public void onFailure() {
                            }
                        });
                    }
                })
                .create();
    }
}
