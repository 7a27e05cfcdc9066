package com.dranorex.clockhrm.collection;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranorex.clockhrm.AppTest;
import com.dranorex.clockhrm.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Base of the collection tests: open screens as the app does, read lists, take photos. */
public abstract class CollTest extends AppTest {

    /** Each test starts from the seed's collection tables. */
    @Before
    public void resetTables() {
        for (String t : new String[] {"coll_centres", "coll_loans", "coll_banks", "coll_branch_cash", "coll_closings", "coll_transfers"}) Store.table(t).clear();
        Store.loadSeed("/stubserver/seed-collection.json");
    }

    static <T extends Activity> T open(Class<T> screen, Object... extras) {
        Intent intent = new Intent(app(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            else if (extras[i + 1] instanceof Boolean) intent.putExtra((String) extras[i], (Boolean) extras[i + 1]);
            else intent.putExtra((String) extras[i], (String) extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen that the activity started last, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The row at position of a RecyclerView, laid out. */
    static View row(Activity a, int listId, int position) {
        RecyclerView list = a.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int count(Activity a, int listId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(listId)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    static String rowText(Activity a, int listId, int position, int id) {
        return ((TextView) row(a, listId, position).findViewById(id)).getText().toString();
    }

    static void waitToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The message of the alert shown last (Utils.alertError). */
    static String alert() {
        return String.valueOf(shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** Picks an entry of the SearchDialog that is shown. */
    static void pick(int position) {
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = d.findViewById(R.id.search_dialog_list);
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** Taps view, lets the camera screen take its picture and hands its result back. */
    static void photo(Activity a, View view) {
        view.performClick();
        Intent intent = shadowOf(a).getNextStartedActivityForResult().intent;
        Activity camera = camera(intent);
        shadowOf(a).receiveResult(intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }
}
