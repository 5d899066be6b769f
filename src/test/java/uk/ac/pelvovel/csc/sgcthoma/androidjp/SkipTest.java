/*
 * Robolectric tests that start the app's launcher activity, type a code prefix into its text field
 * and read back the rows its list then holds. Each test launches a fresh Skip. The type helper
 * reads the list straight after setText, so the list must already reflect the new text. Other
 * tests follow a tapped row into KanjiActivity and check the menus of both screens.
 */
package uk.ac.pelvovel.csc.sgcthoma.androidjp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.common.collect.ImmutableSet;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class SkipTest {

	/**
	 * Resolves the activity from the package's launch intent, so the cast fails if the launcher is
	 * not Skip; setup() takes it through create, start and resume.
	 */
	private Skip launch() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("uk.ac.pelvovel.csc.sgcthoma.androidjp");
		Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName())
				.asSubclass(Activity.class);
		return (Skip) Robolectric.buildActivity(type, launcher).setup().get();
	}

	private static List<String> type(Skip skip, String code) {
		((TextView) skip.findViewById(R.id.skipCode)).setText(code);
		ListAdapter adapter = ((ListView) skip.findViewById(R.id.list)).getAdapter();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is the adapter item's toString text.
			rows.add(adapter.getItem(i).toString());
		}
		return rows;
	}

	@Test
	public void typedStartListsEveryKanjiWhoseCodeStartsWithIt() throws Exception {
		Skip skip = launch();
		List<String> rows = type(skip, "1-4-");
		assertEquals(4, rows.size());
		assertEquals(ImmutableSet.of("明: [bright, light]", "林: [grove, forest]",
				"時: [time, hour]", "村: [village, town]"), ImmutableSet.copyOf(rows));
		// A prefix that no kanji's code starts with leaves the list empty.
		assertTrue(type(skip, "2-").isEmpty());
	}

	@Test
	public void kanjiWithoutSkipCodeNeverShows() throws Exception {
		Skip skip = launch();
		// An empty prefix matches every kanji that has a code, while the 水 kanji stays out.
		List<String> all = type(skip, "");
		assertEquals(9, all.size());
		assertTrue(all.stream().noneMatch(row -> row.startsWith("水")));
	}

	@Test
	public void tappingRowShowsItsKanji() throws Exception {
		Skip skip = launch();
		type(skip, "3-3");
		ListView list = skip.findViewById(R.id.list);
		// Tapping the first row should start KanjiActivity; that intent is then used to build a
		// KanjiActivity.
		list.performItemClick(null, 0, 0);
		Intent sent = shadowOf(skip).getNextStartedActivity();
		assertEquals(KanjiActivity.class.getName(), sent.getComponent().getClassName());
		KanjiActivity kanji = Robolectric.buildActivity(KanjiActivity.class, sent).setup().get();
		assertEquals("日", ((TextView) kanji.findViewById(R.id.kanjiLiteral)).getText().toString());
	}

	@Test
	public void bothScreensOfferSettings() throws Exception {
		// A default Kanji is passed as the "kanji" extra so KanjiActivity has one to set up with.
		Intent intent = new Intent().putExtra("kanji", new Kanji());
		for (Activity activity : new Activity[] { launch(),
				Robolectric.buildActivity(KanjiActivity.class, intent).setup().get() }) {
			Menu menu = new RoboMenu(activity);
			assertTrue(activity.onCreateOptionsMenu(menu));
			assertEquals("Settings", menu.findItem(R.id.menu_settings).getTitle().toString());
		}
	}
}
