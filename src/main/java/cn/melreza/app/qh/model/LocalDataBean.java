/*
 * Key-value pair fixed at construction: both fields are private and have only getters, so a bean
 * never changes after it is built.
 */
package cn.melreza.app.qh.model;

/**
 * 键值对（选择轮上显示 value）
 */
public class LocalDataBean {

    private String key;
    private String value;

    public LocalDataBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
