/*
 * Renders a chat conversation in a ListView, choosing one of three row layouts (text, image or
 * audio) for each message and mirroring it to the right side when the current profile sent it.
 * Rows are located through an ordered list of database ids that keys into a shared message map, so
 * both collections must stay in step with each other. getView recycles row views through a
 * ViewHolder, resolves the sender's contact, then hands off to a per-type handler and finally to
 * the avatar and resend handlers. Long-pressing a text bubble opens a copy menu, and tapping an
 * audio bubble toggles playback through GVMediaManager, tracked by a single playing-message key
 * that drives the speaker animation whenever rows are redrawn.
 */
package com.eltetra.archerfish.ui.components.adapters;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.ListPopupWindow;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.data.dbentity.CMessageModel;
import com.eltetra.archerfish.data.dbentity.GroupContactModel;
import com.eltetra.archerfish.data.source.GroupContactSource;
import com.eltetra.archerfish.manager.GVMediaManager;
import com.eltetra.archerfish.otto.OttoConfig;
import com.eltetra.archerfish.otto.event.AudioDownloadedEvent;
import com.eltetra.archerfish.otto.event.ResendMessageEvent;
import com.eltetra.archerfish.ui.care_group.ChatActivity;
import com.eltetra.archerfish.ui.components.views.ChatImageView;
import com.eltetra.archerfish.utils.ChatDateUtils;
import com.eltetra.archerfish.utils.CommonUtils;
import com.eltetra.archerfish.utils.FileUtils;
import com.eltetra.archerfish.utils.ImageUtils;
import com.squareup.otto.Subscribe;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatAdapter extends BaseAdapter {
    private static final Logger LOGGER = new Logger("ChatAdapter", false);
    /**
     * Message lookup table keyed by database message id; every row first turns its position into
     * an id through dbMessageIds and then fetches the model here, so an id missing from the map
     * yields a null model.
     */
    private HashMap<Long, CMessageModel> messageList = new HashMap<>();
    private Activity mContext;
    /**
     * Display order of the rows: position i shows the message whose id is dbMessageIds.get(i), so
     * this list decides what appears at each position.
     */
    private List<Long> dbMessageIds;
    private static final int VIEW_TYPE_TEXT = 0; // 文本消息为0
    private static final int VIEW_TYPE_IMAGE = 1; // 图片消息为1
    private static final int VIEW_TYPE_AUDIO = 2;  // 音频消息

    private static final int LEFT_MESSAGE = 0;
    private static final int RIGHT_MESSAGE = 1;

    /**
     * Id of the audio message whose animation should run on the next redraw; -1 means no message
     * is playing, which setAudioClick and the playback callbacks rely on.
     */
    private long playingAudioKey = -1;

    /**
     * Maximum pixel width for text bubbles, computed once in the constructor from the screen
     * width.
     */
    private int contentMaxWidth = 0;

    private ListPopupWindow mRightPopupWindow;
    private ListPopupWindow mLeftPopupWindow;
    /**
     * Row position captured by the most recent long-press; the popup item listeners read it later
     * to find which message to copy, so it must be set before the popup is shown.
     */
    private int mCurrentMenuPosition = 0;
    private String[] chatMenu;
    private ClipboardManager mClipboardManager;
    /**
     * Lazily built buffer of 50 spaces that getSpaceStringByDuration slices to size audio bubbles;
     * it is filled on first use only.
     */
    private char[] spaceChars;

    /**
     * Keeps the caller's map and list by reference, so changes the caller makes later show up
     * after notifyDataSetChanged; it also caches the menu labels and clipboard service used by
     * both popups.
     */
    public ChatAdapter(HashMap<Long, CMessageModel> messageList, List<Long> dbMessageIds, Activity context) {
        super();
        this.dbMessageIds = dbMessageIds;
        this.mContext = context;
        this.messageList = messageList;
        Point mPoint = new Point(); //获取屏幕宽度
        ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(mPoint);
        // Two thirds of the display width, e.g. a 1080 px wide screen gives (1080 * 2) / 3 = 720
        // px for the bubble limit.
        contentMaxWidth = ((mPoint.x) * 2) / 3; //最大宽度占屏幕宽度的2/3
        chatMenu = mContext.getResources().getStringArray(R.array.chat_menu);
        mClipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public int getViewTypeCount() {
        // Matches the three VIEW_TYPE constants, so ListView only hands getView a recycled view
        // that was inflated for the same type.
        return 3;
    }

    @Override
    public int getCount() {
        // The row count comes from the map's size while rows are fetched by index into
        // dbMessageIds, so the two are expected to hold the same number of entries.
        return messageList.size();
    }

    @Override
    public Object getItem(int position) {
        // Maps the position to a database id, then returns that id's model, or null if the map has
        // no entry for it.
        return messageList.get(dbMessageIds.get(position));
    }

    @Override
    public long getItemId(int position) {
        // Returns the row index rather than the message id, so ids shift whenever messages are
        // inserted above a row.
        return position;
    }

    //判断消息类型
    @Override
    public int getItemViewType(int position) {
        CMessageModel message = messageList.get(dbMessageIds.get(position));
        if (message.type.equals("TEXT")) {
            return VIEW_TYPE_TEXT;
        }
        if (message.type.equals("IMAGE")) {
            return VIEW_TYPE_IMAGE;
        }
        if (message.type.equals("AUDIO")) {
            return VIEW_TYPE_AUDIO;
        }
        // Any type string other than the three known ones, for example a new message kind, falls
        // back to the text layout and shows its raw content.
        return VIEW_TYPE_TEXT;
    }

    private int getLeftOrRight(int position) {
        CMessageModel message = messageList.get(dbMessageIds.get(position));
        // A message counts as outgoing when its sender id equals the signed-in profile's user id;
        // sender_id must be non-null for this comparison.
        if (message.sender_id.equals(ProfileHelper.getProfile().user_id)) {
            return RIGHT_MESSAGE;
        }
        return LEFT_MESSAGE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        ViewHolder holder;
        // A new row inflates the layout for its type; holder fields that belong to other layouts
        // stay null, e.g. an image row has no content TextViews and only an audio row has duration
        // views.
        if (convertView == null) {
            holder = new ViewHolder();
            if (viewType == VIEW_TYPE_TEXT) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat, parent, false);
                holder.mLeftContentTV = (TextView) convertView.findViewById(R.id.left_text);
                holder.mRightContentTV = (TextView) convertView.findViewById(R.id.right_text);
                // 设置气泡的最大宽度
                holder.mLeftContentTV.setMaxWidth(contentMaxWidth);
                holder.mRightContentTV.setMaxWidth(contentMaxWidth);
            } else if (viewType == VIEW_TYPE_IMAGE) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_image, parent, false);
                holder.mLeftImage = (ChatImageView) convertView.findViewById(R.id.left_image);
                holder.mRightImage = (ChatImageView) convertView.findViewById(R.id.right_image);
            } else if (viewType == VIEW_TYPE_AUDIO) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_audio, parent, false);
                holder.mLeftContentTV = (TextView) convertView.findViewById(R.id.left_text);
                holder.mRightContentTV = (TextView) convertView.findViewById(R.id.right_text);

                holder.mLeftAudioDurationTV = (TextView) convertView.findViewById(R.id.left_duration_tv);
                holder.mRightAudioDurationTV = (TextView) convertView.findViewById(R.id.right_duration_tv);
            }

            // These ids are looked up for every layout type, so each of the three row layouts has
            // to provide them or the later handlers would hit null views.
            holder.mLeftLayout = (LinearLayout) convertView.findViewById(R.id.left_layout);
            holder.mLeftAvatar = (ImageView) convertView.findViewById(R.id.left_avatar);
            holder.mLeftSendingBar = (ProgressBar) convertView.findViewById(R.id.left_progress);
            holder.mLeftFailImg = (ImageView) convertView.findViewById(R.id.left_status_img);
            holder.mRightLayout = (LinearLayout) convertView.findViewById(R.id.right_layout);
            holder.mRightAvatar = (ImageView) convertView.findViewById(R.id.right_avatar);
            holder.mRightSendingBar = (ProgressBar) convertView.findViewById(R.id.right_progress);
            holder.mRightFailImg = (ImageView) convertView.findViewById(R.id.right_status_img);

            holder.mLeftUsernameTV = (TextView) convertView.findViewById(R.id.left_username);
            holder.mRightUsernameTV = (TextView) convertView.findViewById(R.id.right_username);

            holder.mChatTimeTV = (TextView) convertView.findViewById(R.id.chat_time);

            // The holder travels with the view, so a recycled convertView skips all findViewById
            // work.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //防止复用错误
        holder.mRightUsernameTV.setVisibility(View.GONE);
        // The model is resolved again here, and each handler re-reads it by position as well.
        final CMessageModel message = messageList.get(dbMessageIds.get(position));
        GroupContactModel contact = null;
        // Own messages get a contact built on the fly from the current profile, so the right side
        // never depends on the group contact store.
        if (message.sender_id.equals(ProfileHelper.getProfile().user_id)) {
            contact = new GroupContactModel();
            contact.avatar = ProfileHelper.getProfile().avatar;
            contact.display_name = ProfileHelper.getProfile().display_name;
            contact.firstname = ProfileHelper.getProfile().firstname;
            contact.lastname = ProfileHelper.getProfile().lastname;
            contact.gender = ProfileHelper.getProfile().gender;
        } else {
            // The contact of another sender is looked up by user and group id and may be null;
            // each handler then shows the unknown-user label.
            contact = GroupContactSource.getInstance().getByUserIdGroupId(message.sender_id, message.group_id);
        }

        if (viewType == VIEW_TYPE_TEXT) {//文本
            handleTextMessage(holder, position, contact);
        } else if (viewType == VIEW_TYPE_IMAGE) {//图片
            handleImageMessage(holder, position, contact);
        } else if (viewType == VIEW_TYPE_AUDIO) {//音频
            handleAudioMessage(holder, position, contact);
        }

        // Avatar and resend wiring run after the type handler for every row type, because all
        // three layouts share the avatar and status views.
        handleAvatar(holder, position, contact);
        handleResend(holder, position, contact);
        return convertView;
    }

    //处理重新发送
    private void handleResend(ViewHolder holder, int position, GroupContactModel contact) {
        // Captures the bound message so a click posts that message's id on the Otto bus; rebinding
        // the row replaces the listener, so a recycled view always resends the message it
        // currently shows.
        final CMessageModel message = messageList.get(dbMessageIds.get(position));
        // Only the right-hand failure icon gets a listener, so resend is offered only on the
        // current user's own messages.
        holder.mRightFailImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOGGER.i("===resend click==");
                OttoConfig.getInstance().post(new ResendMessageEvent(message.id));
            }
        });
    }

    // 处理头像
    private void handleAvatar(ViewHolder holder, int position, GroupContactModel contact) {
        // Incoming rows load into the left avatar and own rows into the right one; either side
        // falls back to a gendered default icon when there is no contact or the avatar URL is
        // empty.
        int key = getLeftOrRight(position);
        if (key == LEFT_MESSAGE) {
            if (contact == null || TextUtils.isEmpty(contact.avatar)) {
                // With no usable avatar the default male or female icon is loaded as both image
                // and placeholder, with no circle crop applied.
                int avatarResId = ProfileHelper.isMale(contact) ? R.mipmap.icon_default_male_avatar : R.mipmap.icon_default_female_avatar;
                Glide.with(mContext).load(avatarResId).apply(new RequestOptions().placeholder(avatarResId)).into(holder.mLeftAvatar);
            } else {
                int placeholderResId = ProfileHelper.isMale(contact.gender) ? R.mipmap.icon_default_male_avatar : R.mipmap.icon_default_female_avatar;
                // The signature from ImageUtils becomes part of Glide's cache key, so changing it
                // forces a fresh download instead of a stale cached avatar;
                // CropCircleTransformation renders the image as a circle.
                Glide.with(mContext).load(contact.avatar)
                        .apply(new RequestOptions().signature(new ObjectKey(ImageUtils.getGlideSignature(mContext))).placeholder(placeholderResId).transform(new CropCircleTransformation())).into(holder.mLeftAvatar);
            }
        } else if (RIGHT_MESSAGE == key) {
            if (contact != null && !TextUtils.isEmpty(contact.avatar)) {
                int placeholderResId = ProfileHelper.isMale(contact.gender) ? R.mipmap.icon_default_male_avatar : R.mipmap.icon_default_female_avatar;
                Glide.with(mContext).load(contact.avatar)
                        .apply(new RequestOptions().signature(new ObjectKey(ImageUtils.getGlideSignature(mContext))).placeholder(placeholderResId).transform(new CropCircleTransformation())).into(holder.mRightAvatar);
            } else {
                int avatarResId = ProfileHelper.isMale(contact) ? R.mipmap.icon_default_male_avatar : R.mipmap.icon_default_female_avatar;
                Glide.with(mContext).load(avatarResId).apply(new RequestOptions().placeholder(avatarResId)).into(holder.mRightAvatar);
            }
        }
    }

    private void handleTextMessage(ViewHolder holder, int position, GroupContactModel contact) {
        final CMessageModel message = messageList.get(dbMessageIds.get(position));
        //时间
        holder.mChatTimeTV.setVisibility(View.GONE);
        // A row recycled from an earlier message may still show a header, so visibility is reset
        // first. The first row always shows its time, and later rows show it only when they are
        // not close enough in time to the row above.
        if (position == 0) {
            // create_time is treated as seconds and scaled to milliseconds for Date, e.g. 1.5
            // becomes 1500 ms.
            holder.mChatTimeTV.setText(ChatDateUtils.getTimestampString(new Date((long) (message.create_time * 1000))));
            holder.mChatTimeTV.setVisibility(View.VISIBLE);
        } else {
            CMessageModel preMsgModel = messageList.get(dbMessageIds.get(position - 1));
            // A missing previous model also forces a header, so the time is still shown when the
            // previous id has no entry in the map.
            if (preMsgModel == null || !ChatDateUtils.isCloseEnough((long) (message.create_time * 1000), (long) (preMsgModel.create_time * 1000))) {
                // if two messages' timestamps are far apart, shows a timestamp
                holder.mChatTimeTV.setText(ChatDateUtils.getTimestampString(new Date((long) (message.create_time * 1000))));
                holder.mChatTimeTV.setVisibility(View.VISIBLE);
            } else {
                //hide
                holder.mChatTimeTV.setVisibility(View.GONE);
            }
        }
        // Only one side's layout is visible at a time; the other is hidden so a recycled row never
        // shows stale content on both sides.
        int leftRightKey = getLeftOrRight(position);
        if (leftRightKey == LEFT_MESSAGE) {
            holder.mLeftLayout.setVisibility(View.VISIBLE);
            holder.mRightLayout.setVisibility(View.GONE);
            holder.mLeftContentTV.setText(message.content);
            if (contact == null) {
                holder.mLeftUsernameTV.setText(R.string.unknown_user);
            } else {
                holder.mLeftUsernameTV.setText(TextUtils.isEmpty(contact.display_name) ? CommonUtils.getNameByFirstLastName(contact.firstname, contact.lastname) : contact.display_name);
            }
            holder.mLeftFailImg.setVisibility(View.GONE);
            holder.mLeftSendingBar.setVisibility(View.GONE);
            // Both indicators are hidden first, then status 2 shows the progress bar and status 1
            // shows the failure icon; any other status leaves both hidden.
            switch (message.status) {
                case 2:
                    holder.mLeftSendingBar.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    holder.mLeftFailImg.setVisibility(View.VISIBLE);
                    break;
            }
            // The position is recorded before the popup opens, because the shared popup's item
            // listener reads mCurrentMenuPosition to find the message to copy.
            holder.mLeftContentTV.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ChatAdapter.this.mCurrentMenuPosition = position;
                    LOGGER.i("==view width left==="+v.getWidth());
                    showLeftMenuPopup(v);
                    return true;
                }
            });
        } else if (RIGHT_MESSAGE == leftRightKey) {
            holder.mLeftLayout.setVisibility(View.GONE);
            holder.mRightLayout.setVisibility(View.VISIBLE);
            holder.mRightContentTV.setText(message.content);
            if (contact == null) {
                holder.mRightUsernameTV.setText(R.string.unknown_user);
            } else {
                holder.mRightUsernameTV.setText(TextUtils.isEmpty(contact.display_name) ? CommonUtils.getNameByFirstLastName(contact.firstname, contact.lastname) : contact.display_name);
            }
            holder.mRightFailImg.setVisibility(View.GONE);
            holder.mRightSendingBar.setVisibility(View.GONE);
            switch (message.status) {
                case 2:
                    holder.mRightSendingBar.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    holder.mRightFailImg.setVisibility(View.VISIBLE);
                    break;
            }
            holder.mRightContentTV.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ChatAdapter.this.mCurrentMenuPosition = position;
                    LOGGER.i("==view width right==="+v.getWidth());
                    showRightMenuPopup(v);
                    return true;
                }
            });
        }

    }

    private void showRightMenuPopup(View v) {
        // The popup and its listener are created on first use only and reused after that, which is
        // why the listener reads the message through mCurrentMenuPosition instead of capturing it.
        if (mRightPopupWindow == null) {
            mRightPopupWindow = new ListPopupWindow(mContext);
            ArrayAdapter menuAdapter = new ArrayAdapter<String>(mContext, R.layout.item_chat_menu, chatMenu);
            mRightPopupWindow.setAdapter(menuAdapter);
            // The adapter's items are measured here, but the popup width comes from the fixed
            // setContentWidth value on the next line.
            measureContentWidth(menuAdapter);
            // Fixed popup width of 260 px; the negative offsets shift it 50 px left and 20 px up
            // from the anchor, and END gravity aligns it to the right edge.
            mRightPopupWindow.setContentWidth(260);
            mRightPopupWindow.setHorizontalOffset(-50);
            mRightPopupWindow.setVerticalOffset(-20);
            mRightPopupWindow.setDropDownGravity(Gravity.END);
            mRightPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.chat_menu_border));
            mRightPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // mCurrentMenuPosition was set by the long-press that opened this popup, so
                    // the copy acts on the bubble that was pressed.
                    CMessageModel model = messageList.get(dbMessageIds.get(mCurrentMenuPosition));
                    // Index 0 of the chat_menu array copies the message content as plain text and
                    // shows a short toast; any other item only closes the popup.
                    if(position == 0 ){ //copy
                        mClipboardManager.setPrimaryClip(ClipData.newPlainText("text", model.content));
                        toastS(R.string.copied);
                    }
                    mRightPopupWindow.dismiss();
                }
            });
        }
        // The anchor is reset on every show because a single popup instance serves every
        // right-hand bubble.
        mRightPopupWindow.setAnchorView(v);
        mRightPopupWindow.show();
    }

    private void showLeftMenuPopup(View v) {
        if (mLeftPopupWindow == null) {
            mLeftPopupWindow = new ListPopupWindow(mContext);
            ArrayAdapter menuAdapter = new ArrayAdapter<String>(mContext, R.layout.item_chat_menu, chatMenu);
            mLeftPopupWindow.setAdapter(menuAdapter);
            measureContentWidth(menuAdapter);
            mLeftPopupWindow.setContentWidth(260);
            // Unlike the right popup, this one opens at START gravity with no offsets, next to
            // incoming bubbles.
            mLeftPopupWindow.setDropDownGravity(Gravity.START);
            mLeftPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.chat_menu_border));
            mLeftPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CMessageModel model = messageList.get(dbMessageIds.get(mCurrentMenuPosition));
                    if(position == 0 ){ //copy
                       mClipboardManager.setPrimaryClip(ClipData.newPlainText("text", model.content));
                       toastS(R.string.copied);
                    }
                    mLeftPopupWindow.dismiss();
                }
            });
        }
        mLeftPopupWindow.setAnchorView(v);
        mLeftPopupWindow.show();
    }

    /**
     * Shows a short toast using a string resource id.
     */
    public void toastS(int rid) {
        Toast.makeText(mContext, rid, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the widest measured item in pixels, or 0 for an empty adapter. Each item is measured
     * with UNSPECIFIED specs so it reports its natural size, and one view is reused while
     * consecutive items share a view type.
     */
    private int measureContentWidth(ListAdapter listAdapter) {
        FrameLayout mMeasureParent = null;
        int maxWidth = 0;
        View itemView = null;
        int itemType = 0;

        final int widthMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int count = listAdapter.getCount();
        for (int i = 0; i < count; i++) {
            final int positionType = listAdapter.getItemViewType(i);
            // When the view type changes, the reused view is dropped so getView inflates a view of
            // the matching type.
            if (positionType != itemType) {
                itemType = positionType;
                itemView = null;
            }

            if (mMeasureParent == null) {
                mMeasureParent = new FrameLayout(mContext);
            }

            // A throwaway FrameLayout, created once on the first item, serves as parent so
            // inflation can resolve layout params.
            itemView = listAdapter.getView(i, itemView, mMeasureParent);
            itemView.measure(widthMeasureSpec, heightMeasureSpec);

            final int itemWidth = itemView.getMeasuredWidth();

            if (itemWidth > maxWidth) {
                maxWidth = itemWidth;
            }
        }

        return maxWidth;
    }

    private void handleImageMessage(ViewHolder holder, int position, GroupContactModel contact) {
        final CMessageModel message = messageList.get(dbMessageIds.get(position));
        holder.mChatTimeTV.setVisibility(View.GONE);
        if (position == 0) {
            holder.mChatTimeTV.setText(ChatDateUtils.getTimestampString(new Date((long) (message.create_time * 1000))));
            holder.mChatTimeTV.setVisibility(View.VISIBLE);
        } else {
            CMessageModel preMsgModel = messageList.get(dbMessageIds.get(position - 1));
            if (preMsgModel == null || !ChatDateUtils.isCloseEnough((long) (message.create_time * 1000), (long) (preMsgModel.create_time * 1000))) {
                // if two messages' timestamps are far apart, shows a timestamp
                holder.mChatTimeTV.setText(ChatDateUtils.getTimestampString(new Date((long) (message.create_time * 1000))));
                holder.mChatTimeTV.setVisibility(View.VISIBLE);
            } else {
                //hide
                holder.mChatTimeTV.setVisibility(View.GONE);
            }
        }
        int leftRightKey = getLeftOrRight(position);
        // The defaults stay in place if parsing fails, e.g. content that is not JSON leaves an
        // empty URL and a 0x0 size.
        String imageUrl = "";
        int width = 0;
        int height = 0;
        try {
            // The image content is JSON with url, optional localUrl, width and height. Fields are
            // read in order, so an exception at width keeps the URL already read but leaves both
            // sizes at 0.
            JSONObject object = new JSONObject(message.content);
            imageUrl = object.getString("url");
            if(object.has("localUrl")){
                String localUrl = object.getString("localUrl");
                // A localUrl is preferred only when it is non-empty and FileUtils confirms the
                // file exists; otherwise the remote url is kept.
                if(!TextUtils.isEmpty(localUrl) && FileUtils.checkExist(mContext,Uri.parse(localUrl))){
                    imageUrl = localUrl;
                }
            }
            width = object.getInt("width");
            height = object.getInt("height");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LOGGER.i("===image url: " + imageUrl + "==" + width + "===" + height);
        if (leftRightKey == LEFT_MESSAGE) {
            // A copy of the URL is taken for the lambda, which needs an effectively final value.
            // The tap casts mContext to ChatActivity, so this adapter requires that activity.
            String finalImageUrl = imageUrl;
            holder.mLeftImage.setOnClickListener(v -> ((ChatActivity) mContext).addImagePagerFragment(null, finalImageUrl));
            holder.mLeftLayout.setVisibility(View.VISIBLE);
            holder.mRightLayout.setVisibility(View.GONE);
            if (contact == null) {
                holder.mLeftUsernameTV.setText(R.string.unknown_user);
            } else {
                holder.mLeftUsernameTV.setText(TextUtils.isEmpty(contact.display_name) ? CommonUtils.getNameByFirstLastName(contact.firstname, contact.lastname) : contact.display_name);
            }
            holder.mLeftFailImg.setVisibility(View.GONE);
            holder.mLeftSendingBar.setVisibility(View.GONE);
            switch (message.status) {
                case 2:
                    holder.mLeftSendingBar.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    holder.mLeftFailImg.setVisibility(View.VISIBLE);
                    break;
            }

            // The picture's size is passed to the view before Glide loads the bitmap; the final
            // flag is true for the left side and false for the right.
            holder.mLeftImage.setupPicInfo(width, height, true);
            // Uri.parse accepts both the remote URL and a local URI string, and Glide decodes the
            // result as a bitmap into the custom view.
            Glide
                    .with(mContext)
                    .asBitmap()
                    .load(Uri.parse(imageUrl))
                    .into(holder.mLeftImage);
        } else if (RIGHT_MESSAGE == leftRightKey) {
            String finalImageUrl = imageUrl;
            holder.mRightImage.setOnClickListener(v -> ((ChatActivity) mContext).addImagePagerFragment(null, finalImageUrl));
            holder.mLeftLayout.setVisibility(View.GONE);
            holder.mRightLayout.setVisibility(View.VISIBLE);

            if (contact == null) {
                holder.mRightUsernameTV.setText(R.string.unknown_user);
            } else {
                holder.mRightUsernameTV.setText(TextUtils.isEmpty(contact.display_name) ? CommonUtils.getNameByFirstLastName(contact.firstname, contact.lastname) : contact.display_name);
            }
            holder.mRightFailImg.setVisibility(View.GONE);
            holder.mRightSendingBar.setVisibility(View.GONE);
            switch (message.status) {
                case 2:
                    holder.mRightSendingBar.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    holder.mRightFailImg.setVisibility(View.VISIBLE);
                    break;
            }
            holder.mRightImage.setupPicInfo(width, height, false);

            Glide
                    .with(mContext)
                    .asBitmap()
                    .load(Uri.parse(imageUrl))
                    .into(holder.mRightImage);
        }
    }

    private void handleAudioMessage(ViewHolder holder, int position, GroupContactModel contact) {
        final CMessageModel message = messageList.get(dbMessageIds.get(position));
        holder.mChatTimeTV.setVisibility(View.GONE);
        if (position == 0) {
            holder.mChatTimeTV.setText(ChatDateUtils.getTimestampString(new Date((long) (message.create_time * 1000))));
            holder.mChatTimeTV.setVisibility(View.VISIBLE);
        } else {
            CMessageModel preMsgModel = messageList.get(dbMessageIds.get(position - 1));
            if (preMsgModel == null || !ChatDateUtils.isCloseEnough((long) (message.create_time * 1000), (long) (preMsgModel.create_time * 1000))) {
                // if two messages' timestamps are far apart, shows a timestamp
                holder.mChatTimeTV.setText(ChatDateUtils.getTimestampString(new Date((long) (message.create_time * 1000))));
                holder.mChatTimeTV.setVisibility(View.VISIBLE);
            } else {
                //hide
                holder.mChatTimeTV.setVisibility(View.GONE);
            }
        }
        int leftRightKey = getLeftOrRight(position);
        // These defaults remain if the content is not valid JSON; the URL is only logged here,
        // because playback goes through the message id in setAudioClick.
        String audioUrl = "";
        int audioDuration = 0;
        try {
            JSONObject object = new JSONObject(message.content);
            audioUrl = object.getString("url");
            // The duration is rounded to whole seconds, e.g. 3.6 becomes 4 and 3.4 becomes 3.
            audioDuration = (int) Math.round(object.getDouble("duration"));
        } catch (JSONException e) {
        }
        LOGGER.i(message.id + "===audioUrl: " + audioUrl + "==" + audioDuration);

        if (leftRightKey == LEFT_MESSAGE) { //left
            holder.mLeftLayout.setVisibility(View.VISIBLE);
            holder.mRightLayout.setVisibility(View.GONE);

            if (contact == null) {
                holder.mLeftUsernameTV.setText(R.string.unknown_user);
            } else {
                holder.mLeftUsernameTV.setText(TextUtils.isEmpty(contact.display_name) ? CommonUtils.getNameByFirstLastName(contact.firstname, contact.lastname) : contact.display_name);
            }
            holder.mLeftFailImg.setVisibility(View.GONE);
            holder.mLeftSendingBar.setVisibility(View.GONE);
            switch (message.status) {
                case 2:
                    holder.mLeftSendingBar.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    holder.mLeftFailImg.setVisibility(View.VISIBLE);
                    break;
            }

            // On the left, a zero duration clears both the label and the bubble padding text, so a
            // recycled row shows no stale length.
            if (audioDuration == 0) {
                holder.mLeftAudioDurationTV.setText("");
                holder.mLeftContentTV.setText("");
            } else {
                // A 4-second clip shows 4" as its label, and three spaces widen the bubble.
                holder.mLeftAudioDurationTV.setText(audioDuration +"\"");
                holder.mLeftContentTV.setText(getSpaceStringByDuration(audioDuration));
            }
            // Index 0 of getCompoundDrawables is the left drawable; the audio layout must set an
            // AnimationDrawable there, or the cast fails.
            AnimationDrawable animation = (AnimationDrawable) holder.mLeftContentTV.getCompoundDrawables()[0];
            // setVisible(true, true) rewinds the animation to its first frame, and stop() then
            // freezes it there, so a recycled row does not keep animating for another message.
            animation.setVisible(true, true);
            animation.stop();
            LOGGER.i("left=====" + ((playingAudioKey == message.id) ? true : false) + "===" + animation.isRunning());
            // The animation runs only on the row whose message id equals playingAudioKey; every
            // other row stays on the first frame.
            if (playingAudioKey == message.id && !animation.isRunning()) {
                animation.start();
                LOGGER.i("left======开始动画");
            } else {
                animation.stop();
            }
            // The click listener is rebound with this row's message id every time, so a recycled
            // view toggles the correct message.
            setAudioClick(holder.mLeftContentTV, message.id);
        } else if (RIGHT_MESSAGE == leftRightKey) { //right
            holder.mLeftLayout.setVisibility(View.GONE);
            holder.mRightLayout.setVisibility(View.VISIBLE);

            if (contact == null) {
                holder.mRightUsernameTV.setText(R.string.unknown_user);
            } else {
                holder.mRightUsernameTV.setText(TextUtils.isEmpty(contact.display_name) ? CommonUtils.getNameByFirstLastName(contact.firstname, contact.lastname) : contact.display_name);
            }
            holder.mRightFailImg.setVisibility(View.GONE);
            holder.mRightSendingBar.setVisibility(View.GONE);
            switch (message.status) {
                case 2:
                    holder.mRightSendingBar.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    holder.mRightFailImg.setVisibility(View.VISIBLE);
                    break;
            }

            // Unlike the left side, a zero duration here still sets 0" as the label, with an empty
            // bubble string.
            holder.mRightAudioDurationTV.setText(audioDuration +"\"");
            holder.mRightContentTV.setText(getSpaceStringByDuration(audioDuration));
            // Index 2 is the right compound drawable, which holds the outgoing bubble's speaker
            // animation.
            AnimationDrawable animation = (AnimationDrawable) holder.mRightContentTV.getCompoundDrawables()[2];
            animation.setVisible(true, true);
            animation.stop();

            if (playingAudioKey == message.id && !animation.isRunning()) {
                animation.start();
                LOGGER.i("right======开始动画");
            } else {
                animation.stop();
            }
            setAudioClick(holder.mRightContentTV, message.id);
        }
    }

    /**
     * Tapping a bubble toggles playback for msgId: tapping the message that is already playing
     * clears the key, and tapping any other message starts it. Each callback resets the key to -1
     * and redraws, so the animation stops when playback ends or fails.
     */
    private void setAudioClick(TextView contentTV, long msgId) {
        contentTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // release() is called before either branch, so it runs on both stop and play taps.
                GVMediaManager.release();
                // 如果是点击同一个位置的动画，这就停止
                if (playingAudioKey == msgId) {
                    // Clearing the key stops the animation on the redraw at the end of this
                    // handler; no new playback starts.
                    playingAudioKey = -1;
                } else {
                    // The key is set before playSound, so redraws and the downloaded check below
                    // already see this message as the one playing.
                    playingAudioKey = msgId;
                    //先下载再播放
                    GVMediaManager.playSound(v.getContext(), AudioManager.STREAM_MUSIC, msgId, new GVMediaManager.PlayStatusCallback() {
                        // No row change happens while the audio downloads; the animation is
                        // already running because the key is set.
                        @Override
                        public void onDownloading(long msgId) {
                        }

                        @Override
                        public void onPlayCompletion(long msgId) {
                            // Completion clears the key and redraws, which returns the bubble to
                            // its first animation frame.
                            playingAudioKey = -1;
                            ChatAdapter.this.notifyDataSetChanged();
                        }

                        @Override
                        public void onPlayError(long msgId) {
                            playingAudioKey = -1;
                            ChatAdapter.this.notifyDataSetChanged();
                        }

                        @Subscribe
                        @Override
                        public void onDownloaded(AudioDownloadedEvent event) {
                            // A download event starts playback only if this message is still the
                            // selected one; for example, if the user tapped message 7 and then
                            // message 9 before 7 finished downloading, the key is 9 and 7 is not
                            // played.
                            super.onDownloaded(event);
                            LOGGER.i("====");
                            // A second playSound call with fresh callbacks runs once the audio is
                            // available, and its completion and error paths reset the key in the
                            // same way.
                            if (event.messageId == playingAudioKey) {
                                GVMediaManager.playSound(v.getContext(), AudioManager.STREAM_MUSIC, msgId, new GVMediaManager.PlayStatusCallback() {
                                    @Override
                                    public void onDownloading(long msgId) {
                                    }

                                    @Override
                                    public void onPlayCompletion(long msgId) {
                                        playingAudioKey = -1;
                                        ChatAdapter.this.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onPlayError(long msgId) {
                                        playingAudioKey = -1;
                                        ChatAdapter.this.notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    });
                }
                // Redraws after every tap so the stopped row freezes and the newly selected row
                // starts its animation.
                ChatAdapter.this.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sets the playing key directly, e.g. -1 to clear it; it does not redraw rows, so callers need
     * notifyDataSetChanged to see the change.
     */
    public void updatePlayingKey(int k) {
        playingAudioKey = k;
    }

    private String getSpaceStringByDuration(int duration) {
        // Zero or negative durations give an empty string, which also keeps the slice length below
        // from going negative.
        if (duration <= 0) {
            return "";
        } else {
            if (spaceChars == null) {
                spaceChars = new char[50];
                Arrays.fill(spaceChars, ' ');
            }
            // Durations over 50 seconds are capped so the slice never exceeds the 50-char buffer.
            if (duration > 50) {
                duration = 50;
            }
            // The result holds duration minus one spaces, e.g. 5 gives 4 spaces, 1 gives an empty
            // string and 80 is capped to 49.
            return String.valueOf(spaceChars, 0, duration - 1);
        }
    }

    /**
     * Caches the views of one row; the fields a given layout lacks stay null, so each handler
     * touches only the views its row type inflates.
     */
    private class ViewHolder {
        TextView mRightContentTV;
        TextView mLeftContentTV;
        ChatImageView mLeftImage;
        ChatImageView mRightImage;
        ImageView mLeftAvatar;
        ImageView mRightAvatar;
        TextView mChatTimeTV;
        LinearLayout mLeftLayout;
        LinearLayout mRightLayout;
        ProgressBar mLeftSendingBar;
        ImageView mLeftFailImg;
        ProgressBar mRightSendingBar;
        ImageView mRightFailImg;
        TextView mLeftUsernameTV;
        TextView mRightUsernameTV;

        private TextView mRightAudioDurationTV;
        private TextView mLeftAudioDurationTV;
    }
}
