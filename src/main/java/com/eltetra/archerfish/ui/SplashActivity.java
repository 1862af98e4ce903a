/*
 * A launch screen that clears notifications, lets the user pick a region from a flag spinner and
 * starts a background task that re-imports the district table from a bundled JSON resource when
 * that file's MD5 digest differs from a fixed value. When the task finishes, it either forwards to
 * the home screen or wipes the stored session and fades in the login and register buttons.
 * Forwarding requires a profile, an app token and saved medical disclaimer consent. Both buttons
 * show the consent dialog until consent is saved. Tappable terms and privacy links open a region-
 * and language-specific page in a dialog web view.
 */
package com.eltetra.archerfish.ui;

import static android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltetra.apprtc.VideoUtils;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.ContactHelper;
import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.core.notification.NotificationUtil;
import com.eltetra.archerfish.data.dbentity.DistrictModel;
import com.eltetra.archerfish.data.source.DistrictSource;
import com.eltetra.archerfish.databinding.ActivitySplashBinding;
import com.eltetra.archerfish.feature.app.data.local.datasource.ConsentLocalDataSourceImpl;
import com.eltetra.archerfish.feature.app.presentation.ui.ConsentDialog;
import com.eltetra.archerfish.ui.home.HomeActivity;
import com.eltetra.archerfish.ui.login.LoginActivity;
import com.eltetra.archerfish.ui.signup.RegisterStep1Activity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SplashActivity extends AppCompatActivity {

    private ActivitySplashBinding binding;
    private final Logger logger = new Logger(getClass().getSimpleName(), false);
    /**
     * Started in onCreate and kept so onDestroy can cancel it; the task's cancel checks stop both
     * the database write and navigation.
     */
    private PopulateAddressCountryDBTask dbTask;
    private ConsentLocalDataSourceImpl consentLocalDataSource;
    /**
     * Built once in initView with the dark-text legal variant and shared by both buttons, so its
     * callback decides which screen follows.
     */
    private ConsentDialog consentDialog = null;

    /**
     * NEW_TASK lets a non-activity context start this screen, and CLEAR_TASK removes every
     * activity already in the task, so Back cannot return to them.
     */
    public static void exitToSplash(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        NotificationUtil.Companion.cancelAllNotification(this);

        consentLocalDataSource = new ConsentLocalDataSourceImpl(this);

        initView();

        ChronicApplication.getInstance().reInitializeEndpoints();

        // Navigation is decided only in this task's onPostExecute, after the district check, so
        // the buttons and the home redirect wait for the import.
        dbTask = new PopulateAddressCountryDBTask();
        dbTask.execute();
    }

    private void initView() {
        setupSpinner();
        setupLegalText();

        consentDialog = new ConsentDialog(this, getString(R.string.medical_disclaimer),
                getString(R.string.medical_disclaimer_content), getLegalText(false), getString(R.string.understand));
        // Consent is read again on each tap. A refusal is saved as well, and then the user stays
        // on this screen.
        binding.loginButton.setOnClickListener(v -> {
            if (!consentLocalDataSource.hasConsentedMedicalDisclaimer()) {
                consentDialog.show(agreed -> {
                    consentLocalDataSource.saveMedicalDisclaimerConsent(agreed);
                    if (agreed) startActivity(new Intent(this, LoginActivity.class));
                });
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        });
        binding.registBtn.setOnClickListener(v -> {
            if (!consentLocalDataSource.hasConsentedMedicalDisclaimer()) {
                consentDialog.show(agreed -> {
                    consentLocalDataSource.saveMedicalDisclaimerConsent(agreed);
                    if (agreed) startActivity(new Intent(this, RegisterStep1Activity.class));
                });
            } else {
                startActivity(new Intent(this, RegisterStep1Activity.class));
            }
        });
        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void setupSpinner() {

        // The list order is a contract with both switches below: positions 0 to 5 map to int, us,
        // ph, tw, hk, cn, so "tw" is index 3 in both directions.
        ArrayList<CountryItem> countryList = new ArrayList<>();
        countryList.add(new CountryItem(getString(R.string.country_international), R.drawable.flag_int));
        countryList.add(new CountryItem(getString(R.string.country_us), R.drawable.flag_us));
        countryList.add(new CountryItem(getString(R.string.country_ph), R.drawable.flag_ph));
        countryList.add(new CountryItem(getString(R.string.country_tw), R.drawable.flag_tw));
        countryList.add(new CountryItem(getString(R.string.country_hk), R.drawable.flag_hk));
        countryList.add(new CountryItem(getString(R.string.country_cn), R.drawable.flag_cn));

        final CountryAdapter mAdapter = new CountryAdapter(this, countryList);
        binding.spinnerCountries.setAdapter(mAdapter);

        // Any region not among the five codes falls to index 0. A later selection callback for
        // position 0 would then store "int".
        switch (ChronicApplication.getInstance().getCurrentRegion()) {
            case "us":
                binding.spinnerCountries.setSelection(1);
                break;
            case "ph":
                binding.spinnerCountries.setSelection(2);
                break;
            case "tw":
                binding.spinnerCountries.setSelection(3);
                break;
            case "hk":
                binding.spinnerCountries.setSelection(4);
                break;
            case "cn":
                binding.spinnerCountries.setSelection(5);
                break;
            default:
                binding.spinnerCountries.setSelection(0);
                break;
        }

        // Writes the chosen region straight to the application. getTermsOfUseLink and
        // getPrivacyPolicyLink read it when a link is tapped, so a change takes effect without a
        // restart.
        binding.spinnerCountries.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 1:
                        ChronicApplication.getInstance().setCurrentRegion("us");
                        break;
                    case 2:
                        ChronicApplication.getInstance().setCurrentRegion("ph");
                        break;
                    case 3:
                        ChronicApplication.getInstance().setCurrentRegion("tw");
                        break;
                    case 4:
                        ChronicApplication.getInstance().setCurrentRegion("hk");
                        break;
                    case 5:
                        ChronicApplication.getInstance().setCurrentRegion("cn");
                        break;
                    default:
                        ChronicApplication.getInstance().setCurrentRegion("int");
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Posted so it runs after layout, when getHeight is no longer 0. A radius of half the
        // height gives round ends, for example 48 px gives 24. The cast requires the spinner
        // background to be a GradientDrawable.
        binding.spinnerCountries.post(() -> {
            int height = binding.spinnerCountries.getHeight();
            GradientDrawable d = (GradientDrawable) binding.spinnerCountries.getBackground();
            d.setCornerRadius(height / 2f);

            // The selected row is stretched to the spinner's full width. It can be null when
            // nothing is selected, hence the check.
            View selectedView = binding.spinnerCountries.getSelectedView();
            if (selectedView != null) {
                selectedView.setLayoutParams(new ViewGroup.LayoutParams(
                        binding.spinnerCountries.getWidth(),
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ));
            }
        });
    }

    /**
     * Builds two lines: the terms prefix and terms, a newline, then the privacy prefix and policy.
     * Prefixes get a muted color and the link words bold, non-underlined, clickable spans.
     * isWhiteText picks light colors for the splash background and dark ones for the consent
     * dialog.
     */
    private SpannableString getLegalText(boolean isWhiteText) {
        String termsOfUsePrefix = getString(R.string.terms_prefix);
        String termsOfUse = getString(R.string.terms_of_use);
        String privacyPolicyPrefix = getString(R.string.privacy_prefix);
        String privacyPolicy = getString(R.string.privacy_policy);
        String fullText = termsOfUsePrefix + termsOfUse + "\n" + privacyPolicyPrefix + privacyPolicy;
        logger.d("fullText="+fullText);
        SpannableString spannableString = new SpannableString(fullText);
        spannableString.setSpan(new ForegroundColorSpan(getColor(isWhiteText ? R.color.white_80 : R.color.gray_75)), 0, termsOfUsePrefix.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
        // The privacy prefix starts after the first line, so its start comes from indexOf rather
        // than 0.
        spannableString.setSpan(new ForegroundColorSpan(getColor(isWhiteText ? R.color.white_80 : R.color.gray_75)), fullText.indexOf(privacyPolicyPrefix), fullText.indexOf(privacyPolicyPrefix) + privacyPolicyPrefix.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
        // indexOf returns the first match. If the word also occurs earlier in the text, the span
        // lands on that earlier occurrence.
        int indexOfTermsOfUse = fullText.indexOf(termsOfUse);
        ClickableSpan termsOfUseSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                showLegal(getTermsOfUseLink());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(isWhiteText ? Color.WHITE : Color.BLACK);
                ds.setFakeBoldText(true);
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(termsOfUseSpan, indexOfTermsOfUse, indexOfTermsOfUse + termsOfUse.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
        int indexOfPrivacyPolicy = fullText.indexOf(privacyPolicy);
        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                showLegal(getPrivacyPolicyLink());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(isWhiteText ? Color.WHITE : Color.BLACK);
                ds.setFakeBoldText(true);
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(privacyPolicySpan, indexOfPrivacyPolicy, indexOfPrivacyPolicy + privacyPolicy.length(), SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    private void setupLegalText() {
        binding.legalTextView.setText(getLegalText(true));
        // LinkMovementMethod is what makes the ClickableSpan onClick handlers fire. The
        // transparent highlight hides the tap background.
        binding.legalTextView.setHighlightColor(Color.TRANSPARENT);
        binding.legalTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Only the "cn" region gets separate pages, picked by whether the device language is "zh".
     * Every other region shares one page.
     */
    private String getTermsOfUseLink() {
        if ("cn".equals(ChronicApplication.getInstance().getCurrentRegion())) {
            if (Locale.getDefault().getLanguage().equals("zh")) {
                return "https://www.health-app-cn.example/pi-health-data-agreement-cn/";
            } else {
                return "https://www.health-app-cn.example/pi-health-data-agreement-en/";
            }
        }
        return "https://www.health-app.example/en/termsofuse";
    }

    private String getPrivacyPolicyLink() {
        if ("cn".equals(ChronicApplication.getInstance().getCurrentRegion())) {
            if (Locale.getDefault().getLanguage().equals("zh")) {
                return "https://www.health-app-cn.example/privacy-policy-cn/";
            } else {
                return "https://www.health-app-cn.example/privacy-policy-en/";
            }
        }
        return "https://www.health-app.example/en/privacypolicy";
    }

    /**
     * Inflates the web view layout into an AlertDialog whose close button dismisses it. The
     * progress bar shows below 100 and hides at 100. The URL loads after the dialog is shown.
     */
    private void showLegal(String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = getLayoutInflater().inflate(R.layout.webview, null);
        final ProgressBar mLoadBar = (ProgressBar) v.findViewById(R.id.loadbar);
        WebView mWebView = (WebView) v.findViewById(R.id.web);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    mLoadBar.setVisibility(View.GONE);
                } else {
                    mLoadBar.setVisibility(View.VISIBLE);
                    mLoadBar.setProgress(newProgress);
                }
            }
        });
        builder.setView(v);
        AlertDialog dialog = builder.create();
        ImageButton closeButton = v.findViewById(R.id.close_button);
        closeButton.setOnClickListener(view -> dialog.dismiss());
        dialog.show();

        mWebView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) may interrupt the background thread. The isCancelled checks then skip the
        // insert and the navigation for an activity that is already gone.
        dbTask.cancel(true);
    }

    /**
     * Runs on a worker thread. It clears the job manager and, only when the bundled country JSON
     * has changed, replaces all district rows. The main-thread result step then tints the loading
     * bar and decides where to go.
     */
    private class PopulateAddressCountryDBTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            ChronicApplication.getInstance().getJobManager().clear();
            try {
                // The check depends only on the resource's bytes, not on what the district table
                // holds. When the digest matches the fixed value, nothing is deleted or added.
                String hex = calculateFileHash(R.raw.country_json);
                logger.d("hash="+hex);
                // Reimport districts only when the bundled JSON differs from the known version
                if (!"fb13a625ae2d68f46748603e27a077cc".equals(hex)) {
                    logger.i("country_json updated");
                    // Rows are deleted before the file is read. If reading or parsing throws, the
                    // catch below swallows it and no rows are added back.
                    DistrictSource.getInstance().deleteAll();

                    InputStream inputStream = getResources().openRawResource(R.raw.country_json);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

                    int bytesRead;
                    byte[] buffer = new byte[1024];
                    // Reads the raw resource in 1 KB chunks into memory, so the whole JSON is held
                    // at once before Gson parses it.
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        byteArrayOutputStream.write(buffer, 0, bytesRead);
                    }
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<DistrictModel>>() {
                    }.getType();
                    // The array is parsed as a list of DistrictModel. new String uses the platform
                    // default charset, which is UTF-8 on Android.
                    List<DistrictModel> districtList = gson.fromJson(new String(byteArrayOutputStream.toByteArray()), listType);

                    byteArrayOutputStream.flush();
                    byteArrayOutputStream.close();
                    inputStream.close();

                    // Checked just before the insert, after the slow read and parse, so a
                    // destroyed activity does not start the database write.
                    if (isCancelled()) return null;

                    DistrictSource.getInstance().addList(districtList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // No tint and no navigation once the task has been cancelled.
            if (isCancelled()) return;

            binding.loadingBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            checkIfUserAlreadyLoggedIn();
        }
    }

    /**
     * Streams the resource into an MD5 digest, 1 KB at a time, and renders the 16 result bytes as
     * 32 lowercase hex characters. Formatter treats a negative byte as unsigned, so -1 becomes
     * "ff" and 10 becomes "0a".
     */
    private String calculateFileHash(int resourceId) throws Exception {
        InputStream inputStream = getResources().openRawResource(resourceId);
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] buffer = new byte[1024];
        int bytesRead;

        while ((bytesRead = inputStream.read(buffer)) != -1) {
            digest.update(buffer, 0, bytesRead);
        }

        inputStream.close();

        byte[] hashBytes = digest.digest();
        StringBuilder hexString = new StringBuilder();
        for (byte b : hashBytes) {
            hexString.append(String.format("%02x", b));
        }
        return hexString.toString();
    }

    private void checkIfUserAlreadyLoggedIn() {
        logger.i("profile" + ProfileHelper.getProfile() + "|hasToken=" + !TextUtils.isEmpty(ChronicApplication.getInstance().getAppToken()));
        // All three must hold. For example, a stored profile with an empty token goes to the login
        // path, which also wipes that profile.
        if (ProfileHelper.getProfile() != null && !TextUtils.isEmpty(ChronicApplication.getInstance().getAppToken())
                && consentLocalDataSource.hasConsentedMedicalDisclaimer()) {
            goToHomeScreen();
        } else {
            showLoginOrRegisterButtons();
        }
    }

    private void goToHomeScreen() {
        binding.loginLayout.setVisibility(View.INVISIBLE);
        binding.loadingBar.setVisibility(View.VISIBLE);
        // The incoming intent is reused by changing its target class, so all its extras already
        // travel along. The puts below re-set the same keys.
        Intent intent = getIntent();
        intent.setClass(SplashActivity.this, HomeActivity.class);
        if (getIntent() != null) {
            // A launch bundle takes precedence. Alarm ids and time are copied only when there is
            // no bundle and the ids are non-empty, and alarm_time defaults to -1.
            if (getIntent().getBundleExtra("launchBundle") != null) {
                intent.putExtra("launchBundle", getIntent().getBundleExtra("launchBundle"));
            } else {
                if (!TextUtils.isEmpty(getIntent().getStringExtra("alarm_ids"))) {
                    intent.putExtra("alarm_ids", getIntent().getStringExtra("alarm_ids"));
                    intent.putExtra("alarm_time", getIntent().getDoubleExtra("alarm_time", -1f));
                }
            }
        }
        startActivity(intent);
        // Finishing removes this screen, so Back from home does not return here.
        setResult(RESULT_OK);
        SplashActivity.this.finish();
    }

    /**
     * Clears every piece of session state reachable here before showing the buttons: the video
     * account, the patient profile, the contact and profile helpers and the whole "common_info"
     * preferences file. The login layout then fades in over 1.5 s.
     */
    private void showLoginOrRegisterButtons() {
        VideoUtils.clearAccount(ChronicApplication.getInstance());

        ChronicApplication.PATIENT_PROFILE = null;
        ChronicApplication.getInstance().cleanupBeforeLogin();
        ContactHelper.clear();
        ProfileHelper.clear();

        SharedPreferences prefs = ChronicApplication.getInstance().getSharedPreferences("common_info", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
        editor.commit();

        binding.loginLayout.setVisibility(View.VISIBLE);
        binding.loginLayout.startAnimation(createAlphaInAnimation(1500));
    }

    /**
     * Slides newView up from one of its own heights below into place while the layout fades in,
     * both over 200 ms. clearAnimation first stops any running animation on the layout.
     */
    private void openNewViewAnimation(RelativeLayout layout, View newView) {
        layout.clearAnimation();
        newView.startAnimation(createTranslationInAnimation(200));
        layout.startAnimation(createAlphaInAnimation(200));
    }

    /**
     * The reverse: newView slides down by its own height and the layout fades out. fillAfter keeps
     * both at their end state afterward.
     */
    private void closeNewViewAnimation(RelativeLayout layout, View newView) {
        layout.clearAnimation();
        newView.startAnimation(createTranslationOutAnimation(200));
        layout.startAnimation(createAlphaOutAnimation(200));
    }

    /**
     * The Y offset goes from 1.0 times the view's own height to 0, so the view rises into place. X
     * stays unchanged.
     */
    private Animation createTranslationInAnimation(long duration) {
        TranslateAnimation mAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        mAnimation.setDuration(duration);
        return mAnimation;
    }

    private Animation createAlphaInAnimation(long duration) {
        AlphaAnimation mAnimation = new AlphaAnimation(0, 1);
        mAnimation.setDuration(duration);
        return mAnimation;
    }

    /**
     * Y goes from 0 to one full own height downward. fillAfter keeps the view displaced after the
     * animation ends.
     */
    private Animation createTranslationOutAnimation(long duration) {
        TranslateAnimation mAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1f);
        mAnimation.setDuration(duration);
        mAnimation.setFillAfter(true);
        return mAnimation;
    }

    /**
     * Fades from fully opaque to transparent. fillAfter keeps it invisible after the animation
     * ends, though the view's visibility flag is not changed.
     */
    private Animation createAlphaOutAnimation(long duration) {
        AlphaAnimation mAnimation = new AlphaAnimation(1, 0);
        mAnimation.setDuration(duration);
        mAnimation.setFillAfter(true);
        return mAnimation;
    }
}
