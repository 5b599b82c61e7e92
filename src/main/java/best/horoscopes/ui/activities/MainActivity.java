/*
 * Main screen, with a sliding category menu and a grid of horoscopes for the selected category,
 * both read from the local database through DatabaseHelper. onCreate shows cached data at once and
 * starts a network sync when the cache is older than UPDATE_INTERVAL, or syncs straight away when
 * the database is empty. DataLoader calls back onResponse, which replaces the stored categories
 * and horoscopes and posts SyncDoneRunnable to the UI thread. selectedCategory is a 1-based index
 * shared by showCategory, MenuItemClickListener and the saved "last_category" preference.
 */
package best.horoscopes.ui.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import best.horoscopes.BestHoroscopes;
import best.horoscopes.R;
import best.horoscopes.adapters.CategoryAdapter;
import best.horoscopes.adapters.HoroscopeAdapter;
import best.horoscopes.d.DatabaseHelper;
import best.horoscopes.e.Category;
import best.horoscopes.e.Horoscope;
import best.horoscopes.e.LocaleNames;
import best.horoscopes.e.a.Response;
import best.horoscopes.e.a.ResponseCallback;
import best.horoscopes.network.DataLoader;
import best.horoscopes.network.NetworkChecker;
import best.horoscopes.f.AppRater;
import best.horoscopes.f.LocaleManager;
import best.horoscopes.utils.Utils;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends SherlockActivity implements ResponseCallback {

	String TAG = "MainActivity";
	/**
	 * Seconds between automatic syncs: 10800 s is 3 hours, compared with the saved timestamp in
	 * seconds.
	 */
	private int UPDATE_INTERVAL = 10800; //in seconds
	private boolean autoUpdate = true;
	private TextView preloader;
	private LinearLayout retryBlock;
	private Button retryButton;
	ListView categoryList;
	GridView gridView;
	DatabaseHelper dataHelper;
	/**
	 * Filled by initMenu. showCategory and onStart index into it with selectedCategory - 1, so it
	 * must be loaded before either reads it.
	 */
	private ArrayList<Category> categories = new ArrayList<>();
	Button refreshButton;
	TextView updateText;
	/**
	 * Kept so that setPositiveEnabled can reach the positive button; it is null until
	 * showLanguageDialog runs.
	 */
	private AlertDialog dialog;
	/**
	 * Set once onStart has run with categories loaded; after that, each onStart re-sends the
	 * screen view.
	 */
	private boolean resumed = false;
	SlidingMenu slidingMenu;
	/**
	 * Written by LanguageSelectListener and read by RestartDialogListener when the language is
	 * saved.
	 */
	String selectedLanguage;
	int selectedCategory;
	private String className;
	LocaleManager localeManager;
	private TextView titleView;
	/**
	 * Set by onResponse when either JSON array is empty or parsing fails; SyncDoneRunnable reads
	 * it to choose between the retry/toast path and a refresh.
	 */
	boolean dataEmpty;

	final void setPositiveEnabled(boolean positive) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(positive);
	}

	/**
	 * Disables the refresh button for the length of the sync; SyncDoneRunnable re-enables it and
	 * stops the spinner after onResponse.
	 */
	final void startSync() {
		DataLoader.getInstance().loadData(this);
		setSupportProgressBarIndeterminateVisibility(true);
		refreshButton.setEnabled(false);
		showPreloader();
	}

	/**
	 * Epoch seconds of the last sync that produced data, or 0 if none was saved, so the interval
	 * check in onCreate passes on the first run.
	 */
	final long getLastUpdate() {
		return getSharedPreferences("timestamps", MODE_PRIVATE).getLong("data_update", 0);
	}

	/**
	 * Called by SyncDoneRunnable only after a sync with data; commit writes the value
	 * synchronously.
	 */
	final void saveLastUpdate() {
		SharedPreferences.Editor editor = getSharedPreferences("timestamps", MODE_PRIVATE).edit();
		editor.putLong("data_update", Utils.currentTimeSeconds());
		editor.commit();
	}

	@Override
	public Context getContext() {
		return this;
	}

	/**
	 * cat is a 1-based position in categories, so 1 reads entry 0, and selectedCategory keeps it.
	 * The category name must be non-empty.
	 */
	public void showCategory(final int cat) {
		Log.d(TAG, "initGrid()");
		final Category category = categories.get(cat - 1);
		selectedCategory = cat;
		String name = category.getName();
		// The screen name is the class name plus the capitalized category name, e.g. "LOVE" gives
		// "MainActivity/Love".
		BestHoroscopes.getTracker().setScreenName(className + '/' + name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase());
		BestHoroscopes.getTracker().send(new HitBuilders.ScreenViewBuilder().build());
		titleView.setText(category.getTitle() + ' ' + getString(R.string.horoscope));
		// The same list goes to the adapter and to the click listener, so grid positions map to
		// the same horoscopes.
		final ArrayList<Horoscope> horoscopes = dataHelper.getHoroscopes(category.getId());
		final HoroscopeAdapter adapter = new HoroscopeAdapter(this, R.layout.row_horogrid, horoscopes);
		runOnUiThread(new ShowGridRunnable(this, adapter));
		gridView.setOnItemClickListener(new GridItemClickListener(this, horoscopes, category));
	}

	@Override
	public void onResponse(Response response) {
		// Reset first, so a flag left by an earlier failed sync does not carry over.
		dataEmpty = false;
		String result = (String) response.getResult();
		try {
			JSONObject jsonResult = new JSONObject(result);
			JSONArray categories = jsonResult.getJSONArray("categories");
			JSONArray horoscopes = jsonResult.getJSONArray("data");

			// Categories are cleared only when the reply has some, so an empty array keeps the
			// cached ones and marks the sync empty.
			if (categories.length() > 0) {
				dataHelper.clearCategories();
				for (int i = 0; i < categories.length(); i++) {
					JSONObject row = new JSONObject(categories.get(i).toString());
					dataHelper.addCategory(new Category(row.getInt("id"), row.getString("name"), row.getString("title"), row.getString("language"), row.getString("img_url")));
				}
			} else {
				dataEmpty = true;
			}

			// Same rule for horoscopes; each table is replaced on its own, so a reply with
			// categories but no horoscopes replaces only the categories.
			if (horoscopes.length() > 0) {
				dataHelper.clearHoroscopes();
				for (int i = 0; i < horoscopes.length(); i++) {
					JSONObject row = new JSONObject(horoscopes.get(i).toString());
					dataHelper.addHoroscope(new Horoscope(row.getInt("category_id"), row.getString("sign_name"), row.getString("language"), row.getString("text")));
				}
			} else {
				dataEmpty = true;
			}
		} catch (Exception e) {
			// Rows written before the failure stay in place; dataEmpty = true sends
			// SyncDoneRunnable down the retry/toast path.
			e.printStackTrace();
			dataEmpty = true;
		}
		// runOnUiThread runs the runnable at once when called on the UI thread and queues it
		// otherwise.
		runOnUiThread(new SyncDoneRunnable(this));
	}

	public void initMenu() {
		Log.d(TAG, "initMenu()");
		// Re-read from the database on every call, so the menu reflects the tables after a sync.
		this.categories = dataHelper.getCategories();
		final CategoryAdapter adapter = new CategoryAdapter(this, R.layout.row_category, categories);
		runOnUiThread(new ShowMenuRunnable(this, adapter));
		categoryList.setOnItemClickListener(new MenuItemClickListener(this));
		refreshButton.setOnClickListener(new RefreshClickListener(this));
	}

	/**
	 * Stores a 1-based position; RestartDialogListener stores 0, which loadLastCategory turns back
	 * into 1.
	 */
	public void saveLastCategory(int position) {
		SharedPreferences.Editor editor = getSharedPreferences("general", MODE_PRIVATE).edit();
		editor.putInt("last_category", position);
		editor.commit();
	}

	public void showPreloader() {
		Log.d(TAG, "showPreloader()");
		// The grid and the preloader are never shown together.
		gridView.setVisibility(View.GONE);
		preloader.setVisibility(View.VISIBLE);
	}

	public void hidePreloader() {
		Log.d(TAG, "hidePreloader()");
		gridView.setVisibility(View.VISIBLE);
		preloader.setVisibility(View.GONE);
	}

	public void showRetry() {
		Log.d(TAG, "showRetry()");
		gridView.setVisibility(View.GONE);
		retryBlock.setVisibility(View.VISIBLE);
	}

	public void hideRetry() {
		Log.d(TAG, "hideRetry()");
		gridView.setVisibility(View.VISIBLE);
		retryBlock.setVisibility(View.GONE);
	}

	public void loadLastCategory() {
		SharedPreferences prefs = getSharedPreferences("general", MODE_PRIVATE);
		// 0 means missing or reset and becomes 1, the first category.
		int position = prefs.getInt("last_category", 0);
		if (position <= 0)
			position = 1;
		selectedCategory = position;
	}

	/**
	 * No item is preselected (-1). setPositiveEnabled runs after show because the dialog's buttons
	 * exist only once it is shown.
	 */
	public void showLanguageDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.choose_language);
		builder.setCancelable(true);
		builder.setSingleChoiceItems(LocaleNames.getDisplayNames(), -1, new LanguageSelectListener(this));
		builder.setPositiveButton(R.string.restart_app, new RestartDialogListener(this));
		builder.setNegativeButton(R.string.cancel, new CancelDialogListener(this));
		dialog = builder.create();
		dialog.show();
		setPositiveEnabled(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		localeManager = new LocaleManager(this);
		// Applies the saved language before setContentView, so the layout inflates with its
		// strings.
		LocaleManager.applyStoredLocale(this);
		// Sherlock's long overload, not Activity's int one
		requestWindowFeature((long) Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.activity_main);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		AppRater.launch(this);
		Log.d(TAG, "ON CREATE!!!!!!!!!!");
		className = getClass().getSimpleName();
		dataHelper = new DatabaseHelper(this);
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		slidingMenu.setMenu(R.layout.menu_frame);
		preloader = (TextView) findViewById(R.id.preloader);
		retryBlock = (LinearLayout) findViewById(R.id.retryBlock);
		retryButton = (Button) findViewById(R.id.buttonRetry);
		updateText = (TextView) findViewById(R.id.updateTv);
		titleView = (TextView) findViewById(R.id.categoryTitle);
		gridView = (GridView) findViewById(R.id.gridView);
		categoryList = (ListView) findViewById(R.id.catsLv);
		refreshButton = (Button) findViewById(R.id.refresh);

		// Must run before the showCategory call below, which reads selectedCategory.
		loadLastCategory();


		retryButton.setOnClickListener(new RetryClickListener(this));

		// With cached data, the screen is filled first and a sync follows only when online and
		// stale; e.g. a last sync at t=1000 means none until t exceeds 11800.
		if (dataHelper.hasData()) {
			hidePreloader();
			initMenu();
			showCategory(selectedCategory);
			if (NetworkChecker.getInstance().isNetworkAvailable(this)) {
				if (Utils.currentTimeSeconds() > getLastUpdate() + UPDATE_INTERVAL) {
					startSync();
				}
			}
		} else {
			// With an empty database offline, only the retry block shows; RetryClickListener
			// starts the sync later.
			if (!NetworkChecker.getInstance().isNetworkAvailable(this)) {
				showRetry();
			} else {
				showPreloader();
				startSync();
			}
		}

		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		setSupportProgressBarIndeterminateVisibility(false);
		getSupportMenuInflater().inflate(R.menu.menu_settings, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		// Settings opens the language dialog, and the home icon toggles the sliding menu.
		switch (item.getItemId()) {
			case R.id.menu_settings:
				showLanguageDialog();
				break;
			case android.R.id.home:
				slidingMenu.toggle();
				break;
			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.d(TAG, "onStart()");
		// On the first start, showCategory has already sent the screen view; later starts re-send
		// it for the current category.
		if (resumed) {
			Category category = categories.get(selectedCategory - 1);
			String name = category.getName();
			BestHoroscopes.getTracker().setScreenName(className + '/' + name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase());
			BestHoroscopes.getTracker().send(new HitBuilders.ScreenViewBuilder().build());
		} else {
			if (categories.size() > 0) {
				resumed = true;
			}
		}
	}
}
