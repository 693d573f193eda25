/*
 * Maps proposal_info, the proposal row that every submit and audit step moves along the flow.
 * ProposalProcessService compares stateCode with ProposalProcess rows to find the next state. It
 * also numbers proposalCode from the rows that share teacherMeetingId and resultCode. The two list
 * fields are stored as JSON text and hold ids of ProposalAudit rows, as the tests check.
 */
package io.v.nutz.proposal.models;

import java.util.List;

import org.nutz.dao.entity.annotation.ColDefine;
import org.nutz.dao.entity.annotation.ColType;
import org.nutz.dao.entity.annotation.EL;
import org.nutz.dao.entity.annotation.Name;
import org.nutz.dao.entity.annotation.Prev;
import org.nutz.dao.entity.annotation.Table;

/**
 * @description 提案
 */
@Table("proposal_info")
public class ProposalInfo {

    @Name
    @Prev(els = @EL("uuid()"))
    private String id;
    /**
     * Current position in the flow. getStateCode moves it to the smallest ProposalProcess state
     * above it: with nodes 200 to 800, 250 becomes 300, and 800 becomes FINISH.
     */
    private Integer stateCode;
    private String createUser;
    /**
     * Appears in the messages to the unit head and to the creator.
     */
    private String proposalName;
    /**
     * Scopes numbering, since getProposalCode counts only codes within the same meeting and result
     * code.
     */
    private String teacherMeetingId;
    private String typeId;
    //拟办结果代码
    private String resultCode;
    private String determineTypeCode;
    /**
     * Three-digit sequence from getProposalCode, unique only per meeting and result code; meeting
     * A may hold 001 for both determine and opinion.
     */
    private String proposalCode;
    private String caseAuditId;
    private String caseUnitAuditId;
    //以JSON文本存储
    @ColDefine(type = ColType.TEXT)
    private List<String> delegationAuditId;
    @ColDefine(type = ColType.TEXT)
    private List<String> caseCheckAuditId;
    /**
     * Set by CASE_CHECK. When true, the test expects a new reply round for the host unit and the
     * state back at UNITREPLY.
     */
    private Boolean caseCheckNeedSecondReply;
    /**
     * Read when a second reply round ends. For a determine result, the test expects 600 when true;
     * when false, it expects 700 or 900 depending on the feedback code.
     */
    private Boolean caseCheckNeedSecondAudit;

    public String getId() {
        return id;
    }

    public Integer getStateCode() {
        return stateCode;
    }

    public void setStateCode(Integer stateCode) {
        this.stateCode = stateCode;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getProposalName() {
        return proposalName;
    }

    public String getTeacherMeetingId() {
        return teacherMeetingId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setDetermineTypeCode(String determineTypeCode) {
        this.determineTypeCode = determineTypeCode;
    }

    public String getProposalCode() {
        return proposalCode;
    }

    public void setProposalCode(String proposalCode) {
        this.proposalCode = proposalCode;
    }

    public void setCaseAuditId(String caseAuditId) {
        this.caseAuditId = caseAuditId;
    }

    public void setCaseUnitAuditId(String caseUnitAuditId) {
        this.caseUnitAuditId = caseUnitAuditId;
    }

    public List<String> getDelegationAuditId() {
        return delegationAuditId;
    }

    public void setDelegationAuditId(List<String> delegationAuditId) {
        this.delegationAuditId = delegationAuditId;
    }

    public List<String> getCaseCheckAuditId() {
        return caseCheckAuditId;
    }

    public void setCaseCheckAuditId(List<String> caseCheckAuditId) {
        this.caseCheckAuditId = caseCheckAuditId;
    }

    public void setCaseCheckNeedSecondReply(Boolean caseCheckNeedSecondReply) {
        this.caseCheckNeedSecondReply = caseCheckNeedSecondReply;
    }

    public Boolean getCaseCheckNeedSecondAudit() {
        return caseCheckNeedSecondAudit;
    }

    public void setCaseCheckNeedSecondAudit(Boolean caseCheckNeedSecondAudit) {
        this.caseCheckNeedSecondAudit = caseCheckNeedSecondAudit;
    }
}
