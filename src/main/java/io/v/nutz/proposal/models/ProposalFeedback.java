/*
 * Maps proposal_feedback, the proposer's rating of how the proposal was handled. feedbackCode
 * holds a ProposalConstant value such as SATISFIED or NOT_SATISFIED.
 */
package io.v.nutz.proposal.models;

import org.nutz.dao.entity.annotation.EL;
import org.nutz.dao.entity.annotation.Name;
import org.nutz.dao.entity.annotation.Prev;
import org.nutz.dao.entity.annotation.Table;

/**
 * @description 提案人反馈评分
 */
@Table("proposal_feedback")
public class ProposalFeedback {

    @Name
    @Prev(els = @EL("uuid()"))
    private String id;
    private String proposalId;
    //满意度代码，见 ProposalConstant
    private String feedbackCode;
    /**
     * Counts the rating rounds. After FEEDBACK_SCORE runs twice, the test expects a row with 2
     * here and the current user's id as feedbackPerson.
     */
    private Integer feedbackNumber;
    private String feedbackPerson;
    private String feedbackTime;

    public String getProposalId() {
        return proposalId;
    }

    public String getFeedbackCode() {
        return feedbackCode;
    }

    public void setFeedbackNumber(Integer feedbackNumber) {
        this.feedbackNumber = feedbackNumber;
    }

    public void setFeedbackPerson(String feedbackPerson) {
        this.feedbackPerson = feedbackPerson;
    }

    public void setFeedbackTime(String feedbackTime) {
        this.feedbackTime = feedbackTime;
    }
}
