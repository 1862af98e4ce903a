/*
 * Shows six numbered instruction steps, each in one TextView whose text joins a step label in
 * black with its instruction in gray. onCreate inflates the view binding and makes it the content
 * view. initView then fills the six views through initTextView, attaches the shared toolbar and
 * locks the screen to portrait.
 */
package com.eltetra.archerfish.ui.add_data;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.databinding.ActivityAddDataPefTipBinding;
import com.eltetra.archerfish.ui.ChronicApplication;
import com.eltetra.archerfish.ui.components.ToolbarHelper;

public class AddDataPefTipActivity extends AppCompatActivity {
    private ActivityAddDataPefTipBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAddDataPefTipBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
    }

    /**
     * Each call pairs a step label with its matching instruction string. It reads binding, so it
     * may only run after onCreate has inflated it.
     */
    public void initView() {
        initTextView(binding.step1TextView,
                getResources().getString(R.string.step1),
                getResources().getString(R.string.pef_step1));
        initTextView(binding.step2TextView,
                getResources().getString(R.string.step2),
                getResources().getString(R.string.pef_step2));
        initTextView(binding.step3TextView,
                getResources().getString(R.string.step3),
                getResources().getString(R.string.pef_step3));
        initTextView(binding.step4TextView,
                getResources().getString(R.string.step4),
                getResources().getString(R.string.pef_step4));
        initTextView(binding.step5TextView,
                getResources().getString(R.string.step5),
                getResources().getString(R.string.pef_step5));
        initTextView(binding.step6TextView,
                getResources().getString(R.string.step6),
                getResources().getString(R.string.pef_step6));

        ToolbarHelper.setup(this, binding.includedToolbar.toolbar);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Builds one styled string from two spans. The label is colored over characters 0 to
     * stepStr.length(), and the instruction covers the part appended after it. For example, label
     * "Step 1" (6 chars) plus "Blow" (4 chars) gives black on 0–6 and gray on 6–10. A null string
     * throws on length().
     */
    public void initTextView(TextView textView, String stepStr, String pefStr) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        SpannableString nameString = new SpannableString(stepStr);
        // The color is read from the application instance's resources, not this activity's.
        // INCLUSIVE_EXCLUSIVE means text inserted at the span's start takes the color, but text
        // appended at its end does not.
        nameString.setSpan(new ForegroundColorSpan(ChronicApplication.getInstance().getResources().getColor(R.color.black)),
                0, stepStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(nameString);

        // Reassigning the variable does not affect the first span, because the builder keeps its
        // own copy of the appended text and spans.
        nameString = new SpannableString(pefStr);
        nameString.setSpan(new ForegroundColorSpan(ChronicApplication.getInstance().getResources().getColor(R.color.gray_75)),
                0, pefStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(nameString);

        textView.setText(builder);
    }
}
