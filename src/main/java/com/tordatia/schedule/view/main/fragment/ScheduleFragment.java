/*
 * Holds three child pages in one container and switches between them with three tab buttons. PAGES
 * and TABS are read by the same index. showPage marks the chosen tab as selected and hides the
 * other pages. It adds a page through the child fragment manager the first time that page is
 * shown, tagged with its class name so later lookups find it. Each switch, and each reselection
 * event for this tab, posts the shown page's simple class name as a FirstEvent, and `current`
 * remembers which page that is.
 */
package com.tordatia.schedule.view.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tordatia.schedule.R;
import com.tordatia.schedule.entity.FirstEvent;
import com.tordatia.schedule.view.sonview.schedule.ScheduleFragment1;
import com.tordatia.schedule.view.sonview.schedule.ScheduleFragment2;
import com.tordatia.schedule.view.sonview.schedule.ScheduleFragment3;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The schedule tab: three sub-pages, the month's statistics, the rotation and the shift types.
 * Each switch posts the shown page's class name, which that page reloads on.
 */
public class ScheduleFragment extends Fragment {
    /**
     * Index i of PAGES belongs to tab TABS[i], so a new page needs its tab at the same index.
     */
    private static final Class<?>[] PAGES = {ScheduleFragment1.class, ScheduleFragment2.class, ScheduleFragment3.class};
    private static final int[] TABS = {R.id.tab1, R.id.tab2, R.id.tab3};
    private View view;
    private int current;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_schedule, container, false);
        for (int i = 0; i < TABS.length; i++) {
            // Copied into a local so that each click listener keeps its own index.
            int index = i;
            view.findViewById(TABS[i]).setOnClickListener(v -> showPage(index));
        }
        showPage(0);
        return view;
    }

    /** Shows one page and hides the others, adding a page the first time it is shown. */
    private void showPage(int index) {
        current = index;
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < PAGES.length; i++) {
            // The full class name is the tag, for both the lookup and the adding below.
            String tag = PAGES[i].getName();
            Fragment page = manager.findFragmentByTag(tag);
            view.findViewById(TABS[i]).setSelected(i == index);
            if (i != index) {
                if (page != null) {
                    transaction.hide(page);
                }
            } else if (page == null) {
                // The page is created from its class name, so each page class needs a no-argument
                // constructor.
                transaction.add(R.id.schedule_container, manager.getFragmentFactory().instantiate(requireContext().getClassLoader(), tag), tag);
            } else {
                transaction.show(page);
            }
        }
        transaction.commit();
        // Simple names such as "ScheduleFragment2" are the messages that the pages match.
        EventBus.getDefault().post(new FirstEvent(PAGES[index].getSimpleName()));
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /** The tab was chosen again: the shown page reloads. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent event) {
        if (event.getMsg().equals("ScheduleFragment")) {
            // For example, with the second tab shown, current is 1 and "ScheduleFragment2" is
            // posted again.
            EventBus.getDefault().post(new FirstEvent(PAGES[current].getSimpleName()));
        }
    }
}
