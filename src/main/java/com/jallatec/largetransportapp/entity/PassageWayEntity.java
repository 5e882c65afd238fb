/*
 * Describes one camera channel as an alias and an index, both strings. The picker list shows only
 * alias, through getPickerViewText, and never shows index.
 */
package com.jallatec.largetransportapp.entity;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * One camera channel of a car. The picker shows its alias.
 */
public class PassageWayEntity implements IPickerViewData {
    private String alias;
    private String index;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    @Override
    public String getPickerViewText() {
        return alias;
    }
}
