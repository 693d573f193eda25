/*
 * Maps proposal_process, whose rows are the state codes the flow passes through.
 * ProposalProcessService finds the next state as the smallest stateCode above the proposal's
 * current one.
 */
package io.v.nutz.proposal.models;

import org.nutz.dao.entity.annotation.EL;
import org.nutz.dao.entity.annotation.Name;
import org.nutz.dao.entity.annotation.Prev;
import org.nutz.dao.entity.annotation.Table;

/**
 * @description 提案流程节点，每个经过的状态一条
 */
@Table("proposal_process")
public class ProposalProcess {

    @Name
    @Prev(els = @EL("uuid()"))
    private String id;
    private Integer stateCode;

    public Integer getStateCode() {
        return stateCode;
    }
}
