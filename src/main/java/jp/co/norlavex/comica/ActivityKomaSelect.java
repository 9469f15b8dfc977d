/*
 * Shows the panels of one scene directory as a list, lets each panel be shot, adjusted or viewed
 * in other activities, and composes the finished comic through a loader. onCreate reads the
 * directory path and mode from the "comica" preferences and builds komaFiles with refreshed temp
 * paths and saved gallery layers. It hands that same list to the adapter, so later edits to its
 * items appear after notifyDataSetChanged. Replies from the viewer, adjust and restoration screens
 * come back through onActivityResult and update the list in place. onCreateLoader shows a blocking
 * spinner, which handleLoadedBitmap dismisses before saving the comic and opening it in the
 * viewer.
 */
package jp.co.norlavex.comica;

import android.app.Activity;
import android.app.Dialog;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.norlavex.comica.adapter.ItemKomaInfoData;
import jp.co.norlavex.comica.adapter.KomaAdapter;
import jp.co.norlavex.comica.adapter.KomaInfo;
import jp.co.norlavex.comica.data.KomaRepository;
import jp.co.norlavex.comica.ui.ListViewWithButton;
import jp.co.norlavex.comica.util.Logger;

public class ActivityKomaSelect extends Activity implements LoaderManager.LoaderCallbacks
{
	/**
	 * Panel items backing the adapter; refreshButtons counts user images over this list.
	 */
	ArrayList<KomaInfo>	komaFiles			= null;
	/**
	 * Panel data parsed from the directory, indexed by list position when opening the camera or
	 * adjust screens and passed whole to the image loader.
	 */
	private ArrayList	komaInfoList		= null;

	private ListViewWithButton	listView			= null;

	private ProgressDialog	progressDialog 		= null;
	Dialog					dialog			= null;
	/**
	 * True once the current composed comic has been auto-saved to the gallery; a restored image
	 * clears it so the next composition is saved again.
	 */
	private boolean			autoSaved		= false;

	/**
	 * Last path component of absoluteDirPath; file-name matching takes its first six characters,
	 * so a shorter name makes substring throw.
	 */
	String					dirName			= null;

	private KomaAdapter		adapter			= null;
	
	/**
	 * Read from the "MODE" preference; 1 hides the compose button.
	 */
	private int mode = 0;
	
	private String absoluteDirPath = null;

	/**
	 * Keeps files whose names start with "COMICA_", the first six characters of dirName, the
	 * two-digit index and "_". For a dirName of "scene01" and index 3 the prefix is
	 * "COMICA_scene003_". Returns null only for null input, otherwise a possibly empty list.
	 */
	private List filterFilesByIndex(List files, int index) {
		if (files != null) {
			ArrayList result = new ArrayList();
			for (Object file : files) {
				if (((File) file).getName().startsWith("COMICA_" + dirName.substring(0, 6) + String.format("%02d", index) + "_"))
					result.add(file);
			}
			return result;
		}
		return null;
	}
	
	/**
	 * Called from onCreate and after a restored image sets a user image path; in other modes the
	 * button is enabled only when every panel has an image.
	 */
	private void refreshButtons() {
		ImageView intoComicButton = (ImageView) findViewById(R.id.imageView_into_comic);
		if (mode == 1) {
			intoComicButton.setVisibility(View.INVISIBLE);
		} else {
			//全コマに画像があればボタンを押せるようにする
			if (allItemsHaveImage(komaFiles)) {
				intoComicButton.setEnabled(true);
			} else {
				intoComicButton.setEnabled(false);
			}
		}
	}
	
	//一時画像をギャラリーに保存し、コマの一覧に追加する
	void addCapturedImage(int requestPos) {
		// Reads this position's temp image; a decode or save failure shows an error toast and
		// returns with the panel's layers untouched.
		String filePath = TempImageStore.getTempkPath(this, dirName, requestPos);
		String addedFile = null;
		try {
			Bitmap bmp = BitmapFactory.decodeFile(filePath);
			addedFile = ImageSaver.saveToGalleryNumbered(getContentResolver(), bmp, dirName, requestPos);
			ToastMessages.makeSaveToast(this).show();
		} catch (Exception e) {
			ToastMessages.makeSaveErrorToast(this).show();
			e.printStackTrace();
			return;
		}
		KomaInfo komaInfo = (KomaInfo) adapter.getItem(requestPos);
		ArrayList layers = komaInfo.getLayers();
		// The gallery copy goes in front of existing layers, the same order onActivityResult uses
		// for files returned by the viewer and adjust screens.
		layers.add(0, new File(addedFile));
		komaInfo.setLayers(layers);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Gives item i the saved files for index i; because files is non-null here, each item receives
	 * a list, which is empty when nothing matches.
	 */
	private void assignFilesToItems(List files, List items) {
		if (files != null) {
			for (int i = 0; i < items.size(); i++) {
				ArrayList layersFiles = (ArrayList) filterFilesByIndex(files, i);
				if (layersFiles != null)
					((KomaInfo) items.get(i)).setLayers(layersFiles);
			}
		}
	}
	
	/**
	 * True when every item has a user image path; an empty list also counts as complete, since 0
	 * equals its size.
	 */
	private boolean allItemsHaveImage(ArrayList komaListFiles) {
		int imageCount = 0;
		for (KomaInfo koma : ((ArrayList<KomaInfo>)komaListFiles)) {
			if (koma.getUserImagePath() != null)
				imageCount++;
		}
		if (komaListFiles.size() == imageCount)
			return true;
		else
			return false;
	}

	//カメラ撮影
	final void openCameraShot(int pos) {
 		
 		// 選択したコマ情報を取得
 		ItemKomaInfoData komaInfo = null;
 		// A position past the parsed data still opens the camera, with an empty info object and a
 		// logged warning.
 		if (komaInfoList.size() > pos)
 			komaInfo = (ItemKomaInfoData) komaInfoList.get(pos);
 		else
 		{
 			komaInfo = new ItemKomaInfoData();
 			Logger.warn("No Koma info data! pos = " + pos);
 		}

 		// カメラ画面へ遷移
 		Intent intent = new Intent();
 		intent.setClass(ActivityKomaSelect.this, ActivityCameraShot.class);
 		intent.putExtra("KOMA_INFO", komaInfo);
 		intent.putExtra("KOMA_INDEX", pos);
 		intent.putExtra("KOMA_DIR_NAME", dirName);
 		startActivity(intent);
 	}

	//画像ビューアー
 	final void openViewer(int pos)
 	{
 		// Rebuilds the directory name from absoluteDirPath the same way onCreate derives dirName,
 		// then asks for that panel's temp path.
 		String file = absoluteDirPath;
 		File dirFile = new File(file);
 		dirFile = dirFile.getAbsoluteFile();
 		file = dirFile.getName();
 		file = TempImageStore.getTempkPath(this, file, pos);
 		Intent intent = new Intent();
 		intent.setClass(ActivityKomaSelect.this, ActivityViewer.class);
 		intent.putExtra("IMAGE_PATH", file);
 		intent.putExtra("KOMA_INDEX", pos);
 		intent.putExtra("KOMA_DIR_NAME", dirName);
 		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
 		// Request code 3; a RESULT_FIRST_USER reply adds the returned file to this panel's layers.
 		startActivityForResult(intent, 3);
 	}

	//画像アレンジ
 	final void openCameraAfterAdjust(int pos) {
 		ItemKomaInfoData komaInfo = null;
 		if (komaInfoList.size() > pos)
 			komaInfo = (ItemKomaInfoData) komaInfoList.get(pos);
 		else {
 			komaInfo = new ItemKomaInfoData();
 			Logger.warn("No Koma info data! pos = " + pos);
 		}
 		Intent intent = new Intent();
 		intent.setClass(ActivityKomaSelect.this, ActivityCameraAfterAdjust.class);
 		intent.putExtra("KOMA_INFO", komaInfo);
 		intent.putExtra("KOMA_INDEX", pos);
 		intent.putExtra("KOMA_DIR_NAME", dirName);
 		intent.putExtra("FROM_KOMA_VIEW", true);
 		// Request code 4 shares the layer-adding branch of request code 3 in onActivityResult.
 		startActivityForResult(intent, 4);
 	}

 	public void handleLoadedBitmap(Loader loader, Bitmap data) {
 		// コマっくすが完成
 		Logger.debug("comica loader finish");
 		// Dismissed first, so the spinner closes even when the temp save below fails.
 		progressDialog.dismiss();

 		try {
			// If the temp copy can't be written, the method returns before auto-save and before
			// the viewer opens.
			TempImageStore.saveTempCopy(this, dirName, data);
		} catch (IOException e) {
			ToastMessages.makeSaveErrorToast(this).show();
			e.printStackTrace();
			return;
		}

 		// 自動保存オプションの有効／無効チェック
 		boolean autoSaveCheck = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
 			"AUTO_SAVE_COMIC", false);
 		// Auto-save reads false when the setting is missing. autoSaved keeps a reloaded comic from
 		// being saved twice, until a restoration resets it. A failed save leaves autoSaved false.
 		if (autoSaveCheck && !autoSaved) {
 			// 自動的にギャラリーに保存して保存実施済状態にする。
 			try {
 				ImageSaver.saveToGallery(getContentResolver(), data);
 				ToastMessages.makeSaveToast(this).show();
 				autoSaved = true;
 			}
 			catch (Exception e) {
 				ToastMessages.makeSaveErrorToast(this).show();
 				e.printStackTrace();
 			}
 		}

 		// The viewer opens the temp copy just written, not the gallery file.
 		String file = TempImageStore.getTempcPath(this, dirName);
 		Intent intent = new Intent();
 		intent.setClass(ActivityKomaSelect.this, ActivityViewer.class);
         intent.putExtra("IMAGE_PATH", file);
         intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
         
 		startActivity(intent);
 	}
 	

 	@Override
 	/*
 	 復元画像や追加画像をコマに反映する
 	 */
 	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
 		if (requestCode == 2) {
	 		if (resultCode == RESULT_OK) {
				String restorationPath = intent
					.getStringExtra("KOMA_RESTORATION_FILE");
				// Position defaults to 0 when the extra is absent.
				int restorationPos = intent.getIntExtra("KOMA_RESTORATION_POS", 0);
				Bitmap restoredImage = BitmapFactory.decodeFile(restorationPath);
				try {
					// Writes both temp copies and then deletes the position's temp image; any
					// IOException stops before the list item changes.
					TempImageStore.saveTempkImage(this, dirName, restorationPos, restoredImage);
					TempImageStore.saveTempktImage(this, dirName, restorationPos, restoredImage);
					TempImageStore.deleteTempImage(this, dirName, restorationPos);
				} catch (IOException e) {
					ToastMessages.makeSaveErrorToast(this).show();
					e.printStackTrace();
					return;
				}
				((KomaInfo)adapter.getItem(restorationPos)).setUserImagePath(TempImageStore.getTempktPath(this, dirName, restorationPos));
				adapter.notifyDataSetChanged();
				
				// The panels changed, so the next composed comic qualifies for auto-save again.
				autoSaved = false;
				refreshButtons();
	 		}
 		} else if (requestCode == 3 || requestCode == 4) {
 			// RESULT_FIRST_USER, not RESULT_OK, carries a file to put in front of the layers. A
 			// missing or empty path returns with no change.
 			if (resultCode == RESULT_FIRST_USER) {
 				String savedFilePath = intent
 						.getStringExtra("KOMA_RESTORATION_FILE");
 				if (savedFilePath == null || savedFilePath.equals(""))
 					return;
 				int restorationPos = intent.getIntExtra("KOMA_RESTORATION_POS", -1);
 				KomaInfo komaInfo = (KomaInfo) adapter.getItem(restorationPos);
 				ArrayList layers = komaInfo.getLayers();
 				layers.add(0, new File(savedFilePath));
 				komaInfo.setLayers(layers);
 				adapter.notifyDataSetChanged();
 				return;
 			}
 		}
 	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_koma_select);
		
		 // read settings
		SharedPreferences sp = getSharedPreferences("comica", Context.MODE_PRIVATE);
		// Empty when the preference is missing; dirName becomes the last component of this path.
		absoluteDirPath = sp.getString("KOMA_ABSOLUTE_DIR_PATH", "");
		File dirFile = new File(absoluteDirPath);
		dirFile = dirFile.getAbsoluteFile();
		dirName = dirFile.getName();
		
		mode = sp.getInt("MODE", 0);
		
		if (getIntent().getBooleanExtra("KOMA_CREATE", false))
		autoSaved = false;

		KomaRepository komaRepository = KomaRepository.getInstance();
		komaInfoList = komaRepository.parseKomaInfo(absoluteDirPath);
		komaFiles = komaRepository.listKomaThumbnails(absoluteDirPath);
		
		//refresh user image path
		TempImageStore.updateTempktPaths(this, dirName, komaFiles);
		assignFilesToItems(ImageSaver.listSavedFiles(this, dirName), komaFiles);

		adapter = new KomaAdapter(getApplicationContext(), R.layout.item_koma_listview, komaFiles);

		listView = (ListViewWithButton) this.findViewById(R.id.listView_koma);
		listView.setAdapter(adapter);
		
		ImageView intoComicButton = (ImageView) findViewById(R.id.imageView_into_comic);
		// Must follow setContentView and the filling of komaFiles, since it looks up the button
		// and counts images.
		refreshButtons();
		intoComicButton.setOnClickListener(new KomaLoaderClickListener(this));
		listView.setOnItemClickListener(new KomaItemClickListener(this));
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		Logger.debug("comica loader create");

		// Non-cancelable spinner that stays up until handleLoadedBitmap dismisses it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.in_progress));
		progressDialog.setCancelable(false);
		progressDialog.show();

		// The loader composes from the directory path and the parsed panel data; its Bitmap result
		// reaches handleLoadedBitmap.
		return new KomaImageLoader(getApplication(), absoluteDirPath, komaInfoList);
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		handleLoadedBitmap(loader, (Bitmap) data);
	}

	@Override
	public void onLoaderReset(Loader loader) {
		Logger.debug("comica loader resets");
	}

}
