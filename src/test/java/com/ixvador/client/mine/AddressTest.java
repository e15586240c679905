package com.ixvador.client.mine;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Addresses: the list, add, edit, delete with one default; picking one for an order. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest extends MineBase {

    static String list(AddressManageActivity manage) {
        StringBuilder texts = new StringBuilder();
        View root = manage.getWindow().getDecorView();
        for (int i = 0; row(root, R.id.addressWrapper, i) != null; i++) {
            texts.append(Ui.texts(row(root, R.id.addressWrapper, i)).replace('\n', ' ').replace("编辑 ", "")).append('\n');
        }
        return texts.toString();
    }

    /** Fills the add or edit form, saves it and comes back to the list, which reloads. */
    static void save(ActivityController<AddressManageActivity> list, android.app.Activity form, String name, String text, boolean isDefault) {
        if (name != null) ((EditText) form.findViewById(R.id.address_manage_edit_name)).setText(name);
        if (text != null) ((EditText) form.findViewById(R.id.address_manage_edit_address)).setText(text);
        ((Switch) form.findViewById(R.id.address_manage_edit_isDefault)).setChecked(isDefault);
        form.findViewById(R.id.address_manage_edit_ok).performClick();
        assertTrue(form.isFinishing());
        settle();
        list.pause().resume();
        settle();
    }

    @Test
    public void addEditAndDeleteKeepOneDefault() {
        ActivityController<AddressManageActivity> controller = Robolectric.buildActivity(AddressManageActivity.class).setup();
        AddressManageActivity manage = controller.get();
        settle();
        assertEquals("张三 13800000000 默认 杭州市西湖区文三路 100 号 1 幢 101 室 \n李四 13800000001 杭州市滨江区江南大道 200 号 \n", list(manage));

        manage.findViewById(R.id.address_manage_add).performClick();
        AddressManageAddActivity add = next(manage, AddressManageAddActivity.class);
        ((EditText) add.findViewById(R.id.address_manage_edit_phone)).setText("13800000002");
        save(controller, add, "王五", "杭州市上城区解放路 3 号", true);
        assertEquals("添加成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("王五 13800000002 默认 杭州市上城区解放路 3 号 \n张三 13800000000 杭州市西湖区文三路 100 号 1 幢 101 室 \n李四 13800000001 杭州市滨江区江南大道 200 号 \n", list(manage));

        row(manage.getWindow().getDecorView(), R.id.addressWrapper, 2).performClick();
        AddressManageEditActivity edit = next(manage, AddressManageEditActivity.class);
        save(controller, edit, null, "杭州市滨江区江南大道 201 号", true);
        assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("李四 13800000001 默认 杭州市滨江区江南大道 201 号 \n张三 13800000000 杭州市西湖区文三路 100 号 1 幢 101 室 \n王五 13800000002 杭州市上城区解放路 3 号 \n", list(manage));

        row(manage.getWindow().getDecorView(), R.id.addressWrapper, 0).performClick();
        edit = next(manage, AddressManageEditActivity.class);
        edit.findViewById(R.id.address_manage_edit_delete).performClick();
        assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
        settle();
        controller.pause().resume();
        settle();
        assertEquals("张三 13800000000 默认 杭州市西湖区文三路 100 号 1 幢 101 室 \n王五 13800000002 杭州市上城区解放路 3 号 \n", list(manage));
    }

    @Test
    public void pickingAnAddressSetsTheCurrentOne() {
        AddressChangeActivity change = open(AddressChangeActivity.class, new Intent());
        row(change.getWindow().getDecorView(), R.id.addressWrapper, 1).performClick();
        assertTrue(change.isFinishing());
        assertEquals("2 李四 13800000001 杭州市滨江区江南大道 200 号 false", Contants.API.CURRENT_ADDRESS_ID + " "
                + Contants.API.CURRENT_ADDRESS_USERNAME + " " + Contants.API.CURRENT_ADDRESS_USERPHONE + " "
                + Contants.API.CURRENT_ADDRESS + " " + Contants.API.CURRENT_ADDRESS_ISNULL);
    }
}
