package com.ixvador.client.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvador.client.Ui;

import org.junit.Before;
import org.robolectric.Robolectric;


import static org.robolectric.Shadows.shadowOf;

/** The Mine area's tests: the demo user logged in; helpers to open screens and read their lists. */
public abstract class MineBase {

    @Before
    public void logIn() {
        Ui.logIn(1, "演示用户");
    }


    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Ui.settle();
        return activity;
    }

    /** Opens the screen that the activity started last, as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** The list's row at position, laid out. */
    static View row(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getLayoutManager().findViewByPosition(position);
    }

    static int count(View root, int listId) {
        return ((RecyclerView) root.findViewById(listId)).getAdapter().getItemCount();
    }

    /** One view's text in every row of the list, one a line. */
    static String column(View root, int listId, int id) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; row(root, listId, i) != null; i++) {
            out.append(((TextView) row(root, listId, i).findViewById(id)).getText()).append('\n');
        }
        return out.toString();
    }
}
