package com.jallatec.largetransportapp.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.jallatec.largetransportapp.AppDriver;
import com.jallatec.largetransportapp.MainActivity;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.mvp.home.messageinfo.MessageInfoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** A1-A3, E1-E4: the message tab's alarms, events, messages to cars and phrases, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    static final String TODAY = LocalDate.now().toString();
    AppDriver d;
    MainActivity main;

    @Before
    public void freshStart() {
        AppDriver.reset();
        d = new AppDriver();
    }

    /** The user starts the app and opens the message tab; the alarms of today come first. */
    View openMessageTab() {
        main = d.startLoggedIn("zhangwei", "Zw@123456");
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        View alarms = page(0);
        d.until("today's alarms", 8000, () -> rows(alarms).size() == 30);
        return alarms;
    }

    /** The view of sub-tab 0 (alarms), 1 (events) or 2 (dispatch) of the message tab. */
    View page(int tab) {
        Fragment info = fragment(main, MessageInfoFragment.class);
        ((TabLayout) info.getView().findViewById(R.id.dispatch_tablayout)).getTabAt(tab).select();
        String[] names = {"HomeAlarmFragment", "EventListFragment", "MessageDistributionFragment"};
        d.until("sub-tab " + tab, 3000, () -> fragment(info, names[tab]) != null && fragment(info, names[tab]).getView() != null);
        return fragment(info, names[tab]).getView();
    }

    static Fragment fragment(Object host, Object type) {
        List<Fragment> all = host instanceof FragmentActivity ? ((FragmentActivity) host).getSupportFragmentManager().getFragments()
                : ((Fragment) host).getChildFragmentManager().getFragments();
        for (Fragment f : all)
            if (type instanceof Class ? ((Class<?>) type).isInstance(f) : f.getClass().getSimpleName().equals(type)) return f;
        return null;
    }

    /** The texts of each row the list shows (a PullRecycler's list or a plain RecyclerView). */
    static List<List<String>> rows(View list) {
        RecyclerView r = list instanceof RecyclerView ? (RecyclerView) list : list.findViewById(R.id.swipe_RecyclerView);
        if (r == null) r = list.findViewById(R.id.pullRecycler).findViewById(R.id.swipe_RecyclerView);
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < r.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = r.findViewHolderForAdapterPosition(i);
            out.add(h == null ? new ArrayList<>() : AppDriver.texts(h.itemView));
        }
        return out;
    }

    /** Scrolls the list to its end, as the user does to load more, and taps nothing. */
    static void scrollToEnd(View list) {
        list.findViewById(R.id.swipe_RecyclerView).scrollBy(0, 100000);
    }

    static void tapRow(View list, int position) {
        RecyclerView r = list instanceof RecyclerView ? (RecyclerView) list : list.findViewById(R.id.swipe_RecyclerView);
        r.scrollToPosition(position);
        r.measure(View.MeasureSpec.makeMeasureSpec(r.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(r.getHeight(), View.MeasureSpec.EXACTLY));
        r.layout(r.getLeft(), r.getTop(), r.getRight(), r.getBottom());
        r.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Picks option i in the options picker on show and confirms. */
    static void pick(int i) {
        Dialog picker = AppDriver.dialog();
        ListView options = find(picker.getWindow().getDecorView(), ListView.class);
        options.setItemChecked(i, true);
        button(picker.getWindow().getDecorView(), "确定").performClick();
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T f = find(((ViewGroup) v).getChildAt(i), type);
            if (f != null) return f;
        }
        return null;
    }

    static Button button(View v, String text) {
        if (v instanceof Button && ((Button) v).getText().toString().equals(text)) return (Button) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = button(((ViewGroup) v).getChildAt(i), text);
            if (b != null) return b;
        }
        return null;
    }

    /** The body of the last request the server received on the path. */
    static JSONObject lastBody(String path) {
        JSONObject last = null;
        for (Object o : AppDriver.requests())
            if (((JSONObject) o).getString("path").equals(path)) last = JSONObject.parseObject(((JSONObject) o).getString("body"));
        return last;
    }

    static String day(int offset) {
        return LocalDate.now().plusDays(offset).toString();
    }

    String badges() {
        View bottom = ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).getCustomView().findViewById(R.id.messageredtv);
        View sub = ((TabLayout) fragment(main, MessageInfoFragment.class).getView().findViewById(R.id.dispatch_tablayout))
                .getTabAt(0).getCustomView().findViewById(R.id.tv_tab_size);
        return (bottom.getVisibility() == View.VISIBLE ? ((TextView) bottom).getText() : "hidden") + "/"
                + (sub.getVisibility() == View.VISIBLE ? ((TextView) sub).getText() : "hidden");
    }

    @Test
    public void a1AlarmsOfTodayLoadThirtyAPageWithTheTotalOnBothBadges() {
        View alarms = openMessageTab();
        assertEquals("34/34", badges());
        List<String> first = rows(alarms).get(0);
        assertEquals(List.of("湘A12345", "(超速报警)", "高风险", "长沙市岳麓区潇湘中路", TODAY + " 13:05:10", "82 | 80"), first);
        JSONObject body = lastBody("alarm-service/app/alarm/list");
        assertEquals(TODAY + " 00:00:00", body.getString("alarmQueryStartTime"));
        assertEquals(TODAY + " 23:59:59", body.getString("alarmQueryEndTime"));
        assertEquals(7, body.getJSONArray("alarmIdList").size());

        scrollToEnd(alarms);
        d.until("page 2", 5000, () -> rows(alarms).size() == 34);
        assertEquals("2", lastBody("alarm-service/app/alarm/list").getString("pageNum"));
    }
}
