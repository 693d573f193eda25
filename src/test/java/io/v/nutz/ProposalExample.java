/*
 * Runs the whole flow in one process against the shared database and prints a line per step. It
 * seeds creator t001 and head h001 in unit u1, binds the creator as the Shiro subject, and
 * requires two seconders. Proposal p1 goes through every audit step, while p2 is rejected at the
 * delegation audit and goes no further. Three more proposals then show the remaining submit
 * manners.
 */
package io.v.nutz;

import com.sun.net.httpserver.HttpServer;

import io.v.nutz.proposal.constants.ProposalAuditEnum;
import io.v.nutz.proposal.constants.ProposalConstant;
import io.v.nutz.proposal.constants.ProposalMannerEnum;
import io.v.nutz.proposal.models.ProposalConfig;
import io.v.nutz.proposal.models.ProposalInfo;
import io.v.nutz.proposal.models.ProposalProcess;
import io.v.nutz.proposal.models.ProposalReply;
import io.v.nutz.proposal.models.ProposalSeconded;
import io.v.nutz.sys.models.Sys_user;
import io.v.nutz.util.ViResource;

import msgplatform.MsgPlatformStub;

import org.apache.shiro.mgt.DefaultSecurityManager;
import org.apache.shiro.subject.SimplePrincipalCollection;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.util.ThreadContext;
import org.nutz.dao.Cnd;
import org.nutz.dao.Dao;
import org.nutz.ioc.impl.PropertiesProxy;
import org.nutz.json.Json;
import org.nutz.json.JsonFormat;
import org.nutz.lang.util.NutMap;

/**
 * Walks every job of ProposalMannerEnum and ProposalAuditEnum as a caller would, printing each Result and
 * the proposal's stateCode after each step.
 */
public class ProposalExample {

    static Dao dao = ViResource.dao;

    public static void main(String[] args) throws Exception {
        // Started before any message is sent, because MsgApi throws when a post fails; it is
        // stopped on the last line.
        HttpServer msgPlatform = MsgPlatformStub.start(ViResource.ioc.get(PropertiesProxy.class, "conf").get("msg.url"));
        Sys_user creator = dao.insert(Json.fromJson(Sys_user.class, "{loginname:'t001',username:'张三',unitid:'u1'}"));
        dao.insert(Json.fromJson(Sys_user.class, "{loginname:'h001',username:'李四',unitid:'u1',isHead:true}"));
        // Binds the creator to this thread, so steps that record the current user record the
        // creator.
        ThreadContext.bind(new Subject.Builder(new DefaultSecurityManager())
                .principals(new SimplePrincipalCollection(creator, "example")).buildSubject());
        dao.insert(Json.fromJson(ProposalConfig.class, "{seconderNum:2}"));
        // The flow holds 200 to 800; a state with no row is stepped over when a proposal moves on.
        for (int stateCode : new int[]{200, 300, 400, 500, 600, 700, 800}) {
            dao.insert(Json.fromJson(ProposalProcess.class, "{stateCode:" + stateCode + "}"));
        }
        // Both start at 100 in meeting m1, so they share numbering within each result code.
        String p1 = proposal(creator, "食堂延长供餐时间"), p2 = proposal(creator, "增设教工停车位");
        second(p1);
        // Only one agreeing seconder against seconderNum 2, so this submit is expected to be
        // refused with p1 left at 100.
        show("W01 one seconder", ProposalMannerEnum.W01.submit(p1), p1);
        second(p1);
        second(p2);
        second(p2);
        show("W01 two seconders", ProposalMannerEnum.W01.submit(p1), p1);
        show("W01 second proposal", ProposalMannerEnum.W01.submit(p2), p2);

        // p1 is approved and p2 rejected, so only p1 goes on from here.
        ProposalAuditEnum.DELEGATION_AUDIT.audit(audit(p1).addv("flag", true));
        show("DELEGATION_AUDIT approve", null, p1);
        ProposalAuditEnum.DELEGATION_AUDIT.audit(audit(p2).addv("flag", false));
        show("DELEGATION_AUDIT reject", null, p2);
        // helpUnit is a JSON array in text. The same map feeds CASE and CASE_UNIT, so both use
        // host u2 and helper u3.
        NutMap units = NutMap.NEW().addv("hostUnit", "u2").addv("helpUnit", "[\"u3\"]");
        ProposalAuditEnum.CASE.audit(audit(p1).addv("resultCode", ProposalConstant.DETERMINE).addv("typeId", "t1").mergeWith(units));
        show("CASE determine", null, p1);
        ProposalAuditEnum.CASE_UNIT.audit(audit(p1).mergeWith(units));
        show("CASE_UNIT", null, p1);
        // One reply per unit; the state should move only after the last one, when checkAllReply
        // finds no unanswered row.
        for (ProposalReply reply : dao.query(ProposalReply.class, Cnd.where("proposalId", "=", p1))) {
            ProposalAuditEnum.UNDERTAKE_REPLY.audit(NutMap.NEW().addv("reply", reply));
            show("UNDERTAKE_REPLY " + reply.getReplyUnitId(), null, p1);
        }
        ProposalReply hostReply = dao.fetch(ProposalReply.class, Cnd.where("proposalId", "=", p1).and("replyUnitId", "=", "u2"));
        hostReply.setLeaderCheckOpinion("同意");
        ProposalAuditEnum.SCHOOL_LEAD_AUDIT.audit(NutMap.NEW().addv("reply", hostReply));
        show("SCHOOL_LEAD_AUDIT", null, p1);
        // A NOT_SATISFIED rating, then a case check asking for a second reply without a second
        // audit, which should send p1 back to unit reply.
        ProposalAuditEnum.FEEDBACK_SCORE.audit(NutMap.NEW().addv("feedback",
                NutMap.NEW().addv("proposalId", p1).addv("feedbackCode", ProposalConstant.NOT_SATISFIED)));
        show("FEEDBACK_SCORE", null, p1);
        ProposalAuditEnum.CASE_CHECK.audit(audit(p1).addv("caseCheckNeedSecondReply", true).addv("caseCheckNeedSecondAudit", false));
        show("CASE_CHECK second reply", null, p1);

        // Each manner submits a new proposal from 100; the tests expect W02 and W03 to land at
        // CASE and W04 at DELEGATION.
        for (ProposalMannerEnum manner : new ProposalMannerEnum[]{ProposalMannerEnum.W02, ProposalMannerEnum.W03, ProposalMannerEnum.W04}) {
            String id = proposal(creator, manner + " 提案");
            show(manner.name(), manner.submit(id), id);
        }
        msgPlatform.stop(0);
    }

    static String proposal(Sys_user creator, String name) {
        return dao.insert(Json.fromJson(ProposalInfo.class, Json.toJson(NutMap.NEW().addv("stateCode", 100)
                .addv("createUser", creator.getId()).addv("proposalName", name).addv("teacherMeetingId", "m1")))).getId();
    }

    static void second(String proposalId) {
        dao.insert(Json.fromJson(ProposalSeconded.class, "{isAgree:1,proposalId:'" + proposalId + "'}"));
    }

    /**
     * Steps read the nested audit map, while callers add flag, resultCode or unit keys beside it
     * at the top level.
     */
    static NutMap audit(String proposalId) {
        return NutMap.NEW().addv("audit", NutMap.NEW().addv("proposalId", proposalId).addv("username", "李四").addv("flag", true));
    }

    /**
     * Audit steps are shown with a null result; the state is fetched again, so the line shows what
     * was saved.
     */
    static void show(String step, Object result, String proposalId) {
        System.out.println(step + (result == null ? "" : " " + Json.toJson(result, JsonFormat.compact()))
                + " stateCode=" + dao.fetch(ProposalInfo.class, proposalId).getStateCode());
    }
}
