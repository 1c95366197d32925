/*
 * Runs the app's main screen: a bottom tab bar over a ViewPager of fragments, a circular
 * now-playing image, banner and interstitial ads, and a loading dialog. onCreate builds the pages
 * from the layout mode in AppSettings, starts ad loading for the configured network, registers
 * actionReceiver, and starts the floating and player services once overlay permission is granted.
 * Broadcast intents handled by actionReceiver open playlist detail fragments over the pager, move
 * focus between the tabs and the circle image, and hide the banners. showTab and updateTabIcons
 * share selectedTab and the layout mode to keep the page, labels and icons in step, and static
 * helpers forward to the instance methods, including the private ones.
 */
package com.lanmera.music;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.MobileAds;
import com.lanmera.music.model.MyPlayListObject;
import com.lanmera.music.model.PlaylistObject;
import com.lanmera.music.model.VideoObject;
import com.lanmera.music.player.PlayerServiceOnline;
import com.lanmera.music.player.ServiceFloating;
import com.lanmera.music.ui.BaseAppCompatActivity2;
import com.lanmera.music.widget.CircleImageView;

import java.util.ArrayList;

import unnamed.AdCallback;
import unnamed.AdInitListener;
import unnamed.AdVisibilityListener;
import unnamed.AdmobInterstitialListener;
import unnamed.AppSettings;
import unnamed.AppUtils;
import unnamed.BackgroundUiThread;
import unnamed.BrowserFragment;
import unnamed.FacebookInterstitialListener;
import unnamed.HomeFragment;
import unnamed.ImageLoader;
import unnamed.ImageLoaderRequest;
import unnamed.MyPlaylistDetailFragment;
import unnamed.LoadInterstitialRunnable;
import unnamed.MediaUtils;
import unnamed.MobileAdsInitListener;
import unnamed.PageChangeListener;
import unnamed.PlaylistDetailFragment;
import unnamed.PlaylistFragment;
import unnamed.RateAppClickListener;
import unnamed.ExitDialogClickListener;
import unnamed.SearchFragment;
import unnamed.Outlines;
import unnamed.TabPagerAdapter;
import unnamed.UpdateCheckRunnable;
import unnamed.VideoAdListener;

public class MainActivity extends BaseAppCompatActivity2
		implements View.OnClickListener, AdCallback {

	/**
	 * Bottom-bar tab containers; tabTop is hidden unless the layout mode is 1, where it leads to
	 * the extra Genres page.
	 */
	public LinearLayout tabTop;
	public LinearLayout tabSearch;
	public LinearLayout tabHistory;
	public LinearLayout tabYouMore;

	/**
	 * Tab icons are tinted rather than swapped: the highlight colour marks the selected tab and
	 * menu_bottom_content_normal marks the others.
	 */
	public ImageView iconTop;
	public ImageView iconSearch;
	public ImageView iconHistory;
	public ImageView iconYouMore;

	/**
	 * Labels take their colour from the selected-state ColorStateList built in onCreate, so
	 * toggling setSelected is enough to recolour them.
	 */
	public TextView labelTop;
	public TextView labelSearch;
	public TextView labelHistory;
	public TextView labelYouMore;

	/**
	 * Containers for the two banner kinds; onCreate makes at most one of them visible, depending
	 * on the stored banner type.
	 */
	public View adsFacebookLayout;
	public View adsAdmobLayout;
	public AdView facebookBannerAd;
	public com.google.android.gms.ads.AdView admobBannerView;

	/**
	 * Only the interstitial for the configured ad network is created in onCreate; the other stays
	 * null.
	 */
	public InterstitialAd facebookInterstitialAd;
	public com.google.android.gms.ads.InterstitialAd admobInterstitialAd;

	/**
	 * Shows the artwork of the playing item and rotates while playback runs; its border colour
	 * marks whether it holds the bottom-bar focus.
	 */
	public CircleImageView circleImageMenu;

	public ViewPager viewPager;
	public View mainMenuBottom;

	/**
	 * Same object as this, assigned in onCreate; used as the Context inside anonymous and listener
	 * code.
	 */
	public Activity activity2;
	public AppSettings appSettings;
	/**
	 * Overwritten with the launch intent's "strVersionApp" extra whenever that intent carries
	 * extras.
	 */
	public String versionApp="";

	/**
	 * Page index within the current layout mode's page list; written by showTab, read by
	 * updateTabIcons and the unfocus broadcast.
	 */
	public int selectedTab = 0;

	/**
	 * genresFragment is created every time but only put in the pager in layout mode 1.
	 */
	public BrowserFragment genresFragment;
	public HomeFragment hfFragment;
	public PlaylistFragment myPlaylistTabFragment;
	public SearchFragment searchFragment;
	/**
	 * Most recently opened detail fragments; they sit on top of frameMain and are popped by Back
	 * or by a tab change.
	 */
	public PlaylistDetailFragment playlistFragment;
	public MyPlaylistDetailFragment myPlaylistFragment;

	/**
	 * Non-cancelable dialog shown while an interstitial loads; dismissed through dismissLoading.
	 */
	public AlertDialog loadingDialog;
	/**
	 * Stays null until the first INTENT_PLAY_NEW_VIDEO, which is why the stop branch checks it
	 * before clearing the animation.
	 */
	public Animation rotateAnimation;

	/**
	 * Dispatches on the intent action. Actions that registerActions registers but that have no
	 * branch here are received and do nothing.
	 */
	public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals("com.lanmera.music.INTENT_SHOW_ADS_BACK_PLAYER")) {
				// The back-from-player interstitial runs once: the flag is set to 1 right after
				// scheduling, so later broadcasts find it non-zero and skip. The load starts 200
				// ms later.
				if (appSettings.preferences.getInt(appSettings.keyAdsBackShown, 0) == 0) {
					new Handler().postDelayed(new LoadInterstitialRunnable(MainActivity.this), 200);
					appSettings.preferences.edit().putInt(appSettings.keyAdsBackShown, 1).apply();
				}
			} else if ("com.lanmera.music.INTENT_HIDDEN_ADS_WHEN_PLAYING".equals(action)) {
				// Hides whichever banner is visible and destroys the Facebook banner so it stops
				// loading while media plays.
				if (adsFacebookLayout != null && adsFacebookLayout.getVisibility() == View.VISIBLE) {
					adsFacebookLayout.setVisibility(View.GONE);
				}

				if (adsAdmobLayout != null && adsAdmobLayout.getVisibility() == View.VISIBLE) {
					adsAdmobLayout.setVisibility(View.GONE);
				}

				if (facebookBannerAd != null) {
					facebookBannerAd.destroy();
				}
			} else if ("com.lanmera.music.INTENT_SHOW_DIALOG_ADD_PLAYLIST".equals(action)) {
				VideoObject videoObject = intent.getParcelableExtra("videoObject");
				MediaUtils.showAddToPlaylistDialog(context, videoObject);
			} else if (action.equals("com.lanmera.music.ACTION_FORCE")) {
				// finish alone would leave the process running; System.exit(0) also ends the
				// process and any in-process services.
				finish();
				System.exit(0);

			} else if ("com.lanmera.music.INTENT_PLAY_NEW_VIDEO".equals(action)) {
				// A fresh rotate animation is loaded and started on each new item, and
				// loadPlayingImage picks up the new artwork from preferences.
				rotateAnimation = AnimationUtils.loadAnimation(activity2, R.anim.rotate_infinte);
				circleImageMenu.startAnimation(rotateAnimation);

				loadPlayingImage();
			} else if ("com.lanmera.music.INTENT_FORCUS_CIRCLE_IMAGE_MENU_BOTTOM".equals(action)) {
				// Gives the circle image the focus: every label and icon goes to the normal
				// colour, the circle border gets the highlight colour, and any open detail
				// fragment is popped.
				labelTop.setSelected(false);
				labelSearch.setSelected(false);
				labelHistory.setSelected(false);
				labelYouMore.setSelected(false);

				iconTop.setColorFilter(ContextCompat.getColor(context, R.color.menu_bottom_content_normal));
				iconSearch.setColorFilter(ContextCompat.getColor(context, R.color.menu_bottom_content_normal));
				iconHistory.setColorFilter(ContextCompat.getColor(context, R.color.menu_bottom_content_normal));
				iconYouMore.setColorFilter(ContextCompat.getColor(context, R.color.menu_bottom_content_normal));

				int color = AppUtils.getHighlightColor(context);
				circleImageMenu.setBorderColor(color);
				circleFocused = true;

				hideVisibleFragment();
			} else if ("com.lanmera.music.INTENT_UNFORCUS_CIRCLE_IMAGE_MENU_BOTTOM".equals(action)) {
				// Restores the last tab only when the circle had taken the focus; otherwise the
				// bar is already showing a tab.
				if (circleFocused) {
					showTab(selectedTab);
				}
			} else if ("com.lanmera.music.INTENT_STOP_VIDEO_PLAYING".equals(action)) {
				// clearAnimation stops the rotation; loadPlayingImage then redraws the current
				// artwork.
				if (rotateAnimation != null) {
					circleImageMenu.clearAnimation();

					rotateAnimation.setFillAfter(true);
					loadPlayingImage();
				}
			} else if ("com.lanmera.music.ACTION_NOTIFICATION_CLOSE".equals(action)) {

				// Only finishes this activity; unlike ACTION_FORCE, the process keeps running.
				finish();
			} else if (action.equals("com.lanmera.music.INTENT_GET_VIDEO_BY_PLAYLIST_ID")) {

				// Both playlist actions use the same "playlistObject" extra key, but with
				// different parcelable types.
				PlaylistObject playlistObject = intent.getParcelableExtra("playlistObject");

				openPlaylist(playlistObject);

			} else if (action.equals("com.lanmera.music.INTENT_GET_VIDEO_BY_MYPLAYLIST_ID")) {

				MyPlayListObject myPlayListObject = intent.getParcelableExtra("playlistObject");

				openMyPlaylist(myPlayListObject);
			}
		}
	};

	/**
	 * Registers every action the receiver listens for. It must run once per onCreate, because
	 * onDestroy unregisters the receiver unconditionally.
	 */
	private void registerActions() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.lanmera.music.INTENT_CHANGE_COLOR_STYLE");
		intentFilter.addAction("com.lanmera.music.INTENT_SHOW_ADS_BACK_PLAYER");
		intentFilter.addAction("com.lanmera.music.INTENT_HIDDEN_ADS_WHEN_PLAYING");
		intentFilter.addAction("com.lanmera.music.INTENT_ITEM_VIDEO_CLICKED_PLAY");
		intentFilter.addAction("com.lanmera.music.INTENT_SHOW_DIALOG_ADD_PLAYLIST");
		intentFilter.addAction("com.lanmera.music.ACTION_FORCE");
		intentFilter.addAction("com.lanmera.music.ACTION_REFRESH_FAVORITE");
		intentFilter.addAction("com.lanmera.music.ACTION_NOTIFICATION_CLOSE");
		intentFilter.addAction("com.lanmera.music.INTENT_PLAY_NEW_VIDEO");
		intentFilter.addAction("com.lanmera.music.INTENT_STOP_VIDEO_PLAYING");
		intentFilter.addAction("com.lanmera.music.INTENT_FORCUS_CIRCLE_IMAGE_MENU_BOTTOM");
		intentFilter.addAction("com.lanmera.music.INTENT_UNFORCUS_CIRCLE_IMAGE_MENU_BOTTOM");
		intentFilter.addAction("com.lanmera.music.INTENT_GET_VIDEO_BY_MYPLAYLIST_ID");
		intentFilter.addAction("com.lanmera.music.INTENT_GET_VIDEO_BY_PLAYLIST_ID");


		// RECEIVER_NOT_EXPORTED keeps other apps from sending these actions to the receiver.
		ContextCompat.registerReceiver(this, actionReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		this.activity2 = this;

		appSettings = new AppSettings(this);
		// The foreground flag is true from onCreate or onResume until onPause, onDestroy or an ad
		// callback clears it.
		appSettings.setForeground(true);

		// The requests run asynchronously, and onCreate continues whether or not they are granted.
		boolean networkStateGranted = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED;
		if (!networkStateGranted) {
			ActivityCompat.requestPermissions(this,
					new String[]{"android.permission.ACCESS_NETWORK_STATE"},
					11);
		}
		boolean storageGranted = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
		if (!storageGranted) {
			ActivityCompat.requestPermissions(MainActivity.this,
					new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
					12);
		}

		// A missing network only produces a toast; setup continues and the pages load whatever
		// they can.
		boolean connected = AppUtils.isNetworkConnected(this);

		if (!connected) {
			Toast.makeText(this, getString(R.string.app_no_network_please_check), Toast.LENGTH_SHORT).show();
		}

		AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID_HASH");

		mainMenuBottom = findViewById(R.id.main_menu_bottom);

		tabTop = findViewById(R.id.ll_bottom_top);
		tabSearch = findViewById(R.id.ll_bottom_search);
		tabHistory = findViewById(R.id.ll_bottom_history);
		tabYouMore = findViewById(R.id.ll_bottom_you_more);



		tabTop.setOnClickListener(this);
		tabSearch.setOnClickListener(this);
		tabHistory.setOnClickListener(this);
		tabYouMore.setOnClickListener(this);

		iconTop = findViewById(R.id.ic_bottom_top);
		iconSearch = findViewById(R.id.ic_bottom_search);
		iconHistory = findViewById(R.id.ic_bottom_history);
		iconYouMore = findViewById(R.id.ic_bottom_you_more);

		labelTop = findViewById(R.id.txt_bottom_top);
		labelSearch = findViewById(R.id.txt_bottom_search);
		labelHistory = findViewById(R.id.txt_bottom_history);
		labelYouMore = findViewById(R.id.txt_bottom_you_more);

		// ColorStateList uses the first state set that matches, so the selected entry must come
		// before the empty set, which matches every state.
		int[][] states = new int[][] {
				new int[] { android.R.attr.state_selected}, // selected
				new int[] {}, // default
		};

		int[] colors = new int[] {
				AppUtils.getHighlightColor(activity2),
				ContextCompat.getColor(this, R.color.menu_bottom_content_normal)
		};

		ColorStateList colorStateList = new ColorStateList(states, colors);


		labelTop.setTextColor(colorStateList);
		labelSearch.setTextColor(colorStateList);
		labelHistory.setTextColor(colorStateList);
		labelYouMore.setTextColor(colorStateList);




		// Runs with selectedTab still 0, so the first tab's icon is highlighted before the pager
		// exists.
		updateTabIcons();

		circleImageMenu = findViewById(R.id.img_circle_menu_bottom);
		circleImageMenu.setOnClickListener(this);
		loadPlayingImage();


		// Page lists: mode 1 gives [Genres, Search, HF, My Playlist] and any other mode gives
		// [Search, HF, My Playlist]. Every page index therefore shifts by one between modes, and
		// onClick and showTab account for this.
		tabTop.setVisibility(View.GONE);
		viewPager = findViewById(R.id.viewpager);
		// setup view pager
		TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		genresFragment = new BrowserFragment();
		searchFragment = new SearchFragment();
		hfFragment = new HomeFragment();
		myPlaylistTabFragment = new PlaylistFragment();

		ArrayList<String> titles = new ArrayList<String>();
		if (appSettings.getLayoutMode() == 1) {
			fragments.add(genresFragment);
			titles.add("Genres");
			tabTop.setVisibility(View.VISIBLE);
		}
		fragments.add(searchFragment);
		fragments.add(hfFragment);
		fragments.add(myPlaylistTabFragment);
		titles.add("Search");
		titles.add("HF");
		titles.add("My Playlist");

		adapter.fragments = fragments;
		adapter.titles = titles;
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		// Keeps every page alive, so swiping never destroys and rebuilds a fragment.
		viewPager.setOffscreenPageLimit(adapter.getCount());

		showTab(0);

		// on swiping the viewpager make respective tab selected
		viewPager.addOnPageChangeListener(new PageChangeListener(this, adapter));

		// The dialog shows only the inflated loading view on a transparent window background.
		View dialogLoadingView = LayoutInflater.from(this).inflate(R.layout.view_dialog_loading, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);

		builder.setView(dialogLoadingView);
		loadingDialog = builder.create();
		Window window = loadingDialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// Ad network 0 only shows the loading dialog, 1 loads a Facebook interstitial, and 2
		// initialises MobileAds and loads an AdMob interstitial. Their listeners take over once
		// loading ends.
		if (!appSettings.isAdsRemoved()) {
			if (appSettings.getAdNetwork() == 0) {
				showLoadingDialog();
			} else if (appSettings.getAdNetwork() == 1) {
				showLoadingDialog();

				// Destroys any earlier interstitial before replacing the reference, so the old one
				// does not keep its resources.
				if (facebookInterstitialAd != null) {
					facebookInterstitialAd.destroy();
					facebookInterstitialAd = null;
				}
				facebookInterstitialAd = new InterstitialAd(this, appSettings.getFacebookPlacementId());
				InterstitialAdListener adListener = new FacebookInterstitialListener(this);
				InterstitialAd.InterstitialLoadAdConfig loadAdConfig = facebookInterstitialAd.buildLoadAdConfig()
						.withAdListener(adListener)
						.withCacheFlags(CacheFlag.ALL)
						.build();
				// CacheFlag.ALL asks the SDK to prefetch all of the ad's assets before it reports
				// the load.
				facebookInterstitialAd.loadAd(loadAdConfig);
			} else if (appSettings.getAdNetwork() == 2) {
				showLoadingDialog();

				showLoadingDialog();
				// initialize the SDK
				MobileAds.initialize(this, new MobileAdsInitListener(this));

				if (this.admobInterstitialAd != null) {
					this.admobInterstitialAd = null;
				}

				this.admobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(activity2);
				this.admobInterstitialAd.setAdUnitId(this.getString(R.string.admob_unitid_interstitial));
				this.admobInterstitialAd.setAdListener(new AdmobInterstitialListener(this));
				this.admobInterstitialAd.loadAd(MediaUtils.createAdRequest());
			}
		}


		this.adsFacebookLayout = findViewById(R.id.layout_ads_facebook);
		this.adsAdmobLayout = findViewById(R.id.layout_ads_admob);

		if (!appSettings.isAdsRemoved()) {

			// keyBannerType selects the banner: 1 is Facebook, 2 is AdMob, and anything else,
			// including the default 3, hides both containers.
			if (appSettings.preferences.getInt(appSettings.keyBannerType, 3) == 1) {
				adsAdmobLayout.setVisibility(View.GONE);
				this.adsFacebookLayout.setVisibility(View.VISIBLE);

				facebookBannerAd = new AdView(this,
						appSettings.preferences.getString(appSettings.keyBannerPlacementId, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID"),
						AdSize.BANNER_HEIGHT_50);
				LinearLayout adContainer = findViewById(R.id.banner_container);

				// The Facebook banner is created in code and added to banner_container; the AdMob
				// view is taken from the layout instead.
				adContainer.addView(facebookBannerAd);

				AdListener adListener = new VideoAdListener(this);

				AdView.AdViewLoadConfig loadAdConfig = facebookBannerAd.buildLoadAdConfig()
						.withAdListener(adListener)
						.build();
				facebookBannerAd.loadAd(loadAdConfig);
			} else if (appSettings.preferences.getInt(appSettings.keyBannerType, 3) == 2) {
				this.adsAdmobLayout.setVisibility(View.VISIBLE);
				adsFacebookLayout.setVisibility(View.GONE);

				// initialize the SDK
				MobileAds.initialize(this, new AdInitListener(this));

				this.admobBannerView = findViewById(R.id.ad_view);
				this.admobBannerView.loadAd(MediaUtils.createAdRequest());
				this.admobBannerView.setAdListener(new AdVisibilityListener(this));

			} else {
				this.adsAdmobLayout.setVisibility(View.GONE);
				adsFacebookLayout.setVisibility(View.GONE);
			}
		} else {
			this.adsAdmobLayout.setVisibility(View.GONE);
			adsFacebookLayout.setVisibility(View.GONE);
		}

		// Registered after the UI and ads are set up; a broadcast sent before this point is not
		// received.
		this.registerActions();

		// From API 23 the floating service needs overlay permission; without it the settings
		// screen opens, and onActivityResult with request code 1234 continues from there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!Settings.canDrawOverlays(this)) {
				Intent intent =
						new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + this.getPackageName()));
				this.startActivityForResult(intent, 1234);
			} else {
				Intent serviceFloating = new Intent(this, ServiceFloating.class);
				this.startService(serviceFloating);

				// and then service player
				this.startServiceDelayed();
			}
		} else {
			Intent serviceFloating = new Intent(this, ServiceFloating.class);
			this.startService(serviceFloating);

			// and then service player
			this.startServiceDelayed();
		}

		Bundle bundle = getIntent().getExtras();
		if (bundle!=null) {
			versionApp = bundle.getString("strVersionApp");
		}

		// The update check runs on a plain background thread so that onCreate does not block.
		Thread thread = new Thread(new UpdateCheckRunnable(this));
		thread.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		appSettings.setForeground(false);

		// Pairs with registerActions in onCreate.
		unregisterReceiver(this.actionReceiver);

		if (this.facebookBannerAd != null) {
			this.facebookBannerAd.destroy();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		appSettings.setForeground(false);
	}

	@Override
	public void onResume() {
		// Starts both services again with no delay, but only when ads are not removed and, on API
		// 23 and above, overlay permission is granted. startService on a running service only
		// sends it another start command.
		super.onResume();

		appSettings.setForeground(true);
		if (!appSettings.isAdsRemoved()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (Settings.canDrawOverlays(this)) {
					Intent serviceFloating = new Intent(this, ServiceFloating.class);
					this.startService(serviceFloating);


					Intent servicePlayer = new Intent(activity2, PlayerServiceOnline.class);
					startService(servicePlayer);
				}
			} else {
				Intent serviceFloating = new Intent(this, ServiceFloating.class);
				this.startService(serviceFloating);


				Intent servicePlayer = new Intent(activity2, PlayerServiceOnline.class);
				startService(servicePlayer);
			}
		}
	}


	/**
	 * Both ad callbacks clear the foreground flag, as onPause does.
	 */
	@Override
	public void onAdClosed() {
		appSettings.setForeground(false);
	}


	@Override
	public void onAdFailed() {
		appSettings.setForeground(false);
	}

	@Override
	public void onCloseRequested() {
		finish();
	}

	@Override
	@SuppressLint("LongLogTag")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Loops until the user grants the permission: each return without the permission opens the
		// overlay settings screen again. Once it is granted, both services start as in onCreate.
		if (requestCode == 1234) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (!Settings.canDrawOverlays(this)) {
					Intent intent =
							new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
					this.startActivityForResult(intent, 1234);
				} else {
					Intent serviceFloating = new Intent(this, ServiceFloating.class);
					this.startService(serviceFloating);

					// and then service player
					this.startServiceDelayed();
				}
			}
		}
	}


	@Override
	public void onBackPressed() {
		// Back works in priority order: a non-zero floating count only broadcasts a float-show,
		// then an open detail fragment is popped, and only otherwise does the exit flow run.
		if (appSettings.getFloatingCount() > 0) {
			// show float
			Intent showFloat = new Intent("com.lanmera.music.INTENT_FLOAT_SHOW");
			showFloat.putExtra("showFloat", appSettings.getFloatingCount());
			this.sendBroadcast(showFloat);
		} else if (playlistFragment != null && playlistFragment.isVisible()) {
			popFragment();
		} else if (myPlaylistFragment != null && myPlaylistFragment.isVisible()) {
			popFragment();
		} else {
			 if (appSettings.isAdsRemoved()) {
				// With ads removed, a positive exit count sends the user to the home screen and
				// leaves this activity alive; otherwise the close broadcast reaches
				// actionReceiver, which finishes the activity.
				if (appSettings.getExitCount() > 0) {
					Intent startMain = new Intent(Intent.ACTION_MAIN);
					startMain.addCategory(Intent.CATEGORY_HOME);
					startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(startMain);
				} else {
					Intent closeIntent = new Intent("com.lanmera.music.ACTION_NOTIFICATION_CLOSE");

					this.sendBroadcast(closeIntent);
				}
			} else {
				// Without ad removal, Back shows a dialog whose Exit and Ok buttons go to
				// ExitDialogClickListener and RateAppClickListener.
				AlertDialog.Builder builder = AppUtils.createAlertDialogBuilder(activity2);
				builder.setTitle("Rate for us")
						.setMessage(activity2.getResources().getString(R.string.exit_app_messager))
						.setCancelable(true)
						.setPositiveButton("Exit", new ExitDialogClickListener(this))
						.setNegativeButton("Ok", new RateAppClickListener(this));
				AlertDialog alert = builder.create();

				alert.show();

				Button negativeButton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
				Button positiveButton = Outlines.tintAndGetButton(activity2, negativeButton, alert, DialogInterface.BUTTON_POSITIVE);
				positiveButton.setTextColor(AppUtils.getHighlightColor(activity2));
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Tabs map to page indices by layout mode, for example History opens page 1 (HF) in mode 0
		// and page 2 in mode 1, because mode 1 puts Genres first.
		switch (view.getId()) {
		case R.id.ll_bottom_top:
			showTab(0);
			break;
		case R.id.ll_bottom_search:
			if (appSettings.getLayoutMode() == 0) {
				showTab(0);
			} else {
				showTab(1);
			}
			break;
		case R.id.ll_bottom_history:
			if (appSettings.getLayoutMode() == 0) {
				showTab(1);
			} else {
				showTab(2);
			}
			break;
		case R.id.ll_bottom_you_more:
			if (appSettings.getLayoutMode() == 0) {
				showTab(2);
			} else {
				showTab(3);
			}
			break;
		case R.id.img_circle_menu_bottom:
			// Acts only when ads are removed: it broadcasts the click and applies the same
			// un-highlighting as the focus broadcast, but neither sets circleFocused nor pops a
			// detail fragment.
			if (appSettings.isAdsRemoved()) {
				sendBroadcast(new Intent("com.lanmera.music.INTENT_CIRCLE_IMAGE_MENU_BOTTOM_CLICK"));

				labelTop.setSelected(false);
				labelSearch.setSelected(false);
				labelHistory.setSelected(false);
				labelYouMore.setSelected(false);

				iconTop.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
				iconSearch.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
				iconHistory.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
				iconYouMore.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));

				int color = AppUtils.getHighlightColor(activity2);
				circleImageMenu.setBorderColor(color);
			}
			break;
		}
	}

	/**
	 * Delays the player start by 1.5 s on a BackgroundUiThread, after the floating service has
	 * already been started. If the sleep is interrupted, the trace is printed and the service
	 * still starts.
	 */
	public final void startServiceDelayed() {
		BackgroundUiThread backgroundUiThread = new BackgroundUiThread(this) {
			@Override
			public void loadInBackground() {
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onLoaded() {
				Intent serviceIntent = new Intent(activity2, PlayerServiceOnline.class);
				MainActivity.this.startService(serviceIntent);
			}
		};

		backgroundUiThread.start();
	}

	public void loadPlayingImage() {
		// The fallback is non-empty, so when no artwork key is stored the loader is still given
		// that fallback, and the error drawable covers a failed load. The else branch runs only
		// for a stored empty string.
		String playingImage = appSettings.preferences.getString("KEY_IMAGE_PLAYING", "someone@mail.example");

		if (!TextUtils.isEmpty(playingImage)) {
			ImageLoaderRequest request = ImageLoader.getInstance().load(playingImage);
			request.placeholder(R.drawable.ic_disc_01);
			request.error(R.drawable.ic_disc_01);
			request.into(circleImageMenu, null);
		} else {
			circleImageMenu.setImageResource(R.drawable.ic_disc_01);
		}
	}

	/**
	 * Set by the focus broadcast and read by the unfocus broadcast to decide whether to restore
	 * selectedTab.
	 */
	public boolean circleFocused = false;

	/**
	 * pageIndex counts in the current layout mode's page list. In mode 0 an index above 2 changes
	 * the page and icons but leaves the labels as they were. selectedTab must be set before
	 * updateTabIcons, which reads it.
	 */
	public final void showTab(int pageIndex) {
		viewPager.setCurrentItem(pageIndex);
		selectedTab = pageIndex;

		// On every tab change the floating view is told to show whenever the floating count is
		// non-zero.
		if (appSettings.getFloatingCount() > 0) {
			// show float
			Intent showFloat = new Intent("com.lanmera.music.INTENT_FLOAT_SHOW");
			showFloat.putExtra("showFloat", appSettings.getFloatingCount());
			this.sendBroadcast(showFloat);
		}
		updateTabIcons();

		hideVisibleFragment();

		int normalColor = ContextCompat.getColor(activity2, R.color.menu_bottom_content_normal);
		// Resets the border that the focus broadcast highlighted, so the circle no longer looks
		// focused once a tab is chosen.
		circleImageMenu.setBorderColor(normalColor);

		if (appSettings.getLayoutMode() == 0) {
			switch (pageIndex) {
				case 0:
					labelSearch.setSelected(true);
					labelHistory.setSelected(false);
					labelYouMore.setSelected(false);

					break;
				case 1:
					labelSearch.setSelected(false);
					labelHistory.setSelected(true);
					labelYouMore.setSelected(false);

					break;

				case 2:
					labelSearch.setSelected(false);
					labelHistory.setSelected(false);
					labelYouMore.setSelected(true);

					break;
			}
		} else {
			switch (pageIndex) {

				case 0:
					labelTop.setSelected(true);
					labelSearch.setSelected(false);
					labelHistory.setSelected(false);
					labelYouMore.setSelected(false);

					break;
				case 1:
					labelTop.setSelected(false);
					labelSearch.setSelected(true);
					labelHistory.setSelected(false);
					labelYouMore.setSelected(false);

					break;

				case 2:
					labelTop.setSelected(false);
					labelSearch.setSelected(false);
					labelHistory.setSelected(true);
					labelYouMore.setSelected(false);

					break;

				case 3:
					labelTop.setSelected(false);
					labelSearch.setSelected(false);
					labelHistory.setSelected(false);
					labelYouMore.setSelected(true);

					break;
			}
		}
	}

	/**
	 * Pops the top back-stack entry. Only the detail fragments are added with addToBackStack, so
	 * this removes the last one opened; with an empty stack nothing happens.
	 */
	public void popFragment() {
		FragmentManager fm = getSupportFragmentManager();
		fm.popBackStack();
	}

	/**
	 * Highlights exactly one icon for selectedTab within the current mode. In mode 0 iconTop is
	 * left alone because its tab is hidden, and an index outside the mode's range changes no icon.
	 */
	public final void updateTabIcons() {
		if (appSettings.getLayoutMode() == 0) {
			if (selectedTab == 0) {
				iconSearch.setColorFilter(AppUtils.getHighlightColor(activity2));
				iconHistory.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
				iconYouMore.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
			} else if (selectedTab == 1) {
				iconSearch.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
				iconHistory.setColorFilter(AppUtils.getHighlightColor(activity2));
				iconYouMore.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
			} else if (selectedTab == 2) {
				iconSearch.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
				iconHistory.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
				iconYouMore.setColorFilter(AppUtils.getHighlightColor(activity2));
			}
		} else {
			if (selectedTab == 0) {
				iconTop.setColorFilter(AppUtils.getHighlightColor(activity2));
				iconSearch.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
				iconHistory.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
				iconYouMore.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
			} else if (selectedTab == 1) {
				iconTop.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
				iconSearch.setColorFilter(AppUtils.getHighlightColor(activity2));
				iconHistory.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
				iconYouMore.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
			} else if (selectedTab == 2) {
				iconTop.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
				iconSearch.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
				iconHistory.setColorFilter(AppUtils.getHighlightColor(activity2));
				iconYouMore.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
			} else if (selectedTab == 3) {
				iconTop.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
				iconSearch.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
				iconHistory.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
				iconYouMore.setColorFilter(AppUtils.getHighlightColor(activity2));
			}
		}
	}

	/**
	 * Pops at most one entry, and the playlist detail is checked first, so if both detail
	 * fragments are visible only the top entry goes.
	 */
	public final void hideVisibleFragment() {
		if (playlistFragment != null && playlistFragment.isVisible()) {
			popFragment();
		} else if (myPlaylistFragment != null && myPlaylistFragment.isVisible()) {
			popFragment();
		}

	}

	/**
	 * Each call makes a new fragment and replaces the reference. add rather than replace keeps the
	 * pager's page underneath, and addToBackStack lets Back or popFragment remove the overlay.
	 */
	private void openPlaylist(PlaylistObject playlistObject) {
		playlistFragment = new PlaylistDetailFragment();
		Bundle args = new Bundle();
		args.putParcelable("playlistObject", playlistObject);
		playlistFragment.setArguments(args);

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.add(R.id.frameMain, playlistFragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();

		playlistFragment.pendingTask = this;
	}

	/**
	 * Same flow as openPlaylist, for the user's own playlists; the fragment gets this activity
	 * through its mainActivity field.
	 */
	private void openMyPlaylist(MyPlayListObject myPlayListObject) {
		myPlaylistFragment = new MyPlaylistDetailFragment();
		Bundle args = new Bundle();
		args.putParcelable("playlistObject", myPlayListObject);
		myPlaylistFragment.setArguments(args);

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.add(R.id.frameMain, myPlaylistFragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();

		myPlaylistFragment.mainActivity = this;
	}

	/**
	 * The null check covers calls made before onCreate has built the dialog.
	 */
	public final void showLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.show();
		}
	}

	/**
	 * Static forwarders let code holding a MainActivity reach showTab and the private open
	 * methods.
	 */
	public static void selectTab(MainActivity mainActivity, int pageIndex) {
		mainActivity.showTab(pageIndex);
	}

	/**
	 * Dismisses only a dialog that is showing, so repeated or early calls do nothing.
	 */
	public static void dismissLoading(MainActivity mainActivity) {
		if (mainActivity.loadingDialog != null) {
			if (mainActivity.loadingDialog.isShowing()) {
				mainActivity.loadingDialog.dismiss();
			}
		}
	}


	public static void openMyPlaylist(MainActivity mainActivity, MyPlayListObject myPlayListObject) {
		mainActivity.openMyPlaylist(myPlayListObject);
	}

	public static void openPlaylist(MainActivity mainActivity, PlaylistObject playlistObject) {
		mainActivity.openPlaylist(playlistObject);
	}
}
