/*
 * Shows each CountryItem in a spinner as a flag image beside a country name, using one inflated
 * binding per row view. getView and getDropDownView both build rows through initView, which reuses
 * a recycled view's binding from its tag. The closed spinner view is stretched to the parent's
 * width with centred text, while drop-down rows keep start-aligned text.
 */
package com.eltetra.archerfish.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.Nullable;

import com.eltetra.archerfish.databinding.ASimpleSpinnerIconitemBinding;

import java.util.ArrayList;

class CountryAdapter extends ArrayAdapter<CountryItem>
{

    public CountryAdapter(Context context, ArrayList<CountryItem> countryList)
    {
        // Resource id 0 is passed because rows are never inflated by ArrayAdapter itself: both
        // view methods are overridden to build rows through initView.
        super(context, 0, countryList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = initView(position, convertView, parent, false);
        // The parent reports width 0 before it has been laid out, so in that case the view keeps
        // the layout params it was inflated with.
        int w = parent.getWidth();
        if (w > 0) {
            view.setLayoutParams(new ViewGroup.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return initView(position, convertView, parent, true);
    }

    @SuppressLint("SetTextI18n")
    private View initView(int position, @Nullable View convertView, ViewGroup parent, boolean fromDropdown) {
        ASimpleSpinnerIconitemBinding binding;
        View view;
        if (convertView == null) {
            binding = ASimpleSpinnerIconitemBinding.inflate(LayoutInflater.from(getContext()), parent, false);;
            view = binding.getRoot();
            // The binding is stored as the tag so a recycled convertView can be refilled without
            // another inflate; the cast below depends on every row view having been created here.
            view.setTag(binding);
        } else {
            view = convertView;
            binding = (ASimpleSpinnerIconitemBinding) view.getTag();
        }

        CountryItem currentItem = getItem(position);

        // With a null item the view is returned unchanged, so a recycled view keeps the flag and
        // name it showed before.
        if (currentItem != null) {
            binding.imageViewFlag.setImageResource(currentItem.getFlagImage());
            binding.textViewName.setText(currentItem.getCountryName());
            binding.textViewName.setTextAlignment(fromDropdown? View.TEXT_ALIGNMENT_TEXT_START : View.TEXT_ALIGNMENT_CENTER);
        }
        return view;
    }
}
