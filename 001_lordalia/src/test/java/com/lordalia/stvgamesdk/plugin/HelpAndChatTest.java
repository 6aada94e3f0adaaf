package com.lordalia.stvgamesdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lordalia.stvgamesdk.plugin.bean.UCQuestion;
import com.lordalia.stvgamesdk.plugin.cloud.BasePlayerWindow;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.module.helper.HelperFragment;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

import org.junit.Test;

public class HelpAndChatTest extends SdkTest {

    private static TextView row(ListView list, int position, int id) {
        return list.getChildAt(position).findViewById(id);
    }

    @Test
    public void helpPageShowsTheAnswerOfTheChosenQuestionAndCopiesTheSessionId() throws Exception {
        Launcher.presenter = MainPresenter.getInstance();
        BasePlayerWindow.saveCloudSessionId("sn-2040");
        UserCenterTest.open(UserCenterDialog.HELPER);
        ListView list = UserCenterTest.view(R.id.lv_questions);
        await("questions", () -> list.getAdapter().getCount() == 3 && list.getChildCount() >= 2);
        list.performItemClick(list.getChildAt(1), 1, 1);
        UserCenterTest.idle();
        assertEquals(Color.parseColor("#FFE600"), row(list, 1, R.id.tv_title).getCurrentTextColor());
        assertEquals(View.VISIBLE, row(list, 1, R.id.tv_spec).getVisibility());
        assertEquals("请稍等几分钟，或联系客服。", row(list, 1, R.id.tv_spec).getText().toString());
        assertEquals(Color.WHITE, row(list, 0, R.id.tv_title).getCurrentTextColor());
        assertEquals(View.GONE, row(list, 0, R.id.tv_spec).getVisibility());

        TextView cid = UserCenterTest.view(R.id.tv_cid);
        assertEquals("sn-2040", cid.getText().toString());
        cid.performClick();
        ClipboardManager clipboard = (ClipboardManager) Launcher.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("sn-2040", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    private static String answers(String subs) {
        return HelperFragment.getAnswers(new Gson().fromJson("{\"subs\":" + subs + "}", UCQuestion.class));
    }

    @Test
    public void answersJoinTheirPartsByLines() {
        assertEquals("A\nB", answers("[{\"contentStr\":\"A\"},{\"contentStr\":\"B\"}]"));
        assertEquals("", answers("null"));
        assertEquals("", answers("[]"));
        assertEquals("\n", answers("[{\"contentStr\":\"\"}]"));
    }
}
