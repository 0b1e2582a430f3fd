/*
 * Immutable value of two ints and a string whose equals, hashCode and toString all use the three
 * fields, so equal points hash alike in sets and maps.
 */
package app.data;

import app.util.Checks;

public final class DataPoint {

    public final int xVal;

    public final int yVal;

    public final String xValue;

    public DataPoint(int xVal, int yVal, String xValue) {
        this.xVal = xVal;
        this.yVal = yVal;
        this.xValue = xValue;
    }

    @Override
    public String toString() {
        return "DataPoint(xVal=" + xVal + ", yVal=" + yVal + ", xValue=" + xValue + ')';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DataPoint)) {
            return false;
        }
        DataPoint other = (DataPoint) o;
        if (xVal != other.xVal) {
            return false;
        }
        if (yVal != other.yVal) {
            return false;
        }
        if (!Checks.areEqual(xValue, other.xValue)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Example: xVal 2 and yVal 3 give (62 + 3) * 31 = 2015, plus the string's hash, or nothing
        // when it is null.
        int result = (xVal * 31 + yVal) * 31;
        return result + (xValue == null ? 0 : xValue.hashCode());
    }
}
