/*
 * Base for login screens that reports connectivity through the subclass's showErrorTip and hides
 * that tip whenever watched text changes. A default-network callback is registered in
 * onViewCreated and unregistered in onDestroyView, so each registration lasts for one view
 * lifecycle. It also masks a remembered login name for display.
 */
package com.eltetra.archerfish.ui.login;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.Logger;

public abstract class AbstractLoginFragment extends Fragment implements TextWatcher {
    protected static final int REQUEST_FORGET = 101;
    /**
     * Set by subclasses once the masked prefill of the username field has been dealt with.
     */
    protected boolean isClearLast = false;
    /**
     * Set by subclasses when the submitted username is the remembered one rather than newly typed
     * text.
     */
    protected boolean isSameUser = false;

    private ConnectivityManager connectivityManager;
    private ConnectivityManager.NetworkCallback networkCallback;
    protected final Logger logger = new Logger(getClass().getSimpleName(), false);
    protected String username;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initNetworkMonitor();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (connectivityManager != null && networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
    }

    protected abstract void clearLastLoginName();

    protected abstract void showErrorTip(String str);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit in a field that has this fragment as its watcher hides the error tip.
        showErrorTip(null);
    }

    private void initNetworkMonitor() {
        connectivityManager = (ConnectivityManager) requireContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Network callbacks arrive off the main thread, so every tip update is posted to
                // the UI thread.
                requireActivity().runOnUiThread(() -> showErrorTip(null));
            }

            @Override
            public void onLost(Network network) {
                requireActivity().runOnUiThread(() -> showErrorTip(getString(R.string.network_unavailable)));
            }

            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                boolean hasWifi = false;
                if (networkCapabilities != null) {
                    // Despite its name, hasWifi does not check the transport. It is true when the
                    // network reports both internet and validated capabilities, and false when the
                    // capabilities are null.
                    hasWifi = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                }
                // Effectively final copy so the lambda below can capture the value.
                boolean finalHasWifi = hasWifi;
                requireActivity().runOnUiThread(() -> showErrorTip(finalHasWifi ? null : getString(R.string.network_unavailable)));
            }
        };
        connectivityManager.registerDefaultNetworkCallback(networkCallback);
    }

    protected String getSecretLastLoginName(String name) {
        if (name.length() > 4) {
            return name.charAt(0) +
                    "" +
                    name.charAt(1) +
                    "******" +
                    name.charAt(name.length() - 2) +
                    "" +
                    name.charAt(name.length() - 1);
        }
        return name;
    }
}
