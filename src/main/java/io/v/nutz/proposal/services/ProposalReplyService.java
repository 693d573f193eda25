/*
 * Entity service for ProposalReply, with a check on whether a proposal's replies are all in.
 */
package io.v.nutz.proposal.services;

import io.v.nutz.proposal.models.ProposalReply;
import io.v.nutz.service.impl.ViServiceImpl;

import org.nutz.dao.Cnd;
import org.nutz.ioc.loader.annotation.IocBean;

@IocBean(fields = "dao")
public class ProposalReplyService extends ViServiceImpl<ProposalReply> {

    //提案的回复记录是否都已回复
    public Boolean checkAllReply(String proposalId) {
        // Counts only rows with isReply false, so a proposal with no rows, or only null isReply
        // values, counts as all replied.
        return count(Cnd.where("proposalId", "=", proposalId).and("isReply", "=", false)) == 0;
    }
}
