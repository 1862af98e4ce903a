// Stand-in for the QN scale SDK, which is not served: registers a Wi-Fi scale (app id, MAC, model) with the
// vendor's server; a registered MAC is added to the given list.
package com.qn.device.out;

import com.qn.device.constant.CheckStatus;
import com.qn.device.listener.QNResultCallback;

import java.util.List;

import util.ApiAsyncTask;
import util.NetworkClient;

class DeviceRegisterTask extends ApiAsyncTask<String, Integer, CheckStatus, QNBleApi> {
    private final QNResultCallback callback;
    private final List<String> registered;
    private String mac;

    DeviceRegisterTask(QNBleApi api, QNResultCallback callback, List<String> registered) {
        super(api);
        this.callback = callback;
        this.registered = registered;
    }

    @Override
    protected void onPreExecute(QNBleApi api) {
    }

    @Override
    protected CheckStatus doInBackground(QNBleApi api, String... params) {
        mac = params[1];
        try {
            NetworkClient.request(params[0] + "/" + params[1] + "/" + params[2]);
            return CheckStatus.OK;
        } catch (Exception e) {
            return CheckStatus.ERROR_REGISTER_DEVICE;
        }
    }

    @Override
    protected void onPostExecute(QNBleApi api, CheckStatus status) {
        if (status == CheckStatus.OK) registered.add(mac);
        callback.onResult(status.getCode(), status.getMsg());
    }
}
