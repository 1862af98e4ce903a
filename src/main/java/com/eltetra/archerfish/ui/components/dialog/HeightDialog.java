package com.eltetra.archerfish.ui.components.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.databinding.FragmentHeightBinding;
import com.eltetra.archerfish.utils.VitalUtils;

/**
 * Height picker: whole centimetres in metric, feet and inches otherwise. The listener always gets
 * the height in cm.
 */
public class HeightDialog extends DialogFragment {

    public interface HeightListener {
        void onHeight(float heightCm, boolean isMetric);
    }

    private HeightListener listener;

    public static HeightDialog newInstance(boolean isMetric, Float heightCm) {
        HeightDialog dialog = new HeightDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMetric", isMetric);
        // 170 cm when no height is known yet
        bundle.putFloat("height", heightCm == null ? 170f : heightCm);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setListener(HeightListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        boolean isMetric = requireArguments().getBoolean("isMetric");
        float height = requireArguments().getFloat("height");
        FragmentHeightBinding binding = FragmentHeightBinding.inflate(getLayoutInflater());
        if (isMetric) {
            binding.leftPicker.setMinValue(30);
            binding.leftPicker.setMaxValue(250);
            binding.leftPicker.setValue(Math.round(height));
            binding.leftTv.setText(VitalUtils.UI.getUnit("height"));
            binding.rightPicker.setVisibility(View.GONE);
            binding.rightTv.setVisibility(View.GONE);
        } else {
            int[] ftIn = VitalUtils.Calc.cmToFtIn(height);
            binding.leftPicker.setMinValue(1);
            binding.leftPicker.setMaxValue(8);
            binding.leftPicker.setValue(ftIn[0]);
            binding.leftTv.setText(R.string.ft);
            binding.rightPicker.setMinValue(0);
            binding.rightPicker.setMaxValue(11);
            binding.rightPicker.setValue(ftIn[1]);
            binding.rightTv.setText(R.string.in);
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.height)
                .setView(binding.getRoot())
                .setPositiveButton(R.string.save, (d, which) -> {
                    float cm = isMetric ? binding.leftPicker.getValue()
                            : (float) VitalUtils.Calc.ftinToCm(binding.leftPicker.getValue(), binding.rightPicker.getValue());
                    if (listener != null) {
                        listener.onHeight(cm, isMetric);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
