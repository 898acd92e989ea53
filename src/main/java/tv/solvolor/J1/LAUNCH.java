package tv.solvolor.J1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import tv.solvolor.J1._VIEW.LOADING;

public class LAUNCH extends Activity {

@Override public void onCreate(Bundle state) {super.onCreate(state);

	// Hands off to LOADING, with the shared link the app was opened with (LOADING reads it), and
	// finishes, so Back does not return here.
	startActivity(new Intent(this,LOADING.class).setData(getIntent().getData()));
	finish();

}}
