// Stand-in for the QN scale SDK, which is not served: holder of the SDK's QNConfig.
package com.qn.device.config;

import com.qn.device.out.QNConfig;

public class QNConfigManager {
    private static final QNConfigManager INSTANCE = new QNConfigManager();
    private QNConfig config;

    public static QNConfigManager getInstance() {
        return INSTANCE;
    }

    public QNConfig getQNConfig() {
        return config;
    }

    public void setQNConfig(QNConfig config) {
        this.config = config;
    }
}
