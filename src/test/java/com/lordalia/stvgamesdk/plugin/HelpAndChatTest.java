/*
 * Robolectric tests of user center pages and the group chat. They cover the help page's questions
 * and session id, HelperFragment.getAnswers, the sync page following a QR event through the types
 * the fake server reports, the sync guide with back, and the group chat list with its image viewer
 * and newer messages. UserCenterTest supplies page opening, view lookup, clicks and idling.
 */
package com.lordalia.stvgamesdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.module.im.netease.ZoomImageView;
import com.lordalia.stvgamesdk.plugin.module.im.netease.groups.GroupMessageAdapter;
import com.lordalia.stvgamesdk.plugin.module.im.netease.groups.ImageFullShowDialog;
import com.lordalia.stvgamesdk.plugin.utils.DesUtil;
import com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow;
import com.lordalia.stvgamesdk.plugin.bean.UCQuestion;
import com.lordalia.stvgamesdk.plugin.cloud.BasePlayerWindow;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.module.helper.HelperFragment;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HelpAndChatTest extends SdkTest {

    private static TextView row(ListView list, int position, int id) {
        // getChildAt counts visible rows, so the position matches the adapter's only while the
        // list is scrolled to the top.
        return list.getChildAt(position).findViewById(id);
    }

    @Test
    public void helpPageShowsTheAnswerOfTheChosenQuestionAndCopiesTheSessionId() throws Exception {
        // A presenter and a saved session id are set first, so the help page has an id to show.
        Launcher.presenter = MainPresenter.getInstance();
        BasePlayerWindow.saveCloudSessionId("sn-2040");
        UserCenterTest.open(UserCenterDialog.HELPER);
        ListView list = UserCenterTest.view(R.id.lv_questions);
        // The test waits for three questions and at least two laid-out rows, so that row 1 can be
        // clicked.
        await("questions", () -> list.getAdapter().getCount() == 3 && list.getChildCount() >= 2);
        list.performItemClick(list.getChildAt(1), 1, 1);
        UserCenterTest.idle();
        // The chosen question turns #FFE600 and shows its answer; the other stays white with its
        // answer hidden.
        assertEquals(Color.parseColor("#FFE600"), row(list, 1, R.id.tv_title).getCurrentTextColor());
        assertEquals(View.VISIBLE, row(list, 1, R.id.tv_spec).getVisibility());
        assertEquals("请稍等几分钟，或联系客服。", row(list, 1, R.id.tv_spec).getText().toString());
        assertEquals(Color.WHITE, row(list, 0, R.id.tv_title).getCurrentTextColor());
        assertEquals(View.GONE, row(list, 0, R.id.tv_spec).getVisibility());
        // The list reuses the chosen row's view for another question: the highlight stays with the question.
        View chosen = list.getChildAt(1);
        // Row 1's view rebound to question 0 comes back white, and row 0's view bound to question
        // 1 shows its answer, so the state follows the position, not the view.
        assertEquals(Color.WHITE, ((TextView) list.getAdapter().getView(0, chosen, list).findViewById(R.id.tv_title)).getCurrentTextColor());
        View other = list.getAdapter().getView(1, list.getChildAt(0), list);
        assertEquals(View.VISIBLE, other.findViewById(R.id.tv_spec).getVisibility());

        TextView cid = UserCenterTest.view(R.id.tv_cid);
        assertEquals("sn-2040", cid.getText().toString());
        // Clicking the id copies it to the clipboard.
        cid.performClick();
        ClipboardManager clipboard = (ClipboardManager) Launcher.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("sn-2040", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    private static String answers(String subs) {
        // Builds a UCQuestion whose subs are the given JSON text, so null and empty arrays can be
        // passed as well.
        return HelperFragment.getAnswers(new Gson().fromJson("{\"subs\":" + subs + "}", UCQuestion.class));
    }

    @Test
    public void answersJoinTheirPartsByLines() {
        assertEquals("A\nB", answers("[{\"contentStr\":\"A\"},{\"contentStr\":\"B\"}]"));
        // Null subs and an empty array both give an empty string, while one empty part gives a
        // single line break.
        assertEquals("", answers("null"));
        assertEquals("", answers("[]"));
        assertEquals("\n", answers("[{\"contentStr\":\"\"}]"));
    }

    private static String eventId(int index) {
        // Turns the query eventId=X of the index-th kept /sdk/qr/query request into the JSON
        // string "X" and parses it, which yields X. This assumes eventId is the only parameter in
        // the query.
        return new Gson().fromJson(kept("/sdk/qr/query").get(index).getAsJsonObject().get("query").getAsString()
                .replace("eventId=", "\"").concat("\""), String.class);
    }

    private static String lastEvent() {
        return eventId(kept("/sdk/qr/query").size() - 1);
    }

    private static void phone(String eventId, int type) {
        // Plays the phone by posting the event id and a type to the fake server's /__qr.
        call("POST", "/__qr?eventId=" + eventId + "&type=" + type, "");
    }

    @Test
    public void syncPageFollowsThePhoneThroughTheEventsStates() throws Exception {
        LoginTest.loginAsVisitor("app_store");
        await("notices", () -> kept("/sdk/notice").size() == 1);
        UserCenterDialog.showSelectItem(UserCenterDialog.SYNC, true);
        await("first poll", () -> kept("/sdk/qr/query").size() == 1);
        String first = lastEvent();
        String info = new Gson().fromJson(lastKept("/sdk/qr/show").get("body").getAsString(), JsonObject.class).get("info").getAsString();
        // The info sent to /sdk/qr/show decrypts with DesUtil to text starting uname:g.
        assertTrue(new DesUtil().decrypt(info).startsWith("uname:g"));
        android.widget.ImageView code = (android.widget.ImageView) ((android.view.ViewGroup) UserCenterTest.view(R.id.qr_view)).getChildAt(0);
        // The QR image's content description carries the play address with the channel, the appId
        // and the polled event id.
        assertTrue(code.getContentDescription().toString(), code.getContentDescription().toString()
                .matches(".*/play\\?from=.*&cn=app_store&appId=178266&eventId=" + first));

        // Type 1 only keeps the page polling the same event, so there is one more query.
        phone(first, 1);
        await("still waiting", () -> kept("/sdk/qr/query").size() == 2);
        phone(first, 0);
        // Type 0 makes the page show a new event: a second /sdk/qr/show, and the query count
        // reaches four.
        await("new event", () -> kept("/sdk/qr/show").size() == 2 && kept("/sdk/qr/query").size() == 4);
        String second = lastEvent();
        assertTrue(code.getContentDescription().toString().endsWith("eventId=" + second));

        phone(second, 3);
        // The new event is taken before the page reopens, so that only one event is polled then.
        await("rescan", () -> kept("/sdk/qr/show").size() == 3 && countLogs("QrViewManager", "eventId:") == 3);
        assertTrue(!UserCenterDialog.getUserCenterDialog().isShowing());

        // Closed, the page stopped; opened again, it starts a new event and polls it.
        UserCenterDialog.showSelectItem(UserCenterDialog.SYNC, true);
        // Reopening starts a fourth event and polls it at least once more.
        await("new event polled", () -> kept("/sdk/qr/show").size() == 4 && kept("/sdk/qr/query").size() >= 5);
        // Type 2 ends the sync: the account and saved token are cleared, the user center and float
        // button close, a toast confirms it, and the login dialog returns.
        phone(lastEvent(), 2);
        await("account synced", () -> YTSRuntime.getInstance().getCurrentLoginAccount() == null);
        assertFalse(UserCenterDialog.getUserCenterDialog().isShowing());
        assertEquals("账号已同步到手机", ShadowToast.getTextOfLatestToast());
        assertEquals("", InitInfo.getUserTk(Launcher.activity));
        assertFalse(FloatMenuBtnWindow.isFloatShowing());
        await("login again", () -> ShadowDialog.getLatestDialog() instanceof LoginMainDialog);
    }

    @Test
    public void syncGuideOpensFromTheSyncPageAndBackReturns() throws Exception {
        UserCenterTest.open(UserCenterDialog.SYNC);
        // The guide hides root_focus_view while it shows. onBackPressed gives the top page the
        // first chance, so back closes the guide and brings root_focus_view back instead of
        // dismissing the dialog.
        UserCenterTest.click(R.id.btn_guide);
        assertTrue(UserCenterTest.text(UserCenterDialog.getUserCenterDialog().getWindow().getDecorView()).contains("同步指引"));
        assertEquals(View.GONE, UserCenterTest.view(R.id.root_focus_view).getVisibility());
        UserCenterDialog.getUserCenterDialog().onBackPressed();
        assertEquals(View.VISIBLE, UserCenterTest.view(R.id.root_focus_view).getVisibility());
    }

    /** The remote's OK, pressed and let go, on what has the focus in the window. */
    private static void ok(Dialog window) {
        // Dispatched through the dialog, the key reaches the focused view the way a remote's press
        // does; idling then runs what it posted.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        UserCenterTest.idle();
    }

    @Test
    public void groupChatShowsMessagesInTimeOrderOnTheirSidesAndAddsNewerOnes() throws Exception {
        UserCenterTest.open(UserCenterDialog.GROUP_MSG);
        ListView list = UserCenterTest.view(R.id.groupList);
        // Sorted by time, messages 0 and 1 sit on the left and message 2 on the right, and item 1
        // is the image message of type 1.
        await("messages", () -> list.getAdapter().getCount() == 3);
        assertEquals("玩家交流群", ((TextView) UserCenterTest.view(R.id.groupName)).getText().toString());
        assertEquals("加入群聊", ((TextView) UserCenterTest.view(R.id.btn)).getText().toString());
        GroupMessageAdapter adapter = (GroupMessageAdapter) list.getAdapter();
        assertEquals("新版本好玩吗", adapter.getItem(0).getContent());
        assertEquals(1, adapter.getItem(1).getType());
        assertEquals("晚上一起打副本", adapter.getItem(2).getContent());
        assertTrue(adapter.getItem(0).isLeft() && adapter.getItem(1).isLeft() && !adapter.getItem(2).isLeft());

        // The remote's OK on the image row opens the viewer, and the next OK zooms the tall image.
        list.requestFocusFromTouch();
        list.setSelection(1);
        UserCenterTest.idle();
        ok(UserCenterDialog.getUserCenterDialog());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImageFullShowDialog);
        Dialog viewer = ShadowDialog.getLatestDialog();
        ZoomImageView image = viewer.findViewById(R.id.image);
        await("image", () -> image.getVisibility() == View.VISIBLE);
        // mapRadius(1) measures the image's current scale; the second OK multiplies it by 1.5 and
        // leaves the viewer open.
        float scale = image.getImageMatrix().mapRadius(1);
        ok(viewer);
        assertEquals(scale * 1.5f, image.getImageMatrix().mapRadius(1), 0.001);
        assertTrue(viewer.isShowing());
        viewer.dismiss();

        // The next answer repeats the last known message and adds one newer message, so only one
        // should be appended.
        answer("/sdk/im/groups", "{\"code\":0,\"data\":[{\"groupName\":\"玩家交流群\",\"groupMsg\":["
                + "{\"fromAccount\":\"u2\",\"fromNick\":\"小明\",\"content\":\"晚上一起打副本\",\"type\":0,\"sendTime\":1700000003000},"
                + "{\"fromAccount\":\"u3\",\"fromNick\":\"小红\",\"content\":\"我也来\",\"type\":0,\"sendTime\":1700000004000}]}]}");
        list.requestFocusFromTouch();
        assertTrue(list.hasFocus());
        await("newer message fetched", () -> kept("/sdk/im/groups").size() == 2);
        // While the list has focus, the fetched message is held back: after the fetch and a short
        // wait, the count is still 3.
        Thread.sleep(500);
        UserCenterTest.idle();
        assertEquals(3, adapter.getCount());
        // The focus goes back to the menu's item (the join button may be hidden, by the notices).
        ViewGroup menu = UserCenterTest.view(R.id.ll_menu);
        // Focus moves to the 玩家群 menu item, found by its text. Once the list loses focus, the held
        // message is added, giving 4, not 5.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if ("玩家群".contentEquals(((TextView) menu.getChildAt(i)).getText())) menu.getChildAt(i).requestFocusFromTouch();
        }
        assertFalse(list.hasFocus());
        await("newer message added", () -> adapter.getCount() == 4);
        assertEquals("我也来", adapter.getItem(3).getContent());
        assertTrue(adapter.getItem(3).isLeft());
    }
}
