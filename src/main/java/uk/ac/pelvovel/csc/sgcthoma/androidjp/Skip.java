/*
 * Decompresses and parses a gzipped kanjidic2 XML asset into a multimap from SKIP code to Kanji
 * entries when the activity is created. The multimap is captured by the listeners. Each edit of
 * the code field rebuilds the list from every entry whose key starts with the typed text. Tapping
 * a row hands that Kanji to KanjiActivity.
 */
package uk.ac.pelvovel.csc.sgcthoma.androidjp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Skip extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Multimap<String, Kanji> skipCodeToKanji;
		// Parsing runs inside onCreate before any view is set, and any failure is rethrown
		// unchecked, so activity creation fails.
		try (InputStream file = new GZIPInputStream(getAssets().open("kanjidic2"))) {
			skipCodeToKanji = readFrom(file);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		setContentView(R.layout.activity_skip);

		final ListView list = findViewById(R.id.list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				// Rows are Kanji objects because the adapter is built from a List<Kanji>;
				// KanjiActivity reads the extra back under the same "kanji" key.
				Kanji k = (Kanji) adapter.getItemAtPosition(position);
				Intent myIntent = new Intent(Skip.this, KanjiActivity.class);
				myIntent.putExtra("kanji", k);
				Skip.this.startActivity(myIntent);
			}
		});
		TextView text = findViewById(R.id.skipCode);
		text.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Empty text matches every non-null key. A prefix such as "1-1" matches both
				// "1-1-2" and "1-12-3".
				String prefix = s.toString();
				List<Kanji> kanjis = Lists.newArrayList();
				for (Map.Entry<String, Collection<Kanji>> entry : skipCodeToKanji.asMap().entrySet()) {
					// Characters without a SKIP code are stored under a null key, which the
					// HashMultimap accepts, so that key is skipped here.
					if (entry.getKey() != null && entry.getKey().startsWith(prefix)) {
						kanjis.addAll(entry.getValue());
					}
				}
				// Rows show Kanji.toString(), and their order follows the hash map's iteration
				// order.
				list.setAdapter(new ArrayAdapter<Kanji>(Skip.this,
						R.layout.simple_list_item, kanjis));
			}

			// Required by TextWatcher; filtering happens only after the change.
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
	}

	private static Multimap<String, Kanji> readFrom(InputStream file)
			throws XmlPullParserException, IOException {
		final Multimap<String, Kanji> skipCodeToKanji = HashMultimap.create();
		XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
		xpp.setInput(file, "UTF-8");
		int eventType = xpp.getEventType();
		// One Kanji accumulates values from child tags until its enclosing character element
		// closes.
		Kanji currentKanji = new Kanji();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				// Moves onto the text event so getText returns the element's content rather than
				// null.
				if (xpp.getName().equals("freq")) {
					skipToText(xpp);
					// A non-numeric value throws NumberFormatException, which reaches onCreate.
					currentKanji.frequency = Integer.parseInt(xpp.getText());
				} else if (xpp.getName().equals("literal")) {
					skipToText(xpp);
					currentKanji.literal = xpp.getText();
				} else if (xpp.getName().equals("q_code")
						&& xpp.getAttributeValue(null, "qc_type").equals("skip")) {
					skipToText(xpp);
					currentKanji.skipCode = xpp.getText();
				} else if (xpp.getName().equals("meaning")
						&& xpp.getAttributeValue(null, "m_lang") == null) {
					skipToText(xpp);
					currentKanji.meanings.add(xpp.getText());
				}
				break;
			case XmlPullParser.END_TAG:
				if (xpp.getName().equals("character")) {
					// If a character had several SKIP codes, the last one read is its key.
					skipCodeToKanji.put(currentKanji.skipCode, currentKanji);
					currentKanji = new Kanji();
				}
				break;
			default:
				break;
			}
			// Continues from wherever skipToText left the parser.
			eventType = xpp.next();
		}
		return skipCodeToKanji;
	}

	// advance the parser to the next text node
	private static int skipToText(XmlPullParser xpp)
			throws XmlPullParserException, IOException {
		// Returns the TEXT event type, which callers ignore; they read getText afterwards.
		int next;
		do {
			next = xpp.next();
		} while (next != XmlPullParser.TEXT);
		return next;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_skip, menu);
		return true;
	}

}
