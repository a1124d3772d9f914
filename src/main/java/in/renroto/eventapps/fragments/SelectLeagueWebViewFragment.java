/*
 * Shows a league's web page in a WebView, using league names, ids and embed codes taken from a
 * JSON array saved in default shared preferences under "leagues_array", or from this menu item's
 * resource string arrays when nothing is saved. onCreate builds the base URL and loads the league
 * arrays, then onCreateView sets up the WebView and loads the position saved under
 * "selectedLeaguePosition". In embed-code mode, an action-bar button opens a dialog that saves a
 * new position and reloads the page, and the share action builds a separate intent for each app
 * that can receive it. The static fetchLeagues downloads the leagues, writes them to the same
 * preference key, and reports back through LeaguesFetchListener. loadUrlForSelectedLeague touches
 * mWebView and mLeagueNameTV, so it only works once onCreateView has assigned them.
 */
package in.renroto.eventapps.fragments;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;

import in.renroto.eventapps.LeagueApplication;
import in.renroto.eventapps.MainActivity;
import in.renroto.eventapps.R;
import in.renroto.eventapps.api.LeaguesApi;
import in.renroto.eventapps.api.RestErrorHandler;
import in.renroto.eventapps.interfaces.SpinnerDialogInterface;
import in.renroto.eventapps.interfaces.WebViewLoader;
import in.renroto.eventapps.menu.MenuItemData;
import in.renroto.eventapps.menu.SelectLeagueMenuItemData;
import in.renroto.eventapps.ui.SelectLeagueCustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RestAdapter.LogLevel;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * A fragment with a Web View in it.
 */
public class SelectLeagueWebViewFragment extends Fragment {

	/**
	 * When getWebViewOpenFrom returns this value, the league-name label, the league-selection menu
	 * button and the id/embed-code URL suffix are all enabled; with any other value the base URL
	 * is loaded unchanged.
	 */
	public static final int WEB_VIEW_OPEN_FOR_EMBED_CODE = 2;

	private static final String EVENTAPP_TAG = "EventApp";
	/**
	 * Bundle key shared by newInstance, which writes the menu data, and onCreate, which reads it
	 * back.
	 */
	private static final String SELECT_LEAGUE_MENU_ITEM_DATA = "menuData";

	private WebView mWebView;
	private SelectLeagueMenuItemData mSelectLeagueMenuItemData;
	/**
	 * Base page URL built once in onCreate; loadUrlForSelectedLeague appends the league path and
	 * query to it in embed mode.
	 */
	private String mloadUrl;
	/**
	 * URL most recently passed to the WebView; onShareClick strips the two display-hiding
	 * parameters from it before sharing.
	 */
	private String mShareUrl;
	/**
	 * Parallel arrays indexed by the same league position; loadLeaguesData fills all three from
	 * one source so the indices line up.
	 */
	private String[] mLeagueIds;
	private String[] mLeagueNames;
	private String[] mLeagueEmbedCodes;
	private int mWebviewOpenFrom;

	private TextView mLeagueNameTV;
	/**
	 * Set by onReceivedError and cleared at the start of every league load; while true, sharing
	 * offers the store text instead of the page URL.
	 */
	private boolean mHasWebviewLoadError = false;

	/**
	 * Returns a new instance of this fragment for the given menu item data.
	 */
	public static SelectLeagueWebViewFragment newInstance(MenuItemData menuItemData) {

		Bundle args = new Bundle();
		args.putParcelable(SELECT_LEAGUE_MENU_ITEM_DATA, menuItemData);

		SelectLeagueWebViewFragment fragment = new SelectLeagueWebViewFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public SelectLeagueWebViewFragment() {
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSelectLeagueMenuItemData = getArguments().getParcelable(SELECT_LEAGUE_MENU_ITEM_DATA);

		if (mSelectLeagueMenuItemData != null) {
			// The load-URL resource is used as a format string, with the production host string as
			// its only argument.
			mloadUrl = String.format(getString(mSelectLeagueMenuItemData.getLoadURL()), getString(R.string.api_host_production));
		}

		// A retained instance is not recreated on configuration changes, so the league arrays and
		// URLs kept in fields survive activity recreation.
		setRetainInstance(true);

		// Google Analytics
		((LeagueApplication) getActivity().getApplication()).getDefaultTracker().setScreenName(getString(mSelectLeagueMenuItemData.getTitleResId()));
		((LeagueApplication) getActivity().getApplication()).getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());

		/**
		 * load leagues data from preferences, or from resources if none is stored yet
		 */
		loadLeaguesData();

		// Read after loadLeaguesData; onCreateView, onCreateOptionsMenu and
		// loadUrlForSelectedLeague all branch on this value.
		mWebviewOpenFrom = mSelectLeagueMenuItemData.getWebViewOpenFrom();
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.select_league_web_view_fragment, container, false);

		// setup league name textview
		mLeagueNameTV = contentView.findViewById(R.id.webview_league_name);

		// setup webview
		mWebView = contentView.findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// The 5 MB app-cache size limit is only set on versions before JELLY_BEAN_MR2.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			mWebView.getSettings().setAppCacheMaxSize(5 * 1024 * 1024);
		}
		mWebView.getSettings().setAppCachePath(getActivity().getApplicationContext().getCacheDir().getAbsolutePath());
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.getSettings().setAppCacheEnabled(true);
		// This is only the starting mode; loadUrlForSelectedLeague switches between LOAD_DEFAULT
		// and LOAD_CACHE_ONLY before each load.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, final int newProgress) {
				// Only host activities that implement WebViewLoader get progress; any value below
				// 100 shows the loading indicator and 100 hides it.
				if (getActivity() instanceof WebViewLoader) {
					((WebViewLoader) getActivity()).showLoading(newProgress != 100);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false keeps link navigation inside this WebView rather than passing
				// the URL to another app.
				return false;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// The view stays hidden until the next loadUrlForSelectedLeague call makes it
				// visible again.
				view.setVisibility(View.GONE);

				// load an custom error page
				if (getActivity() != null) {
					// A blank page replaces the WebView's built-in error page.
					String customErrorPageHtml = "<html></html>";
					view.loadData(customErrorPageHtml, "text/html", "UTF-8");
				}

				// From here on, onShareClick shares the store link instead of the failed URL.
				mHasWebviewLoadError = true;
			}
		});

		SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Position 0 is used when no league has been chosen yet, or the saved one is past the list's end.
		int selectedLeaguePosition = defaultPrefs.getInt("selectedLeaguePosition", 0);
		// Guards against a saved position beyond the current list, e.g. position 5 saved earlier
		// but only 3 leagues now loaded, which falls back to 0.
		if (selectedLeaguePosition >= mLeagueNames.length) {
			selectedLeaguePosition = 0;
		}

		// Must run after mWebView and mLeagueNameTV are assigned above, because the load method
		// uses both.
		loadUrlForSelectedLeague(selectedLeaguePosition);

		if (mWebviewOpenFrom == WEB_VIEW_OPEN_FOR_EMBED_CODE) {
			mLeagueNameTV.setVisibility(View.VISIBLE);
			((MainActivity) getActivity()).setActionBarTitle("");
		} else {
			mLeagueNameTV.setVisibility(View.GONE);
		}

		return contentView;
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateOptionsMenu(android.view.Menu, android.view.MenuInflater)
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The league-selection button is only added in embed-code mode; other modes get no menu
		// from this fragment.
		if (mWebviewOpenFrom == WEB_VIEW_OPEN_FOR_EMBED_CODE) {
			// Inflate the menu; this adds items to the action bar if it is present.
			inflater.inflate(R.menu.main, menu);

			MenuItem item = menu.findItem(R.id.menu_league_selection_button);
			// The item's action view is cast to TextView, so the menu resource must supply a
			// TextView as its action view.
			TextView leaguesSelectionButton = (TextView) MenuItemCompat.getActionView(item);
			leaguesSelectionButton.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			leaguesSelectionButton.setGravity(Gravity.CENTER_VERTICAL);
			leaguesSelectionButton.setText(getString(R.string.webviewfragment_dialog_select_league));
			leaguesSelectionButton.setTextColor(getResources().getColor(android.R.color.white));
			leaguesSelectionButton.setBackgroundResource(R.drawable.select_league_button_border_bg);
			leaguesSelectionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
					// The current choice is passed to the dialog so that it opens with that league
					// preselected.
					int selectedLeaguePosition = defaultPrefs.getInt("selectedLeaguePosition", 0);

					SelectLeagueCustomDialog customDialog = SelectLeagueCustomDialog.newInstance(
							new SpinnerDialogInterface() {
								@Override
								public void setValue(int position) {
									// store the selected league in preferences
									SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
									// Saved under the same key that onCreateView reads, so the
									// choice is restored the next time the view is created.
									sp.edit().putInt("selectedLeaguePosition", position).apply();

									// load the url for selected league
									loadUrlForSelectedLeague(position);
								}

								// Refreshes the three league arrays from preferences, for example
								// after fetchLeagues has saved a new list; the page currently
								// shown is not reloaded.
								@Override
								public void reloadData() {
									// reload the leagues data
									loadLeaguesData();
								}
							}, mLeagueNames, selectedLeaguePosition);
					customDialog.show(getActivity().getSupportFragmentManager(), "Dialog Fragment");
				}
			});
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
		// The Up button finishes the whole host activity instead of popping a back stack entry.
		case android.R.id.home:
			// go back
			getActivity().finish();
			return true;
		case R.id.action_share:
			onShareClick();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void loadLeaguesData() {
		SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// This key is written by fetchLeagues; if it has never run, the value is null.
		String leaguesArrayString = defaultPrefs.getString("leagues_array", null);

		if (leaguesArrayString == null) {
			// Fallback: string arrays named by the menu item's resource ids.
			mLeagueNames = getResources().getStringArray(mSelectLeagueMenuItemData.getLeagueNames());
			mLeagueIds = getResources().getStringArray(mSelectLeagueMenuItemData.getLeagueIds());
			mLeagueEmbedCodes = getResources().getStringArray(mSelectLeagueMenuItemData.getLeagueEmbedCodes());
		} else {
			// convert string to json array
			JSONArray jArray;
			try {
				// Every element must have LeagueName, LeagueId and LeagueEmbedCode; if any key is
				// missing, getString throws JSONException.
				jArray = new JSONArray(leaguesArrayString);

				// compute league names
				mLeagueNames = new String[jArray.length()];
				mLeagueIds = new String[jArray.length()];
				mLeagueEmbedCodes = new String[jArray.length()];
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jsonObject = jArray.getJSONObject(i);

					mLeagueNames[i] = jsonObject.getString("LeagueName");
					mLeagueIds[i] = jsonObject.getString("LeagueId");
					mLeagueEmbedCodes[i] = jsonObject.getString("LeagueEmbedCode");
				}

			} catch (JSONException e) {
				// If the JSONArray constructor throws, the arrays keep their earlier values; if a
				// getString call throws, the new arrays stay partly filled with nulls after the
				// failing index.
				Log.e(EVENTAPP_TAG, "SelectLeagueWebViewFragment: JSONException parsing prefs string to json", e);
			}
		}
	}

	/**
	 * Checks if network is available before attempting to load webview
	 * @return boolean
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, which counts as offline.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	private void loadUrlForSelectedLeague(int position) {
		// if network not available set setCacheMode to LOAD_CACHE_ONLY
		if (!isNetworkAvailable()) {
			// When offline, pages come only from the WebView cache, so a league that was never
			// viewed before fails and triggers onReceivedError.
			mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
		} else {
			mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		}

		// Cleared before each load so that an error from an earlier league does not change what
		// gets shared.
		mHasWebviewLoadError = false;
		// position must be a valid index into all three league arrays.
		mLeagueNameTV.setText(mLeagueNames[position]);

		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(mloadUrl);

		// Example: with mloadUrl ".../leagues", id "12" and code "abc", the page loaded is
		// ".../leagues/12?embed_code=abc&show_renroto_credits=0&show_info_header=0".
		if (mWebviewOpenFrom == WEB_VIEW_OPEN_FOR_EMBED_CODE) {
			urlBuilder.append("/");
			urlBuilder.append(mLeagueIds[position]);
			urlBuilder.append("?embed_code=");
			urlBuilder.append(mLeagueEmbedCodes[position]);
			urlBuilder.append("&show_renroto_credits=0");
			urlBuilder.append("&show_info_header=0");
		}

		// Saved before the load, so a later share uses this URL even if the page fails to load.
		mShareUrl = urlBuilder.toString();
		Log.d(EVENTAPP_TAG, "WebViewFragment: loadUrlForSelectedLeague: position: " + position + ": " + urlBuilder.toString());

		// getActivity is null while the fragment is detached; in that case the share URL is still
		// updated, but nothing is loaded.
		if (getActivity() != null) {
			mWebView.setVisibility(View.VISIBLE);
			mWebView.loadUrl(urlBuilder.toString());
		}
	}

	private void onShareClick() {
		final StringBuilder builder = new StringBuilder();
		builder.append(mWebView.getTitle());
		if (!mHasWebviewLoadError && (mloadUrl != null)) {
			builder.append(" - ");

			// remove credits and header hidden params from share url
			mShareUrl = mShareUrl.replace("&show_renroto_credits=0", "");
			mShareUrl = mShareUrl.replace("&show_info_header=0", "");
			builder.append(mShareUrl);

			builder.append(" - shared via ");
			builder.append(getString(R.string.app_name));
			builder.append(" app");
		} else {
			builder.append(" - download android app: ");
			builder.append(getString(mSelectLeagueMenuItemData.getSharePlayStoreResId()));
		}

		final List<Intent> targetShareIntents = new ArrayList<Intent>();
		final Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		// Lists every activity that can handle a plain-text ACTION_SEND; each one gets its own
		// explicit intent below.
		List<ResolveInfo> resInfos = getActivity().getPackageManager().queryIntentActivities(shareIntent, 0);
		if (!resInfos.isEmpty()){
			for (int i = 0; i < resInfos.size(); i++) {
				String packageName = resInfos.get(i).activityInfo.packageName;

				// if facebook app is found then build a specific intent for them
				if (packageName.contains("com.facebook.katana")) {
					// Builder for facebook
					StringBuilder builderFacebook = new StringBuilder();
					if (!mHasWebviewLoadError && (mloadUrl != null)) {
						// remove credits and header hidden params from share url
						mShareUrl = mShareUrl.replace("&show_renroto_credits=0", "");
						mShareUrl = mShareUrl.replace("&show_info_header=0", "");
						builderFacebook.append(mShareUrl);
					} else {
						builderFacebook.append(getString(mSelectLeagueMenuItemData.getSharePlayStoreResId()));
					}

					final Intent intentFacebook = new Intent();
					// An explicit component makes each chooser entry open exactly that activity,
					// carrying the extras built for it.
					intentFacebook.setComponent(new ComponentName(packageName, resInfos.get(i).activityInfo.name));
					intentFacebook.setAction(Intent.ACTION_SEND);
					intentFacebook.setType("text/plain");
					intentFacebook.putExtra(Intent.EXTRA_SUBJECT, "Title Of The Post");
					intentFacebook.putExtra(Intent.EXTRA_TEXT, builderFacebook.toString());
					intentFacebook.setPackage(packageName);
					targetShareIntents.add(intentFacebook);

				} else {
					final Intent defaultIntent = new Intent();
					defaultIntent.setComponent(new ComponentName(packageName, resInfos.get(i).activityInfo.name));
					defaultIntent.setAction(Intent.ACTION_SEND);
					defaultIntent.setType("text/plain");
					defaultIntent.putExtra(Intent.EXTRA_TEXT, builder.toString());
					defaultIntent.setPackage(packageName);
					targetShareIntents.add(defaultIntent);
				}
			}
			if (!targetShareIntents.isEmpty()) {
				// The first intent becomes the chooser's base, and the rest are passed as
				// EXTRA_INITIAL_INTENTS, so every resolved activity appears with its own tailored
				// text.
				final Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Choose app to share");
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[targetShareIntents.size()]));
				startActivity(chooserIntent);
			}
		}
	}

	/**
	 * Static, so it can be called without a fragment instance; the endpoint comes from a string
	 * resource, and every request and response is logged in full.
	 */
	public static void fetchLeagues(final Context context, final LeaguesFetchListener listener) {
		RestAdapter.Builder builder = new RestAdapter.Builder();
		builder.setEndpoint(context.getString(R.string.leagues_api))
		.setErrorHandler(new RestErrorHandler())
		.setLogLevel(LogLevel.FULL);
		RestAdapter adapter = builder.build();

		LeaguesApi api = adapter.create(LeaguesApi.class);
		api.getLeagues(new Callback<Response> () {

			@Override
			public void success(Response response, Response rawResponse) {
				// Expects the body to be a TypedByteArray; the bytes are decoded with the platform
				// default charset.
				String responseBody = new String(((TypedByteArray) response.getBody()).getBytes());
				try {
					// convert string to json
					JSONObject responseJson = new JSONObject(responseBody);

					// extract league array object
					JSONArray jArray = responseJson.getJSONArray("leagues");

					// put response in preferences
					SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
					// commit writes synchronously, so the array is stored before onSuccess runs
					// and a following loadLeaguesData call reads it.
					sp.edit().putString("leagues_array", jArray.toString()).commit();

					listener.onSuccess(jArray);
				} catch (JSONException e) {
					Log.e(EVENTAPP_TAG, "SelectLeagueWebViewFragment: fetchLeagues: Failed to parse leagues api response to json", e);
					// A parse failure is reported just like a network failure, and the saved
					// preferences are left untouched.
					listener.onFailure();
				}
			}

			@Override
			public void failure(RetrofitError error) {
				Log.e(EVENTAPP_TAG, "SelectLeagueWebViewFragment: failure fetching leagues: " + error);
				listener.onFailure();
			}
		});
	}

	/**
	 * Callback for fetchLeagues; onSuccess receives the same array that was just saved to
	 * preferences.
	 */
	public interface LeaguesFetchListener {
		public void onFailure ();
		public void onSuccess (JSONArray leagues);
	}
}
