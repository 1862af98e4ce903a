/*
 * Lets the user choose which vital types are preferred and in what order, by moving types between
 * a preferred list and an other list, and then saves the arrangement to the server. Each list has
 * a working copy, which the adapters show and edit, and a copy of its starting contents, which
 * onBackPressed compares against to decide whether to ask about unsaved changes. The preferred
 * working list is also handed to the drag list view. Saving, from the menu or from the back-press
 * dialog, sends both lists; on success the stored profile is updated, the overview charts are
 * flagged for refresh and the activity finishes with RESULT_OK.
 */
package com.eltetra.archerfish.ui.settings;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.databinding.ActivitySortVitalItemBinding;
import com.eltetra.archerfish.databinding.ItemSortListBinding;
import com.eltetra.archerfish.entity.AppConfig;
import com.eltetra.archerfish.entity.PatientProfile;
import com.eltetra.archerfish.http.IResponse;
import com.eltetra.archerfish.http.ResponseError;
import com.eltetra.archerfish.manager.HttpManager;
import com.eltetra.archerfish.ui.components.ToolbarHelper;
import com.eltetra.archerfish.ui.components.dialog.LoadingDialog;
import com.eltetra.archerfish.utils.CommonUtils;
import com.eltetra.archerfish.utils.VitalUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SortVitalItemActivity extends AppCompatActivity {

    private ActivitySortVitalItemBinding binding;

    /**
     * Built on the first back press that finds changes, then reused on later ones.
     */
    private AlertDialog mDialog;
    /**
     * Created once in initView; it cannot be cancelled, so it stays up until the server answers
     * the save.
     */
    protected LoadingDialog mBaseLoadingDialog;

    private final List<String> mPreferredList = new ArrayList<>(); //偏好列表
    /**
     * A copy of the preferred order at startup; it is never changed afterwards and is used only by
     * onBackPressed.
     */
    private final List<String> mOriginalPreferredList = new ArrayList<>();
    private final List<String> mOtherList = new ArrayList<>();
    /**
     * A copy of the other list at startup, used the same way for the other list.
     */
    private final List<String> mOriginalOtherList = new ArrayList<>();
    /**
     * Each adapter refreshes the other when a type moves between the lists.
     */
    private OtherAdapter mOtherAdapter;
    private PreferredAdapter mPreferredAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivitySortVitalItemBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initView();
    }

    public void initView() {
        List<String> vitalList = VitalUtils.UI.getPreferredVitals();
        // Copying the values into separate lists means edits to the working list leave the startup
        // copy unchanged.
        mPreferredList.addAll(vitalList);
        mOriginalPreferredList.addAll(vitalList);

        mPreferredAdapter = new PreferredAdapter();
        binding.preferredDragListView.setAdapter(mPreferredAdapter);
        // The drag view gets the same list object the adapter reads from, so both work on one
        // list.
        binding.preferredDragListView.setListData(mPreferredList);

        List<String> list = VitalUtils.UI.getOtherVitals();
        mOtherList.addAll(list);
        mOriginalOtherList.addAll(list);

        mOtherAdapter = new OtherAdapter();
        binding.otherListView.setAdapter(mOtherAdapter);

        initLoadingDialog(getString(R.string.saving));
        // Cancelling is blocked, so the user cannot leave the dialog while a save request is
        // pending.
        mBaseLoadingDialog.setCancelable(false);

        ToolbarHelper.setup(this, binding.includedToolbar.toolbar);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Only the first call creates the dialog; later calls ignore their message. An empty or null
     * message falls back to the generic loading text.
     */
    public void initLoadingDialog(String message) {
        if(mBaseLoadingDialog == null) {
            mBaseLoadingDialog = new LoadingDialog(this);
            if(TextUtils.isEmpty(message)) {
                mBaseLoadingDialog.setText(R.string.loading);
            } else {
                mBaseLoadingDialog.setText(message);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as handled, but only the add item saves.
        if(item.getItemId() == R.id.add) {
            save();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        boolean isChanged = false;
        // A change in size or at any position counts. For example, moving one type from other to
        // preferred changes the size of both lists.
        if(mOriginalPreferredList.size() != mPreferredList.size()) {
            isChanged = true;
        } else if(!mOriginalPreferredList.isEmpty()) {
            for(int i = 0; i<mOriginalPreferredList.size(); i++) {
                if (mOriginalPreferredList.get(i) != mPreferredList.get(i)) {
                    isChanged = true;
                    break;
                }
            }
        }

        if(!isChanged) {
            // The other list is checked only when the preferred list looks unchanged.
            if(mOriginalOtherList.size() != mOtherList.size()) {
                isChanged = true;
            } else if(!mOriginalOtherList.isEmpty()) {
                for(int i = 0; i<mOriginalOtherList.size(); i++) {
                    if (!Objects.equals(mOriginalOtherList.get(i), mOtherList.get(i))) {
                        isChanged = true;
                        break;
                    }
                }
            }
        }

        // Yes saves, and the activity finishes only if the save succeeds; no discards the edits
        // and finishes at once.
        if(isChanged) {
            if(mDialog == null) {
                mDialog = new AlertDialog.Builder(this)
                        .setMessage(R.string.save_data_tip)
                        .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                            save();
                        })
                        .setNegativeButton(android.R.string.no, (dialog, which) -> {
                            finish();
                        }).create();
            }
            mDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    private void save() {
        mBaseLoadingDialog.show();

        // The request gets new lists holding the current order, so later edits to the working
        // lists do not change what is sent.
        AppConfig.VitalItemSort sort = new AppConfig.VitalItemSort();
        sort.preferred = new ArrayList<>();
        sort.preferred.addAll(mPreferredList);
        sort.others = new ArrayList<>();
        sort.others.addAll(mOtherList);

        HttpManager.getInstance().modifyProfileVitalSort(sort, new IResponse<String>() {

            @Override
            public void onSuccess(String value) {
                mBaseLoadingDialog.dismiss();

                // The local profile changes only after the server accepts the new order.
                PatientProfile patientProfile = ProfileHelper.getProfile();
                // Any missing config or data object is created first, so the assignment below
                // always has an object to write to.
                if(patientProfile.app_config == null) {
                    patientProfile.app_config = new AppConfig();
                }
                if(patientProfile.app_config.data == null) {
                    patientProfile.app_config.data = new AppConfig.AppConfigData();
                }
                patientProfile.app_config.data.vital_item_sort = sort; //记录下当前的排序

                //到首页需要更新
                CommonUtils.shouldUpdateOverviewBarCharts(true);

                // The profile is saved only after the new sort has been stored in it, so the saved
                // copy includes it.
                ProfileHelper.saveProfile(patientProfile);

                Toast.makeText(SortVitalItemActivity.this, R.string.modify_success, Toast.LENGTH_SHORT).show();

                // The caller receives RESULT_OK only on a successful save.
                SortVitalItemActivity.this.setResult(RESULT_OK);
                SortVitalItemActivity.this.finish();
            }

            @Override
            public void onError(ResponseError error) {
                // The loading dialog is dismissed on both paths; the error's short detail is shown
                // when there is one, and a generic message otherwise.
                mBaseLoadingDialog.dismiss();
                if (error != null) {
                    Toast.makeText(SortVitalItemActivity.this, error.shortDetail, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SortVitalItemActivity.this, R.string.something_wrong, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Shows the preferred types with a drag handle and a delete button.
     */
    private class PreferredAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPreferredList.size();
        }

        @Override
        public Object getItem(int position) {
            return mPreferredList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemSortListBinding itemDelBinding;

            VH vh;
            // A new row stores its binding in a VH tag, and a recycled row reads the binding back
            // from that tag.
            if(convertView == null) {
                itemDelBinding = ItemSortListBinding.inflate(getLayoutInflater(), parent, false);
                vh = new VH(itemDelBinding);
                convertView = itemDelBinding.getRoot();
                convertView.setTag(vh);
            } else {
                vh = (VH) convertView.getTag();
                itemDelBinding = vh.binding;
            }

            String type = mPreferredList.get(position);
            itemDelBinding.leftTextView.setText(VitalUtils.UI.getName(type));
            itemDelBinding.leftImageView.setImageResource(VitalUtils.UI.getIconByType(type, VitalUtils.UI.IconType.HEALTH_DATA));
            itemDelBinding.rightImageView.setImageResource(R.mipmap.icon_list_delete);

            itemDelBinding.dragImageView.setImageResource(R.drawable.selector_list_drag_handle);

            // The listener is set again on every bind, so it always holds this row's current type.
            itemDelBinding.rightImageView.setOnClickListener(v -> {
                // With one type left, removal is refused and a white-on-primary snackbar explains
                // why.
                if (mPreferredList.size() == 1) {
                    //至少保留一个

                    Snackbar snb = Snackbar.make(binding.preferredDragListView, R.string.keep_one, Snackbar.LENGTH_SHORT);
                    //getView()得到这个SnackBar的view
                        View view = snb.getView();
                        //设置SnackBar背景色
                    view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    //设置SnackBar文本字体颜色
                        TextView tv = (TextView) view.findViewById(R.id.snackbar_text);
                    tv.setTextColor(Color.WHITE);
                    //显示SnackBar
                    snb.show();
                } else {
                    // The type is removed by value, and the removed type goes to the top of the
                    // other list.
                    mPreferredList.remove(type);
                    mOtherList.add(0, type);
                    // Both lists are redrawn because the type has left one list and joined the
                    // other.
                    mPreferredAdapter.notifyDataSetChanged();
                    mOtherAdapter.notifyDataSetChanged();
                }
            });

            return convertView;
        }
    }

    /**
     * Shows the other types with an add button and no drag handle; a tapped type goes to the end
     * of the preferred list.
     */
    private class OtherAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mOtherList.size();
        }

        @Override
        public Object getItem(int position) {
            return mOtherList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemSortListBinding itemAddBinding;
            VH vh;
            if(convertView == null) {
                itemAddBinding = ItemSortListBinding.inflate(getLayoutInflater(), parent, false);
                vh = new VH(itemAddBinding);
                convertView = itemAddBinding.getRoot();
                convertView.setTag(vh);
            } else {
                vh = (VH) convertView.getTag();
                itemAddBinding = vh.binding;
            }

            String type = mOtherList.get(position);
            itemAddBinding.leftTextView.setText(VitalUtils.UI.getName(type));
            itemAddBinding.leftImageView.setImageResource(VitalUtils.UI.getIconByType(type, VitalUtils.UI.IconType.HEALTH_DATA));
            itemAddBinding.rightImageView.setImageResource(R.mipmap.icon_list_add);
            // Rows here come only from this adapter, so the hidden handle never needs to be shown
            // again.
            itemAddBinding.dragImageView.setVisibility(View.GONE);

            itemAddBinding.rightImageView.setOnClickListener(v -> {
                mOtherList.remove(type);
                mPreferredList.add(type);
                // This call refreshes this adapter; the preferred adapter is refreshed below if it
                // exists.
                notifyDataSetChanged();
                if(mPreferredAdapter!=null) {
                    mPreferredAdapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }
    /**
     * Holder kept in each row's tag so a recycled row can reuse its binding.
     */
    private static class VH {
        private final ItemSortListBinding binding;


        public VH(ItemSortListBinding binding) {
            this.binding = binding;
        }
    }

}
