// 替身（stand-in）：AppLovin MAX的广告格式。
package com.applovin.mediation;

public class MaxAdFormat {

    /**
     * Only BANNER and MREC exist here; AppLovin MAX defines more.
     */
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER");

    public static final MaxAdFormat MREC = new MaxAdFormat("MREC");

    private final String label;

    private MaxAdFormat(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
