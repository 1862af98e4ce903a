package com.eltetra.archerfish.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.eltetra.archerfish.LoggedIn;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.ui.settings.AddressActivity;
import com.eltetra.archerfish.ui.settings.ChangeAvatarActivity;
import com.eltetra.archerfish.ui.settings.CustomInputActivity;
import com.eltetra.archerfish.ui.settings.ProfileActivity;
import com.eltetra.archerfish.ui.settings.SettingsActivity;
import com.eltetra.archerfish.ui.settings.UsernameActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Locale;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {
    private static final String EMAIL = "profile.edit@example.com";

    private static ProfileActivity profile() {
        SettingsActivity settings = Flow.settings(LoggedIn.as(EMAIL, "Carl1234"));
        settings.findViewById(R.id.my_profile_layout).performClick();
        return Flow.next(settings, ProfileActivity.class);
    }

    @Test
    public void editedProfileIsSavedAndShownAfterNewLogin() throws Exception {
        Flow.start();
        Flow.newAccount(EMAIL, "Carl1234");
        ProfileActivity profile = profile();
        assertTrue(Screen.texts().contains("Carl Stone"));

        // name, through the generic input screen
        profile.findViewById(R.id.name_item).performClick();
        CustomInputActivity input = Flow.next(profile, CustomInputActivity.class);
        EditText first = ((android.view.ViewGroup) input.findViewById(R.id.content_layout)).getChildAt(0).findViewById(R.id.content_et);
        first.setText("");
        shadowOf(input).clickMenuItem(R.id.done);
        assertEquals(input.getString(R.string.fill_all_items), ShadowToast.getTextOfLatestToast());
        first.setText("Carla");
        shadowOf(input).clickMenuItem(R.id.done);
        Flow.back(input, profile);
        assertTrue(Screen.texts().contains("Carla Stone"));

        // height, in the height dialog
        profile.findViewById(R.id.height_item).performClick();
        Screen.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog heights = ShadowDialog.getLatestDialog();
        ((NumberPicker) heights.findViewById(R.id.left_picker)).setValue(181);
        ((AlertDialog) heights).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.idleUntil(() -> Screen.texts().contains("181 cm"));

        // address: country from the district list, city and street typed
        profile.findViewById(R.id.home_address_item).performClick();
        AddressActivity address = Flow.next(profile, AddressActivity.class);
        Screen.tap(address.findViewById(R.id.region_text_view));
        Screen.idleUntil(() -> true);
        RecyclerView countries = Flow.onScreen(R.id.recycler_view);
        countries.findViewHolderForAdapterPosition(0).itemView.performClick();
        ((EditText) address.findViewById(R.id.city_edit_text)).setText("Rosario");
        ((EditText) address.findViewById(R.id.street_address_edit_text)).setText("1 Main St");
        shadowOf(address).clickMenuItem(R.id.done);
        Flow.back(address, profile);
        assertTrue(Screen.texts().contains("Argentina Rosario"));

        // avatar: the picture comes back from the gallery
        profile.findViewById(R.id.my_avatar_layout).performClick();
        ChangeAvatarActivity avatar = Flow.next(profile, ChangeAvatarActivity.class);
        avatar.findViewById(R.id.image_view).performClick();
        Screen.idleUntil(() -> true);
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        choose.getListView().performItemClick(choose.getListView().getChildAt(1), 1, 1);
        Intent gallery = shadowOf(avatar).getNextStartedActivityForResult().intent;
        File picture = new File(avatar.getCacheDir(), "picked.png");
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(avatar).receiveResult(gallery, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Screen.idleUntil(() -> Flow.user(EMAIL).has("avatar"));
        avatar.finish();
        Flow.back(avatar, profile);

        JsonObject saved = Flow.user(EMAIL);
        assertEquals("Carla", saved.get("firstname").getAsString());
        assertEquals(181.0, saved.get("height").getAsDouble(), 0.01);
        assertEquals("Rosario", saved.getAsJsonObject("address").get("city").getAsString());
        assertEquals("1 Main St", saved.getAsJsonObject("address").get("addr").getAsString());

        // a new login fetches it all back
        ProfileActivity again = profile();
        assertTrue(Screen.texts().contains("Carla Stone"));
        assertTrue(Screen.texts().contains("181 cm"));
        assertTrue(Screen.texts().contains("Argentina Rosario"));
        assertEquals(saved.get("avatar").getAsString(), ProfileHelper.getProfile().avatar);
        again.findViewById(R.id.new_username_item).performClick();
        Flow.next(again, UsernameActivity.class);
        assertTrue(Screen.texts().contains(EMAIL));
    }

    @Test
    public void birthdayIsSentAsYearMonthDayInALocaleWithOtherDigits() {
        Flow.newAccount("profile.dob@example.com", "Carl1234");
        SettingsActivity settings = Flow.settings(LoggedIn.as("profile.dob@example.com", "Carl1234"));
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("ar")); // Arabic-Indic digits
        try {
            settings.findViewById(R.id.my_profile_layout).performClick();
            ProfileActivity profile = Flow.next(settings, ProfileActivity.class);
            profile.findViewById(R.id.birthday_item).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(1980, 2, 7);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } finally {
            Locale.setDefault(before);
        }
        Screen.idleUntil(() -> !"1970-01-15".equals(Flow.user("profile.dob@example.com").get("dob").getAsString()));
        assertEquals("1980-03-07", Flow.user("profile.dob@example.com").get("dob").getAsString());
    }
}
