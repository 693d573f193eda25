/*
 * Derives a proposal's next flow state and its sequence number from the ProposalProcess and
 * ProposalInfo tables through the injected Dao. The flow is whatever state codes ProposalProcess
 * rows hold, so a code with no row is stepped over, never landed on.
 */
package io.v.nutz.proposal.services;

import io.v.nutz.proposal.constants.ProposalState;
import io.v.nutz.proposal.constants.ProposalStateDirectionEnum;
import io.v.nutz.proposal.models.ProposalInfo;
import io.v.nutz.proposal.models.ProposalProcess;

import org.nutz.dao.Chain;
import org.nutz.dao.Cnd;
import org.nutz.dao.Dao;
import org.nutz.ioc.loader.annotation.Inject;
import org.nutz.ioc.loader.annotation.IocBean;

/**
 * @description 提案流程：流程节点为 ProposalProcess 中的状态
 */
@IocBean
public class ProposalProcessService {

    @Inject
    private Dao dao;

    //NEXT：流程中高于提案当前状态的最小状态，没有则为已完结；save 为 true 时同时保存到提案
    public Integer getStateCode(String proposalId, ProposalStateDirectionEnum direction, boolean save) {
        // Precondition: the id must exist, because info is used below with no null check.
        ProposalInfo info = dao.fetch(ProposalInfo.class, proposalId);
        // Takes the smallest process state strictly above the current one. With nodes 200 to 800,
        // 250 gives 300, and 800 gives no row, so FINISH.
        ProposalProcess next = dao.fetch(ProposalProcess.class, Cnd.where("stateCode", ">", info.getStateCode()).asc("stateCode"));
        Integer stateCode = next == null ? ProposalState.FINISH : next.getStateCode();
        // With save false nothing is written, so the result is only a preview.
        if (save) {
            dao.update(ProposalInfo.class, Chain.make("stateCode", stateCode), Cnd.where("id", "=", proposalId));
        }
        return stateCode;
    }

    public boolean isNode(Integer stateCode) {
        // True when at least one process row has exactly this code.
        return dao.count(ProposalProcess.class, Cnd.where("stateCode", "=", stateCode)) > 0;
    }

    //本次教代会中同一拟办结果已编号的提案数加一，三位数字
    public String getProposalCode(String teacherMeetingId, String resultCode) {
        // Counts only rows in the same meeting and result that already have a code. With 001 and
        // 002 present plus one unnumbered row, the result is 003.
        int count = dao.count(ProposalInfo.class, Cnd.where("teacherMeetingId", "=", teacherMeetingId)
                .and("resultCode", "=", resultCode).and("proposalCode", "is not", null));
        // %03d pads to three digits; a count of 999 or more yields four, such as 1000.
        return String.format("%03d", count + 1);
    }
}
