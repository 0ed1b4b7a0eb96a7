/*
 * Pairs a business type's display name with its code, for filtering the case list. Both values are
 * set once in the constructor.
 */
package cn.melreza.app.qh.model;

/**
 * 业务类型（我的办件筛选用），列表见 assets/ywlx.json
 */
public class YwLxBean {

    private String ywlxName;
    /**
     * An empty code selects every type, so it has to be passed as it is and not treated as
     * missing.
     */
    private String ywlxCode;//空为全部类型

    public YwLxBean(String ywlxName, String ywlxCode) {
        this.ywlxName = ywlxName;
        this.ywlxCode = ywlxCode;
    }

    public String getYwlxName() {
        return ywlxName;
    }

    public String getYwlxCode() {
        return ywlxCode;
    }
}
