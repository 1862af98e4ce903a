// Stand-in for the QN scale SDK, which is not served: holder of the kitchen-scale settings.
package com.qn.device.out;

public class KitchenConfigManager {
    private static final KitchenConfigManager INSTANCE = new KitchenConfigManager();
    private QNBleKitchenConfig config;

    public static KitchenConfigManager getInstance() {
        return INSTANCE;
    }

    public void setConfig(QNBleKitchenConfig config) {
        this.config = config;
    }
}
