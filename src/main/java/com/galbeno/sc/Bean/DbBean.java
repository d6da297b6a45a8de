/*
 * Maps the dbBean table through xUtils annotations. Only name and sex have setters, and id is the
 * table's key.
 */
package com.galbeno.sc.Bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 数据库示例的表 (Test/DemoActivity 用 xUtils 的 DbManager 写入)
 */
@Table(name = "dbBean")
public class DbBean {
    /**
     * isId marks this column as the table's primary key.
     */
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "name")
    private String name;
    @Column(name = "sex")
    private String sex;

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
