/*
 * Exercises the address screens against the BackendServer and reads the results back from the
 * rendered list rather than from server state. list flattens each row into one line, with a star
 * after the name of the default address. tap clicks a form's button, checks that the form closed
 * with the expected toast, then pauses and resumes the list so it reloads. The tests follow a
 * single default through add, edit and delete. They also check that each form reports a failed
 * save and stays open while the server is stopped, and that picking an address fills the
 * current-address fields in Contants.API.
 */
package com.ixvador.client.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.ixvador.client.Contants;
import com.ixvador.client.R;
import com.ixvador.client.Ui;
import com.ixvador.client.activity.mine.AddressChangeActivity;
import com.ixvador.client.activity.mine.AddressManageActivity;
import com.ixvador.client.activity.mine.AddressManageAddActivity;
import com.ixvador.client.activity.mine.AddressManageEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Addresses: the list, add, edit, delete with one default; picking one for an order. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest extends MineBase {

    /** Each row's name, * for the default, and its address. */
    static String list(AddressManageActivity manage) {
        StringBuilder texts = new StringBuilder();
        View root = manage.getWindow().getDecorView();
        // The loop runs until row returns null for index i, so it covers every rendered row in
        // order.
        for (int i = 0; row(root, R.id.addressWrapper, i) != null; i++) {
            // A row's texts are joined by newlines, and the default badge follows the phone on its
            // own line, so folding it into a star gives name, phone (maybe starred) and address as
            // the three parts; the phone is only read for the star, e.g. name, phone, badge,
            // address becomes "name* address".
            String[] row = Ui.texts(row(root, R.id.addressWrapper, i)).replace("\n默认", "*").split("\n");
            texts.append(row[0]).append(row[1].endsWith("*") ? "* " : " ").append(row[2]).append('\n');
        }
        return texts.toString();
    }

    static void type(Activity form, int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }

    /** Taps the form's button: once saved it says so and closes, and the list reloads when it shows again. */
    static void tap(ActivityController<AddressManageActivity> list, Activity form, int button, String toast) {
        form.findViewById(button).performClick();
        Ui.settle();
        // A successful save finishes the form, and the toast tells which action succeeded.
        assertTrue(form.isFinishing());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // Pausing and resuming the list makes it reload, so the next list call sees the change.
        list.pause().resume();
        Ui.settle();
    }

    @Test
    public void addEditAndDeleteKeepOneDefault() {
        // The controller is kept, not just the activity, so tap can pause and resume the list.
        ActivityController<AddressManageActivity> controller = Robolectric.buildActivity(AddressManageActivity.class).setup();
        AddressManageActivity manage = controller.get();
        Ui.settle();
        String zhang = "张三 杭州市西湖区文三路 100 号 1 幢 101 室\n";
        // The seeded state has two addresses, and the first one is the default.
        assertEquals("张三* 杭州市西湖区文三路 100 号 1 幢 101 室\n李四 杭州市滨江区江南大道 200 号\n", list(manage));

        manage.findViewById(R.id.address_manage_add).performClick();
        AddressManageAddActivity add = next(manage, AddressManageAddActivity.class);
        type(add, R.id.address_manage_edit_name, "王五");
        type(add, R.id.address_manage_edit_phone, "13800000002");
        type(add, R.id.address_manage_edit_address, "杭州市上城区解放路 3 号");
        ((Switch) add.findViewById(R.id.address_manage_edit_isDefault)).setChecked(true);
        // The new address is saved as the default, so it takes the star at the top and the former
        // default loses it.
        tap(controller, add, R.id.address_manage_edit_ok, "添加成功!");
        assertEquals("王五* 杭州市上城区解放路 3 号\n" + zhang + "李四 杭州市滨江区江南大道 200 号\n", list(manage));

        // Row 2 is the last of three, the address that was second before the add.
        row(manage.getWindow().getDecorView(), R.id.addressWrapper, 2).performClick();
        AddressManageEditActivity edit = next(manage, AddressManageEditActivity.class);
        type(edit, R.id.address_manage_edit_address, "杭州市滨江区江南大道 201 号");
        ((Switch) edit.findViewById(R.id.address_manage_edit_isDefault)).setChecked(true);
        // Making the edited address the default moves it to the top with the star and takes the
        // star from the address added above.
        tap(controller, edit, R.id.address_manage_edit_ok, "修改成功!");
        assertEquals("李四* 杭州市滨江区江南大道 201 号\n" + zhang + "王五 杭州市上城区解放路 3 号\n", list(manage));

        // deleting the default makes another one the default
        row(manage.getWindow().getDecorView(), R.id.addressWrapper, 0).performClick();
        // The delete button sits on the edit form, so deleting goes through the same row click as
        // editing.
        tap(controller, next(manage, AddressManageEditActivity.class), R.id.address_manage_edit_delete, "删除成功!");
        assertEquals("张三* 杭州市西湖区文三路 100 号 1 幢 101 室\n王五 杭州市上城区解放路 3 号\n", list(manage));
    }

    @Test
    public void aSaveThatFailsSaysSoAndKeepsTheForm() {
        AddressManageAddActivity add = open(AddressManageAddActivity.class, new Intent());
        type(add, R.id.address_manage_edit_name, "王五");
        type(add, R.id.address_manage_edit_address, "杭州市上城区解放路 3 号");
        // The edit form is opened directly with the extras a list row would pass, id "2" among
        // them, so no list screen is needed.
        AddressManageEditActivity edit = open(AddressManageEditActivity.class, new Intent().putExtra("userAddressId", "2")
                .putExtra("name", "李四").putExtra("phone", "13800000001").putExtra("address", "杭州市滨江区江南大道 201 号").putExtra("addressIsDefault", "0"));
        BackendServer.stop(); // no network
        // The edit form is used twice, once to save and once to delete; the parallel arrays pair
        // each form with its button and the failure toast it should show.
        Activity[] forms = {add, edit, edit};
        int[] buttons = {R.id.address_manage_edit_ok, R.id.address_manage_edit_ok, R.id.address_manage_edit_delete};
        String[] toasts = {"添加失败!", "修改失败!", "删除失败!"};
        for (int i = 0; i < forms.length; i++) {
            forms[i].findViewById(buttons[i]).performClick();
            Ui.settle();
            // A failed request keeps the form open and names the action that failed.
            assertFalse(forms[i].isFinishing());
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // Restarts the server so later tests find it running.
        BackendServer.start();
    }

    @Test
    public void pickingAnAddressSetsTheCurrentOne() {
        AddressChangeActivity change = open(AddressChangeActivity.class, new Intent());
        // Row 1 is the second seeded address, which is not the default.
        row(change.getWindow().getDecorView(), R.id.addressWrapper, 1).performClick();
        assertTrue(change.isFinishing());
        // The picked row fills every current-address field; the trailing false is
        // CURRENT_ADDRESS_ISNULL, which shows that an address is now set.
        assertEquals("2 李四 13800000001 杭州市滨江区江南大道 200 号 false", Contants.API.CURRENT_ADDRESS_ID + " "
                + Contants.API.CURRENT_ADDRESS_USERNAME + " " + Contants.API.CURRENT_ADDRESS_USERPHONE + " "
                + Contants.API.CURRENT_ADDRESS + " " + Contants.API.CURRENT_ADDRESS_ISNULL);
    }
}
