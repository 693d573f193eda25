/*
 * Posts one message to the messaging platform at msg.url as a JSON body of content, users and
 * tools. Callers such as ProposalSecondedService choose the recipients and the delivery tool, and
 * any reply outside 2xx is raised as an exception.
 */
package io.v.nutz.base.utils;

import java.util.List;
import java.util.Map;

import org.nutz.http.Header;
import org.nutz.http.Http;
import org.nutz.http.Response;
import org.nutz.ioc.loader.annotation.Inject;
import org.nutz.ioc.loader.annotation.IocBean;
import org.nutz.json.Json;
import org.nutz.lang.Lang;
import org.nutz.lang.util.NutMap;

/**
 * @description 通过消息平台（msg.url）发送消息
 */
@IocBean
public class MsgApi {

    public enum sendTool {
        wechat_enterprise
    }

    @Inject("java:$conf.get('msg.url')")
    private String url;

    public void sendMsg(String content, List<Map> users, List<Map<String, String>> tools) {
        NutMap body = NutMap.NEW().addv("content", content).addv("users", users).addv("tools", tools);
        // The last argument to post3 is the timeout in milliseconds.
        Response resp = Http.post3(url, Json.toJson(body), Header.create().set("Content-Type", "application/json;charset=UTF-8"), 5000);
        // Integer division keeps only the hundreds digit, so 200 to 299 pass, while 302 or 500
        // throw with the status and the body.
        if (resp.getStatus() / 100 != 2) {
            throw Lang.makeThrow("消息发送失败：%s %s", resp.getStatus(), resp.getContent());
        }
    }
}
