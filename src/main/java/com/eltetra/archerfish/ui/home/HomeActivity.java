/*
 * Hosts the main signed-in screen: a five-tab FragmentTabHost with a toolbar whose title or
 * Vitals/Tests/Surveys segment follows the selected tab, a floating button that opens an add-data
 * overlay, and tab badges for unread messages and visit updates. onResume registers for Otto
 * events and starts observers for the XMPP connection state and network connectivity, and onPause
 * undoes all three, so each resume/pause pair opens and closes one subscription of each. On create
 * it also chains Bluetooth, location and notification permission requests through activity-result
 * launchers, schedules a sync alarm one minute ahead, queues sync jobs and routes notification
 * bundles and deep links to chat, task or survey screens.
 */
package com.eltetra.archerfish.ui.home;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentTabHost;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.material.appbar.AppBarLayout;
import com.eltetra.apprtc.data.repository.XmppStateRepository;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.APIConstants;
import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.core.notification.NotificationUtil;
import com.eltetra.archerfish.data.dbentity.Group4DbModel;
import com.eltetra.archerfish.data.dbentity.TaskModel;
import com.eltetra.archerfish.data.dbentity.VisitStatusModel;
import com.eltetra.archerfish.data.source.MessageSource;
import com.eltetra.archerfish.data.source.TaskSource;
import com.eltetra.archerfish.data.source.VisitStatusSource;
import com.eltetra.archerfish.databinding.ActivityHomeBinding;
import com.eltetra.archerfish.entity.PatientProfile;
import com.eltetra.archerfish.http.IResponse;
import com.eltetra.archerfish.http.ResponseError;
import com.eltetra.archerfish.job.SyncBlacklistJob;
import com.eltetra.archerfish.job.SyncJobNew;
import com.eltetra.archerfish.job.UpdateZoneJob;
import com.eltetra.archerfish.manager.HttpManager;
import com.eltetra.archerfish.otto.OttoConfig;
import com.eltetra.archerfish.otto.event.NewMessageTipEvent;
import com.eltetra.archerfish.otto.event.UpdateVisitEvent;
import com.eltetra.archerfish.receiver.SyncReceiver;
import com.eltetra.archerfish.ui.ChronicApplication;
import com.eltetra.archerfish.ui.SplashActivity;
import com.eltetra.archerfish.ui.WebViewActivity;
import com.eltetra.archerfish.ui.base.BaseFragment;
import com.eltetra.archerfish.ui.care_group.ChatActivity;
import com.eltetra.archerfish.ui.components.ToolbarHelper;
import com.eltetra.archerfish.ui.components.views.HomeAddDataMenuView;
import com.eltetra.archerfish.ui.components.views.HomeWebVideoView;
import com.eltetra.archerfish.ui.overview.TaskDetailActivity;
import com.eltetra.archerfish.ui.settings.ProfileActivity;
import com.eltetra.archerfish.ui.settings.SettingsActivity;
import com.eltetra.archerfish.utils.FileUtils;
import com.eltetra.archerfish.utils.ImageUtils;
import com.squareup.otto.Subscribe;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import kotlin.Unit;

public class HomeActivity extends AppCompatActivity {
    private static final Logger logger = new Logger("HomeActivity", false);

    private ActivityHomeBinding binding;

    /**
     * Two-press exit state: the first back press sets isReadyExit true and isTimeFinish false, and
     * a 2000 ms timer restores both defaults, so only a second press inside that window finishes
     * the activity.
     */
    private boolean isReadyExit = false;
    private boolean isTimeFinish = true;

    /**
     * True while the add-data overlay is open; set by its onOpened/onClosed callbacks and read by
     * back-key handling and onPause to close it.
     */
    private boolean isMenuShowed = false;
    private boolean isLogout = false;
    /**
     * Set from the fontChange extra in onNewIntent; when true, onResume skips refreshing the tab
     * badges.
     */
    private boolean isRecreate = false;

    /**
     * Rotation animation for the sync icon, loaded in initView; the XMPP observer and
     * updateAppStatus start it, so both rely on initView having run before them.
     */
    private Animation mSyncAnimation;
    /**
     * Created on the first floating-button click and reused afterwards.
     */
    private HomeAddDataMenuView addDataMenuView;
    private HomeWebVideoView webVideoView;
    private boolean isInit = true;

    /**
     * Launchers are registered as field initializers because registerForActivityResult must be
     * called before the activity reaches STARTED. Here any denied BLE permission shows a toast and
     * skips to the notification check; if every entry is granted, requestPermissions runs again to
     * continue with the location and adapter checks.
     */
    private final ActivityResultLauncher<String[]> requestBlePermissionsLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(),
            permissions -> {
                for (Boolean permission : permissions.values()) {
                    if (!permission) {
                        Toast.makeText(this, R.string.ble_permission_denied, Toast.LENGTH_SHORT).show();
                        checkNotificationPermission();
                        return;
                    }
                }

                requestPermissions();
            });

    /**
     * Called when the user returns from the system location settings; the result code is ignored
     * and the location service state is checked again, either resuming the permission chain or
     * giving up with a toast and moving on to notifications.
     */
    private final ActivityResultLauncher<Intent> locationServicesResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (ChronicApplication.getInstance().checkLocationServices()) {
                    requestPermissions();
                } else {
                    Toast.makeText(this, R.string.open_location_services_tip, Toast.LENGTH_SHORT).show();

                    checkNotificationPermission();
                }
            });

    /**
     * After the Bluetooth enable prompt, a still-disabled adapter only triggers a toast; the chain
     * continues to the notification check either way.
     */
    private final ActivityResultLauncher<Intent> bleAdapterResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (ChronicApplication.getInstance().isBluetoothAdapterDisabled()) {
                    Toast.makeText(this, R.string.open_ble_tip, Toast.LENGTH_SHORT).show();
                }

                checkNotificationPermission();
            });

    /**
     * Handle for the XMPP state observer; replaced on each onResume and closed in onPause through
     * stopObservingXmppState.
     */
    private Closeable xmppSubscription;

    /**
     * Maps each reported connection-state integer to the toolbar's status dot and sync spinner.
     * Views are updated through runOnUiThread so the callback can be delivered on any thread, and
     * returning Unit.INSTANCE satisfies the Kotlin function type the repository takes.
     */
    public void startObservingXmppState() {
        xmppSubscription = XmppStateRepository.INSTANCE.observeConnectionState(cs -> {
            logger.d("state=" + cs);

            runOnUiThread(() -> {
                // States 1, 2 and 11 show the offline dot with the spinning sync icon, 3 shows the
                // online dot with no spinner, 0 and 4 to 9 show the offline dot with no spinner;
                // any other value, such as 10, leaves the toolbar as it was.
                switch (cs) {
                    case 1:
                    case 2:
                    case 11:
                        binding.homeToolbar.appStatusImg.setImageResource(R.mipmap.icon_dot_offline);

                        binding.homeToolbar.appSyncImg.setVisibility(View.VISIBLE);
                        binding.homeToolbar.appSyncImg.startAnimation(mSyncAnimation);

                        break;
                    case 3:
                        binding.homeToolbar.appStatusImg.setImageResource(R.mipmap.icon_dot_online);

                        binding.homeToolbar.appSyncImg.setVisibility(View.INVISIBLE);
                        binding.homeToolbar.appSyncImg.clearAnimation();

                        break;
                    case 0:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9: {
                        binding.homeToolbar.appStatusImg.setImageResource(R.mipmap.icon_dot_offline);

                        binding.homeToolbar.appSyncImg.setVisibility(View.INVISIBLE);
                        binding.homeToolbar.appSyncImg.clearAnimation();

                        break;
                    }
                    default:
                        break;
                }
            });

            return Unit.INSTANCE;
        });
    }

    /**
     * Closing the subscription stops further callbacks; an IOException is only logged, and the
     * field keeps its reference until the next onResume replaces it.
     */
    public void stopObservingXmppState() {
        if (xmppSubscription != null) {
            try {
                xmppSubscription.close();
            } catch (IOException e) {
                logger.e(e.getLocalizedMessage());
            }
        }
    }

    private Closeable networkSubscription;

    /**
     * Tints the app bar and the status bar with the primary color while connected and with a fixed
     * literal color while offline; like the XMPP observer it posts to the UI thread and returns
     * Unit.INSTANCE for the Kotlin callback type.
     */
    public void startObservingNetworkState() {
        networkSubscription = ChronicApplication
                .getInstance()
                .getApplicationContainer()
                .getCoreContainer()
                .getNetworkConnectionRepository()
                .observeIsConnected(isConnected -> {
                    logger.d("isConnected=" + isConnected);

                    // The toolbar's parent is cast to AppBarLayout, so the layout must keep the
                    // toolbar directly inside one or this cast throws.
                    runOnUiThread(() -> {
                        ((AppBarLayout) binding.homeToolbar.toolbar.getParent()).setBackgroundColor(
                                isConnected ? getResources().getColor(R.color.colorPrimary) :
                                        Color.parseColor("#A9A9A9")
                        );

                        Window w = getWindow();
                        w.setStatusBarColor(isConnected ? getResources().getColor(R.color.colorPrimary) :
                                Color.parseColor("#A9A9A9")
                        );
                    });

                    return Unit.INSTANCE;
                });
    }

    public void stopObservingNetworkState() {
        if (networkSubscription != null) {
            try {
                networkSubscription.close();
            } catch (IOException e) {
                logger.e(e.getLocalizedMessage());
            }
        }
    }

    //floating button listener
    private final View.OnClickListener mFabBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener is removed while the overlay is open so repeated taps cannot open it
            // twice; the overlay's onClosed puts it back.
            binding.fab.setOnClickListener(null);

            // The overlay is built once; its callbacks keep isMenuShowed current and, on close,
            // restore the floating button and re-enable the tabs.
            if (addDataMenuView == null) {

                addDataMenuView = new HomeAddDataMenuView(HomeActivity.this, new HomeAddDataMenuView.StateListener() {
                    @Override
                    public void onOpened() {
                        isMenuShowed = true;
                    }

                    @Override
                    public void onClosed() {
                        binding.fab.setOnClickListener(mFabBtnListener);
                        changeTabStatus(true);
                        isMenuShowed = false;
                    }
                });
            }

            // Opening over the decor view covers the whole window, and all tabs are disabled until
            // the overlay closes.
            addDataMenuView.open((ViewGroup) getWindow().getDecorView());
            changeTabStatus(false);
        }
    };

    /**
     * Handles an intent delivered to the running instance. A fontChange extra tears down
     * notifications, the sync alarm, the BLE service and the cached profile, then restarts this
     * activity without animations; the restart uses getIntent(), which still returns the intent
     * that first launched the activity because setIntent is not called here.
     */
    @Override
    protected void onNewIntent(Intent newIntent) {
        logger.e("oooooo==home===onNewIntent被调用了");

        if (newIntent != null) {
            isRecreate = newIntent.getBooleanExtra("fontChange", false);

            if (isRecreate) {
                NotificationUtil.Companion.cancelAllNotification(HomeActivity.this);

                // The PendingIntent is rebuilt with the same request code 1000 and the same
                // SyncReceiver intent as in setSyncAlarm, so it matches that alarm and cancel
                // removes it.
                AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                Intent alarmIntent = new Intent(HomeActivity.this, SyncReceiver.class);
                PendingIntent pi;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pi = PendingIntent.getBroadcast(HomeActivity.this, 1000, alarmIntent, PendingIntent.FLAG_MUTABLE);
                } else {
                    pi = PendingIntent.getBroadcast(HomeActivity.this, 1000, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }

                am.cancel(pi);

                ChronicApplication.getInstance().stopBleService(false);

                //用户信息清空
                ChronicApplication.PATIENT_PROFILE = null;

                // overridePendingTransition(0, 0) after finish and after startActivity suppresses
                // both the exit and the enter animation, so the restart looks like an in-place
                // refresh.
                Intent intent = getIntent();
                HomeActivity.this.finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }

            // Deep-link data is still handled from the new intent, even when a restart was started
            // above.
            Uri data = newIntent.getData();

            if (data != null) {
                handleDeepLinks(data);
            }
        }
    }

    /**
     * Only links whose host is deeplink.example are handled; others are ignored without feedback.
     * The id query parameter selects a locally stored task: a non-numeric id or an unknown task
     * shows task_not_found, and closed or cancelled tasks only show a toast. For an open task the
     * presence of sid, not its value, chooses the survey page in WebViewActivity over
     * TaskDetailActivity. Example: ?id=42&sid=7 for an open task with a survey URL opens that URL,
     * while ?id=42 alone opens the task detail.
     */
    public void handleDeepLinks(Uri data) {
        String host = data.getHost();

        if ("deeplink.example".equals(host)) {
            String taskId = data.getQueryParameter("id");
            String surveyId = data.getQueryParameter("sid");

            //Start detail task activity
            if (taskId != null) {
                long id;
                try {
                    id = Long.parseLong(taskId);
                } catch (NumberFormatException e) {
                    Toast.makeText(HomeActivity.this, R.string.task_not_found, Toast.LENGTH_SHORT).show();
                    return;
                }
                TaskModel taskModel = TaskSource.getInstance().getById(id);

                if (taskModel != null) {
                    if ("closed".equals(taskModel.status)) {
                        Toast.makeText(HomeActivity.this, R.string.task_link_completed, Toast.LENGTH_SHORT).show();
                    } else if ("cancelled".equals(taskModel.status)) {
                        Toast.makeText(HomeActivity.this, R.string.task_link_cancelled, Toast.LENGTH_SHORT).show();
                    } else {
                        if (surveyId != null) {
                            String surveyURL = taskModel.getSurveyURL();

                            if (surveyURL != null) {
                                Intent intent = new Intent(HomeActivity.this, WebViewActivity.class);
                                intent.putExtra("url", surveyURL);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else {
                                Toast.makeText(HomeActivity.this, R.string.generic_error, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            //Open the task detail page
                            Intent intent = new Intent(HomeActivity.this, TaskDetailActivity.class);
                            intent.putExtra("task", taskModel); // data must implement parcelable or serializable
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
                } else {
                    Toast.makeText(HomeActivity.this, R.string.task_not_found, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Builds the UI first, then starts the side work: the push token and register-file write, the
     * sync alarm and three background jobs. A launchBundle extra from a notification opens the
     * chat for its conversationId and skips the permission chain for this launch; otherwise
     * requestPermissions starts the Bluetooth, location and notification checks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        logger.d("savedInstanceState=" + savedInstanceState);
        super.onCreate(savedInstanceState);

        binding = ActivityHomeBinding.inflate(getLayoutInflater());

        View rootView = binding.getRoot();

        setContentView(rootView);

        initView();

        logFabricUser();

        updatePushNotificationToken();

        setSyncAlarm();

        Bundle bundle = getIntent().getBundleExtra("launchBundle");

        if (bundle != null) {
            logger.i("come from notification message, start chat activity");

            // Read as an int and passed on as a long extra; a bundle without the key yields 0.
            int conversationId = bundle.getInt("conversationId");

            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("conversationId", (long) conversationId);
            startActivity(intent);
        } else {
            requestPermissions();
        }

        // Deep links on the launching intent are handled here; links that arrive while the
        // activity is running come through onNewIntent.
        Uri data = getIntent().getData();

        if (data != null) {
            handleDeepLinks(data);
        }

        // The three jobs are queued in the background, so onCreate returns without waiting for
        // them.
        ChronicApplication.getInstance().getJobManager().addJobInBackground(new SyncJobNew());

        ChronicApplication.getInstance().getJobManager().addJobInBackground(new SyncBlacklistJob());

        ChronicApplication.getInstance().getJobManager().addJobInBackground(new UpdateZoneJob());

        ChronicApplication.getInstance().getMessageNow();
    }

    private void initView() {
        // Tabs are created before changeTabStatus and the badge updates because both look up tab
        // views by index.
        initTabs();

        changeTabStatus(true);

        binding.fab.setOnClickListener(mFabBtnListener);

        // Shifts the tab bar up by the bottom system-bar inset so it sits above the navigation
        // bar, e.g. a 48 px inset gives translationY -48; the insets are returned unchanged so
        // other views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.tabBarLayout, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

            v.setTranslationY(-systemBars.bottom);

            return insets;
        });

        ToolbarHelper.setup(this, binding.homeToolbar.toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        binding.homeToolbar.appMenuBtn.setOnClickListener(v -> startActivity(new Intent(HomeActivity.this, SettingsActivity.class)));

        // The three segments map to indices 0 to 2, which switchHealthDataTab uses both for the
        // underline and as the ChildFragmentType ordinal.
        binding.homeToolbar.tabVitals.setOnClickListener(v -> switchHealthDataTab(0));
        binding.homeToolbar.tabTests.setOnClickListener(v -> switchHealthDataTab(1));
        binding.homeToolbar.tabSurveys.setOnClickListener(v -> switchHealthDataTab(2));

        updateTabSelection(0);

        binding.homeToolbar.toolbarTitle.setText(getString(R.string.homepage));

        // LinearInterpolator keeps the rotation speed constant, and fillAfter keeps the last frame
        // when the animation ends.
        mSyncAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        mSyncAnimation.setInterpolator(lin);
        mSyncAnimation.setFillAfter(true);

        // The badge refresh runs 1000 ms later on the looper of the thread running onCreate, which
        // the no-argument Handler binds to.
        new Handler().postDelayed(() -> {
            updateUnreadMsgCount();
            updateVisitStatusCount();
        }, 1000);

        updateReminderDialog();

        //welcome new user to register success
        if (getIntent().getBooleanExtra("isFromRegister", false)) {
            // The extra is removed so a later read of the same intent, such as the restart in
            // onNewIntent, does not show the welcome dialog again.
            getIntent().removeExtra("isFromRegister");

            //update UI
            AlertDialog alertDialog = new AlertDialog.Builder(HomeActivity.this)
                    .setTitle(R.string.welcome_doctorgram)
                    .setMessage(R.string.welcome_doctorgram_tip)
                    .setPositiveButton(R.string.setup_profile, (dialogInterface, i) -> startActivity(new Intent(HomeActivity.this, ProfileActivity.class)))
                    .setNegativeButton(R.string.cancel, null)
                    .create();
            alertDialog.show();

        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void initTabs() {
        logger.i("initTabs status==" + isLogout);

        // setup must come before addTab so the host knows its fragment manager and the
        // realtabcontent container.
        binding.tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        binding.tabHost.clearAllTabs();

        // A fragment still tagged home, for example one restored by the fragment manager, is
        // removed before the tabs are rebuilt.
        OverviewFragment mFragment = (OverviewFragment) getSupportFragmentManager().findFragmentByTag("home");
        if (null != mFragment) {
            logger.i("oooooo===home--remove newhomefragment");
            getSupportFragmentManager().beginTransaction().remove(mFragment).commit();
        }


        // The add order fixes the tab indices other methods rely on: 0 home, 1 data, 2 add, 3
        // my_visit, 4 my_care.
        binding.tabHost.addTab(binding.tabHost.newTabSpec("home").setIndicator(getTabView(getString(R.string.homepage), binding.tabHost, R.drawable.selector_home_tab)),
                OverviewFragment.class, null);
        binding.tabHost.addTab(binding.tabHost.newTabSpec("data").setIndicator(getTabView(getString(R.string.health_data), binding.tabHost, R.drawable.selector_data_tab)),
                HealthDataFragment.class, null);
        // The middle add tab has an empty label and a plain BaseFragment; changeTabStatus keeps
        // this index disabled.
        binding.tabHost.addTab(binding.tabHost.newTabSpec("add").setIndicator(getTabView("", binding.tabHost, R.drawable.selector_message_tab)),
                BaseFragment.class, null);
        binding.tabHost.addTab(binding.tabHost.newTabSpec("my_visit").setIndicator(getTabView(getString(R.string.my_visit), binding.tabHost, R.drawable.selector_my_visit_tab)),
                VisitFragment.class, null);
        binding.tabHost.addTab(binding.tabHost.newTabSpec("my_care").setIndicator(getTabView(getString(R.string.my_care), binding.tabHost, R.drawable.selector_care_team_tab)),
                CareTeamFragment.class, null);

        binding.tabHost.getTabWidget().setDividerDrawable(null);
        binding.tabHost.setCurrentTab(0);
        // Each tab change sets the toolbar: the data tab shows the segment switcher with the
        // surveys segment hidden and disabled, the other tabs show their title;
        // invalidateOptionsMenu then asks for the options menu to be rebuilt.
        binding.tabHost.setOnTabChangedListener(tabId -> {
            if ("home".equals(tabId)) {
                binding.homeToolbar.fragmentSwitcherContainer.setVisibility(View.GONE);
                binding.homeToolbar.toolbarTitle.setVisibility(View.VISIBLE);
                binding.homeToolbar.toolbarTitle.setText(getString(R.string.homepage));
            } else if ("data".equals(tabId)) {
                binding.homeToolbar.fragmentSwitcherContainer.setVisibility(View.VISIBLE);
                binding.homeToolbar.toolbarTitle.setVisibility(View.GONE);
                // The surveys segment stays hidden and disabled
                binding.homeToolbar.tabSurveys.setVisibility(View.GONE);
                binding.homeToolbar.tabSurveys.setEnabled(false);
                binding.homeToolbar.toolbarTitle.setText(getString(R.string.data));
            } else if ("my_visit".equals(tabId)) {
                binding.homeToolbar.fragmentSwitcherContainer.setVisibility(View.GONE);
                binding.homeToolbar.toolbarTitle.setVisibility(View.VISIBLE);
                binding.homeToolbar.toolbarTitle.setText(getString(R.string.my_visit));
            } else if ("my_care".equals(tabId)) {
                binding.homeToolbar.fragmentSwitcherContainer.setVisibility(View.GONE);
                binding.homeToolbar.toolbarTitle.setVisibility(View.VISIBLE);
                binding.homeToolbar.toolbarTitle.setText(getString(R.string.my_care));
            }

            invalidateOptionsMenu();
        });
    }

    /**
     * Starts the register-file write on a background thread, then sends the stored FCM token to
     * the server only when it is non-empty.
     */
    private void updatePushNotificationToken() {
        saveRegisterId();

        String token = ChronicApplication.getInstance().fcm_token;
        if (!TextUtils.isEmpty(token)) {
            HttpManager.getInstance().updateDeviceId(token, new IResponse<String>() {
                        @Override
                        public void onError(ResponseError err) {

                        }

                        @Override
                        public void onSuccess(String user) {

                        }
                    }
            );
        }
    }

    /**
     * Otto registration and both observers start before the isLogout check, so they run even on
     * the early return; onPause undoes all three. The sync icon is set from the global isSyncing
     * flag because sync events posted while paused were not received.
     */
    @Override
    protected void onResume() {
        logger.d("()");
        super.onResume();
        OttoConfig.getInstance().register(this);

        startObservingXmppState();

        startObservingNetworkState();

        if (isLogout) {
            return;
        }

        if (ChronicApplication.isSyncing) {
            updateAppStatus("com.eltetra.archerfish.syncstart");
        } else {
            updateAppStatus("com.eltetra.archerfish.syncend");
        }

        // Badge counts are refreshed unless a font-change restart was requested through
        // onNewIntent.
        if (!isLogout && !isRecreate) {
            updateUnreadMsgCount();

            updateVisitStatusCount();
        }

        isInit = false;

        PatientProfile currentUser = ProfileHelper.getProfile();

        // Glide includes the signature from ImageUtils in its cache key, so a changed signature
        // forces the avatar to reload; the placeholder follows the profile gender and
        // CropCircleTransformation crops the image to a circle.
        if (currentUser != null) {
            Glide.with(this)
                    .load(currentUser.avatar)
                    .apply(new RequestOptions()
                            .signature(new ObjectKey(ImageUtils.getGlideSignature(this)))
                            .placeholder(ProfileHelper.isMale(currentUser.gender) ?
                                    R.mipmap.icon_default_male_avatar : R.mipmap.icon_default_female_avatar)
                            .transform(new CropCircleTransformation()))
                    .into(binding.homeToolbar.appProfileImg);
        }
    }

    @Override
    protected void onPause() {
        logger.d("()");
        super.onPause();
        OttoConfig.getInstance().unregister(this);

        stopObservingXmppState();

        stopObservingNetworkState();

        // If the overlay is open it is closed and the tabs are re-enabled here directly, in
        // addition to the overlay's own onClosed callback.
        if (!isLogout) {
            if (isMenuShowed) {
                addDataMenuView.close((ViewGroup) getWindow().getDecorView());
                changeTabStatus(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        logger.d("()");
        super.onDestroy();
    }

    /**
     * tabIndex is used as an ordinal into ChildFragmentType.values(), so 0 to 2 must stay in the
     * enum's order; the data fragment is null until its tab has been created, in which case only
     * the underline changes.
     */
    private void switchHealthDataTab(int tabIndex) {
        updateTabSelection(tabIndex);

        HealthDataFragment healthDataFragment = (HealthDataFragment) getSupportFragmentManager().findFragmentByTag("data");

        if (healthDataFragment != null) {
            healthDataFragment.switchChildFragment(HealthDataFragment.ChildFragmentType.values()[tabIndex]);
        }
    }

    /**
     * All three segments are cleared first, so exactly one is underlined for indices 0 to 2 and
     * none for any other index.
     */
    private void updateTabSelection(int index) {
        // reset underlines
        resetTabUnderlines();

        switch (index) {
            case 0:
                addUnderline(binding.homeToolbar.tabVitals);
                break;
            case 1:
                addUnderline(binding.homeToolbar.tabTests);
                break;
            case 2:
                addUnderline(binding.homeToolbar.tabSurveys);
                break;
        }
    }

    /**
     * Wraps the current text in a SpannableString with an UnderlineSpan over its full length and
     * applies the selected white color.
     */
    private void addUnderline(TextView textView) {
        SpannableString content = new SpannableString(textView.getText());
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        textView.setText(content);
        textView.setTextColor(getResources().getColor(R.color.white));
    }

    private void resetTabUnderlines() {
        removeUnderline(binding.homeToolbar.tabVitals);
        removeUnderline(binding.homeToolbar.tabTests);
        removeUnderline(binding.homeToolbar.tabSurveys);
    }

    /**
     * Converting to a plain String drops every span, removing the underline, and the white_60
     * color marks the segment as unselected.
     */
    private void removeUnderline(TextView textView) {
        SpannableString content = new SpannableString(textView.getText());
        textView.setText(content.toString());
        textView.setTextColor(getResources().getColor(R.color.white_60));
    }

    /**
     * Inflates tab_item for one tab indicator. The text size is 12 multiplied by the display
     * density, in pixels, so density 2.0 gives 24 px. setCompoundDrawables draws with the
     * drawable's own bounds, so they are set first, here to its minimum size.
     */
    private View getTabView(String text, FragmentTabHost host, int id) {
        View tabView = getLayoutInflater().inflate(R.layout.tab_item, null);
        TextView tv = tabView.findViewById(R.id.tab_tv);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * getResources().getDisplayMetrics().density);
        Drawable top = getResources().getDrawable(id);
        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        tv.setCompoundDrawables(null, top, null, null);

        tv.setText(text);
        return tabView;
    }

    /**
     * Shows the tab_info dot on tab index 4, the my_care tab in initTabs' order, when the stored
     * unread message count is above zero; INVISIBLE hides it while keeping its space in the
     * layout.
     */
    public void updateUnreadMsgCount() {
        logger.i("tab updateUnreadMsgCount ==" + isLogout);
        long count = MessageSource.getInstance().getUnreadMessageCount();

        if (count > 0) {
            TextView dotView = (TextView) binding.tabHost.getTabWidget().getChildAt(4).findViewById(R.id.tab_info);
            dotView.setVisibility(View.VISIBLE);
        } else {
            binding.tabHost.getTabWidget().getChildAt(4).findViewById(R.id.tab_info).setVisibility(View.INVISIBLE);
        }

    }

    /**
     * The visit badge on tab index 3, my_visit, depends on one model: count is 1 only when that
     * model exists and has STATUS_UNREAD, otherwise 0, so it acts as an on/off flag rather than a
     * real count.
     */
    public void updateVisitStatusCount() {
        logger.i("tab updateVisitUpdateCount ==" + isLogout);
        VisitStatusModel remoteVisitStatusModel = VisitStatusSource.getInstance().getShowModel();

        long count = remoteVisitStatusModel != null && remoteVisitStatusModel.status == VisitStatusModel.STATUS_UNREAD ? 1 : 0;

        if (count > 0) {
            TextView dotView = (TextView) binding.tabHost.getTabWidget().getChildAt(3).findViewById(R.id.tab_info);
            dotView.setVisibility(View.VISIBLE);
        } else {
            binding.tabHost.getTabWidget().getChildAt(3).findViewById(R.id.tab_info).setVisibility(View.INVISIBLE);
        }

    }

    private void updateReminderDialog() {
        //update remind dialog
        Intent intent = this.getIntent();

        if (intent != null) {
            String alarmIds = intent.getStringExtra("alarm_ids");
            double clickAlarmTime = intent.getDoubleExtra("alarm_time", -1);
            logger.i("====onnewintent===" + alarmIds);
            if (!TextUtils.isEmpty(alarmIds)) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                    }
                }, 1000);
            }
        }
    }

    /**
     * Does nothing while isLogout is true. Disabling turns every tab view off; enabling turns all
     * on except index tabCount / 2, which with the five tabs from initTabs is 5 / 2 = 2, the add
     * tab, so that tab stays disabled.
     */
    private void changeTabStatus(boolean isEnabled) {
        logger.i("change tab status==" + isLogout);
        if (!isLogout) {

            int tabCount = binding.tabHost.getTabWidget().getChildCount();

            for (int i = 0; i < tabCount; i++) {
                if (!isEnabled) {
                    binding.tabHost.getTabWidget().getChildTabViewAt(i).setEnabled(false);
                } else {
                    binding.tabHost.getTabWidget().getChildTabViewAt(i).setEnabled(i !=
                            tabCount / 2);
                }
            }
        }
    }

    /**
     * Opens the web video overlay, disables the tabs until its onClosed re-enables them, and loads
     * a page for the first group in the application's group list. If the list is null or empty the
     * overlay still opens but no URL is loaded.
     */
    public void showVideoView(int type) {
        if (webVideoView == null) {
            webVideoView = new HomeWebVideoView(this, new HomeWebVideoView.StateListener() {
                @Override
                public void onOpened() {

                }

                @Override
                public void onClosed() {
                    changeTabStatus(true);
                }
            });
        }

        webVideoView.open((FrameLayout) getWindow().getDecorView());

        List<Group4DbModel> myGroupList = ChronicApplication.getInstance().getGroupList();

        if (myGroupList != null) {
            if (!myGroupList.isEmpty()) {
                Group4DbModel group = myGroupList.get(0);

                String url;

                // The language tag picks the lang parameter: zh-Hant-HK contains -Hant and gives
                // zh-hk, zh-Hans-CN gives zh-cn, and a tag without a script subtag, such as zh-TW
                // or en-US, falls back to en-us.
                String currentLang = getResources().getConfiguration().locale.toLanguageTag();
                String lang;

                if (currentLang.contains("-Hant")) {
                    lang = "zh-hk";
                } else if (currentLang.contains("-Hans")) {
                    lang = "zh-cn";
                } else {
                    lang = "en-us";
                }

                // type 0 selects the myvideo page and any other value the mytutorial page; both
                // carry the same lang, region, token and org_id query values.
                if (type == 0) {
                    url = APIConstants.getVideoBaseURL() + "/#/myvideo/?lang=" + lang +
                            "&region=" + ChronicApplication.getInstance().getCurrentRegion()
                            + "&token=" + ChronicApplication.getInstance().getAppToken() +
                            "&org_id=" + group.group_id;
                } else {
                    url = APIConstants.getVideoBaseURL() + "/#/mytutorial/?lang=" + lang +
                            "&region=" + ChronicApplication.getInstance().getCurrentRegion()
                            + "&token=" + ChronicApplication.getInstance().getAppToken() +
                            "&org_id=" + group.group_id;
                }

                webVideoView.loadUrl(url);
            }
        }

        changeTabStatus(false);
    }

    // Updates the sync indicator for the given sync status
    @Subscribe
    public void updateAppStatus(String status) {
        // Called both as an Otto subscriber and directly from onResume, and posts to the UI thread
        // so either caller works. syncend and syncerror stop and hide the spinner, syncstart shows
        // and rotates it, and any other string is ignored.
        runOnUiThread(() -> {
            if ("com.eltetra.archerfish.syncend".equals(status) || "com.eltetra.archerfish.syncerror".equals(status)) {
                binding.homeToolbar.appSyncImg.clearAnimation();
                binding.homeToolbar.appSyncImg.setVisibility(View.INVISIBLE);
            } else if ("com.eltetra.archerfish.syncstart".equals(status)) {
                binding.homeToolbar.appSyncImg.setVisibility(View.VISIBLE);
                binding.homeToolbar.appSyncImg.startAnimation(mSyncAnimation);
            }
        });
    }

    public void doOnClick(View v) {
        v.getId();
    }

    /**
     * Only the back key is handled here; every other key goes to the superclass. An open overlay
     * is closed first and consumes the press, and while a sync is running a press only shows
     * syncing_tip and does not open the exit window.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (isMenuShowed) {
                addDataMenuView.close((ViewGroup) getWindow().getDecorView());
                return true;
            }

            // A second press inside the window cancels notifications, clears the cached profile
            // and group list, and finishes the activity.
            if (isReadyExit && !isTimeFinish) {
                logger.i("exit");

                NotificationUtil.Companion.cancelAllNotification(HomeActivity.this);

                AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

                //用户信息清空
                ChronicApplication.PATIENT_PROFILE = null;
                ChronicApplication.getInstance().clearGroupList();

                HomeActivity.this.finish();

            } else {
                if (ChronicApplication.isSyncing) {
                    Toast.makeText(this, R.string.syncing_tip, Toast.LENGTH_SHORT).show();
                    return true;
                }

                Toast.makeText(this, R.string.again_exit, Toast.LENGTH_SHORT).show();
                isReadyExit = true;
                isTimeFinish = false;

                // The Timer runs on a background thread and resets the flags after 2000 ms:
                // presses at 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms show the
                // toast again.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (isReadyExit) {
                            isTimeFinish = true;
                            isReadyExit = false;
                        }
                    }
                }, 2000);
            }

            return true;

        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * A visit update refreshes only the visit badge, on the UI thread.
     */
    @Subscribe
    public void ottoUpdateCurrentVisit(UpdateVisitEvent event) {
        runOnUiThread(HomeActivity.this::updateVisitStatusCount);
    }

    /**
     * A new-message event refreshes both the message badge and the visit badge.
     */
    @Subscribe
    public void ottoNewMsgComing(NewMessageTipEvent event) {
        runOnUiThread(() -> {
            updateUnreadMsgCount();
            updateVisitStatusCount();
        });
    }

    private void logFabricUser() {
        PatientProfile cp = ProfileHelper.getProfile();

    }

    /**
     * Runs on a new thread and appends the current user id followed by ___ and a newline to the
     * file FileUtils.createInternalFile returns for ccm_register2 and result.txt. A missing
     * profile makes the user_id access throw NullPointerException, which here calls
     * HttpManager.logout and, on success or error alike, cleans up and returns to the splash
     * screen.
     */
    private void saveRegisterId() {
        new Thread(() -> {
            File localFile = FileUtils.createInternalFile("ccm_register2", "result.txt");

            try {
                if (localFile != null) {
                    // The stream opens in append mode, so each call adds one line rather than
                    // replacing the file.
                    try (FileOutputStream outputStream = new FileOutputStream(localFile, true)) {
                        String line = ProfileHelper.getProfile().user_id + "___\n";
                        outputStream.write(line.getBytes());
                        outputStream.flush();
                        outputStream.close();
                    }
                }
            } catch (IOException e) {
                logger.e(e.getLocalizedMessage());
            } catch (NullPointerException e) {
                logger.e(e.getLocalizedMessage());

                HttpManager.getInstance().logout(new IResponse<String>() {
                    @Override
                    public void onSuccess(String data) {
                        cleanUp();
                    }

                    @Override
                    public void onError(ResponseError err) {
                        cleanUp();
                    }

                    private void cleanUp() {
                        ChronicApplication.getInstance().cleanupBeforeLogout(() -> {
                                    SplashActivity.exitToSplash(HomeActivity.this);
                                }
                        );
                    }
                });
            }
        }).start();
    }

    /**
     * Writes the bitmap as a PNG to a path under /sdcard whose name includes a random int, so
     * repeated calls get distinct names in most cases; the quality argument 90 has no effect for
     * lossless PNG. Errors are printed, not rethrown.
     */
    public void saveBitmap(Bitmap bitmap) {
        String captureName = "/sdcard/screen_2" + "capture" + new Random().nextInt() + ".png";

        File f = new File(captureName);
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(f);

            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();

            logger.i("==save capture==");

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Replaces any pending sync alarm with one that fires SyncReceiver one minute from now, e.g. a
     * call at 10:00:30 fires at 10:01:30. Cancelling first with the same request code 1000 and
     * intent removes an alarm set earlier by this method.
     */
    private void setSyncAlarm() {
        logger.i("set sync alarm");
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(HomeActivity.this, SyncReceiver.class);
        PendingIntent pi;
        // From Android 12 (S) a PendingIntent must declare its mutability, so FLAG_MUTABLE is used
        // there and FLAG_UPDATE_CURRENT on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pi = PendingIntent.getBroadcast(HomeActivity.this, 1000, alarmIntent, PendingIntent.FLAG_MUTABLE);
        } else {
            pi = PendingIntent.getBroadcast(HomeActivity.this, 1000, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        am.cancel(pi);

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, 1);
        logger.i("set alarm: " + new Date(calendar.getTimeInMillis()).toLocaleString());
        // From Android 12 exact alarms need the exact-alarm permission; without it an inexact set
        // is used, which the system may defer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (am.canScheduleExactAlarms()) {
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
            } else {
                am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
            }
        } else {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
        }
    }

    /**
     * Walks the Bluetooth setup steps in order: BLE feature, BLE permissions, location services,
     * then adapter state. Each missing step launches its request, whose result callback re-enters
     * this method or moves on to checkNotificationPermission. Once location services are on,
     * startBleService is called whether or not the adapter enable prompt was just launched.
     */
    private void requestPermissions() {
        if (ChronicApplication.getInstance().hasBleFeature()) {
            if (ChronicApplication.getInstance().hasBlePermissions()) {
                if (ChronicApplication.getInstance().checkLocationServices()) {
                    if (ChronicApplication.getInstance().isBluetoothAdapterDisabled()) {
                        requestEnableBluetoothAdapter();
                    } else {
                        checkNotificationPermission();
                    }

                    ChronicApplication.getInstance().startBleService();
                } else {
                    requestEnableLocationServices();
                }
            } else {
                requestBlePermission();
            }
        } else {
            Toast.makeText(HomeActivity.this, R.string.not_support_ble_tip, Toast.LENGTH_SHORT).show();

            checkNotificationPermission();
        }
    }

    /**
     * The permission list comes from the application and is passed as an array to the
     * multiple-permissions launcher, whose callback checks every result.
     */
    private void requestBlePermission() {
        List<String> permissionList = ChronicApplication.getInstance().getBlePermissionList();

        requestBlePermissionsLauncher.launch(permissionList.toArray(new String[]{}));
    }

    /**
     * The dialog cannot be dismissed without a button: cancel shows a tip and moves to the
     * notification check, and the settings button opens the location settings, whose return is
     * handled by locationServicesResultLauncher.
     */
    private void requestEnableLocationServices() {
        new android.app.AlertDialog.Builder(this)
                .setTitle(R.string.notify_title)
                .setMessage(R.string.notify_message_location_services)
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    Toast.makeText(HomeActivity.this, R.string.open_location_services_tip, Toast.LENGTH_SHORT).show();

                    checkNotificationPermission();
                })
                .setPositiveButton(R.string.go_to_settings, (dialogInterface, i) ->
                        locationServicesResultLauncher.launch(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                )
                .setCancelable(false)
                .show();
    }

    /**
     * Shows the system prompt to turn Bluetooth on; the outcome is handled by
     * bleAdapterResultLauncher.
     */
    private void requestEnableBluetoothAdapter() {
        bleAdapterResultLauncher.launch(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
    }

    /**
     * Registered as a field initializer like the other launchers; the callback takes no action on
     * the result.
     */
    private final ActivityResultLauncher<String> requestNotificationPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            isGranted -> {
            });

    /**
     * POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU), so older
     * versions skip the request, and it is asked for only while not yet granted.
     */
    private void checkNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED) {
                // Directly ask for the permission
                requestNotificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }
}
