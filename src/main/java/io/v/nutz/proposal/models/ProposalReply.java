/*
 * Maps proposal_reply, one row per unit and reply round of a proposal, holding the unit's reply
 * and the school leader's check of it. The reply steps set isReply, replyPersonId and replyTime.
 * ProposalReplyService.checkAllReply treats the proposal as fully answered once no row has isReply
 * false. A second round started by CASE_CHECK appears as a new unanswered host row with both round
 * counters at 2.
 */
package io.v.nutz.proposal.models;

import org.nutz.dao.entity.annotation.EL;
import org.nutz.dao.entity.annotation.Name;
import org.nutz.dao.entity.annotation.Prev;
import org.nutz.dao.entity.annotation.Table;

/**
 * @description 提案-单位回复记录
 */
@Table("proposal_reply")
public class ProposalReply {

    @Name
    @Prev(els = @EL("uuid()"))
    private String id;
    private String proposalId;
    private String replyUnitId;
    //1 主承办单位，2 协办单位
    private Integer undertakeType;
    /**
     * Reply round of this row: 1 at first, 2 after a case check asks for a second reply. The test
     * uses round 2 to reach the later-round routing.
     */
    private Integer replyNumber;
    private Integer leaderCheckNumber;
    /**
     * Must be false, not null, to count as outstanding, because checkAllReply matches only isReply
     * = false.
     */
    private Boolean isReply;
    private Boolean isLeaderAudit;
    private String replyPersonId;
    private String replyTime;
    /**
     * Carried into the second round only when the case check also wants a second audit; the test
     * checks L1 against null.
     */
    private String leaderId;
    private String leaderCheckTime;
    private String leaderCheckOpinion;

    public void setId(String id) {
        this.id = id;
    }

    public String getProposalId() {
        return proposalId;
    }

    public void setProposalId(String proposalId) {
        this.proposalId = proposalId;
    }

    public String getReplyUnitId() {
        return replyUnitId;
    }

    public void setReplyUnitId(String replyUnitId) {
        this.replyUnitId = replyUnitId;
    }

    public void setUndertakeType(Integer undertakeType) {
        this.undertakeType = undertakeType;
    }

    public Integer getReplyNumber() {
        return replyNumber;
    }

    public void setReplyNumber(Integer replyNumber) {
        this.replyNumber = replyNumber;
    }

    public Integer getLeaderCheckNumber() {
        return leaderCheckNumber;
    }

    public void setLeaderCheckNumber(Integer leaderCheckNumber) {
        this.leaderCheckNumber = leaderCheckNumber;
    }

    public void setIsReply(Boolean isReply) {
        this.isReply = isReply;
    }

    public void setIsLeaderAudit(Boolean isLeaderAudit) {
        this.isLeaderAudit = isLeaderAudit;
    }

    public void setReplyPersonId(String replyPersonId) {
        this.replyPersonId = replyPersonId;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public String getLeaderId() {
        return leaderId;
    }

    public void setLeaderId(String leaderId) {
        this.leaderId = leaderId;
    }

    public String getLeaderCheckTime() {
        return leaderCheckTime;
    }

    public void setLeaderCheckTime(String leaderCheckTime) {
        this.leaderCheckTime = leaderCheckTime;
    }

    public String getLeaderCheckOpinion() {
        return leaderCheckOpinion;
    }

    public void setLeaderCheckOpinion(String leaderCheckOpinion) {
        this.leaderCheckOpinion = leaderCheckOpinion;
    }
}
