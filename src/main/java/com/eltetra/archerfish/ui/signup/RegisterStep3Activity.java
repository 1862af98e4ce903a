package com.eltetra.archerfish.ui.signup;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.eltetra.apprtc.VideoUtils;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.databinding.ActivityRegisterStep3Binding;
import com.eltetra.archerfish.databinding.IncludeProfileBinding;
import com.eltetra.archerfish.entity.PatientProfile;
import com.eltetra.archerfish.http.IResponse;
import com.eltetra.archerfish.http.ResponseError;
import com.eltetra.archerfish.manager.HttpManager;
import com.eltetra.archerfish.ui.ChronicApplication;
import com.eltetra.archerfish.ui.components.ToolbarHelper;
import com.eltetra.archerfish.ui.components.dialog.HeightDialog;
import com.eltetra.archerfish.ui.components.dialog.LoadingDialog;
import com.eltetra.archerfish.ui.settings.ChangeAvatarActivity;
import com.eltetra.archerfish.utils.ImageUtils;
import com.eltetra.archerfish.utils.VitalUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;

import unnamed.UriUtils;

/**
 * Third signup step: profile and password for the email or phone verified in step 2 (the code
 * arrives under EXTRA_CODE_TYPE). Signs up, logs the new account in, stores its profile and opens
 * RegisterStep4Activity.
 */
public class RegisterStep3Activity extends AppCompatActivity {
    private static final Logger logger = new Logger("RegisterStep3Activity", false);

    private ActivityRegisterStep3Binding binding;
    private IncludeProfileBinding profile;
    private LoadingDialog mDialog;
    private String email, countryCode, phoneNum, code;
    private String dob;
    private Float heightCm;
    private Uri avatarUri, photoUri;
    private ActivityResultLauncher<String> albumLauncher;
    private ActivityResultLauncher<Uri> cameraLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRegisterStep3Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        profile = binding.includedProfile;
        Intent intent = getIntent();
        email = intent.getStringExtra("com.eltetra.archerfish.EXTRA_EMAIL");
        countryCode = intent.getStringExtra("com.eltetra.archerfish.EXTRA_COUNTRY_CODE");
        phoneNum = intent.getStringExtra("com.eltetra.archerfish.EXTRA_PHONE_NUM");
        code = intent.getStringExtra("com.eltetra.archerfish.EXTRA_CODE_TYPE");
        if (savedInstanceState != null) photoUri = savedInstanceState.getParcelable("photoUri");
        albumLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), this::setAvatar);
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(),
                ok -> setAvatar(ok ? photoUri : null));
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    private void initView() {
        mDialog = new LoadingDialog(this);
        mDialog.setText(R.string.loading);
        mDialog.setCancelable(false);
        binding.includedPhotoChoose.bottomLayout.setVisibility(View.GONE);
        profile.takePhoto.setOnClickListener(v -> binding.includedPhotoChoose.bottomLayout.setVisibility(
                binding.includedPhotoChoose.bottomLayout.isShown() ? View.GONE : View.VISIBLE));
        binding.includedPhotoChoose.album.setOnClickListener(v -> albumLauncher.launch("image/*"));
        binding.includedPhotoChoose.takePhotoBtn.setOnClickListener(v -> {
            photoUri = UriUtils.Companion.createImageUri(this);
            if (photoUri != null) cameraLauncher.launch(photoUri);
        });
        profile.male.setChecked(true);
        profile.birthdayTv.setOnClickListener(v -> {
            Calendar c = Calendar.getInstance();
            new DatePickerDialog(this, (view, y, m, d) -> {
                c.set(y, m, d);
                dob = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
                profile.birthdayTv.setText(new SimpleDateFormat(getString(R.string.date_yyyy_mm_dd)).format(c.getTime()));
            }, c.get(Calendar.YEAR) - 40, Calendar.JANUARY, 1).show();
        });
        View.OnClickListener heightClick = v -> {
            HeightDialog dialog = HeightDialog.newInstance(VitalUtils.UI.isMetric("height"), heightCm);
            dialog.setListener((value, isMetric) -> {
                heightCm = value;
                profile.heightCmTv.setText(VitalUtils.UI.getValueStringInCurrentUnit(value, "height"));
            });
            dialog.show(getSupportFragmentManager(), "");
        };
        profile.heightCmTv.setOnClickListener(heightClick);
        profile.heightInchTv.setOnClickListener(heightClick);
        profile.signUpBtn.setOnClickListener(v -> signUp());
        ToolbarHelper.setup(this, binding.includedToolbar.toolbar);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void setAvatar(Uri uri) {
        binding.includedPhotoChoose.bottomLayout.setVisibility(View.GONE);
        if (uri != null) {
            avatarUri = uri;
            Glide.with(this).load(uri).into(profile.takePhoto);
        }
    }

    private void showError(int resId) {
        profile.errorTip.setText(resId);
        profile.errorTip.setVisibility(View.VISIBLE);
    }

    private void signUp() {
        String firstname = profile.firstName.getText().toString().trim();
        String lastname = profile.lastName.getText().toString().trim();
        String password = profile.passwordEditText.getText().toString();
        if (TextUtils.isEmpty(firstname) || TextUtils.isEmpty(lastname) || TextUtils.isEmpty(password)) {
            showError(R.string.fill_all_items);
            return;
        }
        if (!password.equals(profile.confirmEt.getText().toString())) {
            showError(R.string.new_pwd_confirm_pwd_not_equals);
            return;
        }
        if (password.length() < 8) {
            showError(R.string.pwd_min_length);
            return;
        }
        if (!Pattern.compile("(\\d+.*[A-Za-z]+)|([A-Za-z]+.*\\d+)").matcher(password).find()) {
            showError(R.string.pwd_num_letter);
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(email)) {
                obj.put("email", email);
            } else {
                JSONObject mobile = new JSONObject();
                mobile.put("dial_code", countryCode);
                mobile.put("number", phoneNum);
                obj.put("mobile", mobile);
            }
            obj.put("code", code);
            obj.put("password", password);
            obj.put("firstname", firstname);
            obj.put("lastname", lastname);
            obj.put("gender", profile.female.isChecked() ? "F" : "M");
            if (dob != null) obj.put("dob", dob);
            if (heightCm != null) obj.put("height", heightCm);
        } catch (JSONException e) {
            logger.e(e.getLocalizedMessage());
        }
        mDialog.show();
        HttpManager.getInstance().signUp(obj, new IResponse<Void>() {
            @Override
            public void onSuccess(Void data) {
                login(password);
            }

            @Override
            public void onError(ResponseError error) {
                mDialog.dismiss();
                if (error != null && error.errorCode == 100003) {
                    showError(R.string.email_already_register);
                } else if (error != null && error.errorCode == 100004) {
                    showError(R.string.phone_already_register);
                } else if (error != null && error.errorCode == 100006) {
                    showError(R.string.verification_wrong_or_timeout);
                } else {
                    showError(R.string.something_wrong);
                }
            }
        });
    }

    private void login(String password) {
        boolean byEmail = !TextUtils.isEmpty(email);
        HttpManager.getInstance().login(byEmail ? email : phoneNum, byEmail ? null : countryCode, password, new IResponse<String>() {
            @Override
            public void onSuccess(String token) {
                ChronicApplication.getInstance().setAppToken(token);
                HttpManager.getInstance().getProfile(new IResponse<PatientProfile>() {
                    @Override
                    public void onSuccess(PatientProfile data) {
                        ImageUtils.setGlideSignature(RegisterStep3Activity.this);
                        ProfileHelper.saveProfile(data);
                        VideoUtils.saveAccount(RegisterStep3Activity.this, data.user_id, data.xmpp_password);
                        if (avatarUri == null) {
                            next();
                            return;
                        }
                        ChangeAvatarActivity.uploadAvatar(RegisterStep3Activity.this, avatarUri, new IResponse<PatientProfile>() {
                            @Override
                            public void onSuccess(PatientProfile p) {
                                next();
                            }

                            @Override
                            public void onError(ResponseError error) {
                                next();
                            }
                        });
                    }

                    @Override
                    public void onError(ResponseError error) {
                        failed();
                    }
                });
            }

            @Override
            public void onError(ResponseError error) {
                failed();
            }
        });
    }

    private void failed() {
        mDialog.dismiss();
        showError(R.string.login_failed);
    }

    private void next() {
        mDialog.dismiss();
        startActivity(new Intent(this, RegisterStep4Activity.class));
        finish();
    }
}
