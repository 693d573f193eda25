/*
 * Maps one audit decision on a proposal to the proposal_audit table. Nutz fills the id with a UUID
 * before insert, and that id is what ProposalInfo's audit-id lists hold.
 */
package io.v.nutz.proposal.models;

import org.nutz.dao.entity.annotation.ColDefine;
import org.nutz.dao.entity.annotation.ColType;
import org.nutz.dao.entity.annotation.EL;
import org.nutz.dao.entity.annotation.Name;
import org.nutz.dao.entity.annotation.Prev;
import org.nutz.dao.entity.annotation.Table;

/**
 * @description 提案审核记录
 */
@Table("proposal_audit")
public class ProposalAudit {

    @Name
    @Prev(els = @EL("uuid()"))
    private String id;
    private String proposalId;
    private String username;
    /**
     * Decision of the audit; the test expects true after an approving delegation audit.
     */
    private Boolean flag;
    //附加信息，JSON文本
    @ColDefine(type = ColType.TEXT)
    private String other;

    public String getId() {
        return id;
    }

    public String getProposalId() {
        return proposalId;
    }

    public String getUsername() {
        return username;
    }

    public Boolean getFlag() {
        return flag;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public void setOther(String other) {
        this.other = other;
    }
}
