/*
 * String codes compared with stored proposal values: DETERMINE, OPINION and NOTGIVE are case
 * result codes, and the other four are reply satisfaction codes, of which the audit stages test
 * only NOT_SATISFIED.
 */
package io.v.nutz.proposal.constants;

public class ProposalConstant {

    //拟办结果代码
    public static final String DETERMINE = "determine";
    public static final String OPINION = "opinion";
    public static final String NOTGIVE = "notGive";
    //回复满意度代码
    public static final String SATISFIED = "satisfied";
    public static final String QUITE_SATISFIED = "QuiteSatisfied";
    public static final String BASICALLY_SATISFIED = "BasicallySatisfied";
    public static final String NOT_SATISFIED = "NotSatisfied";
}
