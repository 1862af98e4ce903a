/*
 * Shows an editable form for patient profile values passed in the launching Intent and sends the
 * edited values to the server. The "items" key/value list and the "itemTitleList" titles are
 * matched by position, with one inflated row per item, and the row order in the container is later
 * used to map each row back to its item. Feet and inches rows are merged into one height value
 * before sending; on success the sent keys are written into the stored PatientProfile by
 * reflection and the activity finishes with RESULT_OK. Any edit sets a flag, so leaving by back
 * asks whether to save.
 */
package com.eltetra.archerfish.ui.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.entity.KeyValue;
import com.eltetra.archerfish.entity.PatientProfile;
import com.eltetra.archerfish.http.IResponse;
import com.eltetra.archerfish.http.ResponseError;
import com.eltetra.archerfish.manager.HttpManager;
import com.eltetra.archerfish.ui.base.BaseActivity;
import com.eltetra.archerfish.ui.components.ViewInject;
import com.eltetra.archerfish.ui.components.dialog.LoadingDialog;
import com.eltetra.archerfish.utils.VitalUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CustomInputActivity extends BaseActivity implements TextWatcher {
    @ViewInject(R.id.content_layout)
    private LinearLayout mContainerLayout;
    private AlertDialog mDialog;
    /**
     * Set by afterTextChanged once any row is edited; decides whether back asks to save.
     */
    private boolean hasChanged = false;
    private LoadingDialog mLoadingDialog;
    private ArrayList<String> mItemTitles;
    /**
     * Original key/value pairs in row order; modifyProfile reads each row's key from here by child
     * index.
     */
    private ArrayList<KeyValue> mFilledItems;

    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_input;
    }

    @Override
    public void initView() {
        mLoadingDialog = new LoadingDialog(getContext());
        mLoadingDialog.setText(R.string.saving);
        Intent intent = getIntent();
        mFilledItems = intent.getParcelableArrayListExtra("items");
        mItemTitles = intent.getStringArrayListExtra("itemTitleList");
        setActionbarTitle(intent.getStringExtra("title"));
        initData(mFilledItems);
    }

    @Override
    public void doOnClick(View id) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        hasChanged = true;
    }

    /**
     * Row i gets title mItemTitles.get(i), so the titles list must be at least as long as items.
     */
    private void initData(ArrayList<KeyValue> items) {
        int index = 0;
        for (KeyValue item : items) {
            View view = getLayoutInflater().inflate(R.layout.item_custom_input, mContainerLayout, false);
            TextView titleTV = view.findViewById(R.id.item_title_tv);
            titleTV.setText(mItemTitles.get(index));
            EditText contentEt = view.findViewById(R.id.content_et);
            contentEt.setText(item.value);
            try {
                // Keys other than the ft and in resources are looked up as declared field names of
                // PatientProfile. A Float field gets decimal number input, other types keep the
                // layout's input type, and a key with no such field is logged and left unchanged.
                // Feet and inches rows take whole numbers only.
                if (!getString(R.string.ft).equalsIgnoreCase(item.key) && !getString(R.string.in).equalsIgnoreCase(item.key)) {
                    Field field = PatientProfile.class.getDeclaredField(item.key);
                    field.setAccessible(true);
                    if (field.getType() == Float.class) {
                        contentEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    }
                } else {
                    contentEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            // The listener is added after setText, so filling in the initial value does not mark
            // the form as changed.
            contentEt.addTextChangedListener(this);
            mContainerLayout.addView(view);
            index++;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Built once on the first back press and reused; yes saves, no discards the edits and
        // closes.
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(getContext())
                    .setMessage(R.string.save_data_tip).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            modifyProfile();
                        }
                    }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).create();
        }
        if (hasChanged) {
            mDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.done) {
            modifyProfile();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void modifyProfile() {
        final List<KeyValue> dataList = new ArrayList<>();
        // Assumes the container holds only the rows built in initData, so child i lines up with
        // mFilledItems.get(i).
        int count = mContainerLayout.getChildCount();
        // Holds the feet value until the inches row is reached; if the ft row does not come before
        // the in row, 0 feet is used.
        float ft = 0;
        for (int i = 0; i < count; ++i) {
            View view = mContainerLayout.getChildAt(i);
            EditText contentEt = view.findViewById(R.id.content_et);
            String value = contentEt.getText().toString();
            // A single empty row aborts the whole save with a toast, and nothing is sent.
            if (TextUtils.isEmpty(value)) {
                toastS(R.string.fill_all_items);
                return;
            } else {
                KeyValue item = mFilledItems.get(i);
                if (getString(R.string.ft).equalsIgnoreCase(item.key)) {
                    ft = Float.valueOf(TextUtils.isEmpty(value) ? "0" : value);
                } else if (getString(R.string.in).equalsIgnoreCase(item.key)) {
                    // Feet and inches are sent together as a single height in cm
                    float in = Float.valueOf(TextUtils.isEmpty(value) ? "0" : value);
                    KeyValue v = new KeyValue("height", "" + VitalUtils.Calc.ftinToCm(ft, in));
                    dataList.add(v);
                    // Moves on to the next row, so rows after the inches row are also read and sent.
                    continue;
                } else {
                    KeyValue v = new KeyValue(item.key, value);
                    dataList.add(v);
                }
            }
        }
        mLoadingDialog.show();
        HttpManager.getInstance().modifyProfile(dataList, new IResponse<String>() {
            @Override
            public void onSuccess(String data) {
                mLoadingDialog.dismiss();
                // Each sent key, including the height key built from feet and inches, is resolved
                // as a PatientProfile field; Float fields get the string parsed, other fields get
                // it as is.
                PatientProfile profile = ProfileHelper.getProfile();
                try {
                    for (KeyValue kv : dataList) {
                        Field field = PatientProfile.class.getDeclaredField(kv.key);
                        field.setAccessible(true);
                        if (field.getType() == Float.class) {
                            field.set(profile, Float.valueOf(kv.value));
                        } else {
                            field.set(profile, kv.value);
                        }
                    }
                    // Saving, setting RESULT_OK and finishing happen only if every key resolved; a
                    // reflection failure leaves the activity open and the profile is not saved,
                    // though the success toast below still shows.
                    ProfileHelper.saveProfile(profile);
                    setResult(Activity.RESULT_OK);
                    finish();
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
                // The form stays open with its values, so the user can try again.
                toastS(R.string.modify_fail);
            }
        });
    }
}
