package com.eltetra.archerfish.ui;

/** One region choice on the splash spinner: its name and flag. */
class CountryItem {

    private final String mCountryName;
    private final int mFlagImage;

    CountryItem(String countryName, int flagImage) {
        mCountryName = countryName;
        mFlagImage = flagImage;
    }

    String getCountryName() {
        return mCountryName;
    }

    int getFlagImage() {
        return mFlagImage;
    }
}
