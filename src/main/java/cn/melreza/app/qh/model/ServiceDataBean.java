/*
 * Groups the functions offered in the chosen region by category, each ListBean pairing a category
 * name with its MenuData entries. The getters hand back the lists they hold, which are null if
 * never set.
 */
package cn.melreza.app.qh.model;

import java.util.List;

/**
 * 功能清单：按分类列出所选地区的功能
 */
public class ServiceDataBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String typeName;//分类名称
        private List<MenuData> functionList;

        public String getTypeName() {
            return typeName;
        }

        public List<MenuData> getFunctionList() {
            return functionList;
        }
    }
}
