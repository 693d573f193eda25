/*
 * Entity service for ProposalInfo; the container injects its dao by field.
 */
package io.v.nutz.proposal.services;

import io.v.nutz.proposal.models.ProposalInfo;
import io.v.nutz.service.impl.ViServiceImpl;

import org.nutz.ioc.loader.annotation.IocBean;

@IocBean(fields = "dao")
public class ProposalInfoService extends ViServiceImpl<ProposalInfo> {
}
