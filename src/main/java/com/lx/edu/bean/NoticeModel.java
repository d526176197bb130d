/*
 * Carries a list of notice entries as the obj payload of a BaseClassModel.
 */
package com.lx.edu.bean;

import java.util.List;

public class NoticeModel extends BaseClassModel {
    private List<NoticeInfoData> obj;

    public List<NoticeInfoData> getObj() {
        return obj;
    }

    public void setObj(List<NoticeInfoData> obj) {
        this.obj = obj;
    }
}
