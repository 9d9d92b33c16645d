package com.ralvalix.jkezt.xml;

/**
 * One key/value pair, kept by KeyValueStore and filled by XmlRecordParser.
 */
public final class KeyValuePair {
	private String key;
	private String value;

	public final String getKey() {
		return key;
	}

	public final String getValue() {
		return value;
	}

	public final void setKey(String key) {
		this.key = key;
	}

	public final void setValue(String value) {
		this.value = value;
	}
}
