/*
 * Shows a list of country dialing codes with a letter index bar and returns the chosen code and
 * name to the caller. initView loads the list from DistrictSource, records for each first letter
 * the position of the first row that has it, and gives those letters to the index bar in the order
 * they first appear. Touching a letter calls onIndex, which scrolls that first row to the top.
 * Tapping a row sets RESULT_OK with the code and name extras and closes the screen. When the
 * environment is Chinese, letters come from pinyin and rows show chineseName; otherwise both use
 * englishName.
 */
package com.eltetra.archerfish.ui.signup;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.data.dbentity.DistrictModel;
import com.eltetra.archerfish.data.source.DistrictSource;
import com.eltetra.archerfish.databinding.ActivityCountryCodeBinding;
import com.eltetra.archerfish.databinding.ItemCountryRegionCodeBinding;
import com.eltetra.archerfish.ui.components.HorizonRecyclerDivider;
import com.eltetra.archerfish.ui.components.ToolbarHelper;
import com.eltetra.archerfish.ui.components.views.SetLetterIndexBarView;
import com.eltetra.archerfish.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountryCodeActivity extends AppCompatActivity implements SetLetterIndexBarView.LetterCallback {
    /**
     * Maps an uppercase first letter to the adapter position of the first row with that letter;
     * e.g. rows Albania, Algeria, Belgium give A→0 and B→2.
     */
    private final Map<String, Integer> mLetterMap = new HashMap<>();
    private final Logger logger = new Logger(getClass().getSimpleName(), false);
    private LinearLayoutManager mLinearLayoutManager;
    private ActivityCountryCodeBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCountryCodeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initView();
    }

    public void initView() {
        List<DistrictModel> districtModelList = DistrictSource.getInstance().queryCodeList();
        int position = 0;
        // The flag is true in a Chinese environment, in which case the pinyin branch is taken.
        boolean english = CommonUtils.isChineseLanguageEnv();
        List<String> letters = new ArrayList<>();
        for (DistrictModel model : districtModelList) {
            String letter;
            if (english) {
                // charAt(0) is read, so every name used for lettering must be non-empty.
                letter = (String.valueOf(model.pinyin.charAt(0))).toUpperCase();
            } else {
                letter = (String.valueOf(model.englishName.charAt(0))).toUpperCase();
            }
            Integer record = mLetterMap.get(letter);
            // Only the first row per letter is recorded, and its letter is added to the bar once;
            // later rows with the same letter leave the entry unchanged.
            if (record == null) {
                mLetterMap.put(letter, position);
                letters.add(letter);
            }
            // The counter advances for every row so it equals the adapter index used when
            // scrolling.
            position++;
        }
        mLinearLayoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(mLinearLayoutManager);
        binding.recyclerView.addItemDecoration(new HorizonRecyclerDivider(this, 1));
        binding.recyclerView.setAdapter(new CodeAdapter(districtModelList));
        binding.letterIndexBarView.setLetters(letters);
        binding.letterIndexBarView.setLetterCallback(this);

        ToolbarHelper.setup(this, binding.includedToolbar.toolbar);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onIndex(int index, String letter) {
        // A letter with no rows yields null and no scroll happens.
        Integer position = mLetterMap.get(letter);
        logger.i(index + "letter=" + letter + "|position=" + position);
        if (position != null) {
            // An offset of 0 places the row at the very top rather than just bringing it into
            // view.
            mLinearLayoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    @Override
    public void isPress(boolean isPress) {

    }

    /**
     * Binds the same list that initView indexed, so the positions in mLetterMap line up with its
     * rows.
     */
    private class CodeAdapter extends RecyclerView.Adapter<VH> {
        List<DistrictModel> list;

        public CodeAdapter(List<DistrictModel> list) {
            this.list = list;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup viewGroup, int i) {
            ItemCountryRegionCodeBinding itemBinding =
                    ItemCountryRegionCodeBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
            return new VH(itemBinding);
        }

        @Override
        public void onBindViewHolder(VH viewHolder, int i) {
            final DistrictModel districtModel = list.get(i);
            if (CommonUtils.isChineseLanguageEnv()) {
                viewHolder.binding.titleTextView.setText(districtModel.chineseName);
            } else {
                viewHolder.binding.titleTextView.setText(districtModel.englishName);
            }
            // The code is shown with a leading plus sign, e.g. 44 is displayed as +44.
            viewHolder.binding.codeTextView.setText("+" + districtModel.code);
            viewHolder.binding.getRoot().setOnClickListener(v -> {
                Intent intent = new Intent();
                // These extra keys are what the calling screen reads; the name sent matches the
                // language shown in the row.
                intent.putExtra("com.eltetra.archerfish.EXTRA_COUNTRY_CODE", districtModel.code);
                if (CommonUtils.isChineseLanguageEnv()) {
                    intent.putExtra("com.eltetra.archerfish.EXTRA_COUNTRY_NAME", districtModel.chineseName);
                } else {
                    intent.putExtra("com.eltetra.archerfish.EXTRA_COUNTRY_NAME", districtModel.englishName);
                }
                // The result must be set before finish so the caller receives it.
                setResult(RESULT_OK, intent);
                finish();
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    /**
     * Keeps the item binding so onBindViewHolder can reach the title and code views directly.
     */
    private static class VH extends RecyclerView.ViewHolder {
        private final ItemCountryRegionCodeBinding binding;

        public VH(ItemCountryRegionCodeBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

}
