/*
 * Explains a rating scale for the vital type named in the launching intent. It shows a row of face
 * icons labelled with their ranges, plus a vertical list of text tips for each range. initView
 * reads the extra and fills both the face row and dataItemList in one switch. It then binds
 * TipAdapter, which reads dataItemList by position. The list is complete before the adapter is
 * set, so no change notifications are needed.
 */
package com.eltetra.archerfish.ui.add_data;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.databinding.ActivityAddDataTipBinding;
import com.eltetra.archerfish.databinding.ItemFaceTipBinding;
import com.eltetra.archerfish.ui.components.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

public class AddDataTipActivity extends AppCompatActivity {
    private ActivityAddDataTipBinding binding;
    /**
     * Backing data for TipAdapter. It is filled only in initView and not changed afterwards.
     */
    private final List<DataItem> dataItemList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAddDataTipBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
    }

    public void initView() {
        // A missing extra gives null, and switching on a null String throws NullPointerException.
        // Any other unlisted value matches no case and leaves both the face row and the tip list
        // empty.
        String vitalType = getIntent().getStringExtra("com.eltetra.archerfish.EXTRA_VITAL_TYPE");

        switch (vitalType) {
            case "pain":
                // The order of addView calls sets the display order of the faces, which matches
                // the order of the dataItemList entries added below.
                binding.faceContainerLayout.addView(getFaceView("0", R.mipmap.icon_face6));
                binding.faceContainerLayout.addView(getFaceView("1-3", R.mipmap.icon_face5));
                binding.faceContainerLayout.addView(getFaceView("4-6", R.mipmap.icon_face3));
                binding.faceContainerLayout.addView(getFaceView("7-10", R.mipmap.icon_face4));

                // -1 marks "no subtitle"; onBindViewHolder hides the subtitle view for that value.
                dataItemList.add(new DataItem("0", R.string.paint_title_tip1, -1));
                dataItemList.add(new DataItem("1-3", R.string.paint_title_tip2, R.string.paint_subtitle_tip2));
                dataItemList.add(new DataItem("4-6", R.string.paint_title_tip3, R.string.paint_subtitle_tip3));
                dataItemList.add(new DataItem("7-10", R.string.paint_title_tip4, R.string.paint_subtitle_tip4));
                break;
            case "dyspnea":
                binding.faceContainerLayout.addView(getFaceView("0", R.mipmap.icon_face0));
                binding.faceContainerLayout.addView(getFaceView("1", R.mipmap.icon_face1));
                binding.faceContainerLayout.addView(getFaceView("2", R.mipmap.icon_face2));
                binding.faceContainerLayout.addView(getFaceView("3", R.mipmap.icon_face3));
                binding.faceContainerLayout.addView(getFaceView("4", R.mipmap.icon_face4));

                // Every dyspnea tip has a title only, so every subtitle row is hidden.
                dataItemList.add(new DataItem("0", R.string.dyspnea_title_tip0, -1));
                dataItemList.add(new DataItem("1", R.string.dyspnea_title_tip1, -1));
                dataItemList.add(new DataItem("2", R.string.dyspnea_title_tip2, -1));
                dataItemList.add(new DataItem("3", R.string.dyspnea_title_tip3, -1));
                dataItemList.add(new DataItem("4", R.string.dyspnea_title_tip4, -1));
                break;
        }
        TipAdapter adapter = new TipAdapter();
        binding.tipsList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        binding.tipsList.setAdapter(adapter);

        ToolbarHelper.setup(this, binding.includedToolbar.toolbar);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Builds one face column: the icon is drawn above the range label at the drawable's intrinsic
     * size. A width of 0 with weight 1 makes the columns share the container's width equally in a
     * LinearLayout. For example, four pain faces each get a quarter and five dyspnea faces each
     * get a fifth.
     */
    private View getFaceView(String title, int iconResId) {
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.hard_gray));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1.0f;
        textView.setLayoutParams(params);
        textView.setText(title);
        textView.setCompoundDrawablesWithIntrinsicBounds(null,
                getResources().getDrawable(iconResId),
                null,
                null);
        return textView;
    }

    /**
     * range is shown as given. titleRes and subtitleRes are string resource ids, and subtitleRes
     * -1 means there is none.
     */
    private static class DataItem {
        public String range;
        public int titleRes, subtitleRes;

        public DataItem(String range, int titleRes, int subtitleRes) {
            this.range = range;
            this.titleRes = titleRes;
            this.subtitleRes = subtitleRes;
        }
    }

    /**
     * An inner (non-static) class, so it can read the activity's dataItemList and layout inflater.
     */
    private class TipAdapter extends RecyclerView.Adapter<TipAdapter.VH> {
        class VH extends RecyclerView.ViewHolder {
            final ItemFaceTipBinding binding;

            public VH(ItemFaceTipBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The parent is passed so layout params resolve, but attachToParent is false because
            // RecyclerView attaches item views itself.
            ItemFaceTipBinding binding = ItemFaceTipBinding.inflate(getLayoutInflater(), parent, false);
            return new VH(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            DataItem item = dataItemList.get(position);
            holder.binding.rangTipTextView.setText(item.range);
            holder.binding.titleTextView.setText(item.titleRes);
            // Both branches set visibility because holders are recycled. A holder that showed a
            // pain subtitle must be hidden again when rebound to an item with -1.
            if (item.subtitleRes != -1) {
                holder.binding.subtitleTextView.setVisibility(View.VISIBLE);
                holder.binding.subtitleTextView.setText(item.subtitleRes);
            } else {
                holder.binding.subtitleTextView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return dataItemList.size();
        }
    }
}
