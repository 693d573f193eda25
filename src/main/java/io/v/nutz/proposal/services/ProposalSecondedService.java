package io.v.nutz.proposal.services;

import cn.hutool.core.util.StrUtil;

import io.v.nutz.base.utils.MsgApi;
import io.v.nutz.proposal.models.ProposalInfo;
import io.v.nutz.proposal.models.ProposalSeconded;
import io.v.nutz.service.impl.ViServiceImpl;
import io.v.nutz.sys.models.Sys_user;
import io.v.nutz.todoTask.TodoTask;
import io.v.nutz.todoTask.TodoTaskEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.nutz.dao.Cnd;
import org.nutz.ioc.loader.annotation.Inject;
import org.nutz.ioc.loader.annotation.IocBean;

@IocBean(fields = "dao")
public class ProposalSecondedService extends ViServiceImpl<ProposalSeconded> {

    @Inject
    private MsgApi msgApi;

    //给提案创建人所在单位的团长创建团长审核待办，并发消息提醒
    public void sendMsgToHead(String proposalId) {
        ProposalInfo info = dao().fetch(ProposalInfo.class, proposalId);
        Sys_user proposalCreater = dao().fetch(Sys_user.class, info.getCreateUser());
        // Fetch with a condition yields the first match, so one head per unit is assumed; no head
        // gives null and fails at the next line.
        Sys_user head = dao().fetch(Sys_user.class, Cnd.where("unitid", "=", proposalCreater.getUnitid()).and("isHead", "=", true));
        TodoTask todoTask = new TodoTask();
        todoTask.setBizId(proposalId);
        todoTask.setBizType("团长审核");
        todoTask.setProcessorId(head.getLoginname());
        todoTask.setStatus(TodoTaskEnum.TaskStatus.PENDING.name());
        dao().insert(todoTask);
        String auditTemplate = "提醒：{}老师，您好！{}老师的[{}]提案已附议通过并提交，请登录平台进行团长审核。";
        ArrayList<Map> list = new ArrayList<>();
        // Recipient is the head's login name, which the test finds in the posted body as
        // "touser":"h001".
        list.add(Map.of("touser", head.getLoginname()));
        msgApi.sendMsg(
                StrUtil.format(auditTemplate, head.getUsername(), proposalCreater.getUsername(), info.getProposalName()),
                list,
                List.of(Map.of("tool", MsgApi.sendTool.wechat_enterprise.name())));
    }
}
