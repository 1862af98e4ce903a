package com.eltetra.archerfish.ui.care_group;

import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.databinding.ActivityShowBigImgBinding;
import com.eltetra.archerfish.ui.components.ToolbarHelper;

/**
 * Full-size preview of a picture ("path", a Uri). With "hasMenu" a done item is shown, which
 * returns RESULT_OK (the caller then sends the picture); back returns RESULT_CANCELED.
 */
public class ShowBigImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityShowBigImgBinding binding = ActivityShowBigImgBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ToolbarHelper.setup(this, binding.toolbar);
        Uri uri = getIntent().getParcelableExtra("path");
        Glide.with(this).load(uri).into(binding.imageView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getIntent().getBooleanExtra("hasMenu", false)) {
            getMenuInflater().inflate(R.menu.menu_done, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add) {
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
