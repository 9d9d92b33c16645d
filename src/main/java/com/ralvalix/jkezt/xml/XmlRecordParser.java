package com.ralvalix.jkezt.xml;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * XML parser. Extracts records, listed tags and key/value pair tags.
 */
public final class XmlRecordParser {
	/**
	 * Record tag.
	 */
	private String recordTag;

	/**
	 * Listed tags.
	 */
	private String[] listTags = null;

	/**
	 * Field tags.
	 */
	private String[] fieldTags = null;

	/**
	 * Pair tags.
	 */
	private String[] pairTags = null;

	/**
	 * List of key/value pairs from "pair tags".
	 */
	private List pairs = null;

	/**
	 * Parser constructor.
	 * 
	 * @param fieldTags
	 *            fields to be extracted during the parsing.
	 */
	public XmlRecordParser(String[] fieldTags) {
		this.fieldTags = fieldTags;
	}

	/**
	 * Sets the tags to be listed by the parser.
	 * 
	 * @param listTags
	 *            the list to set.
	 */
	public final void setListTags(String[] listTags) {
		this.listTags = listTags;
	}

	/**
	 * Sets the tags to be parsed to key/value pairs.
	 * 
	 * @param pairTags
	 *            the list to set.
	 */
	public final void setPairTags(String[] pairTags) {
		this.pairTags = pairTags;
	}

	/**
	 * Sets the tag representing a record.
	 * 
	 * @param recordTag
	 *            the tag to set.
	 */
	public final void setRecordTag(String recordTag) {
		this.recordTag = recordTag;
	}

	/**
	 * Returns true when given tag name is in the list of listed tags.
	 * 
	 * @param tag
	 *            name of the tag to check.
	 * @return true when tag is in the list.
	 */
	private boolean isListTag(String tag) {
		// initial tests.
		if (listTags != null) {
			// search for the selected tag in the list.
			for (String listedTag : listTags) {
				if (listedTag.equals(tag)) {
					return (true);
				}
			}
		}

		// selected tag not found.
		return (false);
	}

	/**
	 * Returns true when given tag name is in the list of pair tags.
	 * 
	 * @param tag
	 *            name of the tag to check.
	 * @return true when tag is in the list.
	 */
	private boolean isPairTag(String tag) {
		// initial tests.
		if (pairTags != null) {
			// search for the selected tag in the list.
			for (String pairTag : pairTags) {
				if (pairTag.equals(tag)) {
					return (true);
				}
			}
		}

		// selected tag not found.
		return (false);
	}

	/**
	 * Returns the list of parsed key/value pairs.
	 * 
	 * @return the parsed pairs.
	 */
	public final List getPairs() {
		return (pairs);
	}

	/**
	 * Parses the given XML Document.
	 * 
	 * @param xmlRecord
	 *            Xml Document to be parsed.
	 * @return parsed content.
	 * @throws IOException
	 *             on I/O error.
	 * @throws XmlPullParserException
	 *             on parse error.
	 */
	public final List parse(String xmlRecord) throws IOException,
			XmlPullParserException {
		// initial value is set to null.
		KeyValueStore store = null;
		// Stays empty, not null, when the document has no list tags.
		List storeList = new ArrayList();

		// get and initialize the Xml parser.
		XmlPullParser parser = Xml.newPullParser();
		// A null xmlRecord fails here, because StringReader rejects null.
		parser.setInput(new StringReader(xmlRecord));

		// default to the first XmlPullParser identified state.
		int eventType = parser.getEventType();

		// pair tags contain key/value pairs, let's initialize it.
		pairs = new ArrayList();

		// pairs is reset above on every call, so getPairs() reflects only the last parse. text is
		// overwritten only when a record tag occurs.
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				// Branch order matters. A tag named in several of the record, pair, list and field
				// sets is handled only by the first match.
				if (parser.getName().equals(recordTag)) {
					// The value is the element's text only when text directly follows the start
					// tag. The loop's own next() then steps past the event read here.
					parser.next();

					// get record's content.
					text = parser.getText();
				} else if (isPairTag(parser.getName())) {
					// Each occurrence adds a new pair keyed by the tag name, so repeated pair tags
					// give repeated keys.
					KeyValuePair pair = new KeyValuePair();
					pair.setKey(parser.getName());

					parser.next();

					// get pair's content.
					pair.setValue(parser.getText());

					pairs.add(pair);
				} else if (isListTag(parser.getName())) {
					// set a new store for key/value pairs.
					store = new KeyValueStore();
				} else if (fieldTags != null) {
					// search for the next selected tag.
					for (String fieldTag : fieldTags) {
						// The first matching field tag wins. Its pair goes into the store opened
						// by the most recent list tag start; before any list tag it is dropped.
						if (parser.getName().equals(fieldTag)) {
							// move on to the tag's text.
							parser.next();

							// get the value of the selected tag for the
							// specific store.
							String fieldValue = parser.getText();

							KeyValuePair pair = new KeyValuePair();
							pair.setKey(fieldTag);
							pair.setValue(fieldValue);
							if (store != null) {
								store.entries.add(pair);
							}

							break;
						}
					}
				}

				break;
			case XmlPullParser.END_TAG:
				// Closing a list tag appends the current store, so each list element yields one
				// KeyValueStore, in document order.
				if (isListTag(parser.getName())) {
					// add the key/value store to the list.
					storeList.add(store);
				}

				break;
			default:
				break;
			}

			// get the next captured XML parsing event.
			eventType = parser.next();
		}

		// return the list of parsed stores.
		return (storeList);
	}

	/**
	 * Content of the record tag.
	 */
	private String text;

	/**
	 * Return content stored within the record tag.
	 * 
	 * @return content stored within the record tag.
	 */
	public final String getText() {
		return text;
	}
}
