/*
 * Tests the message requests against a fresh server per test. Each helper builds an anonymous
 * request whose success callback stores into the inherited ok field and whose failure callback
 * stores into fail. The test then takes the value with success() or failure(). Every flow first
 * checks the not-logged-in prompt, then lists messages, marks some as read, and lists again to see
 * the read digit change from 0 to 1.
 */
package cn.melreza.app.qh.apireq;

import cn.melreza.app.qh.model.MessageBean;

import com.dorleren.baseandroiddevlibrary.constants.HawkParam;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static cn.melreza.app.qh.QhHome.LISI;
import static cn.melreza.app.qh.QhHome.ZHANGSAN;
import static cn.melreza.app.qh.QhHome.login;
import static org.junit.Assert.assertEquals;

/**
 * 消息：个人消息与公告的列表、未读的办件消息、设为已读
 */
public class MessageReqTest extends ReqTestBase {

    /**
     * type 1 asks for personal messages and type 2 for notices, as the expected ids below show.
     */
    private void center(int pageNum, int pageSize, int type) {
        new MessageCenterReq() {
            @Override
            public void onMsgListFail(String msg) {
                fail = msg;
            }

            @Override
            public void onMsgListSuc(List<MessageBean.ListBean> result) {
                ok = result;
            }
        }.getMsgList(pageNum, pageSize, type);
    }

    private void unread() {
        new GetMsgListTimerReq() {
            @Override
            public void onMsgListSuc(List<MessageBean.ListBean> list) {
                ok = list;
            }

            @Override
            public void onMsgListFail(String msgInfo) {
                fail = msgInfo;
            }
        }.getMsgList();
    }

    private MessageStatusReq status() {
        return new MessageStatusReq() {
            @Override
            public void onMsgReadFail(String msg) {
                fail = msg;
            }

            @Override
            public void onMsgReadSuc() {
                ok = true;
            }
        };
    }

    /**
     * Joins each message id directly followed by its read state, with a space between entries,
     * then trims the trailing space. For example, id M001 with state 0 gives "M0010". An empty
     * list gives "", which the mark-all tests rely on.
     */
    private static String ids(List<MessageBean.ListBean> list) {
        StringBuilder sb = new StringBuilder();
        for (MessageBean.ListBean msg : list) {
            sb.append(msg.getMsgId()).append(msg.getReadStas()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void personalMessagesPageNewestFirst() {
        // Before login the request fails with the login prompt instead of calling the success
        // callback.
        center(1, 3, 1);
        assertEquals("请先登录", failure());

        login(ZHANGSAN);
        center(1, 3, 1);
        assertEquals("M0010 M0020 M0031", ids(success()));
        // Page 2 of size 3 holds only the fourth message, so the first page keeps three and the
        // rest move on.
        center(2, 3, 1);
        assertEquals("M0040", ids(success()));
    }

    @Test
    public void noticesMarkedReadAsAList() {
        login(ZHANGSAN);
        center(1, 10, 2);
        List<MessageBean.ListBean> notices = success();
        assertEquals("W0010 W0020 W0030", ids(notices));

        // Passing the whole fetched list marks each notice in it. Re-fetching shows every trailing
        // digit turned from 0 to 1.
        status().setMsgStatus(notices);
        assertEquals(true, success());
        center(1, 10, 2);
        assertEquals("W0011 W0021 W0031", ids(success()));
    }

    @Test
    public void unreadCaseMessagesAndMarkingOne() {
        login(ZHANGSAN);
        unread();
        assertEquals("M0010 M0020", ids(success()));

        // An unknown id fails with a message that names it. Marking M001 then drops it from the
        // unread list.
        status().setMsgStatus("M999");
        assertEquals("消息不存在：M999", failure());
        status().setMsgStatus("M001");
        assertEquals(true, success());
        unread();
        assertEquals("M0020", ids(success()));

        // Overwriting the stored access token with "stale" makes the next request fail with the
        // expired-login text rather than the login prompt.
        Hawk.put(HawkParam.ACCESSTOKEN, "stale");
        unread();
        assertEquals("登录已失效，请重新登录", failure());
    }

    /**
     * The success callback sets ok to true, since there is no result to hand over.
     */
    private void markAll() {
        new MarkAllMessageReadedReq() {
            @Override
            public void onAllMsgReadedFail(String msg) {
                fail = msg;
            }

            @Override
            public void onAllMsgReadedSuc() {
                ok = true;
            }
        }.setAllMsgReaded();
    }

    @Test
    public void markAllRead() {
        markAll();
        assertEquals("请先登录", failure());
        login(ZHANGSAN);
        markAll();
        assertEquals(true, success());
        unread();
        // After marking all, the unread list is empty and the notices also read as read (digit 1).
        assertEquals("", ids(success()));
        center(1, 10, 2);
        assertEquals("W0011 W0021 W0031", ids(success()));
    }

    private void markMulity(List<MessageBean.ListBean> list) {
        new MarkMulityReadedReq() {
            @Override
            public void onAllMsgReadedFail(String msg) {
                fail = msg;
            }

            @Override
            public void onAllMsgReadedSuc() {
                ok = true;
            }
        }.setAllMsgReaded(list);
    }

    @Test
    public void markShownMessagesRead() {
        // Even an empty list is refused with the login prompt before login.
        markMulity(new ArrayList<>());
        assertEquals("请先登录", failure());
        // LISI starts with a single unread message, M101.
        login(LISI);
        unread();
        List<MessageBean.ListBean> list = success();
        assertEquals("M1010", ids(list));
        markMulity(list);
        assertEquals(true, success());
        unread();
        assertEquals("", ids(success()));
    }
}
