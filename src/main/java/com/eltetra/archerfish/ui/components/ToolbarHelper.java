package com.eltetra.archerfish.ui.components;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.eltetra.archerfish.R;

/** Toolbar setup for activities that do not extend BaseActivity (same behaviour as BaseActivity.baseInit). */
public class ToolbarHelper {

    public static void setup(AppCompatActivity activity, Toolbar toolbar) {
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(view -> activity.onBackPressed());
        TextView tvTitle = toolbar.findViewById(R.id.toolbar_title);
        if (tvTitle != null) {
            tvTitle.setText(activity.getTitle());
        }
    }
}
