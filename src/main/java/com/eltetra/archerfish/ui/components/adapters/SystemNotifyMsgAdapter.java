/*
 * Renders system notification messages in a ListView as text bubbles. A timestamp header is shown
 * above a message unless it is close in time to the message before it. Messages sit in a map keyed
 * by database id, and dbMessageIds gives the display order: position n reads
 * messageList.get(dbMessageIds.get(n)). Each message's content is JSON, and its type picks an
 * English sentence. The sentence uses the doctor's name field, the embedded profile, or a local
 * contact lookup by username. An unlisted type or content that fails to parse leaves the bubble
 * empty.
 */
package com.eltetra.archerfish.ui.components.adapters;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.ContactHelper;
import com.eltetra.archerfish.data.dbentity.CMessageModel;
import com.eltetra.archerfish.data.dbentity.GroupContactModel;
import com.eltetra.archerfish.entity.PatientProfile;
import com.eltetra.archerfish.utils.ChatDateUtils;
import com.eltetra.archerfish.utils.CommonUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemNotifyMsgAdapter extends BaseAdapter {

    /**
     * Messages are looked up by id; their display order comes only from dbMessageIds.
     */
    private HashMap<Long, CMessageModel> messageList = new HashMap<>();
    private List<Long> dbMessageIds;
    private Context mContext;
    private Gson mGson;

    /**
     * This is set to two thirds of the screen width, computed once. The multiplication comes first
     * so integer division loses little: 1080 px gives 720, and 1081 gives 2162/3 = 720.
     */
    private int contentMaxWidth = 0;

    public SystemNotifyMsgAdapter(HashMap<Long, CMessageModel> data, List<Long> dbMessageIds, Context context) {
        this.dbMessageIds = dbMessageIds;
        this.mContext = context;
        this.messageList = data;
        mGson = new Gson();

        Point point = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        display.getSize(point);
        contentMaxWidth = point.x * 2 / 3;
    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public Object getItem(int position) {
        // The position is mapped to an id and then to a message; HashMap.get returns null when the
        // id has no entry.
        return messageList.get(dbMessageIds.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        TextView mContentTV;
        TextView mChatTimeTV;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Rows are reused: the layout is inflated and its views looked up only when there is no
        // convertView; otherwise the stored holder is read back.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_system_notify, viewGroup, false);
            viewHolder.mContentTV = convertView.findViewById(R.id.content_tv);
            viewHolder.mChatTimeTV = convertView.findViewById(R.id.chat_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CMessageModel messageModel = messageList.get(dbMessageIds.get(position));

        // The header and text are reset on every bind, so a reused row cannot keep a previous
        // message's time or sentence.
        viewHolder.mChatTimeTV.setVisibility(View.GONE);
        viewHolder.mContentTV.setMaxWidth(contentMaxWidth);
        viewHolder.mContentTV.setText("");

        // The first row always gets a timestamp header.
        if (position == 0) {
            // create_time is in seconds and is scaled to milliseconds for Date.
            viewHolder.mChatTimeTV.setText(ChatDateUtils.getTimestampString(new Date((long) (messageModel.create_time * 1000))));
            viewHolder.mChatTimeTV.setVisibility(View.VISIBLE);
        } else {
            CMessageModel preMessage = messageList.get(dbMessageIds.get(position - 1));
            // If the previous message is missing from the map, the check fails and a header is
            // shown. ChatDateUtils.isCloseEnough decides how near two times must be.
            if (preMessage != null && ChatDateUtils.isCloseEnough((long) (messageModel.create_time * 1000), (long) (preMessage.create_time * 1000))) {
                viewHolder.mChatTimeTV.setVisibility(View.GONE);
            } else {
                viewHolder.mChatTimeTV.setText(ChatDateUtils.getTimestampString(new Date((long) (messageModel.create_time * 1000))));
                viewHolder.mChatTimeTV.setVisibility(View.VISIBLE);
            }
        }

        try {
            // Content that is not valid JSON throws here, goes to the outer catch, and leaves the
            // bubble empty.
            JSONObject data = new JSONObject(messageModel.content);
            // Both doctor keys are read up front with optString, which gives an empty string when
            // either is missing, so every case is still reached, including those that never use
            // the name.
            String doctorName = data.optString("doctor_username");
            String doctor2FL = data.optString("doctor_firstlastname");
            // Only these four types set any text; every other type keeps the empty string set
            // above.
            switch (messageModel.type) {
                case "CONTACT_ADDED": {
                    // getJSONObject throws if "profile" is absent, which also ends in the outer
                    // catch with empty text.
                    PatientProfile contactModel = mGson.fromJson(data.getJSONObject("profile").toString(), PatientProfile.class);
                    // A staff profile gets the health-manager sentence, with its name built by
                    // CommonUtils; any other profile gets the contact sentence.
                    if (contactModel.is_staff) {
                        viewHolder.mContentTV.setText("Doctor " + doctor2FL + " choose " + CommonUtils.getNameByFirstLastName(contactModel.firstname, contactModel.lastname) + " as your health manager.");
                    } else {
                        viewHolder.mContentTV.setText("医生2" + contactModel.firstname + contactModel.lastname + "将你添加为联系人");
                    }
                    break;
                }
                case "CONTACT_DELETED": {
                    PatientProfile contactModel = mGson.fromJson(data.getJSONObject("profile").toString(), PatientProfile.class);
                    // The same staff check picks between cancelling a health manager and
                    // cancelling the family doctor service.
                    if (contactModel.is_staff) {
                        viewHolder.mContentTV.setText("Doctor " + doctor2FL + " cancel your health manager " + CommonUtils.getNameByFirstLastName(contactModel.firstname, contactModel.lastname));
                    } else {
                        viewHolder.mContentTV.setText("Doctor " + doctor2FL + " cancel your family doctor service.");
                    }
                    break;
                }
                case "CONTACT_PERMISSION_MODIFIED": {
                    // The sentence uses only the doctor name, but "profile" must still be present
                    // or the getJSONObject call throws.
                    PatientProfile contactModel = mGson.fromJson(data.getJSONObject("profile").toString(), PatientProfile.class);
                    viewHolder.mContentTV.setText("Doctor " + doctor2FL + " enable your family doctor service.");
                    break;
                }
                case "PROFILE_MODIFIED": {
                    // The inner try means a missing "type" or "username" key only logs a stack
                    // trace, and the break still runs. A profile type other than the three listed
                    // leaves the text empty.
                    try {
                        String profileType = data.getString("type");
                        if ("vital_range".equals(profileType)) {
                            viewHolder.mContentTV.setText("Doctor " + doctor2FL + " change your vital alarm range.");
                        } else if ("care_plan".equals(profileType)) {
                            viewHolder.mContentTV.setText("Doctor " + doctor2FL + " modify your health schema.");
                        } else if ("avatar".equals(profileType)) {
                            // The contact comes from a local lookup by username; when none is
                            // found, a generic sentence without a name is shown.
                            GroupContactModel cm = ContactHelper.getByUserName(data.getString("username"));
                            if (cm != null) {
                                viewHolder.mContentTV.setText(CommonUtils.getNameByFirstLastName(cm.firstname, cm.lastname) + " changed his avatar");
                            } else {
                                viewHolder.mContentTV.setText("Contact's avatar has changed");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
