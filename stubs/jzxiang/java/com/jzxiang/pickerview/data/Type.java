// Stand-in for jzxiang TimePickerDialog 1.0.1's Type (com.jzxiang.pickerview.data), which no registry
// serves here: which fields the dialog shows; ALL is year, month, day, hour and minute.
package com.jzxiang.pickerview.data;

public enum Type {
    ALL
}
