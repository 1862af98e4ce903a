/*
 * Hosts the email and phone login tabs and, once getProfile is called, runs a fixed chain of
 * server requests: profile, device mapping, care plan, visits, vital ranges, task list, task
 * history, groups, contacts, then message history. Each step starts only from the success callback
 * of the one before it. Most failures go to loginFailed, which logs out on the server and clears
 * local login state. The message step queues a SyncJobNew, and the sync's end or error event,
 * received through Otto, is what finally opens HomeActivity. initView first clears any earlier
 * session, and registration on the event bus lasts until onDestroy.
 */
package com.eltetra.archerfish.ui.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.eltetra.apprtc.VideoUtils;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.ContactHelper;
import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.data.dbentity.CMessageModel;
import com.eltetra.archerfish.data.dbentity.DeviceMappingModel;
import com.eltetra.archerfish.data.dbentity.Group4DbModel;
import com.eltetra.archerfish.data.dbentity.TaskModel;
import com.eltetra.archerfish.data.dbentity.VisitStatusModel;
import com.eltetra.archerfish.data.source.DeviceMappingSource;
import com.eltetra.archerfish.data.source.GroupSource;
import com.eltetra.archerfish.data.source.MessageSource;
import com.eltetra.archerfish.data.source.VisitStatusSource;
import com.eltetra.archerfish.databinding.ActivityLoginBinding;
import com.eltetra.archerfish.entity.CarePlan;
import com.eltetra.archerfish.entity.Group;
import com.eltetra.archerfish.entity.PatientProfile;
import com.eltetra.archerfish.entity.VitalRiskRange;
import com.eltetra.archerfish.http.IResponse;
import com.eltetra.archerfish.http.ResponseError;
import com.eltetra.archerfish.job.SyncJobNew;
import com.eltetra.archerfish.manager.ApiManager;
import com.eltetra.archerfish.manager.HttpManager;
import com.eltetra.archerfish.otto.OttoConfig;
import com.eltetra.archerfish.ui.ChronicApplication;
import com.eltetra.archerfish.ui.components.ToolbarHelper;
import com.eltetra.archerfish.ui.components.dialog.LoadingDialog;
import com.eltetra.archerfish.ui.home.HomeActivity;
import com.eltetra.archerfish.utils.ExtendedCalendar;
import com.eltetra.archerfish.utils.ImageUtils;
import com.squareup.otto.Subscribe;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class LoginActivity extends AppCompatActivity {
    private final Logger logger = new Logger(this.getClass().getSimpleName(), false);
    private LoadingDialog mLoadingDialog;
    private ActivityLoginBinding binding;
    /**
     * Holds the delete-then-query subscription of the message step. It is disposed before that
     * step restarts and in onDestroy.
     */
    private Disposable messageHistoryDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
    }

    private void initView() {
        // Clears state from a previous session so that the new login starts from nothing.
        ChronicApplication.getInstance().cleanupBeforeLogin();
        VideoUtils.clearAccount(this);
        setupViewPager();
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setText(getString(R.string.logging_in));
        mLoadingDialog.setCancelable(false);
        ToolbarHelper.setup(this, binding.includedToolbar.toolbar);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Otto delivers syncJobEvent only while this activity is registered, which is between
        // onCreate and onDestroy, so a sync that ends while the screen is in the background still
        // finishes the login.
        OttoConfig.getInstance().register(this);
    }

    private void setupViewPager() {
        LoginPagerAdapter adapter = new LoginPagerAdapter(getSupportFragmentManager());
        binding.viewPager.setAdapter(adapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        binding.tabLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        binding.tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        binding.tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.f1), Color.WHITE);
        // Picks the starting tab from the last saved login names. A saved email name wins and
        // selects tab 0. Failing that, a phone name selects tab 1. With neither, the pager stays
        // on its first page. The indices match the order in LoginPagerAdapter.
        SharedPreferences sharedPreferences = getSharedPreferences("login_info", Context.MODE_PRIVATE);
        String emailLoginName = sharedPreferences.getString("last_login_name_email", "");
        if (!TextUtils.isEmpty(emailLoginName)) {
            binding.viewPager.setCurrentItem(0, false);
        } else {
            String phoneLoginName = sharedPreferences.getString("last_login_name_phone", "");
            if (!TextUtils.isEmpty(phoneLoginName)) {
                binding.viewPager.setCurrentItem(1, false);
            }
        }
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                binding.viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Toggles the logging-in dialog, which cannot be cancelled by the user.
     */
    public void setLoadingDialogVisible(boolean b) {
        if (b)
            mLoadingDialog.show();
        else
            mLoadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // On this manufacturer's devices, uses reflection to set the fields named mContext or
        // sInstance of the platform's clipboard manager to null, so that object drops its context.
        // Any exception is swallowed, including a missing class or a null service, so destruction
        // always continues.
        if ("samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
            try {
                Class SemClipboardManager = Class
                        .forName("com.samsung.android.content.clipboard.SemClipboardManager");
                Object instance = getSystemService(SemClipboardManager);
                for (Field declaredField : instance.getClass().getDeclaredFields()) {
                    if (declaredField.getName().matches("(mContext|sInstance)")) {
                        declaredField.setAccessible(true);
                        declaredField.set(instance, null);
                    }
                }
            } catch (Exception e) {
            }
        }

        if (messageHistoryDisposable != null && !messageHistoryDisposable.isDisposed()) {
            messageHistoryDisposable.dispose();
        }

        // Unregisters before super.onDestroy so no sync event reaches a destroyed activity.
        OttoConfig.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Logs out on the server and, whether that call succeeds or fails, dismisses the dialog, shows
     * the given string resource as a toast and clears local login data.
     */
    private void loginFailed(final int strId) {
        HttpManager.getInstance().logout(new IResponse<String>() {
            @Override
            public void onSuccess(String data) {
                cleanUp();
            }

            @Override
            public void onError(ResponseError error) {
                cleanUp();
            }

            private void cleanUp() {
                mLoadingDialog.dismiss();
                Toast.makeText(getApplicationContext(), strId, Toast.LENGTH_SHORT).show();
                clearLoginInfo();
            }
        });
    }

    private void loginSucceeded() {
        mLoadingDialog.dismiss();
        Intent intent = new Intent(this, HomeActivity.class);
        // CLEAR_TASK with NEW_TASK leaves HomeActivity as the only activity in the task, so going
        // back cannot return to the login screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // The XMPP service is started only after login has fully succeeded.
        ChronicApplication.getInstance().startXmppService();
        finish();
    }

    private void clearLoginInfo() {
        ProfileHelper.clear();
        ContactHelper.clear();
        ChronicApplication.getInstance().clearGroupList();
        ChronicApplication.getInstance().setAppToken("");
        VideoUtils.clearAccount(this);
    }

    /**
     * Starts the post-login chain. A staff profile is rejected with login_with_patient, and a null
     * profile with login_failed. Otherwise the profile and video account are saved before the next
     * step.
     */
    public void getProfile() {
        HttpManager.getInstance().getProfile(new IResponse<PatientProfile>() {
            @Override
            public void onSuccess(PatientProfile data) {
                if (data != null) {
                    if (data.is_staff) {
                        loginFailed(R.string.login_with_patient);
                    } else {
                        ImageUtils.setGlideSignature(LoginActivity.this);
                        ProfileHelper.saveProfile(data);
                        // Stores the video account from the profile's user_id and xmpp_password.
                        // clearLoginInfo removes it again if a later step fails.
                        VideoUtils.saveAccount(LoginActivity.this, data.user_id, data.xmpp_password);
                        getDeviceMapping();
                    }
                } else {
                    loginFailed(R.string.login_failed);
                }
            }

            @Override
            public void onError(ResponseError error) {
                loginFailed(R.string.login_failed);
            }
        });
    }

    private void getDeviceMapping() {
        HttpManager.getInstance().getDeviceMapping(new IResponse<List<DeviceMappingModel>>() {
            @Override
            public void onSuccess(List<DeviceMappingModel> data) {
                // A null or empty mapping list skips storing but still continues the chain.
                if (data != null && !data.isEmpty()) {
                    DeviceMappingSource.getInstance().addBatch(data);
                }
                getCarePlan();
            }

            @Override
            public void onError(ResponseError error) {
                loginFailed(R.string.login_failed);
            }
        });
    }

    private void getCarePlan() {
        HttpManager.getInstance().getCarePlan(new IResponse<List<CarePlan>>() {
            @Override
            public void onSuccess(List<CarePlan> care_plan) {
                // Relies on the profile saved by getProfile. requireNonNull throws a
                // NullPointerException if ProfileHelper returns none.
                Objects.requireNonNull(ProfileHelper.getProfile()).care_plan = care_plan;
                ProfileHelper.saveProfile(ProfileHelper.getProfile());
                logger.i("care_plan=" + ProfileHelper.getProfile().care_plan);
                getVisits();
            }

            @Override
            public void onError(ResponseError error) {
                loginFailed(R.string.login_failed);
            }
        });
    }

    public void getVisits() {
        // Visits are stored as each list arrives in onNext. The chain moves on only in onComplete,
        // so every emitted batch is stored before vital ranges are requested. onError stops the
        // chain.
        ApiManager.Companion.getInstance().getVisits(new DisposableObserver<List<VisitStatusModel>>() {
            @Override
            public void onNext(List<VisitStatusModel> visitStatusModels) {
                // RxJava 2 does not allow null emissions, so the list can be checked directly. An
                // empty list is skipped.
                if (!visitStatusModels.isEmpty()) {
                    VisitStatusSource.getInstance().addBatch(visitStatusModels);
                }
            }

            @Override
            public void onError(Throwable e) {
                loginFailed(R.string.login_failed);
            }

            @Override
            public void onComplete() {
                getVitalRange();
            }
        });
    }

    private void getVitalRange() {
        HttpManager.getInstance().getVitalRange(new IResponse<HashMap<Long, VitalRiskRange>>() {
            @Override
            public void onSuccess(HashMap<Long, VitalRiskRange> vital_ranges) {
                // The ranges are merged into the cached profile through updateVitalRanges and then
                // saved again.
                Objects.requireNonNull(ProfileHelper.getProfile()).updateVitalRanges(vital_ranges);
                ProfileHelper.saveProfile(ProfileHelper.getProfile());
                logger.i("vital_ranges=" + ProfileHelper.getProfile().vital_ranges);
                getTaskList();
            }

            @Override
            public void onError(ResponseError error) {
                loginFailed(R.string.login_failed);
            }
        });
    }

    private void getTaskList() {
        HttpManager.getInstance().getTaskList(new IResponse<List<TaskModel>>() {
            @Override
            public void onSuccess(List<TaskModel> data) {
                // The task list is not read here. Only a successful response moves the chain on.
                getTaskHistory();
            }

            @Override
            public void onError(ResponseError error) {
                loginFailed(R.string.login_failed);
            }
        });
    }

    private void getTaskHistory() {
        new ExtendedCalendar();
        // Builds the start of the history window: local midnight 30 days ago, in epoch seconds.
        // Run at 15:20 on some day, the calendar becomes 00:00:00.000 thirty days earlier, and the
        // millisecond value divided by 1000 is sent.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DATE, -30);

        Long startTime = calendar.getTimeInMillis() / 1000;

        HttpManager.getInstance().getTaskHistory(startTime, new IResponse<List<TaskModel>>() {
            @Override
            public void onSuccess(List<TaskModel> data) {
                getGroups();
            }

            @Override
            public void onError(ResponseError error) {
                loginFailed(R.string.login_failed);
            }
        });
    }

    private void getGroups() {
        HttpManager.getInstance().getGroups(new IResponse<List<Group>>() {
            @Override
            public void onSuccess(List<Group> data) {
                // With no groups, login succeeds at once and skips contacts, message history and
                // the sync job.
                if (data == null || data.isEmpty()) {
                    loginSucceeded();
                } else {
                    PatientProfile patientProfile = ProfileHelper.getProfile();
                    if (patientProfile != null) {
                        //用户被注销后，拦截登陆
                        for (Group group : data) {
                            logger.d("group.name=" + group.name + "|group.activated=" + group.activated + "|user_id=" + patientProfile.member_id);
                            // The account counts as deactivated when some group is a management
                            // group, that group is not activated, and the member_id contains "#".
                            // The first such group aborts the login with account_deactivated and
                            // ends the loop.
                            boolean userDiscard = group.is_management_group && !group.activated && patientProfile.member_id != null && patientProfile.member_id.contains("#");
                            if (userDiscard) {
                                loginFailed(R.string.account_deactivated);
                                return;
                            }
                        }
                        // The first monitoring group in the local store becomes the profile's
                        // group_id. If there is none, the existing group_id is kept.
                        List<Group4DbModel> groupList = GroupSource.getInstance().getMonitoringGroups();
                        if (!groupList.isEmpty()) {
                            patientProfile.group_id = groupList.get(0).group_id;
                        }
                        ProfileHelper.saveProfile(patientProfile);
                        getContacts();
                    } else {
                        loginFailed(R.string.login_failed);
                    }
                }
            }

            @Override
            public void onError(ResponseError error) {
                loginFailed(R.string.login_failed);
            }
        });
    }

    private void getContacts() {
        // The contact list is not read here. Success moves on to loading message history.
        HttpManager.getInstance().getContact(1L, new IResponse<List<PatientProfile>>() {
            @Override
            public void onSuccess(List<PatientProfile> data) {
                loadMessageHistory();
            }

            @Override
            public void onError(ResponseError error) {
                loginFailed(R.string.login_failed);
            }
        });
    }

    private void loadMessageHistory() {
        // Disposes any earlier run so two delete-and-query sequences cannot overlap.
        if (messageHistoryDisposable != null) {
            messageHistoryDisposable.dispose();
        }
        // All local messages are deleted on an io thread first, and only then is the server
        // history queried, so stale messages are not mixed with the fresh copy. A failure in the
        // delete goes to the second subscriber lambda.
        messageHistoryDisposable = Completable
                .fromAction(() -> MessageSource.getInstance().deleteAll())
                .subscribeOn(Schedulers.io())
                .subscribe(() -> HttpManager.getInstance().queryMessageHistory(new IResponse<List<CMessageModel>>() {
                            @Override
                            public void onSuccess(List<CMessageModel> data) {
                                // Storing the messages and queuing the job run on the UI thread.
                                // Success here does not finish login; that waits for syncJobEvent.
                                runOnUiThread(() -> {
                                    if (data != null && !data.isEmpty()) {
                                        logger.i("Message query success");
                                        MessageSource.getInstance().addList(data);
                                        // Downloaded history is marked read so it does not appear
                                        // as new unread messages.
                                        MessageSource.getInstance().updateAllAsRead();
                                    }
                                    ChronicApplication.getInstance().getJobManager().addJobInBackground(new SyncJobNew());
                                });
                            }

                            @Override
                            public void onError(ResponseError error) {
                                loginFailed(R.string.login_failed);
                            }
                        })
                        , e -> loginFailed(R.string.login_failed));
    }

    @Subscribe
    public void syncJobEvent(final String action) {
        // Switches to the UI thread because the event may be posted from the job's background
        // thread.
        runOnUiThread(() -> {
            logger.i("sync state action==" + action);
            if ("com.eltetra.archerfish.syncend".equals(action) || "com.eltetra.archerfish.syncerror".equals(action)) {
                loginSucceeded();
            }
        });
    }

    /**
     * Two fixed tabs, email at index 0 and phone at index 1, matching the indices setupViewPager
     * selects. Both fragments are created once, when the adapter is built.
     */
    public class LoginPagerAdapter extends FragmentPagerAdapter {
        private final List<Pair<String, Fragment>> tabs = new ArrayList<>();

        public LoginPagerAdapter(FragmentManager fm) {
            super(fm);
            tabs.add(new Pair<>(LoginActivity.this.getString(R.string.login_type_email), new EmailLoginFragment()));
            tabs.add(new Pair<>(LoginActivity.this.getString(R.string.login_type_phone), new PhoneLoginFragment()));
        }

        @Override
        public Fragment getItem(int position) {
            return tabs.get(position).second;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).first;
        }
    }
}
