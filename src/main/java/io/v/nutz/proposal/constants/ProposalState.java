package io.v.nutz.proposal.constants;

/**
 * @description 状态码常量类
 */
public interface ProposalState {
    //未提交
    Integer UNSUBMIT = 100;
    //邀请方
    Integer INVIRTE = 150;
    //党支部委员会审核
    Integer DELEGATION = 200;
    //预审
    Integer PREAUDIT = 250;
    //结案
    Integer CASE = 300;
    //执行方已确认
    Integer EXECUTORREAD = 310;
    //提案跟进小组已确认
    Integer BRANCHLEADERREAD = 320;
    //主要负责人已确认
    Integer PRINCIPALREAD = 330;
    //配合部门确认
    Integer CASEUNIT = 400;
    //下一级单位办复
    Integer UNITREPLY = 500;
    //领导审批意见
    Integer LEADERAUDIT = 600;
    //提案人反馈评分
    Integer FEEDBACKSCORE = 700;
    //提案落实情况-单位填写
    Integer UNIT_REPLY_IMPLEMENTATION = 750;
    //提案落实情况-局领导
    Integer CASE_CHECK = 800;
    //结案意见
    Integer CASE_FINISH_OPINION = 850;
    //已完结
    Integer FINISH = 900;
}
