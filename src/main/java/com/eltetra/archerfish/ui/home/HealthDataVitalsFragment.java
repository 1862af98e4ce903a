/*
 * Lists vital types under "preferred" and "other" headers, opens a history screen for the tapped
 * type, and marks types whose Bluetooth LE device is connected. initView binds DataItemAdapter to
 * mVitalTypeList; updateItemList fills that list from VitalUtils and runs again when the sort
 * screen returns RESULT_OK. While the fragment is resumed, a local broadcast replaces
 * connectedBleVitalTypes and redraws the rows, and Otto bus strings for sync start, end or error
 * drive a rotating sync icon and the last-sync hint. The sync button queues a SyncJobNew only when
 * the network is reachable and no sync is running.
 */
package com.eltetra.archerfish.ui.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.data.source.MedicalDeviceSource;
import com.eltetra.archerfish.databinding.FragmentHealthDataVitalsBinding;
import com.eltetra.archerfish.job.SyncJobNew;
import com.eltetra.archerfish.otto.OttoConfig;
import com.eltetra.archerfish.ui.ChronicApplication;
import com.eltetra.archerfish.ui.components.views.DataItemLayout;
import com.eltetra.archerfish.ui.health_data.EcgHistoryActivity;
import com.eltetra.archerfish.ui.health_data.GraphDataListActivity;
import com.eltetra.archerfish.ui.settings.SortVitalItemActivity;
import com.eltetra.archerfish.utils.ChatDateUtils;
import com.eltetra.archerfish.utils.NetworkUtils;
import com.eltetra.archerfish.utils.VitalUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class HealthDataVitalsFragment extends Fragment implements View.OnClickListener {
    private static final Logger logger = new Logger("HealthDataVitalsFragment", false);


    /**
     * onActivityResult matches this code to tell that the sort screen has returned.
     */
    private static final int REQUEST_SORT = 106;
    /**
     * This and OTHER_HEADER are sentinel entries stored in mVitalTypeList next to real vital
     * types. The adapter finds them by string equality to draw header rows, so they must never
     * equal a vital type string.
     */
    private static final String PREFERRED_HEADER = "header_preferred";
    private static final String OTHER_HEADER = "header_other";

    private FragmentHealthDataVitalsBinding binding;
    private DataItemAdapter mAdapter;
    /**
     * updateItemList writes this list and the adapter reads it, so each ListView position is an
     * index into it.
     */
    private final List<String> mVitalTypeList = new ArrayList<>();
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            if ("com.eltetra.bluetooth.le.BLE_CONNECTIONS_UPDATED".equals(action)) {
                // Clearing first makes the set mirror exactly this broadcast's array, so a type
                // left out of it now shows as disconnected.
                connectedBleVitalTypes.clear();

                String[] array = intent.getStringArrayExtra("com.eltetra.archerfish.EXTRA_VITAL_TYPE_ARRAY");
                connectedBleVitalTypes.addAll(Arrays.asList(array));

                updateBleConnectTip();
            }
        }
    };

    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.eltetra.bluetooth.le.BLE_CONNECTIONS_UPDATED");
        return intentFilter;
    }

    /**
     * Vital type strings of the currently connected BLE devices, which getView reads to choose the
     * on or off Bluetooth icon.
     */
    private final ArrayList<String> connectedBleVitalTypes = new ArrayList<>();
    private Animation mSyncAnimation;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentHealthDataVitalsBinding.inflate(inflater, container, false);
        initView();
        return binding.getRoot();
    }

    private void initView() {
        mSyncAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        // The linear interpolator gives the rotation a constant speed, and fill-after holds the
        // last frame when the animation ends.
        mSyncAnimation.setInterpolator(lin);
        mSyncAnimation.setFillAfter(true);
        // If a sync is already running when the view is built, the spinner starts here so it
        // matches that state, and the sync end or error event clears it later.
        if (ChronicApplication.isSyncing) binding.syncImg.startAnimation(mSyncAnimation);
        binding.syncData.setOnClickListener(this);

        mAdapter = new DataItemAdapter();
        binding.itemList.setAdapter(mAdapter);
        binding.itemList.setOnItemClickListener((parent, view, position, id) -> {
            // isEnabled disables header rows, so taps normally arrive here only for vital types.
            // ECG opens its own history screen, and any other string must pass isVitalType before
            // the graph screen opens.
            String vitalType = (String) mAdapter.getItem(position);

            if ("ecg".equals(vitalType)) {
                startActivity(new Intent(getActivity(), EcgHistoryActivity.class));
            } else if (VitalUtils.Constants.isVitalType(vitalType)) {
                Intent intent = new Intent(getActivity(), GraphDataListActivity.class);
                intent.putExtra("com.eltetra.archerfish.EXTRA_VITAL_TYPE", vitalType);
                startActivity(intent);
            }
        });

        // The adapter is set before this call, so the notifyDataSetChanged at the end of
        // updateItemList reaches the list view.
        updateItemList();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Because this is called in onStart and not onCreate, the menu is requested each time the
        // fragment starts.
        setHasOptionsMenu(true);

        logger.i("====onstart====");

        // Redraws the rows against the current connected set, which may be from the last broadcast
        // seen.
        updateBleConnectTip();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Otto throws if the object was never registered, so the exception is swallowed to
            // keep onPause from failing.
            OttoConfig.getInstance().unregister(this);
        } catch (Exception ignored) {
        }

        // This pairs with the registration in onResume, so broadcasts sent while paused are
        // missed. onResume makes up for that by asking for a fresh one.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.i("====onResume====");

        OttoConfig.getInstance().register(this);
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(mBroadcastReceiver, makeGattUpdateIntentFilter());

        // This asks the application to resend the connection broadcast. It must follow the
        // registerReceiver call above, or the reply could arrive before the receiver exists.
        ChronicApplication.getInstance().broadCastBleConnectionUpdate();

        SharedPreferences spref = getActivity().getSharedPreferences("archerfish", Context.MODE_PRIVATE);
        String syncTime = spref.getString("sp_local_sync_time", "0");
        // The stored value is a string whose default "0" means no sync yet, which leaves the hint
        // alone. It is parsed as a double and cast to long milliseconds, so "12345.0" becomes
        // Date(12345). A non-numeric string throws NumberFormatException.
        double localTime = Double.valueOf(syncTime);
        if (localTime != 0) {
            String timeTip = ChatDateUtils.getTimestampString(new Date((long) localTime));
            binding.syncTime.setHint(getString(R.string.last_sync) + ": " + timeTip);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.i("====onDestroy====");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the sort screen rebuilds the list, and any other result keeps the
        // current order.
        if (requestCode == REQUEST_SORT && resultCode == Activity.RESULT_OK) {
            updateItemList();
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_vital_sort, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.edit) {
            startActivityForResult(new Intent(getActivity(), SortVitalItemActivity.class), REQUEST_SORT);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void updateBleConnectTip() {
        mAdapter.notifyDataSetChanged();
    }

    private void updateItemList() {
        // Clearing first makes each call rebuild the whole list from the current VitalUtils order
        // instead of appending to it.
        mVitalTypeList.clear();
        List<String> preferred = VitalUtils.UI.getPreferredVitals();
        List<String> other = VitalUtils.UI.getOtherVitals();

        if (!preferred.isEmpty()) {
            boolean hasHeader = false;
            for (String type : preferred) {
                if (VitalUtils.Constants.isVitalType(type)) {
                    // Each header is added lazily, when the first valid type of its section is
                    // found. A section whose types all fail isVitalType gets no header; for
                    // example, preferred ["x", "heart_rate"] with x invalid yields
                    // PREFERRED_HEADER then heart_rate.
                    if (!hasHeader) {
                        mVitalTypeList.add(PREFERRED_HEADER);
                        hasHeader = true;
                    }
                    mVitalTypeList.add(type);
                }
            }
        }

        if (!other.isEmpty()) {
            boolean hasHeader = false;
            for (String type : other) {
                if (VitalUtils.Constants.isVitalType(type)) {
                    if (!hasHeader) {
                        mVitalTypeList.add(OTHER_HEADER);
                        hasHeader = true;
                    }
                    mVitalTypeList.add(type);
                }
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // In this class only sync_data is given this listener, in initView.
        int id = v.getId();
        if (id == R.id.sync_data) {
            if (NetworkUtils.checkNetworkConnectivity(requireActivity())) {
                // The isSyncing flag keeps a second job from being queued while one runs, and in
                // that case the branch only logs.
                if (!ChronicApplication.isSyncing) {
                    logger.i("====add sync job===");
                    ChronicApplication.getInstance().getJobManager().addJobInBackground(new SyncJobNew());
                    // The spinner starts at once, and updateSyncTimeTip clears it when syncend or
                    // syncerror is posted.
                    binding.syncImg.startAnimation(mSyncAnimation);
                } else {
                    logger.i("===stop==111===");
                }
            } else {
                Toast.makeText(getContext(), R.string.network_unavailable, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Registered only between onResume and onPause, this receives every String event posted on the
     * bus then. Posting may happen off the main thread, so the view work is moved to the UI
     * thread.
     */
    @Subscribe
    public void updateSyncTimeTip(String action) {
        requireActivity().runOnUiThread(() -> {
            logger.i("sync state action==" + action);
            if ("com.eltetra.archerfish.syncend".equals(action) || "com.eltetra.archerfish.syncerror".equals(action)) {
                double localTime;
                SharedPreferences spref = requireActivity().getSharedPreferences("archerfish", Context.MODE_PRIVATE);
                String syncTime = spref.getString("sp_local_sync_time", "0");
                // As in onResume, the hint is refreshed from the stored time. The spinner is
                // cleared on both end and error, whether or not a time was stored.
                localTime = Double.parseDouble(syncTime);
                if (localTime != 0) {
                    String timeTip = ChatDateUtils.getTimestampString(new Date((long) localTime));
                    binding.syncTime.setHint(getString(R.string.last_sync) + ": " + timeTip);
                }
                binding.syncImg.clearAnimation();
            } else if ("com.eltetra.archerfish.syncstart".equals(action)) {
                binding.syncImg.startAnimation(mSyncAnimation);
            }
        });
    }


    /**
     * Three view types share the list: the preferred header, the other header and vital rows. Only
     * vital rows are enabled and recycled.
     */
    private class DataItemAdapter extends BaseAdapter {
        private static final int PREFERRED_TYPE = 0;
        private static final int OTHER_TYPE = 1;
        private static final int VITAL_TYPE = 2;

        @Override
        public int getViewTypeCount() {
            // This count must cover every value getItemViewType can return, 0 to 2, so ListView
            // keeps a separate recycle pool for each.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            if (Objects.equals(getItem(position), PREFERRED_HEADER)) return PREFERRED_TYPE;
            else if (Objects.equals(getItem(position), OTHER_HEADER)) return OTHER_TYPE;

            return VITAL_TYPE;

        }

        @Override
        public int getCount() {
            return mVitalTypeList.size();
        }

        @Override
        public Object getItem(int position) {
            return mVitalTypeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // Disabling the header rows keeps them from being clicked or selected, which the item
            // click handler relies on.
            return getItemViewType(position) == VITAL_TYPE;
        }

        private int dp2px(int value) {
            Resources r = getResources();
            // The int cast truncates, so 20 dp at density 2.0 gives 40 px, and 10 dp at density
            // 1.5 gives 15 px.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, r.getDisplayMetrics());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            if (type == PREFERRED_TYPE || type == OTHER_TYPE) {
                // Header views are built fresh on every call and ignore convertView. A recycled
                // convertView reaching the code below is therefore always from a vital row, which
                // makes the DataItemLayout cast hold.
                TextView tv = new TextView(getActivity());
                if (type == PREFERRED_TYPE) {
                    tv.setText(R.string.preferred_vital_items);
                } else {
                    tv.setText(R.string.other_vital_items);
                }
                tv.setBackgroundColor(getResources().getColor(R.color.bg_gray));
                tv.setTextColor(Color.parseColor("#858585"));
                tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv.setPadding(dp2px(20), dp2px(10), 0, dp2px(5));

                return tv;
            }

            if (convertView == null) {
                convertView = new DataItemLayout(getActivity());
            }

            String vitalItem = (String) getItem(position);
            DataItemLayout dataItemLayout = (DataItemLayout) convertView;
            dataItemLayout.setLeftText(VitalUtils.UI.getName(vitalItem));
            dataItemLayout.setLeftImg(VitalUtils.UI.getIconByType(vitalItem, VitalUtils.UI.IconType.HEALTH_DATA));

            // The icon shows only for Bluetooth-capable types. INVISIBLE rather than GONE keeps
            // its space, so rows stay aligned.
            if (MedicalDeviceSource.getInstance().isVitalTypeBtSupported(vitalItem)) {
                dataItemLayout.setRightImgVisible(View.VISIBLE);
                if (connectedBleVitalTypes.contains(vitalItem)) {
                    dataItemLayout.setRightImg(R.mipmap.icon_bluetooth_on);
                } else {
                    dataItemLayout.setRightImg(R.mipmap.icon_bluetooth_off);
                }
            } else {
                dataItemLayout.setRightImgVisible(View.INVISIBLE);
            }

            // A recycled row may still hold ECG's hint, so the hint is reset on every bind.
            dataItemLayout.setLeftHintText("");
            switch (vitalItem) {
                case "heart_rate":
                    // Heart rate also comes from blood pressure and oxygen saturation devices
                    if (connectedBleVitalTypes.contains("blood_pressure")
                            || connectedBleVitalTypes.contains("oxygen_saturation")) {
                        // This only turns the icon on. Its visibility was set above, so if
                        // heart_rate is not Bluetooth-capable the image changes but stays
                        // invisible.
                        dataItemLayout.setRightImg(R.mipmap.icon_bluetooth_on);
                    }
                    break;
                case "ecg":
                    // ECG hides the Bluetooth icon whatever its support and shows a hint text
                    // instead.
                    dataItemLayout.setRightImgVisible(View.INVISIBLE);
                    dataItemLayout.setLeftHintText(R.string.ecg_not_show_tip);
                    break;
            }
            return convertView;
        }
    }
}
