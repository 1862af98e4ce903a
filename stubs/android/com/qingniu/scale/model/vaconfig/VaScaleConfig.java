// Stand-in for the QN scale SDK, which is not served: VA scale settings.
package com.qingniu.scale.model.vaconfig;

public class VaScaleConfig {
    private Buzzer buzzerSetting = Buzzer.NO_SET;

    public void setBuzzerSetting(Buzzer buzzerSetting) { this.buzzerSetting = buzzerSetting; }
}
