package com.jallatec.largetransportapp.entity;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * One time range in the picker: content1 is its start, content2 its end. The picker shows name.
 */
public class SelectEntity implements IPickerViewData {
    private String name;
    private String content1;
    private String content2;
    private int type;

    public SelectEntity(String name, String content1, String content2, int type) {
        this.name = name;
        this.content1 = content1;
        this.content2 = content2;
        this.type = type;
    }

    /**
     * A range without fixed times (自定义): content1 and content2 stay null.
     */
    public SelectEntity(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getContent1() {
        return content1;
    }

    public String getContent2() {
        return content2;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
