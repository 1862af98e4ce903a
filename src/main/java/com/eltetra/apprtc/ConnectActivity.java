/*
 * Screen that takes a target account from its text field, checks camera, microphone, storage and
 * Bluetooth permissions, and opens CallActivity to start a video call with that peer. It adds
 * itself as incoming and outgoing listener on XmppService's ChatManager in onCreate and removes
 * itself in onDestroy. checkAndRequestPermissions starts the call at once or asks the user, and
 * onRequestPermissionsResult starts it only if every result is a grant. sendMessage sends a
 * CallType and text as JSON over a chat.
 */
package com.eltetra.apprtc;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.eltetra.apprtc.jingle_extentions.JingleCallExt;
import com.eltetra.apprtc.model.RtcCallParams;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.chat2.IncomingChatMessageListener;
import org.jivesoftware.smack.chat2.OutgoingChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONException;
import org.json.JSONObject;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.EntityFullJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

public class ConnectActivity extends AppCompatActivity implements IncomingChatMessageListener,
        OutgoingChatMessageListener {
    /**
     * Lets onRequestPermissionsResult tell this screen's permission request apart from any other.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 101;
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Each entry is checked in checkAndRequestPermissions; only those not yet granted are
     * requested.
     */
    private static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.BLUETOOTH
    };
    private ChatManager chatManager;
    private EditText mTargetET;
    private List<String> networkTagList=new ArrayList<>();
    private EntityFullJid fullJid;
    private TextView mLogTV;
    private int mStartX,mStartY,windowX,windowY;
    private Handler handler;
    NotificationCompat.Builder mBuilder = null;
    NotificationManagerCompat mNotificationManager = null;
    private int progress = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect);

        mTargetET=findViewById(R.id.call_id_et);

        // Prefills the target from the "other-side" extra; with no extra, getStringExtra gives
        // null and the field shows empty text.
        mTargetET.setText(getIntent().getStringExtra("other-side"));
        mLogTV=findViewById(R.id.log_tv);


        // Added here and removed in onDestroy, so the shared ChatManager stops calling into this
        // activity once it is destroyed.
        chatManager = XmppService.getInstance().getChatManager();
        chatManager.addIncomingListener(this);
        chatManager.addOutgoingListener(this);
    }

    /**
     * Back presses are consumed without calling super, so the back button does not leave this
     * screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        chatManager.removeIncomingListener(this);
        chatManager.removeOutgoingListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("onActivityResult=="+requestCode+"=="+resultCode);
    }


    public void doOnClick(View view) {
    }

    void startVideoCall() {
        try {
            // The field holds a bare account and "/android" is appended as the resource, so
            // "user@host" becomes "user@host/android"; an invalid entry is printed and no call
            // starts.
            fullJid = JidCreate.entityFullFrom(mTargetET.getText().toString() + "/android");
        } catch (XmppStringprepException e) {
            e.printStackTrace();
            return;
        }

        Intent intent = new Intent(this, CallActivity.class);
        // Marks this side as the call initiator; RtcService makes the session id.
        intent.putExtra("rtc_call_params", new RtcCallParams("prepare", JingleCallExt.CallType.StartVideocall, fullJid, true,
                null, "", "", fullJid.toString(), null, false, false, false, null));
        startActivity(intent);
    }

    /**
     * Collects only the still-missing permissions; when none are missing the call starts without
     * any prompt.
     */
    private void checkAndRequestPermissions() {
        List<String> permissionsNeeded = new ArrayList<>();
        for (String permission : REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(permission);
            }
        }
        if (!permissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this,
                    permissionsNeeded.toArray(new String[0]),
                    REQUEST_CODE_PERMISSIONS);
        } else {
            startVideoCall();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results for other request codes are ignored after the superclass has seen them.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            boolean allPermissionsGranted = true;
            // If grantResults is empty the loop never runs and the call starts.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }

            if (allPermissionsGranted) {
                startVideoCall();
            } else {
                // A refusal only shows a toast; the call is not started and permissions are not
                // asked again.
                Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
            }
        }
    }


    public void test() {
    }


    /**
     * Sends one chat message to the bare JID as JSON, e.g. type offer and message "x" give
     * {"type":"offer","msg":"x"}. JID, connection, interruption and JSON errors are only printed,
     * so the caller gets no sign that nothing was sent.
     */
    private void sendMessage(String jid, String message, CallType type) {
        EntityBareJid entityBareJid = null;
        try {
            entityBareJid = JidCreate.entityBareFrom(jid);
            Chat chat = chatManager.chatWith(entityBareJid);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", type.name());
            jsonObject.put("msg", message);

            chat.send(jsonObject.toString());
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void newIncomingMessage(EntityBareJid from, Message message, Chat chat) {
    }

    /**
     * Logs recipient, stanza, body and chat for each outgoing message; incoming messages go to
     * newIncomingMessage, which does nothing.
     */
    @Override
    public void newOutgoingMessage(EntityBareJid to, Message message, Chat chat) {
        System.out.println("=="+"newOutgoingMessage===" + to + "===" + message+"==="+message.getBody()+"==="+chat);

    }

    /**
     * Thread that, once started, posts message 2 every second to a handler on its own
     * HandlerThread; that handler only logs.
     */
    private class RunImp extends Thread {

        /**
         * Runs on the creating thread, starts a new HandlerThread and overwrites the activity's
         * handler field, so the most recently built RunImp owns it.
         */
        public RunImp() {
            System.out.println(Thread.currentThread().getName() + "===" + "5555");

            HandlerThread handlerThread = new HandlerThread("HandlerThread");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(final android.os.Message msg) {
                    super.handleMessage(msg);
                    System.out.println(Thread.currentThread().getName() + "===" + "6666");

                }
            };

        }

        @Override
        public void run() {

            super.run();

            // The loop has no exit; an interrupt is printed and the loop carries on.
            while (true) {
                try {
                    // Reads the shared handler field on every pass, so it posts to whichever
                    // handler the latest RunImp set.
                    handler.sendEmptyMessage(2);
                    System.out.println(Thread.currentThread().getName() + "===" + "3333");
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
