package uk.ac.pelvovel.csc.sgcthoma.androidjp;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.widget.TextView;

public class KanjiActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kanji);
		// Expects a Kanji under the "kanji" extra, as Skip sends it.
		Kanji k = (Kanji) this.getIntent().getSerializableExtra("kanji");
		System.out.println(k);
		TextView text = findViewById(R.id.kanjiLiteral);
		// Only the literal is shown.
		text.setText(k.literal);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_kanji, menu);
		return true;
	}

}
