/*
 * Each constant submits a proposal by its id and moves its stateCode to where that handling manner
 * leads, returning a Result. W01 first requires enough agreeing seconders, while the other
 * constants set a fixed state. The services and dao below are instance fields, looked up from
 * ViResource when each constant is created, so they must be ready before the enum is first used.
 */
package io.v.nutz.proposal.constants;

import cn.wizzer.framework.base.Result;

import io.v.nutz.proposal.models.ProposalConfig;
import io.v.nutz.proposal.models.ProposalInfo;
import io.v.nutz.proposal.models.ProposalSeconded;
import io.v.nutz.proposal.services.ProposalInfoService;
import io.v.nutz.proposal.services.ProposalProcessService;
import io.v.nutz.proposal.services.ProposalSecondedService;
import io.v.nutz.service.ViService;
import io.v.nutz.service.impl.ViServiceImpl;
import io.v.nutz.util.ViResource;

import org.nutz.dao.Chain;
import org.nutz.dao.Cnd;
import org.nutz.dao.Dao;

/**
 * @description: 处理方式枚举类
 */
public enum ProposalMannerEnum {
    W01 {
        @Override
        public Object submit(String id) {
            // Reads a single ProposalConfig record, which supplies the required seconder count.
            ProposalConfig proposalConfig = dao.fetch(ProposalConfig.class);
            // Counts only agreeing seconding records for this proposal, so with seconderNum 3 and
            // two agreements the error below is returned.
            int count = dao.count(ProposalSeconded.class, Cnd.where("proposalId", "=", id).and("isAgree", "=", 1));
            if (count < proposalConfig.getSeconderNum()) {
                return Result.error("必须要" + proposalConfig.getSeconderNum() + "个及以上代表附议通过后才能提交！");
            } else if (count >= proposalConfig.getSeconderNum()) {
                // The target state comes from the process service as the next step, not from a
                // fixed ProposalState constant.
                Integer stateCode = proposalProcessService.getStateCode(id, ProposalStateDirectionEnum.NEXT, false);
                dao.update(ProposalInfo.class, Chain.make("stateCode", stateCode), Cnd.where("id", "=", id));
                //给党支部负责人发送消息
                proposalSecondedService.sendMsgToHead(id);
            }
            return Result.success("提交成功!");
        }
    }, W02 {
        @Override
        public Object submit(String id) {
            // W02 jumps straight to CASE (300), skipping committee review and pre-audit.
            proposalInfoService.update(Chain.make("stateCode", ProposalState.CASE), Cnd.where("id", "=", id));
            return Result.success("提交成功!");
        }
    }, W03 {
        @Override
        public Object submit(String id) {
            // W03 also goes straight to CASE (300), the same as W02.
            proposalInfoService.update(Chain.make("stateCode", ProposalState.CASE), Cnd.where("id", "=", id));
            return Result.success("提交成功!");
        }
    }, W04 {
        @Override
        public Object submit(String id) {
            // W04 routes the proposal to DELEGATION (200), the branch committee review.
            proposalInfoService.update(Chain.make("stateCode", ProposalState.DELEGATION), Cnd.where("id", "=", id));
            return Result.success("提交成功!");
        }
    };

    /**
     * Each constant holds its own reference, resolved by type from the IoC container.
     */
    public ProposalInfoService proposalInfoService = ViResource.ioc.getByType(ProposalInfoService.class);

    public ProposalInfoService getProposalInfoService() {
        return proposalInfoService;
    }

    public ProposalSecondedService proposalSecondedService = ViResource.ioc.getByType(ProposalSecondedService.class);

    public ProposalSecondedService getProposalSecondedService() {
        return proposalSecondedService;
    }

    public ProposalProcessService proposalProcessService = ViResource.ioc.getByType(ProposalProcessService.class);

    public ProposalProcessService getProposalProcessService() {
        return proposalProcessService;
    }

    /**
     * Resolved by the bean name "ProposalConfig" rather than by type.
     */
    public ViService<ProposalConfig> proposalConfigService = ViResource.ioc.get(ViServiceImpl.class, "ProposalConfig");

    public ViService<ProposalConfig> getProposalConfigService() {
        return proposalConfigService;
    }

    public Dao dao = ViResource.dao;

    public Dao getDao() {
        return dao;
    }

    /**
     * Every constant implements this and returns a Result success or error.
     */
    public abstract Object submit(String id);
}
