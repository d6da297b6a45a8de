/*
 * A read-only holder filled by Gson. is_show stays a string, so a check of it must compare text,
 * not a boolean.
 */
package com.galbeno.sc.Bean;

/**
 * 首页是否显示活动入口 (init/isShowActivity): is_show 为 "1" 时显示, 以及活动页的地址和标题
 */
public class IsShowActivityBean {
    private String is_show;
    private String link;
    private String link_title;

    public String getIs_show() {
        return is_show;
    }

    public String getLink() {
        return link;
    }

    public String getLink_title() {
        return link_title;
    }
}
