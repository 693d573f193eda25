/*
 * Maps proposal_branch_leader_audit, with one row per undertaking unit of a proposal; the class
 * exposes only setters.
 */
package io.v.nutz.proposal.models;

import org.nutz.dao.entity.annotation.EL;
import org.nutz.dao.entity.annotation.Name;
import org.nutz.dao.entity.annotation.Prev;
import org.nutz.dao.entity.annotation.Table;

/**
 * @description 承办单位分管领导审核
 */
@Table("proposal_branch_leader_audit")
public class ProposalBranchLeaderAudit {

    @Name
    @Prev(els = @EL("uuid()"))
    private String id;
    private String proposalId;
    /**
     * Unit id. After a CASE determine with host u2 and helpers u3 and u4, the test expects three
     * rows, and u2 is the only one with isMaster true.
     */
    private String underTakeId;
    private Boolean isAudit;
    //是否主承办单位
    private Boolean isMaster;

    public void setProposalId(String proposalId) {
        this.proposalId = proposalId;
    }

    public void setUnderTakeId(String underTakeId) {
        this.underTakeId = underTakeId;
    }

    public void setIsAudit(Boolean isAudit) {
        this.isAudit = isAudit;
    }

    public void setIsMaster(Boolean isMaster) {
        this.isMaster = isMaster;
    }
}
