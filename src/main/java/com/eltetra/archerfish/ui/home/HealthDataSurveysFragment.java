/*
 * Surveys tab fragment; it defines no view of its own.
 */
package com.eltetra.archerfish.ui.home;

import androidx.fragment.app.Fragment;

public class HealthDataSurveysFragment extends Fragment {

}
