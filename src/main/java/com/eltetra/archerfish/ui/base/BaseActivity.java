/*
 * Abstract base for screens that set up layout, view fields, toolbar and optional network
 * callbacks in one place. onCreate first applies the stored font scale to the application
 * resources, then calls the superclass. Unless isAutoInitView returns false, it then runs
 * baseInit, which sets the layout from getLayoutId, fills @ViewInject fields, configures the
 * toolbar and title, locks portrait and calls the subclass's initView. When isListenNetwork
 * returns true, a connectivity receiver is registered in onResume and unregistered in onPause.
 * That receiver forwards changes to onNetworkConnected or onNetworkDisconnected.
 */
package com.eltetra.archerfish.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.ui.ChronicApplication;
import com.eltetra.archerfish.ui.components.ViewInject;
import com.eltetra.archerfish.ui.components.dialog.LoadingDialog;

import java.lang.reflect.Field;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Created lazily by initLoadingDialog; null until that has been called.
     */
    protected LoadingDialog mBaseLoadingDialog;
    protected Logger logger;
    private Toolbar mToolbar;
    private BroadcastReceiver mNetworkReceiver;

    public BaseActivity() {
        // The tag is the runtime subclass name, so log lines name the concrete screen.
        logger = new Logger(this.getClass().getSimpleName(), false);
    }

    /**
     * Only the first call creates the dialog and sets its text; later calls with other content
     * change nothing. Null or empty content falls back to the generic loading string.
     */
    public void initLoadingDialog(String content) {
        if (mBaseLoadingDialog == null) {
            mBaseLoadingDialog = new LoadingDialog(this.getContext());
            if (TextUtils.isEmpty(content)) {
                mBaseLoadingDialog.setText(R.string.loading);
            } else {
                mBaseLoadingDialog.setText(content);
            }
        }
    }

    protected boolean listenFontChange() {
        return true;
    }

    public boolean shouldListenBLE() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void toastS(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void toastS(int resId) {
        Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public void toastL(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
    }

    public void toastL(int resId) {
        Toast.makeText(getContext(), resId, Toast.LENGTH_LONG).show();
    }

    /**
     * Off by default. The returned value should stay the same for the activity's lifetime, because
     * onResume registers and onPause unregisters only when it is true; the two calls stay paired
     * only if it does not change.
     */
    protected boolean isListenNetwork() { return false; }

    public abstract void initView();

    public abstract int getLayoutId();

    public abstract void doOnClick(View v);

    public Context getContext() {
        return this;
    }

    /**
     * Writes one value into the named private preferences file. Only String, Integer, Boolean and
     * Float are stored; any other type, or null, commits with no change. commit writes
     * synchronously on the calling thread.
     */
    public void setPreference(String type, String key, Object object) {
        SharedPreferences sp = getSharedPreferences(type,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        if (object instanceof String)
            edit.putString(key, (String) object);
        else if (object instanceof Integer)
            edit.putInt(key, (Integer) object);
        else if (object instanceof Boolean)
            edit.putBoolean(key, (Boolean) object);
        else if (object instanceof Float)
            edit.putFloat(key, (Float) object);
        edit.commit();
    }

    /**
     * Reads string values only, returning "" for a missing key. A key that setPreference stored as
     * Integer, Boolean or Float makes getString throw ClassCastException.
     */
    public String getPreference(String type, String key) {
        SharedPreferences sp = getSharedPreferences(type,
                Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    public boolean isAutoInitView() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate and before baseInit inflates the layout, so views created
        // for this screen use the new scale. The default of 1.0 means unscaled text.
        if (listenFontChange()) {
            SharedPreferences preferences = ChronicApplication.getInstance().getSharedPreferences("archerfish", Context.MODE_PRIVATE);
            float scale = preferences.getFloat("font_scale", 1.0f);
            setFontScale(this, scale);
        }
        super.onCreate(savedInstanceState);
        if (isAutoInitView()) {
            baseInit();
        }
    }

    /**
     * Copies the current application configuration, changes only fontScale, and writes it back
     * with the current display metrics. For example, scale 1.3 makes sp-sized text 30% larger.
     * Because the application context's resources are changed, other components using them see the
     * same scale.
     */
    protected void setFontScale(Context context, float scale) {
        logger.i("===scale===" + scale);
        Resources resources = context.getApplicationContext().getResources();
        Configuration configuration = resources.getConfiguration();
        Configuration newConfig = new Configuration();
        newConfig.updateFrom(configuration);
        newConfig.fontScale = scale;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        context.getApplicationContext().getResources().updateConfiguration(newConfig, displayMetrics);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * A getLayoutId of 0 or less skips setContentView. In that case the injection and toolbar
     * lookup below run against no layout views, so injected fields get null and the toolbar setup
     * is skipped.
     */
    protected void baseInit() {
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }

        // Must run after setContentView so findViewById can resolve the annotated ids.
        autoInjectAllField();

        // The toolbar is optional. A layout without a view with id toolbar skips all toolbar
        // setup, and getToolbar then returns null.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            mToolbar.setNavigationOnClickListener(view -> {
                onBackPressed();
            });

            String title = null;
            try {
                // The title is the label declared for this activity component. The toolbar must
                // contain a toolbar_title view, otherwise tvTitle is null and setText throws. The
                // typeface is loaded from assets on every call.
                title = getPackageManager().getActivityInfo(
                        getComponentName(),
                        PackageManager.GET_META_DATA).loadLabel(getPackageManager())
                        .toString();

                TextView tvTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
                tvTitle.setText(title);
                Typeface customFont = Typeface.createFromAsset(getAssets(),
                        "fonts/Roboto-Medium.ttf");
                tvTitle.setTypeface(customFont);
            } catch (PackageManager.NameNotFoundException ignored) {
            }

        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // initView runs last, after layout, injected fields and toolbar are ready, so subclasses
        // can use all of them.
        initView();
    }

    /**
     * Requires a toolbar containing toolbar_title; with mToolbar null this throws
     * NullPointerException.
     */
    protected void setActionbarTitle(String title) {
        ((TextView) mToolbar.findViewById(R.id.toolbar_title)).setText(title);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isListenNetwork()) {
            // Matches the registration in onResume under the same condition, so each pause
            // unregisters the receiver registered by the previous resume.
            unregisterReceiver(mNetworkReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (isListenNetwork()) {
            // The receiver is built once and re-registered on each resume.
            if (mNetworkReceiver == null) {
                initNetworkReceiver();
            }
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mNetworkReceiver, intentFilter);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected void onNetworkConnected() {}

    protected void onNetworkDisconnected() {}

    private void initNetworkReceiver() {
        mNetworkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                // Any non-null active network info counts as connected; its detailed connection
                // state is not checked.
                if (networkInfo != null) { // an active network exists
                    onNetworkConnected();
                } else {
                    onNetworkDisconnected();
                }
            }
        };
    }

    public void autoInjectAllField() {
        try {
            Field[] fields = this.getClass().getDeclaredFields();
            for (Field field : fields) {
                if (field.isAnnotationPresent(ViewInject.class)) {
                    ViewInject inject = field.getAnnotation(ViewInject.class);
                    int viewId = inject.value();
                    if (viewId > 0) {
                        field.setAccessible(true);
                        field.set(this, findViewById(viewId));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            // The loop runs inside the try, so an access failure stops injection of the remaining
            // fields; the error is only printed.
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            throw new IllegalStateException("Injected view does not match the field type", e);
        }
    }
}
