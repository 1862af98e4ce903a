/*
 * Displays the raw scanned text that QRCodeActivity passes in the result extra.
 */
package com.eltetra.archerfish.ui.overview;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.ui.base.BaseActivity;
import com.eltetra.archerfish.ui.components.ViewInject;

public class QRCodeResultActivity extends BaseActivity {

    @ViewInject(R.id.result_text_view)
    private TextView mContentTV;

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_qrresult;
    }

    @Override
    public void doOnClick(View view) {

    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            String content = intent.getStringExtra("result");
            // A missing or empty result leaves the text view with its layout content.
            if (!TextUtils.isEmpty(content)) {
                mContentTV.setText(content);
            }
        }
    }
}
