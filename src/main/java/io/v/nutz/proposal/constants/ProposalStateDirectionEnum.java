/*
 * Direction taken by ProposalProcessService.getStateCode; its only value is NEXT.
 */
package io.v.nutz.proposal.constants;

/**
 * @description 提案状态流转方向
 */
public enum ProposalStateDirectionEnum {
    NEXT
}
