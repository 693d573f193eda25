/*
 * Runs one test per behaviour. Each test seeds rows directly, runs a step, then asserts the
 * proposal's stateCode and the rows the step wrote. The users, config and process rows from class
 * setup are shared, and the database keeps rows between tests. Each test therefore makes its own
 * proposals and scopes its counts by proposal id, or by a meeting id no other test uses.
 */
package io.v.nutz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.wizzer.framework.base.Result;

import io.v.nutz.proposal.constants.ProposalAuditEnum;
import io.v.nutz.proposal.constants.ProposalConstant;
import io.v.nutz.proposal.constants.ProposalMannerEnum;
import io.v.nutz.proposal.constants.ProposalState;
import io.v.nutz.proposal.constants.ProposalStateDirectionEnum;
import io.v.nutz.proposal.models.ProposalAudit;
import io.v.nutz.proposal.models.ProposalBranchLeaderAudit;
import io.v.nutz.proposal.models.ProposalConfig;
import io.v.nutz.proposal.models.ProposalFeedback;
import io.v.nutz.proposal.models.ProposalInfo;
import io.v.nutz.proposal.models.ProposalProcess;
import io.v.nutz.proposal.models.ProposalReply;
import io.v.nutz.proposal.models.ProposalSeconded;
import io.v.nutz.proposal.services.ProposalProcessService;
import io.v.nutz.sys.models.Sys_user;
import io.v.nutz.todoTask.TodoTask;
import io.v.nutz.util.ViResource;

import java.util.List;

import msgplatform.MsgPlatformStub;

import org.apache.shiro.mgt.DefaultSecurityManager;
import org.apache.shiro.subject.SimplePrincipalCollection;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.util.ThreadContext;
import org.junit.BeforeClass;
import org.junit.Test;
import org.nutz.dao.Cnd;
import org.nutz.dao.Dao;
import org.nutz.ioc.impl.PropertiesProxy;
import org.nutz.json.Json;
import org.nutz.lang.util.NutMap;

/**
 * Each job of ProposalMannerEnum and ProposalAuditEnum through ViResource, the real services and the H2
 * database, with the message platform's stand-in listening on msg.url; the flow holds 200 to 800.
 */
public class ProposalJobsTest {

    static Dao dao = ViResource.dao;
    /**
     * Taken from the container, so its Dao is the same one the steps use.
     */
    static ProposalProcessService processService = ViResource.ioc.getByType(ProposalProcessService.class);
    /**
     * Set once in setUp. Its id is the createUser of every proposal and the id the steps record as
     * the current user.
     */
    static Sys_user creator;

    @BeforeClass
    public static void setUp() throws Exception {
        // Started before any step, because MsgApi throws without a 2xx reply. The server is never
        // stopped in this class.
        MsgPlatformStub.start(ViResource.ioc.get(PropertiesProxy.class, "conf").get("msg.url"));
        creator = insert(Sys_user.class, "{loginname:'t001',username:'张三',unitid:'u1'}");
        insert(Sys_user.class, "{loginname:'h001',username:'李四',unitid:'u1',isHead:true}");
        // The principal is the Sys_user object itself, so ShiroUtil reads id from it by
        // reflection.
        ThreadContext.bind(new Subject.Builder(new DefaultSecurityManager())
                .principals(new SimplePrincipalCollection(creator, "test")).buildSubject());
        insert(ProposalConfig.class, "{seconderNum:2}");
        // Process rows exist only for 200 to 800, so getStateCode from 800 finds nothing and gives
        // FINISH.
        for (int stateCode = 200; stateCode <= 800; stateCode += 100) {
            insert(ProposalProcess.class, "{stateCode:" + stateCode + "}");
        }
    }

    static <T> T insert(Class<T> type, String json) {
        return dao.insert(Json.fromJson(type, json));
    }

    static String proposal(String fields) {
        // Joins JSON as text, so fields must be valid JSON members. A repeated proposalName
        // replaces the default, which the W01 message test relies on.
        return insert(ProposalInfo.class, "{createUser:'" + creator.getId() + "',proposalName:'提案'," + fields + "}").getId();
    }

    static ProposalInfo info(String id) {
        return dao.fetch(ProposalInfo.class, id);
    }

    static ProposalReply reply(String proposalId, String fields) {
        // Defaults to an unanswered host-unit row; passed fields such as undertakeType:2 or
        // isReply:true replace those defaults.
        return insert(ProposalReply.class, "{proposalId:'" + proposalId + "',undertakeType:1,isReply:false," + fields + "}");
    }

    static NutMap audit(String proposalId) {
        // Steps read the nested audit map, while tests add flag, resultCode or unit keys beside
        // it.
        return NutMap.NEW().addv("audit", NutMap.NEW().addv("proposalId", proposalId).addv("username", "李四").addv("flag", true));
    }

    static String lastMessage() {
        // Latest body received by the server; at least one message must have arrived, or get(-1)
        // throws.
        return MsgPlatformStub.received.get(MsgPlatformStub.received.size() - 1);
    }

    @Test
    public void w01SubmitsToTheNextStateWithATodoAndAMessageForTheHead() {
        String id = proposal("stateCode:100,proposalName:'延长供餐'");
        insert(ProposalSeconded.class, "{isAgree:1,proposalId:'" + id + "'}");
        insert(ProposalSeconded.class, "{isAgree:1,proposalId:'" + id + "'}");
        assertEquals(0, ((Result) ProposalMannerEnum.W01.submit(id)).getCode());
        assertEquals(ProposalState.DELEGATION, info(id).getStateCode());
        assertEquals(1, dao.count(TodoTask.class, Cnd.where("bizId", "=", id).and("bizType", "=", "团长审核")
                .and("processorId", "=", "h001").and("status", "=", "PENDING")));
        assertTrue(lastMessage().contains("延长供餐") && lastMessage().contains("\"touser\":\"h001\""));
    }

    @Test
    public void w01RefusesWhileTooFewSecondersAgree() {
        String id = proposal("stateCode:100");
        insert(ProposalSeconded.class, "{isAgree:1,proposalId:'" + id + "'}");
        insert(ProposalSeconded.class, "{isAgree:0,proposalId:'" + id + "'}");
        Result result = (Result) ProposalMannerEnum.W01.submit(id);
        assertEquals(1, result.getCode());
        assertTrue(result.getMsg().contains("2"));
        assertEquals(ProposalState.UNSUBMIT, info(id).getStateCode());
    }

    @Test
    public void w02AndW03GoToCaseAndW04ToDelegation() {
        String w02 = proposal("stateCode:100"), w03 = proposal("stateCode:100"), w04 = proposal("stateCode:100");
        ProposalMannerEnum.W02.submit(w02);
        ProposalMannerEnum.W03.submit(w03);
        assertEquals(0, ((Result) ProposalMannerEnum.W04.submit(w04)).getCode());
        assertEquals(ProposalState.CASE, info(w02).getStateCode());
        assertEquals(ProposalState.CASE, info(w03).getStateCode());
        assertEquals(ProposalState.DELEGATION, info(w04).getStateCode());
    }

    @Test
    public void delegationAuditApprovesToTheNextStateAndCompletesTheHeadsTodo() {
        String id = proposal("stateCode:200");
        insert(TodoTask.class, "{bizId:'" + id + "',bizType:'团长审核',processorId:'h001',status:'PENDING'}");
        ProposalAuditEnum.DELEGATION_AUDIT.audit(audit(id).addv("flag", true));
        ProposalInfo info = info(id);
        assertEquals(ProposalState.CASE, info.getStateCode());
        assertEquals(1, dao.count(TodoTask.class, Cnd.where("bizId", "=", id).and("status", "=", "COMPLETE").and("processorId", "=", "t001")));
        ProposalAudit audit = dao.fetch(ProposalAudit.class, Cnd.where("proposalId", "=", id));
        assertTrue(audit.getFlag());
        assertEquals(List.of(audit.getId()), info.getDelegationAuditId());
    }

    @Test
    public void delegationAuditRejectsBackToUnsubmitClearingSecondersAndTellingTheCreator() {
        String id = proposal("stateCode:200,proposalName:'增设车位'");
        insert(ProposalSeconded.class, "{isAgree:1,proposalId:'" + id + "'}");
        ProposalAuditEnum.DELEGATION_AUDIT.audit(audit(id).addv("flag", false));
        assertEquals(ProposalState.UNSUBMIT, info(id).getStateCode());
        assertEquals(0, dao.count(ProposalSeconded.class, Cnd.where("proposalId", "=", id)));
        assertTrue(lastMessage().contains("张三老师") && lastMessage().contains("增设车位") && lastMessage().contains("\"touser\":\"t001\""));
    }

    @Test
    public void caseDetermineNumbersTheProposalAndMakesRecordsForHostAndHelpingUnits() {
        String id = proposal("stateCode:300,teacherMeetingId:'case'");
        ProposalAuditEnum.CASE.audit(audit(id).addv("resultCode", ProposalConstant.DETERMINE)
                .addv("hostUnit", "u2").addv("helpUnit", "[\"u3\",\"u4\"]"));
        ProposalInfo info = info(id);
        assertEquals(ProposalState.CASEUNIT, info.getStateCode());
        assertEquals("001", info.getProposalCode());
        assertEquals(1, dao.count(ProposalBranchLeaderAudit.class, Cnd.where("proposalId", "=", id).and("isMaster", "=", true).and("underTakeId", "=", "u2")));
        assertEquals(3, dao.count(ProposalBranchLeaderAudit.class, Cnd.where("proposalId", "=", id)));
        assertEquals(1, dao.count(ProposalReply.class, Cnd.where("proposalId", "=", id).and("undertakeType", "=", 1).and("replyUnitId", "=", "u2")));
        assertEquals(3, dao.count(ProposalReply.class, Cnd.where("proposalId", "=", id).and("isReply", "=", false)));
    }

    @Test
    public void caseNotGiveFinishesWithACodeAndNoUnitRecords() {
        String id = proposal("stateCode:300,teacherMeetingId:'notGive'");
        ProposalAuditEnum.CASE.audit(audit(id).addv("resultCode", ProposalConstant.NOTGIVE).addv("helpUnit", "[]"));
        assertEquals(ProposalState.FINISH, info(id).getStateCode());
        assertEquals("001", info(id).getProposalCode());
        assertEquals(0, dao.count(ProposalReply.class, Cnd.where("proposalId", "=", id)));
    }

    @Test
    public void getProposalCodeNumbersPerMeetingAndResult() {
        proposal("teacherMeetingId:'A',resultCode:'determine',proposalCode:'001'");
        proposal("teacherMeetingId:'A',resultCode:'determine',proposalCode:'002'");
        proposal("teacherMeetingId:'A',resultCode:'determine'");
        proposal("teacherMeetingId:'A',resultCode:'opinion',proposalCode:'001'");
        assertEquals("003", processService.getProposalCode("A", ProposalConstant.DETERMINE));
        assertEquals("002", processService.getProposalCode("A", ProposalConstant.OPINION));
        assertEquals("001", processService.getProposalCode("B", ProposalConstant.DETERMINE));
    }

    @Test
    public void getStateCodeSkipsStatesTheFlowDoesNotHoldAndGivesFinishPastTheLast() {
        assertEquals(ProposalState.CASE, processService.getStateCode(proposal("stateCode:200"), ProposalStateDirectionEnum.NEXT, false));
        assertEquals(ProposalState.CASE, processService.getStateCode(proposal("stateCode:250"), ProposalStateDirectionEnum.NEXT, false));
        assertEquals(ProposalState.FINISH, processService.getStateCode(proposal("stateCode:800"), ProposalStateDirectionEnum.NEXT, false));
    }

    @Test
    public void caseUnitMakesTheReplyRecordsAnew() {
        String id = proposal("stateCode:400,resultCode:'determine'");
        reply(id, "replyUnitId:'old',isReply:true");
        ProposalAuditEnum.CASE_UNIT.audit(audit(id).addv("hostUnit", "u5").addv("helpUnit", "[\"u6\"]"));
        assertEquals(ProposalState.UNITREPLY, info(id).getStateCode());
        assertEquals(0, dao.count(ProposalReply.class, Cnd.where("proposalId", "=", id).and("replyUnitId", "=", "old")));
        assertEquals(2, dao.count(ProposalReply.class, Cnd.where("proposalId", "=", id).and("isReply", "=", false)));
    }

    @Test
    public void undertakeReplyMovesOnOnceEveryUnitHasReplied() {
        String id = proposal("stateCode:500,resultCode:'determine'");
        ProposalReply host = reply(id, "replyNumber:1"), help = reply(id, "replyNumber:1,undertakeType:2");
        ProposalAuditEnum.UNDERTAKE_REPLY.audit(NutMap.NEW().addv("reply", host));
        assertEquals(ProposalState.UNITREPLY, info(id).getStateCode());
        ProposalAuditEnum.UNDERTAKE_REPLY.audit(NutMap.NEW().addv("reply", help));
        assertEquals(ProposalState.LEADERAUDIT, info(id).getStateCode());
        assertEquals(2, dao.count(ProposalReply.class, Cnd.where("proposalId", "=", id).and("isReply", "=", true).and("replyPersonId", "=", creator.getId())));
    }

    @Test
    public void undertakeReplyLaterRoundsFollowResultFeedbackAndSecondAudit() {
        String[][] cases = {
                {"determine", ProposalConstant.NOT_SATISFIED, "true", "600"},
                {"determine", ProposalConstant.NOT_SATISFIED, "false", "700"},
                {"determine", ProposalConstant.SATISFIED, "true", "600"},
                {"determine", ProposalConstant.SATISFIED, "false", "900"},
                {"opinion", ProposalConstant.SATISFIED, "true", "900"},
        };
        for (String[] c : cases) {
            // The third column goes in unquoted, so it becomes a JSON boolean.
            String id = proposal("stateCode:500,resultCode:'" + c[0] + "',caseCheckNeedSecondAudit:" + c[2]);
            insert(ProposalFeedback.class, "{proposalId:'" + id + "',feedbackCode:'" + c[1] + "'}");
            // That reply is the proposal's only row, so answering it completes the round.
            ProposalAuditEnum.UNDERTAKE_REPLY.audit(NutMap.NEW().addv("reply", reply(id, "replyNumber:2")));
            assertEquals(String.join(",", c), Integer.valueOf(c[3]), info(id).getStateCode());
        }
    }

    @Test
    public void schoolLeadAuditMovesOnAfterTheFirstCheck() {
        String id = proposal("stateCode:600");
        ProposalReply reply = reply(id, "leaderCheckNumber:1");
        reply.setLeaderCheckOpinion("同意");
        ProposalAuditEnum.SCHOOL_LEAD_AUDIT.audit(NutMap.NEW().addv("reply", reply));
        assertEquals(ProposalState.FEEDBACKSCORE, info(id).getStateCode());
        assertEquals(1, dao.count(ProposalReply.class, Cnd.where("proposalId", "=", id).and("isLeaderAudit", "=", true)
                .and("leaderId", "=", creator.getId()).and("leaderCheckOpinion", "=", "同意")));
    }

    @Test
    public void schoolLeadAuditSecondCheckFollowsFeedback() {
        // On the second check, SATISFIED finishes the proposal, while NOT_SATISFIED sends it back
        // to FEEDBACKSCORE.
        for (String feedback : new String[]{ProposalConstant.NOT_SATISFIED, ProposalConstant.SATISFIED}) {
            String id = proposal("stateCode:600");
            insert(ProposalFeedback.class, "{proposalId:'" + id + "',feedbackCode:'" + feedback + "'}");
            ProposalAuditEnum.SCHOOL_LEAD_AUDIT.audit(NutMap.NEW().addv("reply", reply(id, "leaderCheckNumber:2")));
            assertEquals(feedback.equals(ProposalConstant.SATISFIED) ? ProposalState.FINISH : ProposalState.FEEDBACKSCORE, info(id).getStateCode());
        }
    }

    @Test
    public void feedbackScoreMovesOnFirstAndFinishesOnTheSecond() {
        String id = proposal("stateCode:700");
        NutMap feedback = NutMap.NEW().addv("feedback", NutMap.NEW().addv("proposalId", id).addv("feedbackCode", ProposalConstant.SATISFIED));
        ProposalAuditEnum.FEEDBACK_SCORE.audit(feedback);
        assertEquals(ProposalState.CASE_CHECK, info(id).getStateCode());
        ProposalAuditEnum.FEEDBACK_SCORE.audit(feedback);
        assertEquals(ProposalState.FINISH, info(id).getStateCode());
        assertEquals(1, dao.count(ProposalFeedback.class, Cnd.where("proposalId", "=", id).and("feedbackNumber", "=", 2).and("feedbackPerson", "=", creator.getId())));
    }

    @Test
    public void caseCheckSecondReplySendsTheHostUnitBackWithANewRound() {
        for (boolean secondAudit : new boolean[]{true, false}) {
            String id = proposal("stateCode:800");
            // Seeded as a first round that is fully answered and checked.
            reply(id, "replyUnitId:'u2',replyNumber:1,leaderCheckNumber:1,isReply:true,isLeaderAudit:true,leaderId:'L1'");
            ProposalAuditEnum.CASE_CHECK.audit(audit(id).addv("caseCheckNeedSecondReply", true).addv("caseCheckNeedSecondAudit", secondAudit));
            ProposalInfo info = info(id);
            assertEquals(ProposalState.UNITREPLY, info.getStateCode());
            assertEquals(secondAudit, info.getCaseCheckNeedSecondAudit());
            assertEquals(1, info.getCaseCheckAuditId().size());
            ProposalReply again = dao.fetch(ProposalReply.class, Cnd.where("proposalId", "=", id).and("isReply", "=", false));
            assertEquals("u2", again.getReplyUnitId());
            assertEquals(2, (int) again.getReplyNumber());
            assertEquals(2, (int) again.getLeaderCheckNumber());
            assertEquals(secondAudit ? "L1" : null, again.getLeaderId());
        }
    }

    @Test
    public void caseCheckWithoutSecondReplyMovesOn() {
        String id = proposal("stateCode:800");
        ProposalAuditEnum.CASE_CHECK.audit(audit(id).addv("caseCheckNeedSecondReply", false).addv("caseCheckNeedSecondAudit", false));
        assertEquals(ProposalState.FINISH, info(id).getStateCode());
        assertEquals(0, dao.count(ProposalReply.class, Cnd.where("proposalId", "=", id)));
    }
}
