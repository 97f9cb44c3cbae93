/*
 * Exercises screens that need no scooter: SettingActivity's language choice and its connection
 * checks, EditDeviceNameActivity's refusal of empty or long names, and the two policy screens
 * opened from the dashboard toolbar. open() clicks a view, checks which class the started intent
 * targets, and builds that activity from the same intent, so each step follows the app's own
 * navigation.
 */
package com.elvedex.dimentest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.elvedex.dimentest.activity.EditDeviceNameActivity;
import com.elvedex.dimentest.activity.MainActivity;
import com.elvedex.dimentest.activity.PrivacyPolicyActivity;
import com.elvedex.dimentest.activity.SettingActivity;
import com.elvedex.dimentest.activity.UserAgreementActivity;
import com.elvedex.dimentest.base.BaseApplication;
import com.elvedex.dimentest.ble.BleClientUtils;
import com.elvedex.dimentest.ble.bean.DeviceBean;
import com.elvedex.dimentest.myUtils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Settings, the rename screen's refusals and the policy screens, without a scooter. */
public class ScreensTest extends AppTest {

    private static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        from.findViewById(id).performClick();
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Comparing class names fails early if the click opened a different screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void languageChoiceIsStoredAndFollowedBackOnTheDashboard() {
        MainActivity main = startApp().get();
        SettingActivity settings = open(main, R.id.iv_setting, SettingActivity.class);
        settings.findViewById(R.id.rb_english).performClick();
        // The English radio button stores 1 under "language".
        assertEquals(1, SharedPreferencesUtil.get(main, "language", 0));
        settings.finish();
        // Delivering the settings result makes the dashboard apply the language again, so the
        // policy links become INVISIBLE.
        shadowOf(main).receiveResult(new Intent(main, SettingActivity.class), Activity.RESULT_CANCELED, null);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.toolbar).getVisibility());
        // The BLE reply listener now gives the English success text, so the choice also reaches
        // reply toasts.
        BleClientUtils.getInstance(main).getReceiveDataListener().setSuccess();
        assertEquals("Set up the success", toast());
    }

    @Test
    public void settingsAskForAConnectionBeforeUnitAndRename() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // With no connection, the unit choice only shows a toast.
        settings.findViewById(R.id.tv_km).performClick();
        assertEquals("Please connect", toast());
        idle();
        // Setting a DeviceBean and the connected flag directly is enough for the rename entry to
        // open EditDeviceNameActivity.
        BaseApplication.getInstance().setDeviceBean(new DeviceBean());
        BaseApplication.getInstance().setConnected(true);
        open(settings, R.id.tv_edit_name, EditDeviceNameActivity.class);
    }

    @Test
    public void renameRefusesAnEmptyOrTooLongName() {
        // A DeviceBean is set before the screen is built, since the rename screen fills its name
        // field from the connected device.
        BaseApplication.getInstance().setDeviceBean(new DeviceBean());
        EditDeviceNameActivity edit = Robolectric.buildActivity(EditDeviceNameActivity.class).setup().get();
        EditText name = edit.findViewById(R.id.et_deviceName);
        name.setText("");
        edit.findViewById(R.id.btn_confirm).performClick();
        assertEquals("名称不能为空", toast());
        // Idling between the two attempts lets the first toast's posted work finish.
        idle();
        // Six characters, but eighteen bytes.
        name.setText("你好你好你好");
        // Eighteen UTF-8 bytes is more than the rename frame holds, so the name is refused.
        edit.findViewById(R.id.btn_confirm).performClick();
        assertEquals("名称过长", toast());
        // Exactly two toasts were shown, one for each refusal.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void policyScreensShowTheirTextWithABackArrow() {
        MainActivity main = startApp().get();
        PrivacyPolicyActivity privacy = open(main, R.id.tv_privacyPolicy, PrivacyPolicyActivity.class);
        assertEquals("Privacy Policy", text(privacy, R.id.title));
        assertEquals(main.getString(R.string.privacy_policy_content), text(privacy, R.id.tv_content));
        UserAgreementActivity agreement = open(main, R.id.tv_userAgreement, UserAgreementActivity.class);
        assertEquals("User Agreement", text(agreement, R.id.title));
        assertEquals(main.getString(R.string.user_agreement_content), text(agreement, R.id.tv_content));
        Toolbar toolbar = agreement.findViewById(R.id.toolbar);
        // The toolbar's back arrow is its ImageButton child, so each such child is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // The back arrow finishes the agreement screen.
        assertTrue(agreement.isFinishing());
    }
}
