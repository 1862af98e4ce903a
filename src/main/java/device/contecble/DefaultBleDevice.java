/*
 * A BloodPressureDevice subclass that only sets retryCount to 1 on construction.
 */
package device.contecble;

public class DefaultBleDevice extends BloodPressureDevice {
    public DefaultBleDevice() {
        this.retryCount = 1;
    }
}
