package com.eltetra.archerfish.ui.components.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.eltetra.archerfish.databinding.DialogShowImagePdfBinding;

/** Full-screen viewer for one image URL with an optional note; pinch to zoom, close button. */
public class ImagePdfViewerDialog extends DialogFragment {

    public static ImagePdfViewerDialog newInstance(String note, String url) {
        ImagePdfViewerDialog dialog = new ImagePdfViewerDialog();
        Bundle bundle = new Bundle();
        bundle.putString("note", note);
        bundle.putString("url", url);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DialogShowImagePdfBinding binding = DialogShowImagePdfBinding.inflate(inflater, container, false);
        String note = getArguments().getString("note");
        binding.noteTextView.setText(note);
        binding.noteTextView.setVisibility(note == null || note.isEmpty() ? View.GONE : View.VISIBLE);
        binding.closeButton.setOnClickListener(v -> dismiss());
        Glide.with(this).load(getArguments().getString("url")).into(binding.imageView);
        return binding.getRoot();
    }
}
