/*
 * Routes taps on koma rows. When the item id equals R.id.button_restoration, it opens
 * ActivityRestorationList with that koma's layers and position. Otherwise, a koma with a user
 * image gets a choice dialog handled by KomaDialogClickListener, and an empty koma opens the
 * camera directly.
 */
package jp.co.norlavex.comica;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class KomaItemClickListener implements AdapterView.OnItemClickListener {
	final ActivityKomaSelect select;
	
	KomaItemClickListener(ActivityKomaSelect select) {
		super();
		
		this.select = select;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The row's restoration button opens the restoration list for this koma; request code 2
		// marks that result.
		if (id == R.id.button_restoration) {
			Intent intent = new Intent();

			intent.setClass(select, ActivityRestorationList.class);
			intent.putExtra("KOMA_RESTORATION_LIST", select.komaFiles.get(position).getLayers());
			intent.putExtra("KOMA_RESTORATION_POS", position);
			select.startActivityForResult(intent, 2);
		}
		else {
			// ユーザー画像が登録されている場合はダイアログ表示
			if (select.komaFiles.get(position).getUserImagePath() != null) {
				KomaDialogClickListener listener = new KomaDialogClickListener(this, position);

				// The readjust option is offered only when a temp bitmap is stored for this koma,
				// since readjusting works on that image.
				if (TempImageStore.loadTempBitmap(select, select.dirName, position) == null) {
					select.dialog = DialogFactory.createKomaSelectDialogNoReadjust(select, listener);
				}
				else {
					select.dialog = DialogFactory.createKomaSelectDialog(select, listener);					
				}
				select.dialog.show();
			}
			else {
				// With no user image there is nothing to choose, so the camera opens directly.
				select.openCameraShot(position);
			}
		}
	}
}
