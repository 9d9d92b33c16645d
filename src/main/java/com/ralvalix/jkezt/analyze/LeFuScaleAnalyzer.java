package com.ralvalix.jkezt.analyze;

import com.ralvalix.jkezt.health.utils.BtScaleData;
import com.ralvalix.jkezt.utils.UnitConverter;

/**
 * Scales "Fmd Human Scale" and "Fmd Fat Scale" (classic). The scales' own incoming frames are not
 * available to this SDK; this reads a plain frame designed for them in the style of BpAnalyzer,
 * one frame per connection (the service parses only the first chunk). Two-byte values are
 * big-endian tenths; values are kept as text with one decimal.
 * <pre>
 * CF 5A 01 w w                        weight only                   type 1, weight (kg)
 * CF 5A 02                            connection error              type 2
 * CF 5A 03                            body-fat error                type 3
 * CF 5A 04 w w f f h h m m b b v r r  full result                   type 4
 *   w weight kg, f body fat %, h body water %, m muscle kg, b bone kg (tenths each),
 *   v visceral-fat level and r r BMR in kcal (whole numbers)
 * </pre>
 * Results set fac 13 "13@0". Anything else, or a frame too short for its kind, gives type 100,
 * which the SDK ignores. One BtScaleData is reused.
 */
public final class LeFuScaleAnalyzer {
    private BtScaleData scaleData = null;

    public final BtScaleData parse(byte[] bytes) {
        if (this.scaleData == null) {
            this.scaleData = new BtScaleData();
        }
        try {
            if (-49 == bytes[0] && 0x5A == bytes[1] && 1 == bytes[2]) {
                this.scaleData.setWeight(tenths(bytes, 3));
                setResultModes(1);
            } else if (-49 == bytes[0] && 0x5A == bytes[1] && (2 == bytes[2] || 3 == bytes[2])) {
                this.scaleData.setType(bytes[2]);
            } else if (-49 == bytes[0] && 0x5A == bytes[1] && 4 == bytes[2]) {
                this.scaleData.setWeight(tenths(bytes, 3));
                this.scaleData.setBodyfat(tenths(bytes, 5));
                this.scaleData.setBodywater(tenths(bytes, 7));
                this.scaleData.setMuscle(tenths(bytes, 9));
                this.scaleData.setBone(tenths(bytes, 11));
                this.scaleData.setVisceralfat(String.valueOf(bytes[13] & 0xff));
                this.scaleData.setBmr(String.valueOf(UnitConverter.bytesToInt(bytes[14], bytes[15])));
                setResultModes(4);
            } else {
                this.scaleData.setType(100);
            }
        } catch (Exception e) {
            this.scaleData.setType(100);
        }
        return this.scaleData;
    }

    private static String tenths(byte[] bytes, int index) {
        return UnitConverter.formatFloat(UnitConverter.bytesToInt(bytes[index], bytes[index + 1]) / 10.0f);
    }

    private void setResultModes(int type) {
        this.scaleData.setType(type);
        this.scaleData.setCommMode(2);
        this.scaleData.setFac(13);
        this.scaleData.setMeaMode(1);
        this.scaleData.setRealRec(1);
        this.scaleData.setProductMode("13@0");
    }
}
