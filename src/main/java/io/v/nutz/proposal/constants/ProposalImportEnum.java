/*
 * Maps each field of the proposal import spreadsheet to a fixed cell by row and column, with its
 * label in desc. Paired fields share a row, such as LOGINNAME and USERNAME in row 1, columns 1 and
 * 3.
 */
package io.v.nutz.proposal.constants;

/**
 * 提案导入Excel表字段
 */
public enum ProposalImportEnum {
    LOGINNAME(1, 1, "工号"),
    USERNAME(1, 3, "姓名"),
    NAME(2, 1, "名称"),
    TYPE(3, 1, "类型"),
    MANNER(3, 3, "提案方式"),
    BRIEF(4, 1, "案由"),
    MEASURES(5, 1, "建议措施"),
    ;

    private final int row;
    private final int col;
    private final String desc;

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }

    public String getDesc() {
        return desc;
    }

    ProposalImportEnum(int row, int col, String desc) {

        this.row = row;
        this.col = col;
        this.desc = desc;
    }
}
