/*
 * Base for chat screens: keeps the open conversation id in mGroupId and sends, resends, loads and
 * marks read the messages of that conversation. Each new send builds a CMessageModel and stores it
 * locally with status 2. It then updates the group's last-message info and reports status 2 to the
 * subclass before any network work. Text goes straight to HttpManager, whose callbacks report 0 on
 * success or 1 on error. Audio and image are handed to a background job by message id. Incoming
 * events from the Otto bus are forwarded only when their group matches mGroupId.
 */
package com.eltetra.archerfish.ui.base;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.data.dbentity.CMessageModel;
import com.eltetra.archerfish.data.dbentity.ReadMessageIDModel;
import com.eltetra.archerfish.data.source.GroupSource;
import com.eltetra.archerfish.data.source.MessageSource;
import com.eltetra.archerfish.data.source.ReadMessageSource;
import com.eltetra.archerfish.http.IResponse;
import com.eltetra.archerfish.http.ResponseError;
import com.eltetra.archerfish.job.ResendMessageJob;
import com.eltetra.archerfish.job.SendMessageJob;
import com.eltetra.archerfish.manager.HttpManager;
import com.eltetra.archerfish.otto.OttoConfig;
import com.eltetra.archerfish.otto.event.MessageSendStatusEvent;
import com.eltetra.archerfish.otto.event.TextMessageEvent;
import com.eltetra.archerfish.ui.ChronicApplication;
import com.eltetra.archerfish.utils.FileUtils;
import com.eltetra.archerfish.utils.ImageUtils;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseChatActivity extends BaseActivity {
    /**
     * -1 means "no conversation". It is set in initView from the conversationId extra and used as
     * the group id by every send and query.
     */
    protected long mGroupId = -1L;

    @Override
    public abstract void doOnClick(View v);

    @Override
    public abstract int getLayoutId();

    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves mGroupId at -1; only a null intent finishes the screen.
            mGroupId = intent.getLongExtra("conversationId", -1L);
            logger.d("mGroupId=" + mGroupId);
        } else {
            finish();
            return;
        }
    }

    public abstract void onMessageReceived(CMessageModel message);

    @Subscribe
    @SuppressWarnings("unused")
    public void onMessageReceived2(TextMessageEvent event) {
        // Called by the event bus for each TextMessageEvent. Only messages whose group_id equals
        // mGroupId reach onMessageReceived.
        logger.i("===onMessageReceived2==" + mGroupId + "====" + event.message.group_id);
        if (event.message.group_id == mGroupId) {
            onMessageReceived(event.message);
        }
    }

    public abstract void onMessageSendStatus(CMessageModel message, int status);

    /**
     * Turns the local file path into a Uri, reads the audio duration, and stores the Uri as both
     * url and localUrl in the JSON content. audioDownloaded is set to 1 because the audio exists
     * as a local file.
     */
    public void sendAudioMessage(String audioUrl) {
        CMessageModel message = new CMessageModel();
        Uri uri = FileUtils.getUriFromFile(BaseChatActivity.this.getContext(), new File(audioUrl));
        double duration = FileUtils.getAudioDuration(getContext(), uri);
        logger.i("uri=" + uri);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url", uri);
            jsonObject.put("localUrl", uri);
            jsonObject.put("duration", duration);
            message.content = jsonObject.toString();
            logger.d("message.content=" + message.content);
        } catch (JSONException e) {
            Toast.makeText(BaseChatActivity.this.getContext(), getString(R.string.chat_send_error), Toast.LENGTH_SHORT).show();
            logger.e(e.getLocalizedMessage());
            return;
        }

        message.type = "AUDIO";
        message.sender_id = ProfileHelper.getProfile().user_id;
        message.group_id = mGroupId;
        message.status = 2;
        message.unread = false;
        // create_time is seconds with a millisecond fraction; for example, 12345 ms becomes
        // 12.345.
        message.create_time = System.currentTimeMillis() / 1000.0;
        message.audioDownloaded = 1;
        // The job and the group update receive only message.id, which is read after insert, so the
        // row must be stored before either runs.
        MessageSource.getInstance().insert(message);

        GroupSource.getInstance().updateLastMessage(message.id, message.create_time, mGroupId);
        logger.v("message=" + message);

        onMessageSendStatus(message, 2);

        ChronicApplication.getInstance().getJobManager()
                .addJobInBackground(new SendMessageJob("AUDIO", message.id, 1));
    }

    /**
     * The image may first be replaced by a resized copy. inJustDecodeBounds makes decodeByteArray
     * fill only outWidth and outHeight, without building a bitmap. A null byte array throws
     * NullPointerException on bytes.length, which the catch turns into a send-error toast.
     */
    public void sendImageMessage(Uri uri) {
        CMessageModel message = new CMessageModel();
        uri = ImageUtils.reSizeOrNotImage(BaseChatActivity.this.getContext(), uri);
        logger.i("uri=" + uri);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            byte[] bytes = FileUtils.getBytesFromUri(getContext(), uri);
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url", uri);
            jsonObject.put("localUrl", uri);
            jsonObject.put("width", options.outWidth);
            jsonObject.put("height", options.outHeight);
            message.content = jsonObject.toString();
            logger.d("message.content=" + message.content);
        } catch (NullPointerException | JSONException e) {
            Toast.makeText(BaseChatActivity.this.getContext(), getString(R.string.chat_send_error), Toast.LENGTH_SHORT).show();
            logger.e(e.getLocalizedMessage());
            return;
        }

        message.type = "IMAGE";
        message.sender_id = ProfileHelper.getProfile().user_id;
        message.group_id = mGroupId;
        message.status = 2;
        message.unread = false;
        message.create_time = System.currentTimeMillis() / 1000.0;
        MessageSource.getInstance().insert(message);

        GroupSource.getInstance().updateLastMessage(message.id, message.create_time, mGroupId);
        logger.v("message=" + message);

        onMessageSendStatus(message, 2);

        ChronicApplication.getInstance().getJobManager()
                .addJobInBackground(new SendMessageJob("IMAGE", message.id, 1));
    }

    /**
     * Text messages are stored with no explicit type. Both callbacks update this same message
     * object.
     */
    protected void sendMessage(String content) {
        final CMessageModel message = new CMessageModel();
        message.content = content;
        message.sender_id = ProfileHelper.getProfile().user_id;
        message.group_id = mGroupId;
        message.status = 2;
        message.unread = false;
        message.create_time = System.currentTimeMillis() / 1000.0;

        logger.i("==conversationId==" + mGroupId);
        MessageSource.getInstance().insert(message);

        GroupSource.getInstance().updateLastMessage(message.id, message.create_time, mGroupId);
        logger.i("send message: " + message + "===" + message.id);

        onMessageSendStatus(message, 2);
        HttpManager.getInstance().sendMessage(message, new IResponse<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // On success, the server's create_time and id replace the local values, and the
                // group's last message is refreshed with the new time. If the response lacks
                // either field, the error is logged, nothing is saved, and the subclass is still
                // told status 0.
                try {
                    double createTime = data.getDouble("create_time");
                    int remoteMessageId = data.getInt("id");

                    message.create_time = createTime;
                    message.serverId = remoteMessageId;
                    message.status = 0;
                    message.group_id = mGroupId;
                    MessageSource.getInstance().update(message);

                    GroupSource.getInstance().updateLastMessage(message.id, message.create_time, mGroupId);
                } catch (JSONException e) {
                    logger.e(e.getLocalizedMessage());
                }

                onMessageSendStatus(message, 0);
            }

            @Override
            public void onError(ResponseError error) {
                message.status = 1;
                MessageSource.getInstance().update(message);

                onMessageSendStatus(message, 1);
            }
        });
    }

    /**
     * Reuses the existing row: it updates rather than inserts. The sending state is posted on the
     * event bus with the message id instead of calling onMessageSendStatus. Unlike sendMessage,
     * success keeps the original create_time and does not touch the group's last message.
     */
    protected void resendTextMessage(final CMessageModel message) {
        message.status = 2;
        message.unread = false;


        logger.i("==conversationId==" + mGroupId);

        MessageSource.getInstance().update(message);
        logger.i("resend message: " + message + "===" + message.id);

        OttoConfig.getInstance().post(new MessageSendStatusEvent(message.id, 2));
        HttpManager.getInstance().sendMessage(message, new IResponse<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    final int remoteMessageId = data.getInt("id");
                    message.serverId = remoteMessageId;
                    message.status = 0;
                    MessageSource.getInstance().update(message);
                } catch (JSONException e) {
                    logger.e(e.getLocalizedMessage());
                }
                onMessageSendStatus(message, 0);
            }

            @Override
            public void onError(ResponseError error) {
                message.status = 1;
                MessageSource.getInstance().update(message);
                onMessageSendStatus(message, 1);
            }
        });
    }

    /**
     * Image and audio resends only reset the stored row to status 2, announce it on the bus and
     * queue a ResendMessageJob keyed by message id. The result comes from that job, not from
     * callbacks here.
     */
    public void resendImageMessage(final CMessageModel message) {
        message.status = 2;
        message.unread = false;
        MessageSource.getInstance().update(message);
        logger.i("resend message: " + message + "===" + message.id);

        OttoConfig.getInstance().post(new MessageSendStatusEvent(message.id, 2));

        ChronicApplication.getInstance().getJobManager()
                .addJobInBackground(new ResendMessageJob("IMAGE", message.id, 1));
    }

    public void resendAudioMessage(final CMessageModel message) {
        message.status = 2;
        message.unread = false;
        MessageSource.getInstance().update(message);
        logger.i("resend message: " + message + "===" + message.id);
        OttoConfig.getInstance().post(new MessageSendStatusEvent(message.id, 2));
        ChronicApplication.getInstance().getJobManager()
                .addJobInBackground(new ResendMessageJob("AUDIO", message.id, 1));
    }

    /**
     * Returns null, not an empty list, for the -1 "no conversation" id, so callers must check for
     * null. lastCreateTime and count are passed to MessageSource unchanged.
     */
    protected List<CMessageModel> queryMessage(long conversationId, double lastCreateTime, int count) {
        if (conversationId == -1) {
            return null;
        }

        return MessageSource.getInstance().queryMessage(conversationId, lastCreateTime, count);
    }

    /**
     * Clears the launcher badge count, then copies the unread message ids into ReadMessageSource.
     * The ids are collected before updateAllAsRead runs, while the messages are still unread; an
     * empty or null list skips the batch.
     */
    protected void setAllAsRead() {
        ShortcutBadger.removeCount(this);
        List<ReadMessageIDModel> list = MessageSource.getInstance().queryUnReadMessage(mGroupId);
        if (list != null && !list.isEmpty()) {
            ReadMessageSource.getInstance().addBatch(list);
        }

        MessageSource.getInstance().updateAllAsRead(mGroupId);
    }

    protected void updateMessage(CMessageModel message) {
        MessageSource.getInstance().update(message);
    }
}
