/*
 * Feeds hand-built byte frames to each device decoder and compares the decoded objects, rendered
 * by bp and bs, with expected strings. Frames a decoder does not recognise come back as type 100.
 * Some decoders keep state between calls. BpAnalyzer reports a result once and keeps the last
 * values. YiChengAnalyzer's analyze holds the first part of a split reading. BsProtocolAnalyzer's
 * chunk parser buffers across calls in static state that needs a reset. The scale test also shows
 * how two-byte values become decimals.
 */
package com.ralvalix.jkezt.analyze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.ralvalix.jkezt.health.utils.BTBpData;
import com.ralvalix.jkezt.health.utils.BTBsData;
import com.ralvalix.jkezt.health.utils.BtScaleData;

import org.junit.Test;

/** The decoders on device frames: the four the SDK came with, and the frames stated in the others' header comments. */
public class AnalyzerTest {

	/**
	 * Taking ints lets frames be written with values above 127. The cast keeps the low 8 bits, so
	 * 0xFD becomes the byte -3.
	 */
	private static byte[] b(int... values) {
		byte[] bytes = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			bytes[i] = (byte) values[i];
		}
		return bytes;
	}

	/** type, values, err, and the device fields that go with an upload */
	private static String bp(BTBpData d) {
		// The same rendering is used for every blood-pressure decoder, so values, pressure, error
		// and product mode can be compared in one string.
		return d.getType() + " " + d.getHret() + "/" + d.getLret() + "/" + d.getHeart() + " p" + d.getPressure() + " e" + d.getErr()
				+ " " + d.getProductMode();
	}

	private static String bs(BTBsData d) {
		return d.getType() + " " + d.getBsResult() + " " + d.getProductMode();
	}

	@Test
	public void bpAnalyzerPackets() {
		BpAnalyzer a = new BpAnalyzer();
		byte[] result = b(0xFD, 0xFD, 0xFC, 0x78, 0x50, 0x48);
		// A result frame also fills the device fields that go with an upload, namely communication
		// and measuring mode, real-record flag and factory.
		BTBpData d = a.analyze(result);
		assertEquals("3 120/80/72 p0 e0 12@0 2 1 1 12", bp(d) + " " + d.getCommMode() + " " + d.getMeaMode() + " " + d.getRealRec()
				+ " " + d.getFac());
		assertNull(a.analyze(result)); // sent once
		// A pressure frame keeps the last 120/80/72 and sets pressure from two bytes: 0x01,0x2C is
		// 300.
		assertEquals("1 120/80/72 p300 e0 12@0", bp(a.analyze(b(0xFD, 0xFD, 0xFB, 0x01, 0x2C))));
		// A new result replaces the three values while the pressure of 300 stays.
		assertEquals("3 130/85/64 p300 e0 12@0", bp(a.analyze(b(0xFD, 0xFD, 0xFC, 0x82, 0x55, 0x40))));
		String errs = "";
		for (int code : new int[] {1, 2, 3, 5, 11, 12, 14, 9}) {
			// The error codes are mapped rather than copied. 1, 2, 3 and 5 pass through, 11
			// becomes 6, 12 becomes 7, and both 14 and 9 become 8.
			errs += a.analyze(b(0xFD, 0xFD, 0xFD, code)).getErr() + " ";
		}
		assertEquals("1 2 3 5 6 7 8 8 ", errs);
		assertEquals(100, a.analyze(b(0x01, 0x02, 0x03)).getType());
		// A frame that stops after its two header bytes is unknown, not an error.
		assertEquals(100, a.analyze(b(0xFD, 0xFD)).getType());
	}

	@Test
	public void sinocareSugarPackets() {
		BsAnalyzer a = new BsAnalyzer();
		assertEquals(1, a.analyze(b(0x53, 0x4E, 0, 0, 0, 0x0A)).getType());
		// Status 6 carries its own message, here the prompt for a blood drop.
		assertEquals("6 请滴血进行测量", 6 + " " + BsAnalyzer.getTypeMessage(a.analyze(b(0x53, 0x4E, 6, 0, 4, 3))));
		// The last two bytes are the reading in tenths: 0x00,0x38 is 56, giving 5.6.
		BTBsData d = a.analyze(b(0x53, 0x4E, 0x0E, 0, 0, 4, 0, 0, 0, 0, 0, 0x00, 0x38));
		assertEquals("0 5.6 5@0 5 2", bs(d) + " " + d.getFac() + " " + d.getRealRec());
		String texts = "";
		for (int[] code : new int[][] {{0, 1}, {0, 2}, {0, 3}, {1, 1}, {1, 2}}) {
			// Each pair of code bytes selects a different error type, from 2 to 5 in the order
			// listed.
			d = a.analyze(b(0x53, 0x4E, 0, 0, 0, 2, code[0], code[1]));
			texts += d.getType() + " " + BsAnalyzer.getTypeMessage(d) + ", ";
		}
		d = a.analyze(b(0x53, 0x4E, 6, 0, 4, 0x0B));
		assertEquals("2 电力不足, 3 超过仪器测试温度范围, 4 操作错误, 5 测试结果高于33.3mmol/L, 7 测试结果低于1.1mmol/L, 8 仪器己关闭",
				texts + d.getType() + " " + BsAnalyzer.getTypeMessage(d));
		// Type 0 has no message of its own and falls back to the general retry text.
		d.setType(0);
		assertEquals("错误，请重新测量", BsAnalyzer.getTypeMessage(d));
		// A frame of only the two header bytes throws ArrayIndexOutOfBoundsException rather than
		// returning a type.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> a.analyze(b(0x53, 0x4E)));
	}

	@Test
	public void yiChengSugarPackets() {
		YiChengAnalyzer a = new YiChengAnalyzer();
		String steps = "";
		for (int status : new int[] {1, 2, 3, 4, 5, 0xFF, 0xFE}) {
			// The status byte at index 9 maps 1 to 5 directly, and 0xFF and 0xFE become 6 and 7.
			BTBsData d = a.analyzeRaw(b(0x4F, 6, 0, 0, 0, 0, 0, 0, 0, status));
			steps += d.getType() + " " + YiChengAnalyzer.getTypeMessage(d) + ", ";
		}
		assertEquals("1 开始测量, 2 请核对校正码, 3 请插入试纸, 4 请吸血, 5 倒计时开始, 6 错误, 7 等待结果, ", steps);
		assertEquals("0 5.6 9@1", bs(a.analyzeRaw(b(0x51, 6, 0, 0, 0, 0, 0, 0, 0, 0x00, 0x38))));
		BTBsData d = a.analyzeRaw(b(0x51, 6, 0, 0, 0, 0, 0, 0, 0, 0x00, 0x0A));
		// 0x0A is 10, which is 1.0, so it is reported as type 8, below 1.1 mmol/L.
		assertEquals("8 1.0 9@1 血糖浓度低于1.1mmol/L", bs(d) + " " + YiChengAnalyzer.getTypeMessage(d));
		d = a.analyzeRaw(b(0x51, 6, 0, 0, 0, 0, 0, 0, 0, 0x01, 0x5E));
		// 0x01,0x5E is 350, which is 35.0, so it is type 9, above 33.3 mmol/L.
		assertEquals("9 35.0 血糖浓度高于33.3mmol/L", d.getType() + " " + d.getBsResult() + " " + YiChengAnalyzer.getTypeMessage(d));
		// 0xFE at index 7 rather than index 9 means the device has closed, type 11.
		d = a.analyzeRaw(b(0x4F, 6, 0, 0, 0, 0, 0, 0xFE, 0, 0));
		assertEquals("11 设备已经关闭", d.getType() + " " + YiChengAnalyzer.getTypeMessage(d));
		assertEquals(100, a.analyzeRaw(b(0x01, 0x02)).getType());
		// Null and frames too short to hold a status both give 12, not the unknown type 100.
		assertEquals(12, a.analyzeRaw(null).getType());
		assertEquals(12, a.analyzeRaw(b(0x4F, 6)).getType());
		// a reading in two packets: the first is kept, the pair is decoded
		assertEquals(10, a.analyze(b(0x51, 6, 0, 0, 0)).getType());
		// The second part completes the reading: 0x00,0x39 is 57, giving 5.7. This path reports
		// 9@0 where analyzeRaw gave 9@1.
		assertEquals("0 5.7 9@0", bs(a.analyze(b(0, 0, 0, 0, 0x00, 0x39))));
	}

	@Test
	public void yuwellPackets() {
		YuWellAnalyzer a = new YuWellAnalyzer();
		BTBsData d = a.analyzeBs(b(0x10, 0x38, 0xC0, 0x00));
		assertEquals("0 5.6 8@0 8 2", bs(d) + " " + d.getFac() + " " + d.getRealRec());
		// Only the second byte differs from the first frame, and the type moves from 0 to 1 while
		// the result stays 5.6.
		assertEquals("1 5.6 8@0", bs(a.analyzeBs(b(0x10, 0x0A, 0xC0, 0x00))));
		assertEquals("2 5.6 8@0", bs(a.analyzeBs(b(0x10, 0x5E, 0xC1, 0x00))));
		// A progress frame carries only the pressure, 0x50 or 80, and leaves the three values at
		// zero.
		assertEquals("1 0/0/0 p80 e0 null", bp(a.analyzeBp(b(0x1E, 0x50, 0, 0xFF, 0x07))));
		// In the 16-byte result frame, 0x78, 0x50 and 0x48 give 120/80/72.
		assertEquals("2 120/80/72 p80 e0 null", bp(a.analyzeBp(b(0x1E, 0x78, 0, 0x50, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x48, 0))));
		assertEquals(100, a.analyzeBp(b(0x20)).getType());
		// A result frame cut short throws rather than returning a type.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> a.analyzeBp(b(0x1E, 0x78, 0, 0x50, 0)));
	}

	/** The frames the classic and BLE measuring tests do not already play. */
	@Test
	public void writtenDecodersReadTheirStatedFrames() {
		PgBpAnalyzer pg = new PgBpAnalyzer();
		assertEquals("3 0/0/0 p0 e2 null", bp(pg.parse(b(0xFE, 0x6A, 0x03, 0x02))));
		assertEquals(100, pg.parse(b(0xFE, 0x6A, 0x01)).getType());
		assertEquals(100, new MbbBpAnalyzer().parse(b(0xCC, 0x80)).getType());

		RdeAnalyzer rde = new RdeAnalyzer();
		assertEquals("3 0/0/0 p0 e2 null", bp(rde.parse(b(0xAA, 0x55, 0x03, 0x02))));
		assertEquals(4, rde.parse(b(0xAA, 0x55, 0x04)).getType());
		assertEquals(1, rde.parseBsData("BT:1".getBytes()).getType());
		assertEquals(100, rde.parseBsData("BG:40.0".getBytes()).getType());

		BpProtocolAnalyzer eBlood = new BpProtocolAnalyzer();
		assertEquals("1 0/0/0 p80 e0 null", bp(eBlood.parse(b(0xEB, 0x90, 0x01, 0x00, 0x50))));
		assertEquals("2 0/0/0 p80 e5 null", bp(eBlood.parse(b(0xEB, 0x90, 0x02, 0x05))));
		// The error 5 from the previous frame stays in the decoder and is still reported with the
		// result.
		assertEquals("3 120/80/72 p80 e5 6@0", bp(eBlood.parse(b(0xEB, 0x90, 0x03, 120, 80, 72))));
		assertEquals(100, eBlood.parse(b(0xEB, 0x90)).getType());

		KeNuoBsAnalyzer carenovo = new KeNuoBsAnalyzer();
		assertEquals("0 5.6 11@0", bs(carenovo.parse(b(0xCA, 0x4E, 0x00, 0x00, 0x38))));
		assertEquals("1 5.6 11@0", bs(carenovo.parse(b(0xCA, 0x4E, 0x00, 0x00, 0x05))));
		assertEquals("2 5.6 11@0", bs(carenovo.parse(b(0xCA, 0x4E, 0x00, 0x01, 0x5E))));
		// A different second header byte is enough for the frame to be unknown.
		assertEquals(100, carenovo.parse(b(0xCA, 0x4F, 0x00, 0x00, 0x38)).getType());

		BsPacketAnalyzer sugar = new BsPacketAnalyzer();
		assertEquals(8, sugar.parse(b(0xFE, 0x5B, 0x00, 0x00, 0x05)).getType());
		assertEquals(3, sugar.parse(b(0xFE, 0x5B, 0x03)).getType());
		assertEquals(100, sugar.parse(b(0xFE, 0x5B, 0x09)).getType());

		// parse and parseChunk share static state, so it is cleared first to keep earlier frames
		// from leaking in.
		BsProtocolAnalyzer.reset();
		BsProtocolAnalyzer beneCheck = new BsProtocolAnalyzer();
		assertEquals("0 5.6 10@0", bs(beneCheck.parse(b(0xBC, 0x5E, 0x00, 0x00, 0x38))));
		// Chunks are buffered, and nothing is returned until a whole frame has arrived over the
		// three calls.
		assertNull(beneCheck.parseChunk(b(0x11, 0xBC, 0x5E)));
		assertNull(beneCheck.parseChunk(b(0x00, 0x01)));
		assertEquals("2 5.6 10@0", bs(beneCheck.parseChunk(b(0x5E, 0xBC))));

		LeFuScaleAnalyzer scale = new LeFuScaleAnalyzer();
		BtScaleData s = scale.parse(b(0xCF, 0x5A, 0x04, 0x02, 0x8E, 0x00, 0xDC, 0x02, 0x1C, 0x01, 0xF4, 0x00, 0x1E, 8, 0x05, 0xDC));
		// Two-byte values are read as tenths: 0x028E is 654, giving 65.4, 0x00DC is 220, giving
		// 22.0, and 0x001E is 30, giving 3.0. Visceral fat 8 and BMR 0x05DC, which is 1500, are
		// read as whole numbers.
		assertEquals("4 65.4 22.0 54.0 50.0 3.0 8 1500 13@0", s.getType() + " " + s.getWeight() + " " + s.getBodyfat() + " "
				+ s.getBodywater() + " " + s.getMuscle() + " " + s.getBone() + " " + s.getVisceralfat() + " " + s.getBmr() + " "
				+ s.getProductMode());
		assertEquals(2, scale.parse(b(0xCF, 0x5A, 0x02)).getType());
		assertEquals(3, scale.parse(b(0xCF, 0x5A, 0x03)).getType());
		// A type-4 frame without its body is unknown rather than a partial reading.
		assertEquals(100, scale.parse(b(0xCF, 0x5A, 0x04, 0x02)).getType());
	}
}
