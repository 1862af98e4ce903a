package com.eltetra.apprtc.rtc;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

import com.eltetra.apprtc.Logger;

import java.util.HashSet;
import java.util.Set;

/**
 * Routes the call's audio: communication mode while a call runs, speaker or earpiece, a wired
 * headset or Bluetooth when present, and the microphone mute. stop() puts back what start() found.
 */
public class AppRTCAudioManager {
    public enum AudioDevice {
        SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, BLUETOOTH, NONE
    }

    public interface AudioManagerEvents {
        void onAudioDeviceChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices);
    }

    private final Logger logger = new Logger("AppRTCAudioManager", true);
    private final AudioManager audioManager;
    private AudioManagerEvents events;
    private AudioDevice selectedAudioDevice = AudioDevice.NONE;
    /**
     * The speaker choice to go back to when a headset goes away.
     */
    private boolean beforeHeadsetOriginSpeaker;
    private boolean running;
    private int savedAudioMode;
    private boolean savedSpeakerphoneOn;
    private boolean savedMicrophoneMute;

    private AppRTCAudioManager(Context context, boolean speakerOn) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        beforeHeadsetOriginSpeaker = speakerOn;
    }

    public static AppRTCAudioManager create(Context context, boolean speakerOn) {
        return new AppRTCAudioManager(context, speakerOn);
    }

    public void start(AudioManagerEvents audioManagerEvents) {
        if (running) {
            return;
        }
        running = true;
        events = audioManagerEvents;
        savedAudioMode = audioManager.getMode();
        savedSpeakerphoneOn = audioManager.isSpeakerphoneOn();
        savedMicrophoneMute = audioManager.isMicrophoneMute();
        audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setMicrophoneMute(false);
        selectAudioDevice(defaultDevice());
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        if (selectedAudioDevice == AudioDevice.BLUETOOTH) {
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
        }
        audioManager.setSpeakerphoneOn(savedSpeakerphoneOn);
        audioManager.setMicrophoneMute(savedMicrophoneMute);
        audioManager.setMode(savedAudioMode);
        audioManager.abandonAudioFocus(null);
        selectedAudioDevice = AudioDevice.NONE;
        events = null;
    }

    public Set<AudioDevice> getAudioDevices() {
        Set<AudioDevice> devices = new HashSet<>();
        devices.add(AudioDevice.SPEAKER_PHONE);
        for (AudioDeviceInfo info : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            switch (info.getType()) {
                case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
                case AudioDeviceInfo.TYPE_USB_HEADSET:
                    devices.add(AudioDevice.WIRED_HEADSET);
                    break;
                case AudioDeviceInfo.TYPE_BUILTIN_EARPIECE:
                    devices.add(AudioDevice.EARPIECE);
                    break;
                case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                    devices.add(AudioDevice.BLUETOOTH);
                    break;
            }
        }
        // A plugged headset takes the place of the earpiece.
        if (devices.contains(AudioDevice.WIRED_HEADSET)) {
            devices.remove(AudioDevice.EARPIECE);
        }
        return devices;
    }

    private AudioDevice defaultDevice() {
        Set<AudioDevice> devices = getAudioDevices();
        if (devices.contains(AudioDevice.WIRED_HEADSET)) {
            return AudioDevice.WIRED_HEADSET;
        }
        return beforeHeadsetOriginSpeaker || !devices.contains(AudioDevice.EARPIECE) ? AudioDevice.SPEAKER_PHONE : AudioDevice.EARPIECE;
    }

    public void selectAudioDevice(AudioDevice device) {
        logger.d("device=" + device);
        if (selectedAudioDevice == AudioDevice.BLUETOOTH && device != AudioDevice.BLUETOOTH) {
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
        }
        switch (device) {
            case SPEAKER_PHONE:
                audioManager.setSpeakerphoneOn(true);
                break;
            case BLUETOOTH:
                audioManager.setSpeakerphoneOn(false);
                audioManager.startBluetoothSco();
                audioManager.setBluetoothScoOn(true);
                break;
            default:
                audioManager.setSpeakerphoneOn(false);
                break;
        }
        selectedAudioDevice = device;
        if (events != null) {
            events.onAudioDeviceChanged(selectedAudioDevice, getAudioDevices());
        }
    }

    /**
     * Speaker on or off; with a wired headset in, the headset keeps the sound.
     */
    public void setSpeakerphoneOn(boolean on) {
        if (getAudioDevices().contains(AudioDevice.WIRED_HEADSET) && !on) {
            selectAudioDevice(AudioDevice.WIRED_HEADSET);
        } else {
            selectAudioDevice(on || !getAudioDevices().contains(AudioDevice.EARPIECE) ? AudioDevice.SPEAKER_PHONE : AudioDevice.EARPIECE);
        }
    }

    public void setBeforeHeadsetOriginSpeaker(boolean speakerOn) {
        beforeHeadsetOriginSpeaker = speakerOn;
    }

    public void setMicrophoneMute(boolean mute) {
        audioManager.setMicrophoneMute(mute);
    }
}
