/*
 * Shows the cached patient profile from ProfileHelper and lets the user edit its fields. Name,
 * phone, address and avatar are edited in other activities started for a result, and
 * onActivityResult redraws through updateUI. Birthday, height and gender are edited in dialogs
 * that call modifyProfile, which sends one key/value pair to the server. On success it writes the
 * value into the matching PatientProfile field by reflection, saves the profile and redraws.
 * initView must run before any click, because it creates the loading dialog, the birth calendar
 * and the date format that the other methods share.
 */
package com.eltetra.archerfish.ui.settings;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.entity.KeyValue;
import com.eltetra.archerfish.entity.PatientProfile;
import com.eltetra.archerfish.http.IResponse;
import com.eltetra.archerfish.http.ResponseError;
import com.eltetra.archerfish.manager.HttpManager;
import com.eltetra.archerfish.ui.base.BaseActivity;
import com.eltetra.archerfish.ui.components.ViewInject;
import com.eltetra.archerfish.ui.components.dialog.HeightDialog;
import com.eltetra.archerfish.ui.components.dialog.LoadingDialog;
import com.eltetra.archerfish.ui.components.views.ProfileItemLayout;
import com.eltetra.archerfish.utils.CommonUtils;
import com.eltetra.archerfish.utils.ImageUtils;
import com.eltetra.archerfish.utils.VitalUtils;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ProfileActivity extends BaseActivity {

    /**
     * Request codes that let onActivityResult tell the three started editors apart.
     */
    private static final int REQUEST_UPDATE_ITEM = 101;
    private static final int REQUEST_ADDRESS = 102;
    private static final int REQUEST_AVATAR = 103;

    @ViewInject( R.id.my_avatar ) private ImageView mAvatarImg;
    @ViewInject( R.id.new_username_item ) private ProfileItemLayout mNewUsernameView;
    @ViewInject( R.id.birthday_item ) private ProfileItemLayout mBirthdayView;
    @ViewInject( R.id.height_item ) private ProfileItemLayout mHeightView;
    @ViewInject( R.id.phone_num_item ) private ProfileItemLayout mPhoneView;
    @ViewInject( R.id.home_address_item ) private ProfileItemLayout mAddressView;
    @ViewInject( R.id.gender_item ) private ProfileItemLayout mGenderView;
    @ViewInject( R.id.name_item ) private ProfileItemLayout mFirstLastNameView;
    private LoadingDialog mLoadingDialog;

    private Calendar mBirthCalendar;
    private SimpleDateFormat mSimpleDateFormat;
    /**
     * Holds the gender chosen in the dialog until Save sends it; it is reloaded from the profile
     * each time the dialog opens and whenever updateUI runs.
     */
    private String mGender = "M";

    private Uri photoUri;

    @Override
    public int getLayoutId() {
        return R.layout.activity_profile;
    }

    @Override
    public void doOnClick(View v) {
        switch (v.getId()) {
            case R.id.my_avatar_layout:
            // Both the avatar row and the image itself open the avatar screen, passing the current
            // avatar path as "path".
            case R.id.my_avatar:{
                Intent intent = new Intent(this, ChangeAvatarActivity.class);
                intent.putExtra("path", ProfileHelper.getProfile().avatar);
                startActivityForResult(intent, REQUEST_AVATAR);
            }
            break;
            // In a Chinese language environment the last name comes first. The field list and the
            // title list are built in the same order, so each title sits at the same index as its
            // field.
            case R.id.name_item: {
                Intent intent = new Intent(this, CustomInputActivity.class);
                ArrayList<KeyValue> items = new ArrayList<>();
                if (CommonUtils.isChineseLanguageEnv()) {
                    items.add(new KeyValue("lastname", ProfileHelper.getProfile().lastname));
                    items.add(new KeyValue("firstname", ProfileHelper.getProfile().firstname));
                } else {
                    items.add(new KeyValue("firstname", ProfileHelper.getProfile().firstname));
                    items.add(new KeyValue("lastname", ProfileHelper.getProfile().lastname));
                }
                intent.putParcelableArrayListExtra("items", items);
                ArrayList<String> titles = new ArrayList<>();
                if (CommonUtils.isChineseLanguageEnv()) {
                    titles.add(getString(R.string.last_name));
                    titles.add(getString(R.string.first_name));
                } else {
                    titles.add(getString(R.string.first_name));
                    titles.add(getString(R.string.last_name));
                }
                intent.putStringArrayListExtra("itemTitleList", titles);
                intent.putExtra("title", getString(R.string.modify_name));
                startActivityForResult(intent, REQUEST_UPDATE_ITEM);
            }
            break;
            case R.id.new_username_item: {
                startActivity(new Intent(getContext(), UsernameActivity.class));
            }
            break;
            case R.id.birthday_item: {
                // The picker opens on mBirthCalendar. That holds the stored date of birth when
                // updateUI could parse it, and otherwise the current date.
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Calendar and DatePicker both count months from zero, so the month passes
                        // through unchanged; year 1990, month 0 and day 5 are sent as
                        // "1990-01-05".
                        mBirthCalendar.set(Calendar.YEAR, year);
                        mBirthCalendar.set(Calendar.MONTH, month);
                        mBirthCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        logger.i("" + mBirthCalendar.toString() + "===");
                        modifyProfile("dob", mSimpleDateFormat.format(mBirthCalendar.getTime()));
                    }
                }, mBirthCalendar.get(Calendar.YEAR), mBirthCalendar.get(Calendar.MONTH), mBirthCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
            break;
            case R.id.height_item: {
                // The dialog gets the current unit mode and stored height, and its listener sends
                // only the value under "height".
                HeightDialog dialog = HeightDialog.newInstance(VitalUtils.UI.isMetric("height"), ProfileHelper.getProfile().height);
                dialog.setListener((value, unit) -> modifyProfile("height", String.valueOf(value)));
                dialog.show(this.getSupportFragmentManager(), "");
            }
            break;
            case R.id.phone_num_item: {
                Intent intent = new Intent(this, CustomInputActivity.class);
                ArrayList<KeyValue> items = new ArrayList<>();
                // A null or empty phone is passed to the editor as an empty string.
                items.add(new KeyValue("contact_phone", TextUtils.isEmpty(ProfileHelper.getProfile()
                        .contact_phone) ? "" : ProfileHelper.getProfile().contact_phone));
                intent.putParcelableArrayListExtra("items", items);
                ArrayList<String> titles = new ArrayList<>();
                titles.add(getString(R.string.phone));
                intent.putStringArrayListExtra("itemTitleList", titles);
                intent.putExtra("title", getString(R.string.modify_phone));
                startActivityForResult(intent, REQUEST_UPDATE_ITEM);
            }
            break;
            case R.id.home_address_item: {
                Intent intent = new Intent(getContext(), AddressActivity.class);
                intent.putExtra("isFromSignUp", false);
                startActivityForResult(intent, REQUEST_ADDRESS);
            }
            break;
            case R.id.gender_item: {
                // Male ("M") preselects the first entry and any other value the second. Tapping an
                // entry only changes mGender, Save sends it, and Cancel leaves the profile
                // unchanged.
                mGender = ProfileHelper.getProfile().gender;
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.gender)
                        .setSingleChoiceItems(new String[]{getString(R.string.male), getString(R.string.female)}, mGender.equals("M") ? 0 : 1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                mGender = which == 0 ? "M" : "F";
                            }
                        })
                        .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                modifyProfile("gender", mGender);
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .create();
                dialog.show();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        // Created once here and reused by every modifyProfile call; it cannot be cancelled, so it
        // stays up until the response arrives.
        mLoadingDialog = new LoadingDialog(getContext());
        mLoadingDialog.setText(R.string.loading);
        mLoadingDialog.setCancelable(false);

        mBirthCalendar = Calendar.getInstance();
        // Locale.US keeps the digits of the yyyy-MM-dd date in ASCII, both when parsing the stored
        // date and when formatting a new one.
        mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        mNewUsernameView.setRightTitle("  ");
        updateUI();
    }

    private void updateUI() {
        PatientProfile currentProfile = ProfileHelper.getProfile();

        Glide.with(getContext())
                .load(currentProfile.avatar)
                .apply(new RequestOptions().signature(new ObjectKey(ImageUtils.getGlideSignature(getContext())))
                        .placeholder(ProfileHelper.isMale(currentProfile.gender) ? R.mipmap.icon_default_male_avatar : R.mipmap.icon_default_female_avatar)
                        .transform(new CropCircleTransformation()))
                .into(mAvatarImg);
        mFirstLastNameView.setRightTitle(CommonUtils.getNameByFirstLastName(currentProfile.firstname, currentProfile.lastname));

        mGender = currentProfile.gender;
        // A gender string starting with "F" shows the female label, and any other value shows the
        // male label.
        mGenderView.setRightTitle(getString(currentProfile.gender.startsWith("F") ? R.string.female : R.string.male));

        if (null != currentProfile.dob) {
            try {
                // Seeds the date picker. If parsing fails, the calendar keeps its previous time,
                // and the birthday label below is left unchanged.
                mBirthCalendar.setTime(mSimpleDateFormat.parse(currentProfile.dob));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (null != currentProfile.dob) {
            try {
                Date date = mSimpleDateFormat.parse(currentProfile.dob);
                // The display pattern comes from a string resource, so the shown layout of the
                // date can differ by language while the stored form stays yyyy-MM-dd.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getString(R.string.date_yyyy_mm_dd));
                mBirthdayView.setRightTitle(simpleDateFormat.format(date.getTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (null != currentProfile.height) {
            // The height is converted to the current unit. In metric the unit is appended after a
            // space; otherwise the converted string is shown as returned.
            String metricValue = VitalUtils.UI.getValueStringInCurrentUnit(currentProfile.height, "height");
            String height = VitalUtils.UI.isMetric("height") ? metricValue + " " + VitalUtils.UI.getUnit("height") : metricValue;
            mHeightView.setRightTitle(height);
        }

        // An empty phone clears the title.
        if (!TextUtils.isEmpty(currentProfile.contact_phone)) {
            mPhoneView.setRightTitle(currentProfile.contact_phone);
        } else {
            mPhoneView.setRightTitle("");
        }

        if (null != currentProfile.address) {
            // The country is required. The state and city are appended only after it, each after a
            // space, so country "X" with an empty state and city "Y" gives "X Y", and an empty
            // country gives an empty label.
            StringBuilder stringBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(currentProfile.address.country)) {
                stringBuilder.append(currentProfile.address.country);
                if (!TextUtils.isEmpty(currentProfile.address.state)) {
                    stringBuilder.append(" " + currentProfile.address.state);
                }
                if (!TextUtils.isEmpty(currentProfile.address.city)) {
                    stringBuilder.append(" " + currentProfile.address.city);
                }
            }
            mAddressView.setRightTitle(stringBuilder.toString());
        }
    }

    /**
     * Sends a single KeyValue, so each dialog edit is one request; the loading dialog is dismissed
     * on both success and error.
     */
    private void modifyProfile(final String key, final String value) {
        mLoadingDialog.show();
        List<KeyValue> items = new ArrayList<>();
        items.add(new KeyValue(key, value));
        HttpManager.getInstance().modifyProfile(items, new IResponse<String>() {
            @Override
            public void onSuccess(String response) {
                mLoadingDialog.dismiss();
                PatientProfile currentProfile = ProfileHelper.getProfile();

                // The key sent to the server is also the name of the matching PatientProfile field
                try {
                    // A Float field receives Float.valueOf(value), so "170.5" becomes 170.5f, and
                    // every other field receives the raw string. If the key has no matching field,
                    // the profile is neither saved nor redrawn, but the success toast still
                    // appears.
                    Field field = PatientProfile.class.getDeclaredField(key);
                    field.setAccessible(true);
                    if (field.getType() == Float.class) {
                        field.set(currentProfile, Float.valueOf(value));
                    } else {
                        field.set(currentProfile, value);
                    }
                    // The updated profile is saved before updateUI, so updateUI rereads it from
                    // ProfileHelper and shows the new value.
                    ProfileHelper.saveProfile(currentProfile);
                    updateUI();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                toastS(R.string.modify_success);
            }

            @Override
            public void onError(ResponseError error) {
                mLoadingDialog.dismiss();
                toastS(R.string.modify_fail);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        logger.i("======onSaveInstanceState");
        outState.putParcelable("uri", photoUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoUri = savedInstanceState.getParcelable("uri");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An address result redraws for any result code, while the other two editors redraw only
        // on RESULT_OK; updateUI reads ProfileHelper again, so it shows whatever the cached
        // profile now holds.
        if (requestCode == REQUEST_ADDRESS) {
            updateUI();
        }
        if (requestCode == REQUEST_UPDATE_ITEM && resultCode == RESULT_OK) {
            updateUI();
        }
        if (requestCode == REQUEST_AVATAR && resultCode == RESULT_OK) {
            updateUI();
        }
    }
}
