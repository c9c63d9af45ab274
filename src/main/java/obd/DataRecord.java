package obd;

/**
 * One dashboard frame for the car screen: five ';'-joined lists whose n-th entries belong to the
 * n-th cell.
 */
public final class DataRecord {
    public final String chartValues;
    public final String keyList;
    public final String iconList;
    public final String valueList;
    public final String titleList;

    public DataRecord(String chartValues, String keyList, String iconList, String valueList, String titleList) {
        this.chartValues = chartValues;
        this.keyList = keyList;
        this.iconList = iconList;
        this.valueList = valueList;
        this.titleList = titleList;
    }
}
