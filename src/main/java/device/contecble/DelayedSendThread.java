/*
 * Waits 200 ms, then passes a fresh time-sync command to the device's communication object and
 * restarts its 5 s timeout via a(), without blocking the receiver thread.
 */
package device.contecble;

class DelayedSendThread extends Thread {
    final BloodPressureDevice.PacketReceiver receiver;
    final BloodPressureDevice device;
    DelayedSendThread(BloodPressureDevice.PacketReceiver receiver, BloodPressureDevice device){
        this.receiver = receiver;
        this.device = device;
    }
    @Override
    public void run(){
        try {
            Thread.sleep(200);
            device.communication.a( CommandBuilder.buildTimeSyncCommand());
            device.a_3 = 8585472;
            device.a();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
