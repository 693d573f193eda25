/*
 * Stand-in for the web framework's Result, which no registry serves: the answer that ProposalMannerEnum
 * returns, a code (0 success, 1 error) and the message that goes with it.
 */
package cn.wizzer.framework.base;

public class Result {

    private final int code;
    private final String msg;

    private Result(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public static Result success(String msg) {
        return new Result(0, msg);
    }

    public static Result error(String msg) {
        return new Result(1, msg);
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
