/*
 * Maps proposal_seconded, one seconder's answer to a proposal. A rejected delegation audit is
 * expected to delete a proposal's rows.
 */
package io.v.nutz.proposal.models;

import org.nutz.dao.entity.annotation.EL;
import org.nutz.dao.entity.annotation.Name;
import org.nutz.dao.entity.annotation.Prev;
import org.nutz.dao.entity.annotation.Table;

/**
 * @description 提案附议
 */
@Table("proposal_seconded")
public class ProposalSeconded {

    @Name
    @Prev(els = @EL("uuid()"))
    private String id;
    private String proposalId;
    //1 同意
    private Integer isAgree;
}
