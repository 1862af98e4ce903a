/*
 * Lets the user record one vital-sign measurement, typed in by hand or taken from a Bluetooth LE
 * reading that arrives as a local broadcast. initView reads the vital type from the launching
 * intent and builds input rows into mManualDataViews. The done menu item calls addData, which
 * validates through getDataModelForVitalType and parseValidValue and hands the result to
 * finalizeDataInsert. BLE readings fill a popup whose rows live in mBtDataViews, and its confirm
 * button runs addBtData through the same validation. mIsAdding guards both paths against double
 * submission and is cleared by abortAddWithToast. finalizeDataInsert either stores models in the
 * visit view model or writes them to the database and schedules a sync.
 */
package com.eltetra.archerfish.ui.add_data;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.data.dbentity.DataModel;
import com.eltetra.archerfish.data.source.DataModelSource;
import com.eltetra.archerfish.data.source.MedicalDeviceSource;
import com.eltetra.archerfish.entity.KeyValue;
import com.eltetra.archerfish.entity.PatientProfile;
import com.eltetra.archerfish.entity.VitalRange;
import com.eltetra.archerfish.http.IResponse;
import com.eltetra.archerfish.http.ResponseError;
import com.eltetra.archerfish.job.SyncJobNew;
import com.eltetra.archerfish.manager.HttpManager;
import com.eltetra.archerfish.ui.ChronicApplication;
import com.eltetra.archerfish.ui.base.BaseActivity;
import com.eltetra.archerfish.ui.components.ViewInject;
import com.eltetra.archerfish.ui.components.dialog.HeightDialog;
import com.eltetra.archerfish.ui.components.dialog.TipDialog;
import com.eltetra.archerfish.ui.components.views.AddDataItemView;
import com.eltetra.archerfish.ui.health_data.PainLocationsActivity;
import com.eltetra.archerfish.ui.health_data.WeightDetailsActivity;
import com.eltetra.archerfish.ui.visit.viewmodel.VisitCreateViewModel;
import com.eltetra.archerfish.ui.visit.viewmodel.VisitCreateViewModelFactory;
import com.eltetra.archerfish.utils.CommonUtils;
import com.eltetra.archerfish.utils.VitalUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The vital type from the launching intent decides the toolbar color, the input rows, the
 * validation applied and which BLE broadcasts can open the popup.
 */
public class AddDataActivity extends BaseActivity {

  @ViewInject(R.id.time_layout)
  private LinearLayout mTimeLayout;
  @ViewInject(R.id.time_value)
  private TextView mTimeValueTV;
  @ViewInject(R.id.help_tip_img)
  private ImageView mHelpImg;
  @ViewInject(R.id.help_tip_tv)
  private TextView mHelpTV;
  @ViewInject(R.id.help_layout)
  private LinearLayout mHelpLayout;

  @ViewInject(R.id.data_layout)
  private LinearLayout mDataLayout;
  @ViewInject(R.id.device_tip_img)
  private ImageView mDeviceTipImg;
  @ViewInject(R.id.buy_link)
  private TextView mBuyLinkTV;
  @ViewInject(R.id.ble_img)
  private ImageView mBleStatusImg;

  private DatePickerDialog datePickerDialog;
  private TimePickerDialog timePickerDialog;
  private AlertDialog mFastingDialog;
  private AlertDialog mBtFastingDialog;
  private TipDialog mDialog;
  /**
   * Keyed by vital type or subtype name. Rows are inserted at the current map size, so they appear
   * in creation order, and getDataModelForVitalType looks them up by the same keys.
   */
  private Map<String, AddDataItemView> mManualDataViews = new HashMap<>();
  private PopupWindow mPopupWindow;
  private View mPopupView;

  /**
   * Special logic to show BLE popup when activity starts
   */
  private boolean mNeedShowPopupFromIntent = false;
  /**
   * Set in onResume unless an intent popup is pending, and on every window focus change. BLE data
   * broadcasts open the popup only while this is true.
   */
  private boolean mIsReadyForPopup = false;

  private String mVitalType = "invalid";
  /**
   * Holds a value from the server-side sugar type array once the manual fasting dialog is used,
   * and becomes the blood sugar model's childType.
   */
  private String mFastingType = VitalUtils.Constants.SUGAR_TYPE_RANDOM;
  /**
   * Same role as mFastingType, but for the BLE popup, so a manual choice and a device choice do
   * not overwrite each other.
   */
  private String mBtFastingType = VitalUtils.Constants.SUGAR_TYPE_RANDOM;
  /**
   * Stays -1 until the height dialog reports a value; parseValidValue returns this instead of
   * parsing the row text when the screen's type is height.
   */
  private float mHeightCm = -1;
  /**
   * True while a submission is being built; abortAddWithToast resets it, which is how validation
   * errors stop an insert.
   */
  private boolean mIsAdding = false;
  /**
   * When true, finalizeDataInsert puts the models into the visit view model instead of the
   * database.
   */
  private boolean mIsFromVisit = false;
  /**
   * Measurement time edited by the date and time pickers; it starts at the current time.
   */
  private Calendar mSetCalendar;

  @Override
  public int getLayoutId() {
    return R.layout.activity_add_data;
  }

  @Override
  public void initView() {
    Intent intent = getIntent();
    logger.d("intent=" + intent);
    mVitalType = intent.getStringExtra("com.eltetra.archerfish.EXTRA_VITAL_TYPE");
    mIsFromVisit = intent.getBooleanExtra("com.eltetra.archerfish.EXTRA_ADD_DATA_IN_VISIT", false);

    final String vitalsJSON = intent.getStringExtra("com.eltetra.archerfish.EXTRA_VITAL_MAP");
    logger.d("mVitalType=" + mVitalType + "|vitalsJSON=" + vitalsJSON);

    // Both extras present means a BLE reading launched the screen. The popup for it is deferred to
    // onWindowFocusChanged instead of being shown during setup.
    if (mVitalType != null && vitalsJSON != null) {
      logger.d("Activity started by BLE data");
      mNeedShowPopupFromIntent = true; // for determining whether to show popup directly on window focus changed
    }

    setActionbarTitle(getString(R.string.add_data_point));
    final String vitalColor;
    // Picks the toolbar and status bar color; unlisted types get the default color.
    switch (mVitalType) {
      case "oxygen_saturation":
        vitalColor = "#45CFE5";
        break;
      case "blood_sugar":
        vitalColor = "#FF714F";
        break;
      case "weight":
      case "pef":
        vitalColor = "#52B8FF";
        break;
      case "pain":
        vitalColor = "#C34FFF";
        break;
      case "temperature":
        vitalColor = "#7DD6A1";
        break;
      case "blood_pressure":
        vitalColor = "#FFBC59";
        break;
      case "heart_rate":
        vitalColor = "#FF5DAD";
        break;
      case "dyspnea":
        vitalColor = "#6598FF";
        break;
      default:
        vitalColor = "#42a5f5";
        break;
    }
    getToolbar().setBackgroundColor(Color.parseColor(vitalColor));
    getWindow().setStatusBarColor(Color.parseColor(vitalColor));

    /**
     * UI setup
     */
    mSetCalendar = Calendar.getInstance();
    // The label and mSetCalendar both start at the current time, so they agree until the pickers
    // change the calendar.
    mTimeValueTV.setText(CommonUtils.calculateAddDataTime(System.currentTimeMillis()));
    mDeviceTipImg.setImageResource(VitalUtils.UI.getIconByType(mVitalType, VitalUtils.UI.IconType.ADD_BG));
    final boolean isBtAvailable = MedicalDeviceSource.getInstance().isVitalTypeBtSupported(mVitalType);
    // INVISIBLE rather than GONE keeps the icon's space in the layout when no device supports this
    // type.
    mBleStatusImg.setVisibility(isBtAvailable ? View.VISIBLE : View.INVISIBLE);

    switch (mVitalType) {
      case "blood_sugar":
        for (final String subtype : VitalUtils.Constants.subTypesForVitalType(mVitalType)) {
          // The index equals the current map size, so each subtype row is appended after the
          // previous ones.
          final AddDataItemView dataItemView = createAddDataItemView(subtype, mDataLayout, mManualDataViews.size(), mManualDataViews);
          // The fasting-type row is a selector rather than a number field: its text shows the
          // chosen type and a click opens a single-choice dialog.
          if ("_bs_type".equals(subtype)) {
            dataItemView.setValue(VitalUtils.UI.getBloodSugarTypeString(mFastingType, false));
            dataItemView.setValueOnClick(v -> {
              // The dialog is built on first use and reused, so it keeps the item checked last
              // time; it starts with index 5 checked.
              if (mFastingDialog == null) {
                mFastingDialog = new AlertDialog.Builder(getContext()).setSingleChoiceItems(R.array.sugar_type,
                        5,
                        (dialog, which) -> {
                          // The display array and the server array share indexes, so the clicked
                          // position picks the server value stored in mFastingType.
                          mFastingType = getResources().getStringArray(R.array.sugar_type_server)[which];
                          ((TextView) v).setText(VitalUtils.UI.getBloodSugarTypeString(mFastingType, false));
                          mFastingDialog.dismiss();
                        }).create();
              }
              mFastingDialog.show();
            });
          }
        }
        break;
      case "height":
        final AddDataItemView dataItemView = createAddDataItemView(mVitalType, mDataLayout, 0, mManualDataViews);
        // Height is entered through HeightDialog, seeded with the profile height and the metric
        // setting. The reported value goes into mHeightCm and the row shows it in the current
        // unit.
        dataItemView.setValueOnClick(v -> {
          HeightDialog heightDialog = HeightDialog.newInstance(VitalUtils.UI.isMetric("height"),
                  ProfileHelper.getProfile().height
          );
          heightDialog.setListener((val, isMetric) -> {
                    mHeightCm = val;
                    dataItemView.setValue(VitalUtils.UI.getValueStringInCurrentUnit(val, mVitalType));
                  }
          );
          heightDialog.show(getSupportFragmentManager(), "");
        });
        break;
      case "weight":
        for (final String subtype : VitalUtils.Constants.subTypesForVitalType(mVitalType)) {
          // Weight details only come from device data in the BLE popup, so no manual row is
          // created for them.
          if ("_wt_details".equals(subtype)) {
            continue;
          }
          final AddDataItemView dataItem = createAddDataItemView(subtype, mDataLayout, mManualDataViews.size(), mManualDataViews);
          if ("_wt_value".equals(subtype)) {
            // When the weight field loses focus, BMI is recomputed from the metric weight. Empty
            // or unparsable text counts as 0, and a non-positive BMI shows "---".
            dataItem.setValueFocusChange((v, hasFocus) -> {
              if (!hasFocus) {
                final String value = dataItem.getValue();
                float result;
                try {
                  result = VitalUtils.Calc.getMetricValue(Float.parseFloat(value), "weight");
                } catch (NullPointerException | NumberFormatException e) {
                  result = 0;
                }

                final float bmi = VitalUtils.Calc.bmi(result);
                final AddDataItemView mBmiView = mManualDataViews.get("_wt_bmi");
                if (bmi > 0) {
                  mBmiView.setValue(VitalUtils.UI.getValueStringInCurrentUnit(bmi, "_wt_bmi"));
                } else {
                  mBmiView.setValue("---");
                }
              }
            });
          } else if ("_wt_bmi".equals(subtype)) {
            // BMI is derived from the weight, so its row is read-only.
            dataItem.setValueEditable(false);
          }
        }
        break;
      case "pef":
        createAddDataItemView(mVitalType, mDataLayout, 0, mManualDataViews);

        // PEF shows no range text; the help area opens the PEF tip screen instead.
        mHelpTV.setText("");
        mHelpLayout.setOnClickListener(v -> startActivity(new Intent(getContext(), AddDataPefTipActivity.class)));
        mHelpLayout.setVisibility(View.VISIBLE);
        break;
      case "pain":
      case "dyspnea":
        // Pain gets a value row plus a location row, while dyspnea gets a single row keyed by its
        // type.
        if ("pain".equals(mVitalType)) {
          createAddDataItemView("_pn_value", mDataLayout, 0, mManualDataViews);

          /**
           * Special view on pain locations
           */
          mPainLoc = new HashSet<>();
          final AddDataItemView painLocView = createAddDataItemView("_pn_loc", mDataLayout, 1, mManualDataViews);
          // Result launcher
          ActivityResultLauncher<PainLocationsActivity.PainLocationsInput> mPainLocActivityResultLauncher =
                  registerForActivityResult(new PainLocationsActivity.PainLocationsContract(), result -> {
                      // A null result leaves the previous selection. Otherwise the set is replaced
                      // and the label shows the location count, or the select prompt when the set
                      // is empty.
                      if (result != null) {
                          mPainLoc = result;
                          if (!mPainLoc.isEmpty()) {
                              painLocView.setValue(getString(R.string.vital_pn_locs, mPainLoc.size()));
                          } else {
                              painLocView.setValue(getString(R.string.select));
                          }
                      }
                  });
          painLocView.setValue(getString(R.string.select));
          painLocView.setValueOnClick(v -> {
            new MaterialAlertDialogBuilder(this)
                    .setItems(new CharSequence[]{
                            getString(R.string.vital_pn_loc_widespread), getString(R.string.vital_pn_loc_select)
                    }, (dialog, which) -> {
                      // Choice 0 replaces the selection with the single code "C00" and labels it
                      // widespread; choice 1 opens the location picker with the current set.
                      switch (which) {
                        case 0:
                          mPainLoc.clear();
                          mPainLoc.add("C00");
                          painLocView.setValue(getString(R.string.vital_pn_loc_widespread));
                          break;
                        case 1:
                          mPainLocActivityResultLauncher.launch(new PainLocationsActivity.PainLocationsInput(mPainLoc, true));
                          break;
                      }
                    })
                    .show();
          });
        } else {
          createAddDataItemView(mVitalType, mDataLayout, 0, mManualDataViews);
        }

        final VitalRange range = VitalUtils.Range.getVitalRange(mVitalType);
        // The range limits are truncated to int for the help text, so a range of 0.0 to 10.0 shows
        // as 0 and 10.
        mHelpTV.setText(getString(R.string.range_2_, (int) range.min, (int) range.max));
        mHelpLayout.setOnClickListener(v -> {
          Intent i = new Intent(getContext(), AddDataTipActivity.class);
          i.putExtra("com.eltetra.archerfish.EXTRA_VITAL_TYPE", mVitalType);
          startActivity(i);
        });

        mHelpLayout.setVisibility(View.VISIBLE);
        break;
      default:
        // Unknown types get no rows, and the done button then toasts and closes the screen. A
        // known type with no subtypes gets one row keyed by the type itself, otherwise one row per
        // subtype in list order.
        if (VitalUtils.Constants.isVitalType(mVitalType)) {
          List<String> subtypes = VitalUtils.Constants.subTypesForVitalType(mVitalType);
          if (subtypes.isEmpty()) {
            createAddDataItemView(mVitalType, mDataLayout, 0, mManualDataViews);
          } else {
            for (String s : subtypes) {
              createAddDataItemView(s, mDataLayout, mManualDataViews.size(), mManualDataViews);
            }
          }
        }
    }
  }

  /**
   * Adds a titled row with its unit at the given child position in holderView and records it under
   * the type key, replacing any earlier entry with that key.
   */
  private AddDataItemView createAddDataItemView(String type, LinearLayout holderView, int index, Map<String, AddDataItemView> viewMap) {
    AddDataItemView addData = new AddDataItemView(getContext());
    addData.setTitle(VitalUtils.UI.getName(type));
    addData.setUnit(VitalUtils.UI.getUnit(type));
    holderView.addView(addData, index);
    viewMap.put(type, addData);
    return addData;
  }

  @Override protected void onPause() {
    super.onPause();
    // The receiver is registered only while the activity is resumed, pairing with the registration
    // in onResume.
    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mBroadcastReceiver);
  }

  @Override protected void onResume() {
    super.onResume();

    // With an intent popup pending, readiness waits for window focus, so a broadcast cannot open a
    // popup before the intent's own reading has been shown.
    if (!mNeedShowPopupFromIntent) {
      mIsReadyForPopup = true;
    }
    LocalBroadcastManager.getInstance(getContext()).registerReceiver(mBroadcastReceiver, makeGattUpdateIntentFilter());

    final ChronicApplication app = ChronicApplication.getInstance();
    // The receiver is registered before this call so that a connection update triggered here can
    // reach updateConnectedStatusAndTip.
    app.broadCastBleConnectionUpdate();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }

  @Override public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);

    // Any focus change, gained or lost, marks the screen as ready for broadcast popups.
    mIsReadyForPopup = true;
    logger.d("hasFocus=" + hasFocus + "|mNeedShowPopupFromIntent=" + mNeedShowPopupFromIntent);
    if (hasFocus && mNeedShowPopupFromIntent) {
      // The flag is cleared before showing, so the intent's reading opens the popup only once.
      mNeedShowPopupFromIntent = false;
      showBtDataPopup(getIntent());
    }
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_done, menu);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.add:
        if (VitalUtils.Constants.isVitalType(mVitalType)) {
          // Clearing focus first fires the weight row's focus-loss listener, so BMI is recomputed
          // before addData reads the rows.
          View focus = getCurrentFocus();
          if (focus != null) {
            focus.clearFocus();
          }
          addData();
        } else {
          // A type with no known inputs cannot be saved, so the screen closes after the toast.
          toastS(R.string.vital_not_supported);
          finish();
        }
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override public void doOnClick(View v) {
    switch (v.getId()) {
      case R.id.time_value:
        // Date selection is chained into time selection: setting a date updates the label and then
        // opens a time picker seeded from mSetCalendar.
        datePickerDialog = new DatePickerDialog(getContext(),
                new DatePickerDialog.OnDateSetListener() {
                  // The listener is created fresh on each click, and the flag lets only its first
                  // onDateSet call open a time picker, so repeated callbacks do not stack pickers.
                  boolean isShow = true;

                  @Override public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    datePickerDialog.dismiss();
                    if (isShow) {
                      isShow = false;
                      // Calendar months are zero-based, matching the month DatePicker reports, so
                      // it is stored unchanged.
                      mSetCalendar.set(Calendar.YEAR, year);
                      mSetCalendar.set(Calendar.MONTH, month);
                      mSetCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                      mTimeValueTV.setText(CommonUtils.calculateAddDataTime(mSetCalendar.getTimeInMillis()));

                      timePickerDialog = new TimePickerDialog(getContext(),
                              (view1, hourOfDay, minute) -> {
                                timePickerDialog.dismiss();
                                mSetCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                mSetCalendar.set(Calendar.MINUTE, minute);
                                mTimeValueTV.setText(CommonUtils.calculateAddDataTime(mSetCalendar.getTimeInMillis()));
                              }, mSetCalendar.get(Calendar.HOUR_OF_DAY), mSetCalendar.get(Calendar.MINUTE), false);
                      timePickerDialog.show();
                    }
                  }
                }, mSetCalendar.get(Calendar.YEAR), mSetCalendar.get(Calendar.MONTH),
        mSetCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
        break;
      default:
    }
  }

  /*============================================================================================================================================*
   * Manual data
   *============================================================================================================================================*/

  private String mWeightDetails; // Weight details received from a device, stored as a string
  /**
   * Pain location codes; "C00" alone marks widespread pain, and the set is comma-joined into
   * childType.
   */
  private Set<String> mPainLoc;

  private void addData() {
    // Hide soft input
    CommonUtils.hideOrShowSoftInput(this, mTimeValueTV, false);

    if (mIsAdding) {
      return;
    }
    mIsAdding = true;

    // Check timestamp
    if (mSetCalendar.getTimeInMillis() > System.currentTimeMillis()) {
      toastS(R.string.data_more_than_now);
      mIsAdding = false;
      return;
    }

    // Long division drops milliseconds before widening to double, so 1700000000999 ms becomes
    // 1700000000.0 seconds.
    final double measure_time = mSetCalendar.getTimeInMillis() / 1000;

    // Initialize values list
    DataModel bpDataModel = getDataModelForVitalType(mVitalType, mManualDataViews, measure_time, mFastingType);
    // A validation failure has already cleared mIsAdding and returned a null model, so nothing is
    // inserted and the user can correct the input and retry.
    if (mIsAdding) { // add data -- can be aborted by input validation or out-of-range
      finalizeDataInsert(Collections.singletonList(bpDataModel));
    }
  }

  /*============================================================================================================================================*
   * Bluetooth data
   *============================================================================================================================================*/

  private final Map<String, AddDataItemView> mBtDataViews = new HashMap<>();

  private void addBtData() {
    // Init data model
    if (mIsAdding) {
      return;
    }
    mIsAdding = true;

    // Device readings are stamped with the current time; the manual time pickers do not apply.
    final double measure_time = Calendar.getInstance().getTimeInMillis() / 1000;

    // May contain values belonging to more than ONE vital type
    Set<String> vitalTypesSet = new HashSet<>();
    final List<String> viewKeysList = new ArrayList<>(mBtDataViews.keySet()); // to avoid concurrent modification exception
    // Each key maps to its vital type, and the set removes duplicates, so two subtype keys of the
    // same vital type produce one model.
    for (String key : viewKeysList) {
      if (VitalUtils.Constants.isVitalType(key)) {
        vitalTypesSet.add(key);
      } else if (VitalUtils.Constants.isSubtype(key)) {
        vitalTypesSet.add(VitalUtils.Constants.vitalTypeForSubtype(key));
      }
    }

    List<DataModel> dataModelList = new ArrayList<>();
    for (String vitalType : vitalTypesSet) {
      // A failed validation returns null here and clears mIsAdding, and the check below then skips
      // the insert.
      DataModel dataModel = getDataModelForVitalType(vitalType, mBtDataViews, measure_time, mBtFastingType);
      dataModelList.add(dataModel);
    }

    // if isAdding still true after creating data model list
    if (mIsAdding) {
      // ignore following BLE updates for 20 secs to prevent duplicates
      final String vitalType = getIntent().getStringExtra("com.eltetra.archerfish.EXTRA_VITAL_TYPE");
      // The ignore period uses the launching intent's vital type, not the types of the models
      // being saved.
      VitalUtils.BT.setBLEDataIgnorePeriod(20000L, vitalType);

      finalizeDataInsert(dataModelList);
    }
  }

  /**
   * Collects the input values of a vital type, validates them (required inputs, value range) and builds the data model.
   * Returns null when adding has been aborted.
   */
  private DataModel getDataModelForVitalType(String vitalType, Map<String, AddDataItemView> viewMap, double measureTime,
                                             String fastingType) {
    // Init values list
    List<Float> values = new ArrayList<>();
    // Use subtype list
    List<String> typeList = VitalUtils.Constants.subTypesForVitalType(vitalType);
    // Remove "_bs_type" from subtypes list, as it has been processed already during data input
    typeList.remove("_bs_type");
    // Remove manual input only subtypes
    typeList.remove("_pn_loc");
    typeList.remove("_wt_details");

    // make a list of inputs, since there may be data with only ONE input
    if (typeList.isEmpty()) {
      typeList.add(vitalType);
    }

    // Parse input and add to value list
    for (String type : typeList) {
      // Values follow typeList order, and a missing row adds a null placeholder so later values
      // keep their positions for value1 to value3.
      final AddDataItemView view = viewMap.get(type);
      if (view != null) {
        // parseValidValue may abort through abortAddWithToast, but the loop still finishes; only
        // the first error shows a toast because the flag is already cleared.
        values.add(parseValidValue(view.getValue(), type));
      } else if ("_wt_bmi".equals(type)) {
        final Float bmiVal = getSafeValue(values, 0);
        if (bmiVal != null) {
          float result = VitalUtils.Calc.bmi(bmiVal);
          if (result > 0) {
            values.add(result);
          } else {
            values.add(null);
          }
        }
      } else {
        values.add(null);
      }
    }

    // Vital type-specific addition
    // Data aborted (dialog, etc.) or input error has occurred
    if (!mIsAdding) return null;

    String childType = null;
    switch (vitalType) {
      case "blood_pressure":
        Float systolic = getSafeValue(values, 0);
        Float diastolic = getSafeValue(values, 1);
        // Both blood pressure values are required and systolic must be higher, so 120/80 passes
        // while 80/80 or a missing value aborts with the same message.
        if (systolic == null || diastolic == null || systolic <= diastolic) {
          abortAddWithToast(getString(R.string.systolic_less_than_diastolic));
          return null;
        }
        break;
      case "heart_rate":
        systolic = getSafeValue(values, 0);
        diastolic = getSafeValue(values, 1);
        // Heart rate aborts only when both of the first two values are missing; one of them is
        // enough.
        if (systolic == null && diastolic == null) {
          abortAddWithToast(getString(R.string.fill_all_items));
          return null;
        }
        break;
      case "blood_sugar":
        childType = fastingType;
        break;
      case "weight":
        childType = mWeightDetails;
        break;
      case "pain":
        if (!mPainLoc.isEmpty()) {
          // The location count is appended after the parsed values, and the codes are
          // comma-joined, so {"C00"} adds 1.0 and gives childType "C00".
          values.add((float) mPainLoc.size());
          childType = String.join(",", mPainLoc);
        }
        break;
    }

    // Create dataModelList candidate
    final DataModel dataModel = createDataModel(measureTime, values, vitalType, childType);
    return dataModel;
  }

  /**
   * Trimmed input that is empty or starts with "-" counts as missing: it aborts only for required
   * types and otherwise yields null. Other input is parsed, converted to metric and checked
   * against the type's range in metric units.
   */
  private Float parseValidValue(String ins, String type) {
    Float result = null;
    ins = ins.trim(); // prevents whitespace from ruining it

    // Empty input or negative sign
    if (TextUtils.isEmpty(ins) || ins.startsWith("-")) {
      if (VitalUtils.Constants.isRequired(type)) {
        abortAddWithToast(getString(R.string.fill_all_items));
      }
    } else {
      // NOTE: system internal calculations uses metric units, while the UI allows switching between metric/imperial unit systems
      if ("height".equals(mVitalType)) {
        // For the height screen the dialog value is used whatever the row text says, and it gets
        // no range check.
        result = mHeightCm;
      } else {
        try {
          float value = Float.parseFloat(ins);
          result = VitalUtils.Calc.getMetricValue(value, type);
          VitalRange range = VitalUtils.Range.getVitalRange(type);
          // The range check runs after the metric conversion, so imperial input is judged against
          // metric limits.
          if (result < range.min || result > range.max) {
            abortAddWithToast(getString(R.string.error_oob, VitalUtils.UI.getName(type)));
            return null;
          }
        } catch (NumberFormatException ignore) {
          abortAddWithToast(getString(R.string.fill_correct_data));
          return null;
        }
      }
    }
    return result;
  }

  /**
   * Returns null for an index past the end instead of throwing, since optional inputs and aborts
   * can leave the list shorter than three.
   */
  private Float getSafeValue(List<Float> values, int index) {
    if (index < values.size()) return values.get(index);
    else return null;
  }

  /**
   * Only the first abort shows a toast; after it clears the flag, later calls do nothing.
   */
  private void abortAddWithToast(String msg) {
    if (mIsAdding) {
      toastS(msg);
      mIsAdding = false;
    }
  }

  /**
   * Copies up to three values into value1 to value3 (index 0 goes to value1); any further values
   * are dropped. The source is fixed to "manual" and the user id comes from the stored profile.
   */
  private DataModel createDataModel(Double measure_time, List<Float> values, String type, String childType) {
    // Get values
    Float value0 = getSafeValue(values, 0);
    Float value1 = getSafeValue(values, 1);
    Float value2 = getSafeValue(values, 2);

    DataModel dataModel = new DataModel();
    dataModel.measure_time = measure_time;
    dataModel.source = "manual";
    dataModel.type = type;
    dataModel.value1 = value0;
    dataModel.value2 = value1;
    dataModel.value3 = value2;
    dataModel.childType = childType;

    dataModel.userId = ProfileHelper.getProfile().user_id;

    return dataModel;
  }

  private void finalizeDataInsert(List<DataModel> dataList) {
    // In the visit flow each model is placed in the visit view model's vital map under its type,
    // replacing an earlier entry of that type, and nothing is written to the database.
    if (mIsFromVisit) {
      final VisitCreateViewModelFactory vianVcVmFac = VisitCreateViewModelFactory.Companion.getInstance();
      final VisitCreateViewModel visitCreateViewModel = ViewModelProviders.of(this, vianVcVmFac)
              .get(VisitCreateViewModel.class);

      // update view model
      for (final DataModel dataModel : dataList) {
        visitCreateViewModel.getVitalList().put(dataModel.type, dataModel);
      }
    } else {
      // Insert data into database
      for (DataModel dataModel : dataList) {
        // Each model is inserted locally. Height is also sent to the server profile, and the local
        // profile height is updated only when that request succeeds.
        DataModelSource.getInstance().insert(dataModel);
        // If is height, need to modify it's profile
        if ("height".equals(dataModel.type)) {
          // Modify profile
          List<KeyValue> changes = new ArrayList<>();
          changes.add(new KeyValue("height", String.valueOf(dataModel.value1)));
          HttpManager.getInstance().modifyProfile(changes, new IResponse<String>() {
            @Override public void onSuccess(String s) {
              PatientProfile profile = ProfileHelper.getProfile();
              profile.height = dataModel.value1;
              ProfileHelper.saveProfile(profile);
            }

            @Override public void onError(ResponseError error) {
              logger.e(error.shortDetail);
            }
          });
        }
      }
      // Submit sync job
      ChronicApplication application = ChronicApplication.getInstance();
      // One sync job is queued after all inserts, whatever the number of models.
      application.getJobManager().addJobInBackground(new SyncJobNew());
      // Update bar charts of data overviews.
      CommonUtils.shouldUpdateOverviewBarCharts(true);
      // Toast of success
      toastS(R.string.add_data_success);
    }

    // Both the visit path and the database path report RESULT_OK and close the screen.
    setResult(RESULT_OK);
    finish();
  }

  /*============================================================================================================================================*
   * Bluetooth notification
   *============================================================================================================================================*/

  private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
    // Connection updates refresh the Bluetooth icon. Data broadcasts open the popup only when
    // their type matches this screen's type and the screen is ready.
    @Override
    public void onReceive(Context context, Intent intent) {
      final String action = intent.getAction();
      if ("com.eltetra.bluetooth.le.BLE_CONNECTIONS_UPDATED".equals(action)) {
        final String[] vitalTypeArray = intent.getStringArrayExtra("com.eltetra.archerfish.EXTRA_VITAL_TYPE_ARRAY");
        updateConnectedStatusAndTip(vitalTypeArray);
      }
      if ("com.eltetra.bluetooth.le.BLE_DATA_AVAILABLE".equals(action)) {
        final String blType = intent.getStringExtra("com.eltetra.archerfish.EXTRA_VITAL_TYPE");
        if (VitalUtils.BT.isCommonVitalType(mVitalType, blType) && mIsReadyForPopup) {
          showBtDataPopup(intent);
        }
      }
    }
  };

  /**
   * Listens for both the connection-update and data-available actions handled by
   * mBroadcastReceiver.
   */
  private static IntentFilter makeGattUpdateIntentFilter() {
    final IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.eltetra.bluetooth.le.BLE_CONNECTIONS_UPDATED");
    intentFilter.addAction("com.eltetra.bluetooth.le.BLE_DATA_AVAILABLE");
    return intentFilter;
  }

  /**
   * The icon turns on as soon as one connected type matches this screen's type, otherwise it turns
   * off; the buy link is hidden in both cases.
   */
  private void updateConnectedStatusAndTip(String[] vitalTypeArray) {
    for (String v : vitalTypeArray) {
      if (VitalUtils.BT.isCommonVitalType(mVitalType, v)) {
        mBleStatusImg.setImageResource(R.mipmap.icon_bluetooth_on);
        mBuyLinkTV.setVisibility(View.GONE);
        return;
      }
    }

    mBleStatusImg.setImageResource(R.mipmap.icon_bluetooth_off);
    mBuyLinkTV.setVisibility(View.GONE);
  }

  /**
   * Returns without showing anything while a submission is in progress, and also when the
   * reading's JSON fails to parse. Each key gets a row, reused if it already exists. Numbers are
   * shown in the current unit, and a string value is only handled for weight details.
   */
  private void showBtDataPopup(final Intent intent) {
    // Don't show if adding/supplying last input
    logger.d("mIsAdding=" + mIsAdding);
    if (mIsAdding) {
      return;
    }

    final String vitalsJSON = intent.getStringExtra("com.eltetra.archerfish.EXTRA_VITAL_MAP");
    JSONObject vitalsJSObj = null;
    try {
      vitalsJSObj = new JSONObject(vitalsJSON);
    } catch (JSONException e) {
      logger.e(e.getLocalizedMessage());
      return;
    }

    showPopupWindow();

    LinearLayout contentLayout = mPopupView.findViewById(R.id.content_layout);
    final Iterator<String> keys = vitalsJSObj.keys();
    while (keys.hasNext()) {
      final String key = keys.next();

      AddDataItemView dataItemView = mBtDataViews.get(key);
      if (dataItemView == null) {
        // Rows are inserted at map size plus one, after one child already in content_layout;
        // addView rejects that index if the layout does not hold enough children.
        dataItemView = createAddDataItemView(key, contentLayout, mBtDataViews.size() + 1, mBtDataViews);
      }

      try {
        Object valObj = vitalsJSObj.get(key);
        if (valObj instanceof Number) {
          dataItemView.setValue(VitalUtils.UI.getValueStringInCurrentUnit(((Number) valObj).floatValue(), key));
        } else if (valObj instanceof String) {
          String valStr = (String) valObj;
          // The weight-details row becomes a link with no title or unit that opens the details
          // screen with the raw string.
          if (key.equals("_wt_details")) {
            mWeightDetails = valStr;
            logger.d("mWeightDetails=" + mWeightDetails);
            dataItemView.setTitle("");
            dataItemView.setValue(getString(R.string.details));
            dataItemView.setUnit("");
            dataItemView.setValueOnClick(v -> {
                Intent mIntent = new Intent(this, WeightDetailsActivity.class);
                mIntent.putExtra("com.eltetra.archerfish.EXTRA_VITAL_MAP", mWeightDetails);
                startActivity(mIntent);
            });
          }
        }
      } catch (JSONException e) {
        logger.e(e.getLocalizedMessage());
      }

      // A blood sugar reading gets its own fasting-type selector, created once. It uses
      // mBtFastingType and mBtFastingDialog so the manual choice is unaffected.
      if ("_bs_value".equals(key)) {
        AddDataItemView typeView = mBtDataViews.get("_bs_type");
        if (typeView == null) {
          typeView = createAddDataItemView("_bs_type", contentLayout, mBtDataViews.size() + 1, mBtDataViews);
          typeView.setValue(VitalUtils.UI.getBloodSugarTypeString(mBtFastingType, false));
        }
        typeView.setValueOnClick(v -> {
          if (mBtFastingDialog == null) {
            mBtFastingDialog = new AlertDialog.Builder(getContext()).setSingleChoiceItems(R.array.sugar_type,
                    5,
                    (dialog, which) -> {
                      mBtFastingType = getResources().getStringArray(R.array.sugar_type_server)[which];
                      ((TextView) v).setText(VitalUtils.UI.getBloodSugarTypeString(mBtFastingType, false));
                      mBtFastingDialog.dismiss();
                    }).create();
          }
          mBtFastingDialog.show();
        });
      } else if ("_o2_saturation".equals(key)) {
        AddDataItemView o2View = mBtDataViews.get("_o2_flow");
        if (o2View == null) {
          createAddDataItemView("_o2_flow", contentLayout, mBtDataViews.size() + 1, mBtDataViews);
        }
      }
    }
  }

  /**
   * Returns early while the popup is already showing, so further readings only update its rows.
   * The window and its buttons are built on first use and reused.
   */
  private void showPopupWindow() {
    if (mPopupWindow != null && mPopupWindow.isShowing()) {
      return;
    }

    // Hide input panel
    CommonUtils.hideOrShowSoftInput(this, mTimeValueTV, false);

    if (mPopupWindow == null) { // create the popup once and reuse it
      mPopupView = LayoutInflater.from(this).inflate(R.layout.popup_add_data, null);
      mPopupWindow =
              new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                      true);
      mPopupWindow.setAnimationStyle(R.style.path_popwindow_anim_enterorout_window);
      mPopupWindow.setFocusable(true);
      ColorDrawable dw = new ColorDrawable(0x00000000); // set transparent background
      mPopupWindow.setBackgroundDrawable(dw);
      mPopupWindow.setOutsideTouchable(true);
      mPopupView.setFocusable(true);
      mPopupView.setFocusableInTouchMode(true);
      // Any key event dismisses the popup; returning false lets the event continue to other
      // handlers.
      mPopupView.setOnKeyListener((v, i, event) -> {
        popupWinDismiss();
        return false;
      });

      View skipButton = mPopupView.findViewById(R.id.cancel_image_button);
      skipButton.setOnClickListener(v -> popupWinDismiss());

      final View addButton = mPopupView.findViewById(R.id.confirm_image_button);
      addButton.setOnClickListener(v -> {
        // Just confirm and add
        popupWinDismiss();
        // Dismissing first sets the 10-second ignore period, and addBtData then replaces it with
        // 20 seconds if the data passes validation.
        addBtData();
      });
    }

    // Display
    mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    mPopupWindow.update();
  }

  /**
   * Does nothing when the popup is not showing. Otherwise it ignores BLE data for the launching
   * intent's vital type for 10 seconds, so the same reading sent again does not reopen the popup
   * at once.
   */
  private void popupWinDismiss() {
    if (mPopupWindow != null && mPopupWindow.isShowing()) {
      // ignore following BLE updates for 10 secs
      final String vitalType = getIntent().getStringExtra("com.eltetra.archerfish.EXTRA_VITAL_TYPE");
      VitalUtils.BT.setBLEDataIgnorePeriod(10000L, vitalType);
      mPopupWindow.dismiss();
    }
  }
}
