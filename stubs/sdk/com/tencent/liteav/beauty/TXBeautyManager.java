// Stand-in for the Tencent live SDK com.tencent.liteav.beauty.TXBeautyManager: keeps the beauty levels; no frames are filtered.
package com.tencent.liteav.beauty;

public class TXBeautyManager {

    private int beautyStyle;
    private float beautyLevel;
    private float whitenessLevel;

    public void setBeautyStyle(int style) {
        beautyStyle = style;
    }

    public void setBeautyLevel(float level) {
        beautyLevel = level;
    }

    public void setWhitenessLevel(float level) {
        whitenessLevel = level;
    }
}
