package com.eltetra.archerfish.ui.settings;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.databinding.ActivityShowBigImgBinding;
import com.eltetra.archerfish.entity.PatientProfile;
import com.eltetra.archerfish.http.IResponse;
import com.eltetra.archerfish.http.ResponseError;
import com.eltetra.archerfish.manager.HttpManager;
import com.eltetra.archerfish.ui.components.ToolbarHelper;
import com.eltetra.archerfish.ui.components.dialog.LoadingDialog;
import com.eltetra.archerfish.utils.ImageUtils;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import unnamed.UriUtils;

/**
 * Shows the avatar ("path") full size; tapping it picks a new one from the camera or the gallery,
 * which is uploaded and stored in the profile. RESULT_OK after a change.
 */
public class ChangeAvatarActivity extends AppCompatActivity {

    private ActivityShowBigImgBinding binding;
    private LoadingDialog mDialog;
    private Uri photoUri;
    private ActivityResultLauncher<String> albumLauncher;
    private ActivityResultLauncher<Uri> cameraLauncher;

    /** Copies the picture to a cache file and uploads it as the avatar; the new URL is stored in the profile. */
    public static void uploadAvatar(Context context, Uri uri, IResponse<PatientProfile> response) {
        File file = new File(context.getCacheDir(), "avatar.jpg");
        try (InputStream in = context.getContentResolver().openInputStream(ImageUtils.reSizeOrNotImage(context, uri))) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            response.onError(null);
            return;
        }
        HttpManager.getInstance().uploadAvatar(file, new IResponse<PatientProfile>() {
            @Override
            public void onSuccess(PatientProfile data) {
                file.delete();
                PatientProfile profile = ProfileHelper.getProfile();
                profile.avatar = data.avatar;
                ProfileHelper.saveProfile(profile);
                ImageUtils.setGlideSignature(context);
                response.onSuccess(data);
            }

            @Override
            public void onError(ResponseError error) {
                file.delete();
                response.onError(error);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) photoUri = savedInstanceState.getParcelable("photoUri");
        binding = ActivityShowBigImgBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ToolbarHelper.setup(this, binding.toolbar);
        mDialog = new LoadingDialog(this);
        mDialog.setText(R.string.loading);
        mDialog.setCancelable(false);
        albumLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), this::upload);
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(),
                ok -> upload(ok ? photoUri : null));
        show(getIntent().getStringExtra("path"));
        binding.imageView.setOnClickListener(v -> new AlertDialog.Builder(this)
                .setItems(new String[]{getString(R.string.take_photo), getString(R.string.album)}, (d, which) -> {
                    if (which == 0) {
                        photoUri = UriUtils.Companion.createImageUri(this);
                        if (photoUri != null) cameraLauncher.launch(photoUri);
                    } else {
                        albumLauncher.launch("image/*");
                    }
                }).show());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    private void show(String url) {
        Glide.with(this).load(url)
                .apply(new RequestOptions().signature(new ObjectKey(ImageUtils.getGlideSignature(this)))
                        .placeholder(ProfileHelper.isMale(ProfileHelper.getProfile().gender)
                                ? R.mipmap.icon_default_male_avatar : R.mipmap.icon_default_female_avatar))
                .into(binding.imageView);
    }

    private void upload(Uri uri) {
        if (uri == null) return;
        mDialog.show();
        uploadAvatar(this, uri, new IResponse<PatientProfile>() {
            @Override
            public void onSuccess(PatientProfile data) {
                mDialog.dismiss();
                show(data.avatar);
                setResult(RESULT_OK);
            }

            @Override
            public void onError(ResponseError error) {
                mDialog.dismiss();
                new AlertDialog.Builder(ChangeAvatarActivity.this).setMessage(R.string.modify_fail)
                        .setPositiveButton(R.string.ok, null).show();
            }
        });
    }
}
