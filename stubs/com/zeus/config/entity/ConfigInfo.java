// Stand-in for the Zeus host's remote-config condition (com.zeus.config.entity): the value a key
// takes while a time condition holds, the condition being a field of the date (year, month, day,
// weekday, hour or minute) between min and max.
package com.zeus.config.entity;

public class ConfigInfo {
    private String key;
    private String value;
    private String field;
    private int min;
    private int max;

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getField() { return field; }
    public void setField(String field) { this.field = field; }
    public int getMin() { return min; }
    public void setMin(int min) { this.min = min; }
    public int getMax() { return max; }
    public void setMax(int max) { this.max = max; }
}
