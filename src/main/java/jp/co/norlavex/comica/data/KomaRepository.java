/*
 * Reads scene and frame (koma) content from folders under the app's files directory through one
 * eagerly created singleton. Three getters build a SceneItem list for the single, multi and multi2
 * folders on first call by recursively searching for thumbnail_grid files, then keep returning
 * that same list. Per-frame folders are read on each call: thumbnail_koma files become KomaInfo
 * items sorted by frame number, and info.xml is pulled tag by tag into ItemKomaInfoData items.
 * Static helpers decode a folder's foreground or background bitmap and turn every file in the
 * shared screentone folder into a numbered ScreentoneItem.
 */
package jp.co.norlavex.comica.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;

import jp.co.norlavex.comica.R;
import jp.co.norlavex.comica.adapter.ItemKomaInfoData;
import jp.co.norlavex.comica.adapter.KomaInfo;
import jp.co.norlavex.comica.adapter.SceneItem;
import jp.co.norlavex.comica.adapter.ScreentoneItem;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 
 * ANDROIDシーンデータのXML取得クラス
 * 
 */
public class KomaRepository {

	/** 唯一のインスタンス */
	private static KomaRepository instance = new KomaRepository();

	/** プライベートコンストラクタ */
	private KomaRepository() {
	};

	private ArrayList cache = null;

	/** シングルシーンデータリスト格納用 */
	private ArrayList singleScenes = null;
	/** マルチシーンデータリスト格納用 */
	private ArrayList multiScenes = null;
	/** マルチ2シーンデータリスト格納用 */
	private ArrayList multi2Scenes = null;

	/**
	 * コマ前景画像があれば取得します。
	 * 
	 * @param folder
	 *            対象フォルダ
	 * @return ビットマップ画像
	 */
	public static Bitmap loadForeground(String folder) {

		// Any file whose name starts with "foreground" matches, and a later match overwrites an
		// earlier one; File.listFiles guarantees no order, so with several matches the chosen file
		// is not fixed. The result is null when the folder can't be listed, nothing matches, or
		// the file can't be decoded.
		Bitmap fg = null;
		File[] files = new File(folder).listFiles();
		String foregroundPath = null;

		if (files != null)
			for (File f : files) {
				if (f.isFile()) {
					String fileName = f.getName();
					if (fileName.startsWith("foreground"))
						foregroundPath = f.getAbsolutePath();
				}
			}

		// 前景が見つかった場合
		if (foregroundPath != null)
			fg = BitmapFactory.decodeFile(foregroundPath);

		return fg;

	}

	/**
	 * パスを解決します。
	 * 
	 * @param root
	 *            ルートパス
	 * @param path
	 *            相対パス
	 * @return パス
	 */
	private String resolvePath(String root, String path) {

		// Only paths that begin with "screentone" plus the separator resolve against the parent of
		// root, so that the content can be shared. For example, root "/f/scene/single/a" with
		// "screentone/t.png" gives "/f/scene/single/screentone/t.png", while "bg.png" gives
		// "/f/scene/single/a/bg.png".
		String resolved = null;

		// 共通コンテンツの場合
		if (path.startsWith("screentone" + File.separator)) {
			resolved = new File(root).getParent() + File.separator + path;
		}
		// 作品に依存したコンテンツの場合
		else {
			resolved = root + File.separator + path;
		}

		return resolved;

	}

	/**
	 * インスタンスのゲッターメソッド
	 * 
	 * @return KomaRepository
	 */
	public static KomaRepository getInstance() {
		// The instance is created when the class loads, so every caller shares the cached scene
		// lists below.
		return instance;
	}

	/**
	 * シーンリストを取得します
	 * 
	 * @param folder
	 *            フォルダ
	 * @param items
	 *            アイテムリスト
	 */
	private void scanThumbnailGrids(String folder, ArrayList items) {

		// Each folder gets one SceneItem that is filled only from its own files. Subfolders are
		// searched while the loop is still running, so a child folder's scene lands in the list
		// before its parent's scene. A missing or unreadable folder adds nothing.
		File[] files = new File(folder).listFiles();

		if (files != null) {
			SceneItem scene = new SceneItem();
			for (File f : files) {
				if (f.isFile()) {
					String fileName = f.getName();
					if (fileName.startsWith("thumbnail_grid.")) {
						// The folder path is the full parent path, and the last matching file in
						// a folder overwrites the earlier ones.
						scene.setDirPath(f.getParent());
						scene.setImagePath(f.getPath());
					}
				} else {
					// 再帰的検索
					scanThumbnailGrids(f.getAbsolutePath(), items);
				}

			}

			// A folder with no thumbnail_grid file adds no item, even though its subfolders may
			// have added some.
			if (scene.getImagePath() != null) {
				items.add(scene);
			}
		}

	}

	/**
	 * シーンコマ背景画像があれば取得します。
	 * 
	 * @param folder
	 *            対象フォルダ
	 * @return ビットマップ画像
	 */
	public static Bitmap loadBackground(String folder) {

		// Works the same way as loadForeground, but with the "background" prefix. Again the last
		// match in listing order wins, and the result is null if nothing is found or decoded.
		Bitmap bg = null;
		File[] files = new File(folder).listFiles();
		String backgroundPath = null;

		if (files != null)
			for (File f : files) {
				if (f.isFile()) {
					String fileName = f.getName();
					if (fileName.startsWith("background"))
						backgroundPath = f.getAbsolutePath();
				}
			}

		// 背景が見つかった場合
		if (backgroundPath != null)
			bg = BitmapFactory.decodeFile(backgroundPath);

		return bg;

	}

	/**
	 * コマ画像リストを取得します。
	 * 
	 * @param folder
	 *            フォルダ
	 * @param items
	 *            アイテムリスト
	 */
	private void collectKomaThumbnails(String folder, ArrayList items) {
		// Only regular files at this one level are taken; there is no recursion. A missing folder
		// leaves items unchanged.
		ArrayList files = new ArrayList();
		File[] list = new File(folder).listFiles();
		if (list != null) {
			for (File f : list) {
				if (f.isFile()) {
					String fileName = f.getName();
					if (fileName.startsWith("thumbnail_koma"))
						files.add(f);
				}
			}
		}

		// ファイル名順にソート
		Collections.sort(files, new KomaThumbnailComparator(this));

		// The order is by frame number, so "thumbnail_koma2" comes before "thumbnail_koma10".
		for (File f : (ArrayList<File>) files) {
			// Each item is given only its absolute image path.
			KomaInfo komaInfo = new KomaInfo();
			komaInfo.setImagePath(f.getAbsolutePath());
			items.add(komaInfo);
		}

	}

	/**
	 * コマ情報を取得します
	 * 
	 * @param folder
	 *            フォルダ
	 * @param items
	 *            アイテムリスト
	 */
	private void parseInfoXml(String folder, ArrayList items) {

		// If info.xml does not exist, items is left unchanged. On an XML or I/O error the trace is
		// printed, and any koma items already closed stay in the list. A non-numeric x, y, w or h
		// makes Integer.parseInt throw NumberFormatException, which none of these catch blocks
		// handle.
		FileInputStream in = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			File file = new File(folder + File.separator + "info.xml");
			String currentTag = null;
			ItemKomaInfoData item = null;

			if (file.exists()) {

				in = new FileInputStream(file);
				parser.setInput(new InputStreamReader(in));
				int eventType = parser.getEventType();

				// ドキュメントの終了でループを抜ける
				while (eventType != XmlPullParser.END_DOCUMENT) {
					// eventTypeによって処理を進める
					switch (eventType) {
					case XmlPullParser.START_TAG:
						// currentTag holds the last tag name seen, including end tags, and text
						// is routed by it.
						currentTag = parser.getName();
						// A new item starts at each <koma>, and the field tags inside it fill that
						// item.
						if (currentTag.equals("koma")) {
							item = new ItemKomaInfoData();
						}
						break;
					case XmlPullParser.END_TAG:
						currentTag = parser.getName();
						if (currentTag.equals("koma")) {
							// The item is only added at </koma>, so a koma left unclosed by an
							// error is dropped.
							items.add(item);
						}
						break;
					case XmlPullParser.TEXT:
						String val = parser.getText();
						// After an end tag, currentTag still holds that tag's name. This check
						// stops indentation between tags from being parsed as that field's value.
						if (val.trim().length() != 0) {
							if (currentTag.equals("bg")) {
								// Only bg goes through resolvePath, so a shared screentone path
								// moves up one level. kouka and guide are always joined to folder.
								item.setScreentonePath(resolvePath(folder, val));
							} else if (currentTag.equals("kouka")) {
								item.setPath(folder + File.separator + val);
							} else if (currentTag.equals("guide")) {
								item.setGuidePath(folder + File.separator + val);
							} else if (currentTag.equals("clipping")) {
								// Any text other than exactly "true" sets reverse to false.
								if (val.equals("true"))
									item.setReverse(true);
								else
									item.setReverse(false);
							} else if (currentTag.equals("x")) {
								item.setLeft(Integer.parseInt(val));
							} else if (currentTag.equals("y")) {
								item.setTop(Integer.parseInt(val));
							} else if (currentTag.equals("w")) {
								// w and h go to setWidth and setHeight as read, with no x or y
								// added.
								item.setWidth(Integer.parseInt(val));
							} else if (currentTag.equals("h")) {
								item.setHeight(Integer.parseInt(val));
							}
						}
						break;
					default:
						break;
					}
					eventType = parser.next();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream is only opened when the file exists, so it may still be null here.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * コマサムネイルをリストで取得します。
	 * 
	 * @param folder
	 *            コマフォルダ
	 * @return サムネイルリスト
	 */
	public ArrayList listKomaThumbnails(String folder) {
		// A fresh list is built on every call, unlike the cached scene lists.
		ArrayList items = new ArrayList();
		collectKomaThumbnails(folder, items);
		return items;
	}

	/**
	 * スクリーントーン画像をロードします。
	 * 
	 * @return スクリーントーンのリスト
	 */
	public static ArrayList loadScreentones(Context context) {

		// スクリーントーンディレクトリ
		String scnPath = context.getFilesDir() + File.separator + "scene"
				+ File.separator + "screentone";

		// ディレクトリ内のファイル取得
		File[] list = new File(scnPath).listFiles();
		// Every regular file in files/scene/screentone is used, whatever its name. The files are
		// then sorted by plain string comparison of their names.
		ArrayList files = new ArrayList();

		if (list != null)
			for (File f : list) {
				if (f.isFile()) {
					files.add(f);
				}
			}

		// ファイル名順にソート
		Collections.sort(files, new NameComparator());

		ArrayList scnList = new ArrayList();

		// Names are numbered from 1 in sorted order. For example, files "a.png" and "b.png" become
		// the pattern string followed by 1 and 2.
		int i = 1;
		for (File f : (ArrayList<File>) files) {

			ScreentoneItem item = new ScreentoneItem();

			item.setName(context.getString(R.string.pattern) + i);
			// decodeFile returns null for a file that isn't an image, so an item's bitmap may be
			// null.
			item.setBitmap(BitmapFactory.decodeFile(f.getAbsolutePath()));
			item.setPath(f.getAbsolutePath());

			scnList.add(item);
			i++;
		}

		// When there are no files, one placeholder ("none", null bitmap, empty path) is added, so
		// the returned list is never empty.
		if (scnList.size() == 0)
			scnList.add(new ScreentoneItem("none", null, ""));

		return scnList;

	}

	/**
	 * Get the result of single scene data.
	 * 
	 * @param context
	 * @return
	 */
	public ArrayList getSingleScenes(Context context) {

		// The list is built only on the first call and kept for as long as the singleton lives.
		// Later calls ignore context and return the same object, and files added afterwards are
		// not picked up.
		if (singleScenes == null) {

			singleScenes = new ArrayList();

			// ディレクトリ指定
			StringBuilder sb = new StringBuilder();
			sb.append(context.getFilesDir());
			sb.append(File.separator);
			sb.append("scene");
			sb.append(File.separator);
			sb.append("single");

			// サムネイル検索
			scanThumbnailGrids(sb.toString(), singleScenes);

		}
		return singleScenes;
	}

	/**
	 * Get the result of multi scene data.
	 * 
	 * @param context
	 * @return
	 */
	public ArrayList getMultiScenes(Context context) {

		// Cached in the same way as getSingleScenes, but for the "multi" folder.
		if (multiScenes == null) {

			multiScenes = new ArrayList();

			// ディレクトリ指定
			StringBuilder sb = new StringBuilder();
			sb.append(context.getFilesDir());
			sb.append(File.separator);
			sb.append("scene");
			sb.append(File.separator);
			sb.append("multi");

			// サムネイル検索
			scanThumbnailGrids(sb.toString(), multiScenes);

		}
		return multiScenes;
	}

	/**
	 * Get the result of multi 2 scene data.
	 * 
	 * @param context
	 * @return
	 */
	public ArrayList getMulti2Scenes(Context context) {

		// Cached in the same way as getSingleScenes, but for the "multi2" folder.
		if (multi2Scenes == null) {

			multi2Scenes = new ArrayList();

			// ディレクトリ指定
			StringBuilder sb = new StringBuilder();
			sb.append(context.getFilesDir());
			sb.append(File.separator);
			sb.append("scene");
			sb.append(File.separator);
			sb.append("multi2");

			// サムネイル検索
			scanThumbnailGrids(sb.toString(), multi2Scenes);

		}

		return multi2Scenes;
	}

	/**
	 * コマ情報を取得します
	 * 
	 * @param koma
	 *            選択されたコマフォルダ
	 * @return コマ情報のリスト
	 */
	public ArrayList parseKomaInfo(String koma) {
		// XMLパース
		ArrayList items = new ArrayList();
		// Gives an empty list when koma has no info.xml.
		parseInfoXml(koma, items);
		return items;
	}

}
