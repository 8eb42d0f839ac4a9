/*
 * Holds one tracking record and converts it to and from a single comma-separated line. Callers
 * fill it through the public setters, then serialize() writes 31 fields, adding SDK, platform,
 * locale, app and device values from ReportConfig and Build. parse() splits such a line and
 * restores most caller-set fields; source and retry are not read back. Free-text values are
 * URL-encoded as UTF-8, so they carry no comma and field positions stay fixed for the split.
 */
package jp.co.obmeno.report;

import android.os.Build;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * トラッキングレコードを表すクラス
 */
public final class ReportRecord {
	private static final String CHARSET = "UTF-8";

	private int type = 0;
	private ReportMode mode;
	private String name = "";
	private String channel;
	private String region;
	private String sessionId;

	private String tag1 = null;
	private String tag2 = null;
	private int status = 0;
	private String code = null;
	private String device = null;
	private String model = null;
	private double amount;
	private int quantity;
	private String label = null;
	private String extra;
	private String group = null;
	private String source = null;
	/**
	 * Raised by one on each incrementRetry() call and written as field 22. parse() leaves it
	 * untouched, so a freshly parsed record reports 0.
	 */
	private int retry = 0;

	public ReportRecord() {
	}

	private int getType() {
		return this.type;
	}

	private String getName() {
		return this.name;
	}

	private void setRetry(int retry) {
		this.retry = retry;
	}

	private String getTag1() {
		return this.tag1;
	}

	private String getTag2() {
		return this.tag2;
	}

	private int getStatus() {
		return this.status;
	}

	private String getCode() {
		return this.code;
	}

	private String getDevice() {
		return this.device;
	}

	private String getModel() {
		return this.model;
	}

	private double getAmount() {
		return this.amount;
	}

	private int getQuantity() {
		return this.quantity;
	}

	private String getLabel() {
		return this.label;
	}

	private void setRegion(String region) {
		this.region = region;
	}

	private ReportMode getMode() {
		return this.mode;
	}

	private void setGroup(String group) {
		this.group = group;
	}

	private String getSource() {
		return this.source;
	}

	private String getChannel() {
		return this.channel;
	}

	private String getRegion() {
		return this.region;
	}

	private int getRetry() {
		return this.retry;
	}

	private String getGroup() {
		return this.group;
	}

	private String getSessionId() {
		return this.sessionId;
	}

	private String getExtra() {
		return this.extra;
	}

	public void incrementRetry() {
		this.retry++;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMode(ReportMode mode) {
		this.mode = mode;
	}

	public String serialize() {
		// Offset of the default time zone in RFC 822 form, for example "+0900" or "-0500", written
		// as field 25.
		String timezone = new SimpleDateFormat("Z").format(new Date());

		StringBuffer buffer = new StringBuffer();
		// mode must be set first. mode.getValue() is evaluated right after the type and its comma
		// are appended, so a null mode ends the line there, e.g. "0,". The amount uses
		// String.valueOf, so 1.5 becomes "1.5" and 10 becomes "10.0"; Double.valueOf in parse()
		// accepts both.
		try {

			// Field order is 0 type, 1 mode, 2 name, 3 channel, 4-5 SDK name and version, 6 group,
			// 7 source, 8-9 platform, 10 country, 11 tag1, 12 tag2, 13 status, 14 code, 15 device,
			// 16 model, 17 amount, 18 quantity, 19 label, 20 locale, 21 app id, 22 retry, 23
			// device model, 24 OS release, 25 timezone, 26-27 empty, 28 "2", 29 sessionId, 30
			// extra. parse() reads by these indices, so they must stay in step. URL-encoded fields,
			// channel, source and label among them, turn commas into "%2C". A null group is
			// written as ReportConfig.DEFAULT_GROUP.
			buffer.append(ReportUtils.toText(this.type)).append(",").append(ReportUtils.toText(this.mode.getValue(), "")).append("," + URLEncoder.encode(ReportUtils.toText(this.name, ""), CHARSET) + ",").append(URLEncoder.encode(ReportUtils.toText(this.channel, ""), CHARSET)).append(",").append(ReportUtils.toText(ReportConfig.SDK_NAME, "")).append(",").append(ReportUtils.toText(ReportConfig.SDK_VERSION, ""))
					.append(",").append(ReportUtils.toText(this.group, ReportConfig.DEFAULT_GROUP)).append(",").append(URLEncoder.encode(ReportUtils.toText(this.source, ""), CHARSET)).append(",").append(ReportUtils.toText(ReportConfig.PLATFORM, "")).append(",").append(ReportUtils.toText(ReportConfig.PLATFORM_VERSION, ""))
					.append(",").append(ReportUtils.toText(ReportConfig.COUNTRY, "")).append("," + URLEncoder.encode(ReportUtils.toText(this.tag1, ""), CHARSET) + ",").append(URLEncoder.encode(ReportUtils.toText(this.tag2, ""), CHARSET) + ",")
					.append(ReportUtils.toText(this.status)).append(",").append(URLEncoder.encode(ReportUtils.toText(this.code, ""), CHARSET) + ",").append(URLEncoder.encode(ReportUtils.toText(this.device, ""), CHARSET) + ",")
					.append(URLEncoder.encode(ReportUtils.toText(this.model, ""), CHARSET) + ",").append(String.valueOf(this.amount)).append(",").append(ReportUtils.toText(this.quantity)).append("," + URLEncoder.encode(ReportUtils.toText(this.label, ""), CHARSET)).append(",")
					.append(URLEncoder.encode(ReportUtils.toText(ReportConfig.LOCALE, ""), CHARSET)).append(",").append(ReportUtils.toText(ReportConfig.APP_ID, "")).append(",").append(ReportUtils.toText(this.retry)).append(",").append(URLEncoder.encode(ReportUtils.toText(Build.MODEL, ""), CHARSET)).append(",")
					.append(URLEncoder.encode(ReportUtils.toText(Build.VERSION.RELEASE, ""), CHARSET)).append(",").append(ReportUtils.toText(timezone, "")).append(",").append(",").append(",").append("2,").append(URLEncoder.encode(ReportUtils.toText(this.sessionId, ""), CHARSET)).append(",").append(URLEncoder.encode(ReportUtils.toText(this.extra, ""), CHARSET));

		} catch (Exception exception) {
			exception.printStackTrace();
		}

		// Returns whatever was appended before any exception, so a failed call yields a truncated
		// line rather than null.
		return buffer.toString();
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTag1(String tag1) {
		this.tag1 = tag1;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setTag2(String tag2) {
		this.tag2 = tag2;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void parse(String line) {
		try {
			// The limit -1 keeps trailing empty strings. For example, a line ending "2,," (empty
			// sessionId and extra) still gives 31 elements, so params[29] and params[30] exist;
			// the default limit would drop both.
			String[] params = line.split(",", -1);
			this.type = Integer.valueOf(params[0]);
			this.mode = ReportMode.fromString(params[1]);
			this.name = URLDecoder.decode(params[2], CHARSET);
			this.channel = URLDecoder.decode(params[3], CHARSET);
			// Group is written without URL encoding, so it is read raw, and an empty field becomes
			// null rather than an empty string.
			this.group = ReportUtils.isEmpty(params[6]) ? null : params[6];
			// Fields 4-5, 7-10 and 20-28 are not read. Apart from source (7) and retry (22), they
			// hold ReportConfig, Build or constant values rather than record state.
			this.tag1 = URLDecoder.decode(params[11], CHARSET);
			this.tag2 = URLDecoder.decode(params[12], CHARSET);
			this.status = Integer.valueOf(params[13]);
			this.code = URLDecoder.decode(params[14], CHARSET);
			this.device = URLDecoder.decode(params[15], CHARSET);
			this.model = URLDecoder.decode(params[16], CHARSET);
			this.amount = Double.valueOf(params[17]);
			this.quantity = Integer.valueOf(params[18]);
			this.label = URLDecoder.decode(params[19], CHARSET);
			this.sessionId = URLDecoder.decode(params[29], CHARSET);
			this.extra = URLDecoder.decode(params[30], CHARSET);
		} catch (Exception e) {
			// A malformed number or a line with too few fields stops parsing at that field. Fields
			// assigned before it keep their new values; later ones keep their old values.
			e.printStackTrace();
		}
	}

}
