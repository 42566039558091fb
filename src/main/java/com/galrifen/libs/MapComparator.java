/*
 * Orders maps ascending by the value under one key. For "PlayDate" the values are compared as
 * Dates and for any other key as Integers. A value of another type throws ClassCastException.
 */
package com.galrifen.libs;

import java.util.Comparator;
import java.util.Date;
import java.util.Map;

public class MapComparator implements Comparator<Map<String, Object>>
{
    private final String key;

    public MapComparator(String key)
    {
        this.key = key;
    }

    public int compare(Map<String, Object> first,
                       Map<String, Object> second)
    {
        // TODO: Null checking, both for maps and values
        if ("PlayDate".equals(key)) {
            Date firstValue = (Date) first.get(key);
            Date secondValue = (Date) second.get(key);
            return firstValue.compareTo(secondValue);
        } else {
            Integer firstValue = new Integer((Integer) first.get(key));
            Integer secondValue = new Integer((Integer) second.get(key));
            return firstValue.compareTo(secondValue);
        }
    }
}
