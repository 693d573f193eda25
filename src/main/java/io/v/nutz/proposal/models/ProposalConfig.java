/*
 * Maps proposal_config, which holds how many seconders must agree. Both setups insert one row with
 * seconderNum 2.
 */
package io.v.nutz.proposal.models;

import org.nutz.dao.entity.annotation.EL;
import org.nutz.dao.entity.annotation.Name;
import org.nutz.dao.entity.annotation.Prev;
import org.nutz.dao.entity.annotation.Table;

/**
 * @description 提案配置
 */
@Table("proposal_config")
public class ProposalConfig {

    @Name
    @Prev(els = @EL("uuid()"))
    private String id;
    //提交前需要同意的附议人数
    private Integer seconderNum;

    public Integer getSeconderNum() {
        return seconderNum;
    }
}
