/*
 * Drives the memo tab through its UI under Robolectric: memos are entered in the add dialog and
 * saved, the list rows are read back as text, one row is removed with its own delete button, and a
 * memo with a blank title is refused with a toast. Each row reads as title, content, the day it
 * was saved and the delete label, so the expected text is built from today's date.
 */
package com.tordatia.schedule;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.tordatia.schedule.view.main.activity.MainActivity;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class MemoTest extends AppTest {

    private static void addMemo(MainActivity main, String title, String content) {
        main.findViewById(R.id.addimage).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.memotitle)).setText(title);
        ((EditText) dialog.findViewById(R.id.memocontent)).setText(content);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so work queued by the dialog's button runs before the caller
        // checks the list or the toast.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void memosAreAddedListedAndDeleted() {
        login();
        MainActivity main = startMain();
        main.findViewById(R.id.bottom_navigation_bar_4).performClick();
        await(() -> texts(main.findViewById(R.id.tv_no_date)).equals("暂无相关数据\n"));
        String today = LocalDate.now().toString();
        ViewGroup list = main.findViewById(R.id.memolist);
        addMemo(main, "买菜", "土豆");
        await(() -> list.getChildCount() == 1);
        addMemo(main, "开会", "三点");
        await(() -> list.getChildCount() == 2);
        assertEquals("买菜\n土豆\n" + today + "\n删除\n开会\n三点\n" + today + "\n删除\n", texts(list));
        list.getChildAt(0).findViewById(R.id.memodelete).performClick();
        await(() -> list.getChildCount() == 1);
        assertEquals("开会\n三点\n" + today + "\n删除\n", texts(list));
        addMemo(main, "", "无题");
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
    }
}
