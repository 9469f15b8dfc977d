/*
 * Shows a grid of scenes for the mode picked on the title screen and routes menu items to the
 * shared handler. The "MODE" preference selects single (1), multi (2) or multi2 (3) scenes from
 * the repository. Any other value leaves the list null when it reaches the adapter.
 */
package jp.co.norlavex.comica;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.GridView;

import java.util.ArrayList;

import jp.co.norlavex.comica.adapter.SceneAdapter;
import jp.co.norlavex.comica.data.KomaRepository;

/**
 * シーン選択画面
 *
 */
public class ActivitySceneSelect extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_scene_select);

		SharedPreferences sp = getSharedPreferences("comica", Context.MODE_PRIVATE);
		int mode = sp.getInt("MODE", 0);

		KomaRepository komaRepository = KomaRepository.getInstance();
		ArrayList komaList = null;

		if (mode == 1) {
			komaList = komaRepository.getSingleScenes(this);
		}
		else if (mode == 2) {
			komaList = komaRepository.getMultiScenes(this);
		}
		else if (mode == 3) {
			komaList = komaRepository.getMulti2Scenes(this);
		}

		SceneAdapter adapter = new SceneAdapter(getApplicationContext(), R.layout.item_scean_grid, komaList);
		GridView gvScene = (GridView) findViewById(R.id.gridView_scene);
		gvScene.setAdapter(adapter);

		// Taps are handled by a separate listener that receives this activity.
		gvScene.setOnItemClickListener(new SceneItemClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.layout_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Uses the same menu resource and handler as the title screen.
		return MenuActionHandler.handleMenuItem(this, item);
	}
}
