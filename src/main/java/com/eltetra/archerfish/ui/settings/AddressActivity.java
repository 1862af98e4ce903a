package com.eltetra.archerfish.ui.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.data.dbentity.DistrictModel;
import com.eltetra.archerfish.data.source.DistrictSource;
import com.eltetra.archerfish.databinding.ActivityAddressBinding;
import com.eltetra.archerfish.databinding.ActivityAddressRegionsBinding;
import com.eltetra.archerfish.databinding.ItemAddressLayoutBinding;
import com.eltetra.archerfish.entity.Address;
import com.eltetra.archerfish.entity.PatientProfile;
import com.eltetra.archerfish.http.IResponse;
import com.eltetra.archerfish.http.ResponseError;
import com.eltetra.archerfish.manager.HttpManager;
import com.eltetra.archerfish.ui.components.ToolbarHelper;
import com.eltetra.archerfish.ui.components.dialog.LoadingDialog;
import com.eltetra.archerfish.utils.CommonUtils;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits profile.address: country and state picked from the district table, city, street and
 * zip code typed; saved with HttpManager.modifyProfile("address", json).
 */
public class AddressActivity extends AppCompatActivity {

    private ActivityAddressBinding binding;
    private LoadingDialog mDialog;
    private String country, state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAddressBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ToolbarHelper.setup(this, binding.includedToolbar.toolbar);
        mDialog = new LoadingDialog(this);
        mDialog.setText(R.string.saving);
        Address address = ProfileHelper.getProfile().address;
        if (address != null) {
            country = address.country;
            state = address.state;
            binding.cityEditText.setText(address.city);
            binding.streetAddressEditText.setText(address.addr);
            binding.zipcodeEditText.setText(address.zipcode);
        }
        showRegion();
        binding.regionTextView.setOnClickListener(v -> chooseRegion(null));
    }

    private void showRegion() {
        binding.regionTextView.setText(TextUtils.isEmpty(country) ? "" : TextUtils.isEmpty(state) ? country : country + " " + state);
    }

    /** One level of districts (countries for null); a row with children opens the next level. */
    private void chooseRegion(String parentId) {
        List<DistrictModel> list = CommonUtils.isChineseLanguageEnv()
                ? DistrictSource.getInstance().queryByParentIdCN(parentId)
                : DistrictSource.getInstance().queryByParentIdEN(parentId);
        ActivityAddressRegionsBinding regions = ActivityAddressRegionsBinding.inflate(getLayoutInflater());
        AlertDialog dialog = new AlertDialog.Builder(this).setView(regions.getRoot()).create();
        regions.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        regions.recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ItemAddressLayoutBinding item = ItemAddressLayoutBinding.inflate(getLayoutInflater(), parent, false);
                return new RecyclerView.ViewHolder(item.getRoot()) {};
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                DistrictModel district = list.get(position);
                boolean hasChildren = !DistrictSource.getInstance().queryByParentId(district.id).isEmpty();
                ItemAddressLayoutBinding item = ItemAddressLayoutBinding.bind(holder.itemView);
                item.titleTextView.setText(CommonUtils.isChineseLanguageEnv() ? district.chineseName : district.englishName);
                item.arrowImg.setVisibility(hasChildren ? View.VISIBLE : View.INVISIBLE);
                holder.itemView.setOnClickListener(v -> {
                    dialog.dismiss();
                    List<String> names = DistrictSource.getInstance().getAddressString(new ArrayList<>(), district.id);
                    country = names.get(0);
                    state = names.size() > 1 ? names.get(1) : null;
                    showRegion();
                    if (hasChildren) {
                        chooseRegion(district.id);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return list.size();
            }
        });
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.done) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void save() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("country", country);
            obj.put("state", state);
            obj.put("city", binding.cityEditText.getText().toString().trim());
            obj.put("addr", binding.streetAddressEditText.getText().toString().trim());
            obj.put("zipcode", binding.zipcodeEditText.getText().toString().trim());
        } catch (JSONException e) {
            return;
        }
        mDialog.show();
        HttpManager.getInstance().modifyProfile("address", obj.toString(), new IResponse<String>() {
            @Override
            public void onSuccess(String response) {
                mDialog.dismiss();
                PatientProfile profile = ProfileHelper.getProfile();
                profile.address = new Gson().fromJson(obj.toString(), Address.class);
                ProfileHelper.saveProfile(profile);
                Toast.makeText(AddressActivity.this, R.string.modify_success, Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(ResponseError error) {
                mDialog.dismiss();
                Toast.makeText(AddressActivity.this, R.string.modify_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
