/*
 * Carries a proposal through its review stages: each of the seven constants is tied to a
 * ProposalState code and implements audit, which reads its inputs from the request NutMap, writes
 * audit, reply, branch or feedback rows, and, once the stage is decided, sets the ProposalInfo
 * stateCode. That code is either a fixed state or what proposalProcessService.getStateCode returns
 * for NEXT. Every constant except FEEDBACK_SCORE works inside Trans.exec, and FEEDBACK_SCORE uses
 * proposalFeedbackService.transactional instead. ProposalReply rows made by CASE, CASE_UNIT and
 * CASE_CHECK are later updated by UNDERTAKE_REPLY and SCHOOL_LEAD_AUDIT, where replyNumber and
 * leaderCheckNumber choose the first-round or second-round path.
 */
package io.v.nutz.proposal.constants;

import cn.hutool.core.util.StrUtil;

import io.v.nutz.base.utils.DateUtil;
import io.v.nutz.base.utils.MsgApi;
import io.v.nutz.proposal.models.ProposalAudit;
import io.v.nutz.proposal.models.ProposalBranchLeaderAudit;
import io.v.nutz.proposal.models.ProposalFeedback;
import io.v.nutz.proposal.models.ProposalInfo;
import io.v.nutz.proposal.models.ProposalReply;
import io.v.nutz.proposal.models.ProposalSeconded;
import io.v.nutz.proposal.services.ProposalInfoService;
import io.v.nutz.proposal.services.ProposalProcessService;
import io.v.nutz.proposal.services.ProposalReplyService;
import io.v.nutz.service.ViService;
import io.v.nutz.service.impl.ViServiceImpl;
import io.v.nutz.sys.models.Sys_user;
import io.v.nutz.todoTask.TodoTask;
import io.v.nutz.todoTask.TodoTaskEnum;
import io.v.nutz.todoTask.TodoTaskInterface;
import io.v.nutz.util.ShiroUtil;
import io.v.nutz.util.ViResource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.nutz.dao.Chain;
import org.nutz.dao.Cnd;
import org.nutz.dao.Dao;
import org.nutz.json.Json;
import org.nutz.lang.Lang;
import org.nutz.lang.random.R;
import org.nutz.lang.util.NutMap;
import org.nutz.trans.Atom;
import org.nutz.trans.Trans;

/**
 *
 * 定义审核阶段枚举，对于审核的操作，直接提交请求，根据请求参数判断审核通过或不通过，再执行业务逻辑
 *
 */
public enum ProposalAuditEnum {

    DELEGATION_AUDIT(ProposalState.DELEGATION) {
        @Override
        public void audit(NutMap nutMap) {
            Trans.exec(() -> {
                ProposalAudit audit = nutMap.getAs("audit", ProposalAudit.class);
                ProposalInfo info = proposalInfoService.fetch(audit.getProposalId());
                boolean flag = nutMap.getBoolean("flag");
                Integer newStateCode = null;
                if (!flag) {
                    //审核员工不通过：
                    //· 提案清空当前附议信息
                    //· 修改提案状态为待提交
                    newStateCode = ProposalState.UNSUBMIT;
                    // Every seconding row of this proposal is removed, so a resubmitted proposal
                    // starts collecting seconders again from none.
                    proposalSecondedService.clear(Cnd.where("proposalId", "=", audit.getProposalId()));
                    //给提案创建人发消息告知原因
                    Sys_user proposalCreater = dao.fetch(Sys_user.class, Cnd.where("id", "=", info.getCreateUser()));
                    // The three {} slots are filled in order by StrUtil.format below: the
                    // creator's username, the auditor name from audit.getUsername(), then the
                    // proposal name.
                    String rollBackTemplate = "智慧工会提醒：{}老师，您好！{}团长审核并退回了您的[{}]提案，请登录到智慧工会平台修改并重新邀请附议人，手机端进入方式：学校企业号-智慧工会-民主管理；PC端进入方式：智慧理工服务门户-智慧工会-提案管理系统。";
                    ArrayList<Map> list = new ArrayList<>();
                    list.add(Map.of("touser", proposalCreater.getLoginname()));
                    msgApi.sendMsg(
                            StrUtil.format(rollBackTemplate, proposalCreater.getUsername(), audit.getUsername(), info.getProposalName()),
                            list,
                            List.of(Map.of("tool", MsgApi.sendTool.wechat_enterprise.name())));
                } else {
                    // On approval the next state is left entirely to proposalProcessService, with
                    // NEXT as the direction and false as the third argument.
                    newStateCode = proposalProcessService.getStateCode(info.getId(), ProposalStateDirectionEnum.NEXT, false);
                }
                TodoTask todoTask = dao.fetch(TodoTask.class, Cnd.where("bizId", "=", info.getId()).and("bizType", "=", "团长审核"));
                if (todoTask != null) {
                    todoTask.setProcessorId(ShiroUtil.getPrincipalProperty("loginname").toString());
                    todoTask.setStatus(TodoTaskEnum.TaskStatus.COMPLETE.name());
                    todoTaskInterface.updateTask(todoTask);
                }
                // The decision is written onto the audit before the insert so the stored row shows
                // pass or fail.
                audit.setFlag(flag);
                ProposalAudit auditRecord = dao.insert(audit);
                //更新提案主表的审核id，状态
                List<String> delegationAuditId = info.getDelegationAuditId() == null ? new ArrayList<>() : info.getDelegationAuditId();
                delegationAuditId.add(auditRecord.getId());
                info.setStateCode(newStateCode);
                info.setDelegationAuditId(delegationAuditId);
                // updateIgnoreNull writes only the non-null fields of info, so fields this stage
                // never set keep their stored values.
                proposalInfoService.updateIgnoreNull(info);
            });
        }
    },
    /**
     * Case decision, driven by "audit", "resultCode", "hostUnit", a JSON "helpUnit" array,
     * "typeId" and an optional "determineTypeCode". Nothing is written unless audit.getFlag() is
     * true. resultCode then selects the next state, the proposal code, and whether branch-leader
     * and reply rows are made for the host and helper units.
     */
    CASE(ProposalState.CASE) {
        @Override
        public void audit(NutMap nutMap) {
            Trans.exec(() -> {
                ProposalAudit audit = nutMap.getAs("audit", ProposalAudit.class);
                String proposalId = audit.getProposalId();
                ProposalInfo info = proposalInfoService.fetch(audit.getProposalId());
                String resultCode = nutMap.getString("resultCode");
                String hostUnit = nutMap.getString("hostUnit");
                String typeId = nutMap.getString("typeId");
                // Defaults to null when absent, and a null value is skipped by the later
                // updateIgnoreNull.
                String determineTypeCode = nutMap.getString("determineTypeCode", null);
                //拟办审核通过 插入审核数据
                if (audit.getFlag()) {
                    //附加信息插入到other中，包括主承办机构，协办机构
                    List<String> helpUnits = Json.fromJsonAsList(String.class, nutMap.getString("helpUnit"));
                    // helpUnit is parsed from a JSON string such as ["u1","u2"]; with host unit h
                    // the stored other becomes {"hostUnit":"h","helpUnit":["u1","u2"]}.
                    NutMap auditOther = NutMap.NEW().addv("hostUnit", hostUnit).addv("helpUnit", helpUnits);
                    audit.setOther(Json.toJson(auditOther));

                    //创建审核记录
                    ProposalAudit auditRecord = dao.insert(audit);

                    //更新提案流程表
                    ProposalInfo proposalInfo = dao.fetch(ProposalInfo.class, proposalId);
                    // proposalInfo is a fresh fetch of the same proposal, and info above is used
                    // only for its teacherMeetingId.
                    proposalInfo.setTypeId(typeId);
                    proposalInfo.setResultCode(resultCode);
                    proposalInfo.setCaseAuditId(auditRecord.getId());
                    // DETERMINE and OPINION move to the next state and get branch rows, and
                    // NOTGIVE ends at FINISH. Any other resultCode leaves stateCode and
                    // proposalCode untouched, while typeId, resultCode and caseAuditId are still
                    // saved.
                    switch (resultCode) {
                        //拟办审核通过
                        case ProposalConstant.DETERMINE, ProposalConstant.OPINION -> {
                            // 更新提案状态
                            int stateCode = proposalProcessService.getStateCode(proposalId, ProposalStateDirectionEnum.NEXT, false);
                            proposalInfo.setStateCode(stateCode);
                            // 更新提案的提案编号
                            String proposalCode = proposalProcessService.getProposalCode(info.getTeacherMeetingId(), resultCode);
                            proposalInfo.setProposalCode(proposalCode);

                            // 生成承办单位和协办单位记录
                            // 主承办单位记录
                            ProposalBranchLeaderAudit hostBranchAudit = new ProposalBranchLeaderAudit();
                            hostBranchAudit.setProposalId(proposalId);
                            hostBranchAudit.setIsAudit(false);
                            hostBranchAudit.setUnderTakeId(hostUnit);
                            hostBranchAudit.setIsMaster(true);
                            dao.insert(hostBranchAudit);
                            // 协办单位记录
                            helpUnits.forEach(v -> {
                                ProposalBranchLeaderAudit helpBranchAudit = new ProposalBranchLeaderAudit();
                                helpBranchAudit.setProposalId(proposalId);
                                helpBranchAudit.setIsAudit(false);
                                helpBranchAudit.setUnderTakeId(v);
                                helpBranchAudit.setIsMaster(false);
                                dao.insert(helpBranchAudit);
                            });
                        }
                        case ProposalConstant.NOTGIVE -> {
                            proposalInfo.setStateCode(ProposalState.FINISH);
                            // 更新提案的提案编号
                            String proposalCode = proposalProcessService.getProposalCode(info.getTeacherMeetingId(), resultCode);
                            proposalInfo.setProposalCode(proposalCode);
                        }
                    }
                    // determineTypeCode is set only for DETERMINE, so OPINION and NOTGIVE leave
                    // the stored value as it is.
                    if (resultCode.equals(ProposalConstant.DETERMINE)) {
                        proposalInfo.setDetermineTypeCode(determineTypeCode);
                    }
                    dao.updateIgnoreNull(proposalInfo);
                    //拟办结果为确定或意见时，创建回复记录
                    if (Lang.list(ProposalConstant.DETERMINE, ProposalConstant.OPINION).contains(resultCode)) {
                        //创建提案-单位的回复关联记录，提供给后续流程
                        //主承办单位
                        ProposalReply hostReply = new ProposalReply();
                        // Ids are set here with R.UU32 before the Chain insert. undertakeType 1
                        // marks the host and 2 a helper. replyNumber and leaderCheckNumber start
                        // at 1, which UNDERTAKE_REPLY and SCHOOL_LEAD_AUDIT read as the first
                        // round.
                        hostReply.setId(R.UU32());
                        hostReply.setProposalId(proposalId);
                        hostReply.setReplyUnitId(hostUnit);
                        hostReply.setUndertakeType(1);
                        hostReply.setReplyNumber(1);
                        hostReply.setLeaderCheckNumber(1);
                        hostReply.setIsReply(false);
                        hostReply.setIsLeaderAudit(false);
                        dao.insert(ProposalReply.class, Chain.from(hostReply));
                        //协办单位
                        if (!helpUnits.isEmpty()) {
                            helpUnits.forEach(unit -> {
                                ProposalReply helpReply = new ProposalReply();
                                helpReply.setId(R.UU32());
                                helpReply.setProposalId(proposalId);
                                helpReply.setReplyUnitId(unit);
                                helpReply.setUndertakeType(2);
                                helpReply.setReplyNumber(1);
                                helpReply.setLeaderCheckNumber(1);
                                helpReply.setIsReply(false);
                                helpReply.setIsLeaderAudit(false);
                                dao.insert(ProposalReply.class, Chain.from(helpReply));
                            });
                        }
                    }
                }
            });


        }

    },
    /**
     * Unit assignment, driven by "audit", "hostUnit" and a JSON "helpUnit" array. The audit row is
     * always inserted and linked through caseUnitAuditId. A DETERMINE proposal moves to the next
     * state and any other goes straight to UNITREPLY; then every reply row of the proposal is
     * rebuilt for the given units.
     */
    CASE_UNIT(ProposalState.CASEUNIT) {
        @Override
        public void audit(NutMap nutMap) {
            Trans.exec(() -> {
                //获取参数
                ProposalAudit audit = nutMap.getAs("audit", ProposalAudit.class);
                String hostUnit = nutMap.getString("hostUnit");
                List<String> helpUnits = Json.fromJsonAsList(String.class, nutMap.getString("helpUnit"));
                String proposalId = audit.getProposalId();
                //创建审核记录
                ProposalAudit auditRecord = dao.insert(audit);
                //更新提案流程状态
                ProposalInfo proposalInfo = proposalInfoService.fetch(proposalId);
                proposalInfo.setCaseUnitAuditId(auditRecord.getId());
                // 更新提案的状态
                if (proposalInfo.getResultCode().equals(ProposalConstant.DETERMINE)) {
                    // The DETERMINE test reads the resultCode stored by CASE, not anything in the
                    // request.
                    int stateCode = proposalProcessService.getStateCode(proposalId, ProposalStateDirectionEnum.NEXT, false);
                    proposalInfo.setStateCode(stateCode);
                } else {
                    proposalInfo.setStateCode(ProposalState.UNITREPLY);
                }
                proposalInfoService.updateIgnoreNull(proposalInfo);
                //更新回复数据中的总单位,回复人员数据,流程中可能会退回到该节点，先把原有数据删掉，再重新插入
                dao.clear(ProposalReply.class, Cnd.where("proposalId", "=", proposalId));
                //主承办单位
                ProposalReply hostReply = new ProposalReply();
                // Because the clear above removed every reply row of the proposal, second-round
                // rows from CASE_CHECK are gone too, and the rebuilt rows restart both counters at
                // 1.
                hostReply.setId(R.UU32());
                hostReply.setProposalId(proposalId);
                hostReply.setReplyUnitId(hostUnit);
                hostReply.setUndertakeType(1);
                hostReply.setReplyNumber(1);
                hostReply.setLeaderCheckNumber(1);
                hostReply.setIsReply(false);
                hostReply.setIsLeaderAudit(false);
                dao.insert(ProposalReply.class, Chain.from(hostReply));
                //协办单位
                if (!helpUnits.isEmpty()) {
                    helpUnits.forEach(unit -> {
                        ProposalReply helpReply = new ProposalReply();
                        helpReply.setId(R.UU32());
                        helpReply.setProposalId(proposalId);
                        helpReply.setReplyUnitId(unit);
                        helpReply.setUndertakeType(2);
                        helpReply.setReplyNumber(1);
                        helpReply.setLeaderCheckNumber(1);
                        helpReply.setIsReply(false);
                        helpReply.setIsLeaderAudit(false);
                        dao.insert(ProposalReply.class, Chain.from(helpReply));
                    });
                }
            });
        }
    },
    /**
     * Unit reply, driven by "reply", a ProposalReply that carries its id and replyNumber. The row
     * is marked replied by the current user at the current time. Once checkAllReply reports every
     * reply done, the proposal state is decided from resultCode, the round and the feedback.
     */
    UNDERTAKE_REPLY(ProposalState.UNITREPLY) {
        @Override
        public void audit(NutMap nutMap) {
            Trans.exec(() -> {
                ProposalReply reply = nutMap.getAs("reply", ProposalReply.class);
                reply.setReplyPersonId(ShiroUtil.getUserId());
                reply.setReplyTime(DateUtil.getDateTime());
                reply.setIsReply(true);
                // A first-round reply clears isLeaderAudit; on later rounds the value copied in by
                // CASE_CHECK is kept.
                if (reply.getReplyNumber() == 1) {
                    reply.setIsLeaderAudit(false);
                }
                dao.updateIgnoreNull(reply);

                //判断本次提案回复是否已完成，如果完成则更新提案状态
                String proposalId = reply.getProposalId();
                // While some unit has not replied, the proposal state stays as it is, so the last
                // reply is the one that moves it.
                Boolean allReply = proposalReplyService.checkAllReply(proposalId);
                if (allReply) {
                    // For DETERMINE, round 1 goes to the next state. Later rounds read the
                    // feedback: NOT_SATISFIED goes to the next state if a second audit is needed
                    // and to FEEDBACKSCORE otherwise, while any other code goes to the next state
                    // if a second audit is needed and to FINISH otherwise. Example: round 2,
                    // satisfied, no second audit gives FINISH. Any other resultCode gives FINISH.
                    ProposalInfo proposalInfo = dao.fetch(ProposalInfo.class, proposalId);
                    //只有拟办成功的才可以判断是否需要领导二次审核的问题
                    if (proposalInfo.getResultCode().equals(ProposalConstant.DETERMINE)) {
                        //非第一次回复
                        if (reply.getReplyNumber() > 1) {
                            //判断反馈的意见反馈选项
                            String feedbackCode = dao.fetch(ProposalFeedback.class, Cnd.where("proposalId", "=", proposalId)).getFeedbackCode();
                            if (feedbackCode.equals(ProposalConstant.NOT_SATISFIED)) {
                                //不满意，判断是否需要二次审核分别处理
                                if (proposalInfo.getCaseCheckNeedSecondAudit()) {
                                    //需要二次审核，进入下一状态
                                    int stateCode = proposalProcessService.getStateCode(proposalId, ProposalStateDirectionEnum.NEXT, false);
                                    proposalInfo.setStateCode(stateCode);
                                } else {
                                    //不需要二次审核,直接进入反馈评分
                                    proposalInfo.setStateCode(ProposalState.FEEDBACKSCORE);
                                }
                            } else {
                                //满意，需要二次审核则进入下一状态，否则结束
                                if (proposalInfo.getCaseCheckNeedSecondAudit()) {
                                    // The second-audit flag read here was stored on the proposal
                                    // by CASE_CHECK.
                                    int stateCode = proposalProcessService.getStateCode(proposalId, ProposalStateDirectionEnum.NEXT, false);
                                    proposalInfo.setStateCode(stateCode);
                                } else {
                                    proposalInfo.setStateCode(ProposalState.FINISH);
                                }
                            }
                        } else {
                            int stateCode = proposalProcessService.getStateCode(proposalId, ProposalStateDirectionEnum.NEXT, false);
                            proposalInfo.setStateCode(stateCode);
                        }
                    } else {
                        //其他情况直接结束
                        proposalInfo.setStateCode(ProposalState.FINISH);
                    }
                    dao.updateIgnoreNull(proposalInfo);
                }
            });
        }
    },
    /**
     * School leader review, driven by "reply". The reply is marked audited by the current user.
     * The proposal state changes only when LEADERAUDIT is a node of the process, and it is then
     * decided from this one reply without looking at the proposal's other reply rows.
     */
    SCHOOL_LEAD_AUDIT(ProposalState.LEADERAUDIT) {
        @Override
        public void audit(NutMap nutMap) {
            Trans.exec(() -> {
                ProposalReply reply = nutMap.getAs("reply", ProposalReply.class);
                reply.setLeaderId(ShiroUtil.getUserId());
                reply.setLeaderCheckTime(DateUtil.getDateTime());
                reply.setIsLeaderAudit(true);
                dao.updateIgnoreNull(reply);

                //判断领导审核是否为流程节点
                boolean isNode = proposalProcessService.isNode(ProposalState.LEADERAUDIT);
                if (isNode) {
                    String proposalId = reply.getProposalId();
                    Integer stateCode = null;
                    // leaderCheckNumber 1 is the first leader check and goes to the next state.
                    // Above 1 the feedback decides, with NOT_SATISFIED going to the next state and
                    // anything else to FINISH. A value below 1 leaves stateCode null, which
                    // updateIgnoreNull skips, so the state stays unchanged.
                    if (reply.getLeaderCheckNumber() == 1) {
                        //第一次领导审核，继续走下一状态流程
                        stateCode = proposalProcessService.getStateCode(proposalId, ProposalStateDirectionEnum.NEXT, false);
                    } else if (reply.getLeaderCheckNumber() > 1) {
                        //判断反馈评分的结果;
                        String feedbackCode = dao.fetch(ProposalFeedback.class, Cnd.where("proposalId", "=", proposalId)).getFeedbackCode();
                        if (feedbackCode.equals(ProposalConstant.NOT_SATISFIED)) {
                            stateCode = proposalProcessService.getStateCode(proposalId, ProposalStateDirectionEnum.NEXT, false);
                        } else {
                            stateCode = ProposalState.FINISH;
                        }
                    }
                    ProposalInfo proposalInfo = dao.fetch(ProposalInfo.class, proposalId);
                    proposalInfo.setStateCode(stateCode);
                    dao.updateIgnoreNull(proposalInfo);
                }
            });
        }
    },
    /**
     * Feedback scoring, driven by "feedback". Earlier feedback rows are counted before the insert,
     * so the new row's feedbackNumber is that count plus one. The first feedback (count 0, number
     * 1) moves to the next state, and any later one, e.g. count 1 and number 2, finishes the
     * proposal.
     */
    FEEDBACK_SCORE(ProposalState.FEEDBACKSCORE) {
        @Override
        public void audit(NutMap nutMap) {
            proposalFeedbackService.transactional(() -> {
                //创建反馈评分记录
                ProposalFeedback feedback = nutMap.getAs("feedback", ProposalFeedback.class);
                String proposalId = feedback.getProposalId();
                //更新提案的下一个状态
                ProposalInfo proposalInfo = dao.fetch(ProposalInfo.class, proposalId);
                int feedbackCount = dao.count(ProposalFeedback.class, Cnd.where("proposalId", "=", proposalId));
                feedback.setFeedbackNumber(feedbackCount + 1);
                feedback.setFeedbackPerson(ShiroUtil.getUserId());
                feedback.setFeedbackTime(DateUtil.getDateTime());

                // feedbackCount was taken before this insert; counting after it would make the
                // first feedback see 1 and finish the proposal.
                proposalFeedbackService.insert(feedback);
                if (feedbackCount == 0) {
                    int stateCode = proposalProcessService.getStateCode(proposalId, ProposalStateDirectionEnum.NEXT, false);
                    proposalInfo.setStateCode(stateCode);
                } else if (feedbackCount > 0) {
                    proposalInfo.setStateCode(ProposalState.FINISH);
                }
                dao.updateIgnoreNull(proposalInfo);
            });
        }
    },
    /**
     * Case check, driven by "audit" and two booleans. Both flags are stored in the audit's other
     * JSON and on the proposal, and the audit id is appended to caseCheckAuditId. If a second
     * reply is required, the proposal returns to UNITREPLY and a new host reply row is added;
     * otherwise it moves to the next state.
     */
    CASE_CHECK(ProposalState.CASE_CHECK) {
        @Override
        public void audit(NutMap nutMap) {
            Trans.exec(() -> {
                boolean caseCheckNeedSecondReply = nutMap.getBoolean("caseCheckNeedSecondReply");
                boolean caseCheckNeedSecondAudit = nutMap.getBoolean("caseCheckNeedSecondAudit");
                ProposalAudit audit = nutMap.getAs("audit", ProposalAudit.class);
                String proposalId = audit.getProposalId();
                //记录审查记录
                audit.setOther(Json.toJson(NutMap.NEW()
                        .addv("caseCheckNeedSecondReply", caseCheckNeedSecondReply)
                        .addv("caseCheckNeedSecondAudit", caseCheckNeedSecondAudit)));
                String auditId = dao.insert(audit).getId();
                //更新提案审查状态
                ProposalInfo proposalInfo = dao.fetch(ProposalInfo.class, proposalId);
                proposalInfo.setCaseCheckNeedSecondReply(caseCheckNeedSecondReply);
                proposalInfo.setCaseCheckNeedSecondAudit(caseCheckNeedSecondAudit);
                // A null list starts empty and each case check appends its audit id, so repeated
                // checks keep every id in order.
                List<String> caseCheckAuditIdList = proposalInfo.getCaseCheckAuditId() == null ? new ArrayList<>() : proposalInfo.getCaseCheckAuditId();
                caseCheckAuditIdList.add(auditId);
                proposalInfo.setCaseCheckAuditId(caseCheckAuditIdList);
                //如果需要二次回复，那么要复制生成回复记录，给单位继续回复,并根据是否需要领导二次审核判断回复之外的留存信息
                if (caseCheckNeedSecondReply) {
                    proposalInfo.setStateCode(ProposalState.UNITREPLY);
                    //查出上次主承办单位的回复记录
                    ProposalReply hostReply = dao.fetch(ProposalReply.class,
                            Cnd.where("proposalId", "=", proposalId).and("underTakeType", "=", 1));
                    //创建新的主承办回复记录
                    ProposalReply hostReplyAgain = new ProposalReply();
                    hostReplyAgain.setId(R.UU32());
                    hostReplyAgain.setProposalId(proposalId);
                    hostReplyAgain.setReplyUnitId(hostReply.getReplyUnitId());
                    hostReplyAgain.setUndertakeType(1);
                    // Both counters are one above the fetched host row, e.g. 1 to 2, which sends
                    // the later UNDERTAKE_REPLY and SCHOOL_LEAD_AUDIT calls for this row down
                    // their second-round branches. Only the host gets a new row; helper units get
                    // none here.
                    hostReplyAgain.setReplyNumber(hostReply.getReplyNumber() + 1);
                    hostReplyAgain.setLeaderCheckNumber(hostReply.getLeaderCheckNumber() + 1);
                    hostReplyAgain.setIsReply(false);
                    if (!caseCheckNeedSecondAudit) {
                        //如果不需要领导二次审核，需要清空IsLeaderAudit，leaderId,leaderCheckTime,leaderCheckOpinion
                        hostReplyAgain.setIsLeaderAudit(false);
                        hostReplyAgain.setLeaderId(null);
                        hostReplyAgain.setLeaderCheckTime(null);
                        hostReplyAgain.setLeaderCheckOpinion(null);
                    } else {
                        // UNDERTAKE_REPLY leaves isLeaderAudit alone for rounds above 1, so this
                        // true value survives the unit's second reply.
                        hostReplyAgain.setIsLeaderAudit(true);
                        hostReplyAgain.setLeaderId(hostReply.getLeaderId());
                        hostReplyAgain.setLeaderCheckTime(hostReply.getLeaderCheckTime());
                        hostReplyAgain.setLeaderCheckOpinion(hostReply.getLeaderCheckOpinion());
                    }
                    dao.insert(ProposalReply.class, Chain.from(hostReplyAgain));
                } else {
                    //进入下一状态
                    int stateCode = proposalProcessService.getStateCode(proposalId, ProposalStateDirectionEnum.NEXT, false);
                    proposalInfo.setStateCode(stateCode);
                }
                dao.updateIgnoreNull(proposalInfo);
            });
        }
    };

    /**
     * ProposalState code of the stage this constant handles, set once by the constructor and
     * returned by getState.
     */
    private final Integer state;

    ProposalAuditEnum(Integer state) {
        this.state = state;
    }


    /**
     * Each constant supplies its own body, and the keys read from nutMap differ from constant to
     * constant.
     */
    public abstract void audit(NutMap nutMap);


    public Integer getState() {
        return state;
    }

    //注入的service
    public MsgApi msgApi = ViResource.ioc.getByType(MsgApi.class);
    /**
     * These initializers run while each constant is constructed, when the enum class is first
     * initialized, so each of the seven constants takes its own references from ViResource at that
     * moment. The constant bodies can use them because audit is only called after construction.
     */
    public ProposalInfoService proposalInfoService = ViResource.ioc.getByType(ProposalInfoService.class);
    public TodoTaskInterface todoTaskInterface = ViResource.ioc.getByType(TodoTaskInterface.class);
    public ProposalProcessService proposalProcessService = ViResource.ioc.getByType(ProposalProcessService.class);
    public ProposalReplyService proposalReplyService = ViResource.ioc.getByType(ProposalReplyService.class);
    public ViService<ProposalSeconded> proposalAuditService = ViResource.ioc.get(ViServiceImpl.class, "ProposalAudit");
    /**
     * Looked up by the name "ProposalSeconded"; DELEGATION_AUDIT uses it to clear seconders.
     */
    public ViService<ProposalSeconded> proposalSecondedService = ViResource.ioc.get(ViServiceImpl.class, "ProposalSeconded");
    /**
     * Looked up by the name "ProposalFeedback"; FEEDBACK_SCORE runs its work through its
     * transactional call and inserts through it.
     */
    public ViService<ProposalFeedback> proposalFeedbackService = ViResource.ioc.get(ViServiceImpl.class, "ProposalFeedback");
    /**
     * Each constant reads ViResource.dao during enum initialization and uses it for all its
     * fetches, inserts and updates.
     */
    public Dao dao = ViResource.dao;

    public MsgApi getMsgApi() {
        return msgApi;
    }

    public ProposalInfoService getProposalInfoService() {
        return proposalInfoService;
    }

    public TodoTaskInterface getTodoTaskInterface() {
        return todoTaskInterface;
    }

    public ProposalProcessService getProposalProcessService() {
        return proposalProcessService;
    }

    public ProposalReplyService getProposalReplyService() {
        return proposalReplyService;
    }

    public ViService<ProposalSeconded> getProposalAuditService() {
        return proposalAuditService;
    }

    public ViService<ProposalSeconded> getProposalSecondedService() {
        return proposalSecondedService;
    }

    public ViService<ProposalFeedback> getProposalFeedbackService() {
        return proposalFeedbackService;
    }

    public Dao getDao() {
        return dao;
    }
}
