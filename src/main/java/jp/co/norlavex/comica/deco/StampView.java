/*
 * A View that shows one decoration stamp, either a drawable or text rendered into a bitmap. The
 * user can select it, drag it, rotate and resize it with a corner handle, and flip it. The stamp
 * is kept as an unrotated box (left, top, width, height) plus a rotation; updateCorners turns this
 * into the four screen corners that onDraw frames and isInsideBounds hit-tests. A new stamp gets
 * its final size and place in onSizeChanged, once the view's size is known, while one built from
 * StampData arrives already placed. First placement, each flip and each release on a selected
 * stamp send a StampData snapshot to the activity through updateEntity.
 */
package jp.co.norlavex.comica.deco;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import jp.co.norlavex.comica.R;
import jp.co.norlavex.comica.stamp.StampData;
import jp.co.norlavex.comica.util.Logger;
import jp.text.vertical.glyph.VerticalGlyph;

public class StampView extends View {
	private ActivityDecoration activity = null;
	/**
	 * Stored id of the stamp; it stays -1 until setPid runs or a StampData supplies it.
	 */
	private int pid = -1;
	private Bitmap stampBitmap = null;
	/**
	 * Drawable the bitmap is decoded from; it stays 0 for text stamps.
	 */
	private int resourceId = 0;
	private Bitmap handleBitmap = null;
	private Matrix stampMatrix = null;
	private int width = 0;
	private int height = 0;
	/**
	 * Distance from the box centre to each corner; together with baseAngle it fixes the corners in
	 * updateCorners.
	 */
	private double radius = 0;
	/**
	 * Clockwise turn in degrees about the box centre.
	 */
	private float rotation = 0.0f;

	/**
	 * Finger position minus box centre at touch-down, so a drag keeps the stamp where it was
	 * grabbed.
	 */
	private int touchOffsetX = 0;
	private int touchOffsetY = 0;
	private int initialX = -1;			// 初期状態でのスタンプ位置のX座標(中心座標)
	private int initialY = -1;			// 初期状態でのスタンプ位置のY座標(中心座標)
	/**
	 * Angle in degrees, 0 to 90, of the diagonal from the centre to the top-right corner, taken
	 * from angleOf(width, height). Resizing uses it to keep the width-to-height ratio.
	 */
	private float baseAngle = 0.0f;

	/**
	 * Top-left of the unrotated box in view coordinates.
	 */
	private int left = 0;
	private int top = 0;

	// スタンプ画像の四隅の座標
	private Point bottomLeft = null;
	/**
	 * At rotation 0, handle is the top-right corner; the other points name their corners.
	 */
	private Point topLeft = null; // スタンプ画像の左上の座標を表す
	private Point bottomRight = null;
	private Point handle = null; // スタンプ画像のハンドルの座標を表す

	/**
	 * Drawn size divided by the bitmap's own size.
	 */
	private float scaleX = 0.0f;
	private float scaleY = 0.0f;

	private boolean isTextStamp = false;
	private boolean selected = false;
	private boolean moving = false;
	private boolean resizing = false;
	/**
	 * Set once the geometry is final, either from StampData or after the first onSizeChanged, so
	 * later size changes do not place the stamp again.
	 */
	private boolean restored = false;
	private boolean flipped = false;

	// テキスト機能のための変数
	private String text = "";
	private int fillColor = 0;
	private int strokeColor = 0;
	private int textStyle = 0;
	private boolean vertical = false;

	Paint paint = new Paint();
	Matrix handleMatrix = new Matrix();

	boolean snapEnabled = false;

	/**
	 * Image stamp centred on (centerX, centerY). Until onSizeChanged scales them, width and height
	 * hold the raw bitmap size.
	 */
	public StampView(ActivityDecoration context, int _resourceId, int centerX, int centerY){
		super(context);
		activity = context;
		resourceId = _resourceId;

		stampBitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
		handleBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.handle);

		initialX = centerX;
		initialY = centerY;

		initState();
	}

	/**
	 * Text stamp. No bitmap exists yet, so initState leaves width, height and radius at 0, and
	 * onSizeChanged renders the text later.
	 */
	public StampView(ActivityDecoration context, String strText, int _fillColor, int _strokeColor, int _textStyle, boolean _vertical){
		super(context);
		activity = context;

		text = strText;
		fillColor = _fillColor;
		strokeColor = _strokeColor;
		textStyle = _textStyle;
		vertical = _vertical;

		handleBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.handle);

		initState();

		isTextStamp = true;
	}

	/**
	 * Rebuilds a saved stamp. A resource id of 0 means a text stamp, whose bitmap is rendered
	 * again in onSizeChanged. The stored geometry overwrites what initState computed, and selected
	 * is cleared. updateCorners must run because initState left the four points at the origin.
	 */
	public StampView(ActivityDecoration context, StampData entity) {
		super(context);

		activity = context;
		pid = entity.getId();

		resourceId = entity.getBitmapResourceId();
		if (resourceId != 0){
			this.stampBitmap = BitmapFactory.decodeResource(context.getResources(), this.resourceId);
		}
		handleBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.handle);

		initialX = entity.getInitialTouchX();
		initialY = entity.getInitialTouchY();

		initState();

		selected  = false;
		baseAngle = entity.getInitialAngle();
		radius    = entity.getCenterDistance();

		width  = entity.getWidth();
		height = entity.getHeight();

		scaleX = entity.getScaleX();
		scaleY = entity.getScaleY();

		left = entity.getTextX();
		top  = entity.getTextY();

		rotation = entity.getAngle();

		if (entity.getTextFlag() == 1) { // 1：テキストスタンプ
			isTextStamp = true;
		} else {
			isTextStamp = false;
		}

		text = entity.getText();
		fillColor   = entity.getFontColor();
		strokeColor = entity.getFontOutsideColor();
		textStyle   = entity.getFont();
		if (entity.getFontVertical() == 1) {
			vertical = true;
		} else {
			vertical = false;
		}

		if (entity.getReverseFlag() == 1) { // 左右反転情報 1：反転
			flipped = true;
		} else {
			flipped = false;
		}

		updateCorners();

		restored = true;
	}

	/**
	 * ベクトル(dx, dy)とX軸がなす角度を0～360度で求める
	 * @param dx ベクトルのX成分
	 * @param dy ベクトルのY成分
	 * @return 角度（度）
	 */
	private int angleOf(double dx, double dy) {
		// acos gives 0 to 180, and a negative dy mirrors the result into 180 to 360. For example,
		// (1, -1) gives 45, which becomes 315. A zero vector gives NaN, which Math.round turns
		// into 0.
		double angle = Math.toDegrees(Math.acos(dx / Math.sqrt(dx*dx + dy*dy)));

		if (dy < 0) {
			angle = 360.0 - angle;
		}

		return (int)Math.round(angle);
	}

	/**
	 * ２つのベクトル(ax, ay)、(bx, by)の外積を求める
	 * @return 上記のベクトルについての外積
	 */
	private int crossProduct(int ax, int ay, int bx, int by) {
		// The sign tells which side of vector a the vector b lies on; 0 means the two are
		// parallel.
		return ax*by - ay*bx;
	}

	/**
	 * テキストのイラストを生成して戻す
	 * @return テキストが空の時は null
	 */
	private Bitmap renderText(int _fillColor, int _strokeColor, int _textStyle, boolean _vertical) {
		// Reads getWidth and getHeight, so the sizes are only meaningful after layout; this is why
		// onSizeChanged is the caller.
		Bitmap retText = null;
		if (text.equals("")) {
			return retText;
		}

		Paint ptText = new Paint();

		ptText.setAntiAlias(true);
		ptText.setColor(_strokeColor);
		ptText.setStyle(Paint.Style.STROKE);
		ptText.setStrokeWidth(2.0f);

		float stroke = 2.0f;

		// レンダリングするイラストの幅と高さを計算する
		int textWidth = 0;
		int textHeight = 0;
		if (_vertical) {
			// 縦組みでテキストを表示
			int defaultSize = 30;
			ptText.setTextSize(defaultSize);

			// 表示エリアの高さに収まるように表示サイズを算出
			int measured = (int) Math.ceil(ptText.measureText(text));
			// The text's length measured at size 30 is scaled so that the line length fills 60% of
			// the view height. Example: height 1000 and a measured 300 px give 30 × 600 / 300 =
			// 60.
			int sizeByHeight = (int) (defaultSize * (getHeight() * 0.6f / measured));

			// 両方のうち、小さい方を選択
			int limit = (int)(getHeight() * 0.6f);
			// The cap is 60% of the height used as a text size, so it only applies to very short
			// text.
			int fittedSize = Math.min(sizeByHeight, limit);

			ptText.setTextSize(fittedSize);
			// 文字の縁取りは文字の大きさにあわせて変える
			stroke = fittedSize / 12;
			// fittedSize / 12 is integer division, so sizes below 12 give an outline width of 0;
			// size 60 gives 5.
			ptText.setStrokeWidth(stroke);

			// １文字の高さを求める
			Paint.FontMetrics fm = ptText.getFontMetrics();
			int interval = (int) Math.ceil(Math.abs(fm.bottom) + Math.abs(fm.top));

			// 1.1は文字間隔の余裕
			textWidth = interval;
			// The column is one line-height wide and 1.1 line-heights tall per code point.
			textHeight = (int) (interval * 1.1 * text.codePointCount(0, text.length()));
		} else {
			// 横組みでテキストを表示
			int defaultSize = 30;
			ptText.setTextSize(defaultSize);

			// 横幅を元に文字サイズを算出
			float measured = ptText.measureText(text);
			int limitWidth = (int) Math.ceil(measured);

			// 表示エリアに収まるように表示サイズを算出
			int sizeByWidth = (int) (defaultSize * (getWidth() * 0.8f / limitWidth));

			// 両方のうち、小さい方を選択
			int limit = (int) (getWidth() * 0.8f);
			// Same fit as the vertical case, but against 80% of the view width. Example: width 720
			// and a measured 200 px give 30 × 576 / 200 = 86, with outline 86 / 15 = 5.
			int fittedSize = Math.min(sizeByWidth, limit);

			ptText.setTextSize(fittedSize);
			// 文字の縁取りは文字の大きさにあわせて変える
			stroke = fittedSize / 15;
			ptText.setStrokeWidth(stroke);

			// Width is measured again at the fitted size.
			textWidth = (int) Math.ceil(ptText.measureText(text));

			Paint.FontMetrics fm = ptText.getFontMetrics();
			int interval = (int) Math.ceil(Math.abs(fm.top) + Math.abs(fm.bottom));
			textHeight = interval;
		}

		// One bitmap sized to the text box; ARGB_4444 uses two bytes per pixel.
		retText = Bitmap.createBitmap(textWidth, textHeight, Bitmap.Config.ARGB_4444);
		Canvas textCanvas = new Canvas(retText);

		if (_vertical) {
			// One element per code point, as textHeight counts them: split("") would cut an emoji
			// from the picker into its two UTF-16 halves.
			String[] textArray = text.split("(?s)(?<=.)");

			// 文字の間隔は全角文字の幅とする
			float fontSpacing = ptText.getFontSpacing();

			// Centres a cell one font spacing wide inside the column.
			float startX = (textWidth - fontSpacing) / 2;
			float startY = 0;

			// 文字の高さを切り上げて１文字ごとの送り幅とする
			Paint.FontMetrics fm = ptText.getFontMetrics();
			float charHeight = Math.abs(fm.ascent) + Math.abs(fm.descent);
			// The advance per character is ascent plus descent plus leading, rounded up.
			int intervalY = (int) Math.ceil(Math.abs(fm.leading) + charHeight);

			for (int i = 0; i < textArray.length; i++) {
				VerticalGlyph glyph = VerticalGlyph.find(textArray[i]);

				float x = startX;
				// The baseline sits one interval below the slot's top, so the first character is not
				// drawn above the bitmap.
				float y = startY + intervalY;

				// Each character is drawn twice, outline first and fill on top, so the outline
				// shows only around the glyph. The stroke settings are reset here because the
				// previous character's fill pass cleared them.
				ptText.setColor(_strokeColor);
				ptText.setStrokeWidth(stroke);
				ptText.setStyle(Paint.Style.STROKE);
				// Characters with no VerticalGlyph entry are drawn upright. The others are rotated
				// about their baseline point by the entry's rotation, then shifted by its offsets,
				// measured in font spacings.
				if (glyph == null) {
					textCanvas.drawText(textArray[i], x, y, ptText);

					ptText.setStrokeWidth(0);
					ptText.setColor(_fillColor);
					ptText.setStyle(Paint.Style.FILL);
					textCanvas.drawText(textArray[i], x, y, ptText);
				} else {
					// save and restore keep this rotation from reaching the next character.
					textCanvas.save();
					textCanvas.rotate(glyph.rotation, x, y);

					// 基点を中心に回転した後、文字ごとのずれを反映する
					x += glyph.offsetX * fontSpacing;
					y += glyph.offsetY * fontSpacing;
					textCanvas.drawText(textArray[i], x, y, ptText);

					ptText.setStrokeWidth(0);
					ptText.setColor(_fillColor);
					ptText.setStyle(Paint.Style.FILL);
					textCanvas.drawText(textArray[i], x, y, ptText);
					textCanvas.restore();
				}
				startY += intervalY;
			}
		} else {
			// 横組み

			Paint.FontMetrics fm = ptText.getFontMetrics();

			// Putting the baseline at |top| places the tallest glyph's top at the bitmap's top
			// edge, matching a height of |top| + |bottom|.
			textCanvas.drawText(text, 0, Math.abs(fm.top), ptText);

			ptText.setStrokeWidth(0);
			ptText.setColor(_fillColor);
			ptText.setStyle(Paint.Style.FILL);
			textCanvas.drawText(text, 0, Math.abs(fm.top), ptText);
		}

		return retText;
	}

	/**
	 * タッチ位置が回転用ハンドル上の時だけ true を返す
	 */
	private boolean isInsideHandle(int x, int y) {
		// The hit area reaches a full handle bitmap out on each side of the handle point, twice
		// the bitmap in each direction: a 40 px handle gives an 80 × 80 area.
		int reqLeft = handle.x - handleBitmap.getWidth();
		int reqTop = handle.y - handleBitmap.getHeight();
		int reqRight = handle.x + handleBitmap.getWidth();
		int reqBottom = handle.y + handleBitmap.getHeight();

		Rect touchArea = new Rect(reqLeft, reqTop, reqRight, reqBottom);

		return touchArea.contains(x, y);
	}

	/**
	 * タッチ位置がスタンプの四角形の内側にあるときだけ true を返す
	 */
	private boolean isInsideBounds(int x, int y) {
		// Walks the edges handle, topLeft, bottomLeft, bottomRight and back to handle; the point
		// is inside only if it is on the negative side of all four. At rotation 0 the first test
		// reduces to -w × (y - handle.y) < 0, meaning below the top edge. Points exactly on an
		// edge count as outside.
		return (crossProduct(topLeft.x - handle.x, topLeft.y - handle.y, x - handle.x, y - handle.y) < 0 &&
				crossProduct(bottomLeft.x - topLeft.x, bottomLeft.y - topLeft.y, x - topLeft.x, y - topLeft.y) < 0 &&
				crossProduct(bottomRight.x - bottomLeft.x, bottomRight.y - bottomLeft.y, x - bottomLeft.x, y - bottomLeft.y) < 0 &&
				crossProduct(handle.x - bottomRight.x, handle.y - bottomRight.y, x - bottomRight.x, y - bottomRight.y) < 0);
	}

	/*
	 * 状態変数の初期化
	 */
	private void initState() {
		// Uses the bitmap's size when one exists; text stamps keep 0 here. Example: 200 × 100
		// gives baseAngle 27 and radius √(100² + 50²) ≈ 111.8.
		if (stampBitmap != null) {
			width  = stampBitmap.getWidth();
			height = stampBitmap.getHeight();

			baseAngle = angleOf(width, height);

			// 半径用変数の初期化 (for タッチイベント )
			radius = Math.sqrt(width/2*width/2 + height/2*height/2);
		}

		// スタンプ画像の変形設定用メトリクス
		stampMatrix = new Matrix();

		// フラグの初期化
		selected  = true; // スタンプ画像を作成時は選択されている状態にする
		moving    = false;
		resizing  = false;

		// point 初期化
		bottomLeft  = new Point();
		topLeft     = new Point();
		bottomRight = new Point();
		handle      = new Point();

		// Scale starts at 1; image stamps get their real scale in onSizeChanged.
		scaleX = 1.0f;
		scaleY = 1.0f;
	}

	private void updateCorners() { // 位置・角度等の情報が更新された場合に、四隅の座標を更新する
		// Each corner sits radius away from the box centre, at its diagonal angle (±baseAngle or
		// 180 ± baseAngle) minus rotation. y is subtracted because screen y grows downward, so a
		// positive rotation turns clockwise. Example: a 200 × 100 box at (0, 0), rotation 0 and
		// baseAngle 27 puts the handle at about (199, 0).
		double angle = Math.toRadians(baseAngle - rotation);
		handle.x = (int)(left + width/2 + (radius * Math.cos(angle)));
		handle.y = (int)((top + height/2) - (radius * Math.sin(angle)));

		angle = Math.toRadians(180.0 - baseAngle - rotation);
		topLeft.x = (int)(left + width/2  + (radius * Math.cos(angle)));
		topLeft.y = (int)((top + height/2) - (radius * Math.sin(angle)));

		angle = Math.toRadians(baseAngle + 180.0 - rotation);
		bottomLeft.x = (int)(left + width/2 + (radius * Math.cos(angle)));
		bottomLeft.y = (int)((top + height/2) - (radius * Math.sin(angle)));

		angle = Math.toRadians(-baseAngle - rotation);
		bottomRight.x = (int)(left + width/2  + (radius * Math.cos(angle)));
		bottomRight.y = (int)((top + height/2) - (radius * Math.sin(angle)));
	}

	/**
	 * Toggles mirroring and stores it at once, since no touch release follows to save it.
	 */
	public void flip() {
		flipped = ! flipped; // 逆表示

		// データ更新
		activity.updateEntity(getEntityOfStamp());

		invalidate();
	}

	/**
	 * Redraws only when the state actually changes.
	 */
	public void deselect() {
		if (selected) {
			selected = false;
			invalidate();
		}
	}

	/**
	 * Copies every value that the StampData constructor reads back. Only the resource id or the
	 * text is kept, not the bitmap.
	 */
	public StampData getEntityOfStamp() {
		StampData e = new StampData();

		e.setId(pid);
		e.setBitmapResourceId(resourceId);

		e.setInitialTouchX(initialX);
		e.setInitialTouchY(initialY);
		e.setInitialAngle(baseAngle);
		e.setCenterDistance(radius);

		e.setWidth(width);
		e.setHeight(height);

		e.setScaleX(scaleX);
		e.setScaleY(scaleY);

		e.setTextX(left);
		e.setTextY(top);

		e.setAngle(rotation);

		e.setTextFlag(isTextStamp);
		e.setText(text);
		e.setFontColor(fillColor);
		e.setFontOutsideColor(strokeColor);
		e.setFont(textStyle);
		e.setFontVertical(vertical);
		e.setReverseFlag(flipped);

		return e;
	}

	public int getPid() {
		return pid;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (selected) {// スタンプを選択中の場合
			// 画像枠とハンドルの描写
			paint.reset();
			paint.setAntiAlias(true);
			paint.setColor(Color.GREEN);
			// The frame's line width follows the stamp's scale.
			paint.setStrokeWidth(3.0f*scaleX);

			// 枠の描画
			canvas.drawLine(topLeft.x, topLeft.y, handle.x, handle.y, paint);
			canvas.drawLine(handle.x, handle.y, bottomRight.x, bottomRight.y, paint);
			canvas.drawLine(bottomRight.x, bottomRight.y, bottomLeft.x, bottomLeft.y, paint);
			canvas.drawLine(bottomLeft.x, bottomLeft.y, topLeft.x, topLeft.y, paint);

			if (!moving && !resizing) { // 画像の移動中・サイズ調整中はハンドルは画面から消す
				handleMatrix.reset();
				// Centres the handle bitmap on the handle point, then turns it with the stamp
				// about that point.
				handleMatrix.postTranslate(handle.x - handleBitmap.getWidth()/2, handle.y - handleBitmap.getHeight()/2);
				handleMatrix.postRotate(rotation, handle.x, handle.y);
				if (stampBitmap != null) {
					canvas.drawBitmap(handleBitmap, handleMatrix, null);
				}
			}
		}

		if (flipped) { // 左右反転
			// The negative x scale places the image left of the origin; translating by width,
			// which is the scaled width, brings it back to 0..width.
			stampMatrix.setScale(-scaleX, scaleY);
			stampMatrix.postTranslate(width, 0);
		} else {
			stampMatrix.setScale(scaleX, scaleY);
		}

		// Rotating about the origin and then moving to topLeft works because topLeft is where the
		// image's own top-left corner lands after the rotation.
		stampMatrix.postRotate(rotation);
		stampMatrix.postTranslate(topLeft.x, topLeft.y);
		if (stampBitmap != null) {
			canvas.drawBitmap(stampBitmap, stampMatrix, null);
		}
	}

	/**
	 * 初回のサイズ確定時にスタンプの配置を計算し、アクティビティに通知する
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// First placement only.
		if (!restored) {
			if (isTextStamp) {
				// テキストからスタンプ画像を生成
				stampBitmap = renderText(fillColor, strokeColor, textStyle, vertical);
				if (stampBitmap != null) {
					width  = stampBitmap.getWidth();
					height = stampBitmap.getHeight();
				}

				// Geometry comes from the rendered bitmap. With empty text there is no bitmap, so
				// width and height stay 0 and angleOf returns 0.
				baseAngle = angleOf(width, height);
				radius = Math.sqrt(width/2*width/2 + height/2*height/2);

				// 配置処理
				left = (w/2) - (width/2);
				top  = (h/2) - (height/2);
			} else {
				// サイズ計算
				scaleX = (float)getWidth()/640;
				scaleY = scaleX;

				// The view width counts as 640 units, so a 1080-wide view gives scale 1.6875 and a
				// 200 px bitmap becomes 337 px wide. Because scaleY equals scaleX, the aspect
				// ratio and baseAngle stay the same.
				width  = (int) (width  * scaleX);
				height = (int) (height * scaleY);

				// 半径用変数の初期化 (for タッチイベント )
				radius = Math.sqrt(width/2*width/2 + height/2*height/2);

				// 配置処理
				left = initialX - (width/2);
				top  = initialY - (height/2);
			}
			activity.updateEntity(getEntityOfStamp());

			activity.setTimerMode(1);
			// placed once: a later size change keeps this geometry, as for a restored stamp
			restored = true;

			Logger.debug("2 mLeftTop.x = " + topLeft.x + " mLeftTop.y = " + topLeft.y);
		} else {
			// Restored text stamps render their bitmap again, since getEntityOfStamp saves the
			// text and not the bitmap.
			if (isTextStamp) {
				// テキストからスタンプ画像を再生成
				stampBitmap = renderText(fillColor, strokeColor, textStyle, vertical);
			}
		}
		// Runs on both paths so the corners match the current position and size.
		updateCorners();

		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false for ACTION_DOWN tells Android that this view does not want the rest of
		// the gesture, so a touch that misses the stamp passes to the views under it.
		boolean processed = false;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:		// １番目の指のタッチ
			// 未選択ならスタンプの領域、選択中ならハンドルかスタンプの領域のタッチを判定する
			if (!selected) {
				// An unselected stamp only becomes selected on this touch, because moving stays
				// false; dragging needs a new touch-down.
				if (isInsideBounds((int) event.getX(), (int) event.getY())) {
						activity.setCurrentStamp(this);
						selected = true;

						// 画面更新のリクエスト
						invalidate();
						processed = true;
				}
			} else {
				// The handle is tested before the body, so a touch near that corner resizes rather
				// than moves.
				if (isInsideHandle((int) event.getX(), (int) event.getY())) { // 回転用ハンドルの領域内
					resizing = true;

					processed = true;
					// 画面再構築
					invalidate();
				} else if (isInsideBounds((int) event.getX(), (int) event.getY())) { // スタンプの領域内
					moving = true;

					// 移動準備のため、指の位置とスタンプ中心座標の差分をオフセットとして保持
					touchOffsetX = (int) (event.getX() - (left + (width/2)));
					touchOffsetY = (int) (event.getY() - ((top + (height/2))));

					processed = true;
					// 画面再構築
					invalidate();
				}
			}
			break;

		case MotionEvent.ACTION_UP:			// １番目の指をタッチ解除
			// Only a selected stamp saves its state on release, but the timer mode is set to 1 on
			// every release this view receives.
			if (selected) {
				resizing = false;
				moving = false;

				processed = true;

				activity.updateEntity(getEntityOfStamp());
			}

			activity.setTimerMode(1);

			// ボタンタッチが終了した後の画面再構築
			invalidate();
			break;

		case MotionEvent.ACTION_MOVE:		// １番目の指を移動中
			// The new centre is the finger minus touchOffset, so the grabbed point stays under the
			// finger.
			if (moving) { // 移動処理
				// 移動後の左上座標算出
				int nextLeft = (int) (event.getX() - (width/2)) - touchOffsetX;
				int nextTop = (int) (event.getY() - (height/2)) - touchOffsetY;

				// 画像位置変更
				left = nextLeft;
				top  = nextTop;

				// 四隅の座標も更新
				updateCorners();

				processed = true;
				// 画面再構築
				invalidate();
			} else if (resizing) { // サイズ変更処理

				// 中心座標を求める
				int centerX = left + (width/2);
				int centerY = top + (height/2);

				// サイズ情報更新
				int x = (int) (centerX - event.getX());
				int y = (int) (centerY - event.getY());
				// The finger's distance from the fixed centre becomes the new corner radius.
				radius = Math.sqrt(x*x + y*y);

				// Width and height are projected from the radius along the original diagonal, so
				// the aspect ratio never changes. Example: baseAngle 27 and a finger 150 px away
				// give 267 × 136. The scale is relative to the bitmap's own size, and the centre
				// stays where it was.
				double angle = Math.toRadians(baseAngle);
				//スタンプ画像の変形(Matrix変形)後の幅と高さ
				width = (int) Math.abs(radius * Math.cos(angle) * 2);
				height = (int) Math.abs(radius * Math.sin(angle) * 2);
				scaleX = ((float) width) / stampBitmap.getWidth(); // 縮小・拡大率
				scaleY = ((float) height) / stampBitmap.getHeight();

				// 座標更新
				left = centerX - (width/2);
				top = centerY - (height/2);

				// 角度計算
				rotation = (angleOf(centerX - event.getX(), centerY - event.getY())
						- 180) + baseAngle;
				// The finger's angle minus 180 plus baseAngle is 0 when the finger lies on the
				// unrotated handle's diagonal. For a 200 × 100 box, a finger 200 right of and 100
				// above the centre gives angleOf(-200, 100) = 153, and 153 - 180 + 27 = 0.
				// Negative results wrap by adding 360.
				rotation = (rotation < 0) ? (rotation + 360) : rotation;

				// Within 5 degrees of a multiple of 45, the angle snaps to that multiple: 47 and
				// 42 become 45, 358 becomes 360, and 20 is left as it is.
				if (snapEnabled) {
					// 回転スナップのための計算
					float steps = (int)rotation / 45.0f;
					float diff = rotation % 45.0f;

					int bound = 5;

					if (0 < diff && diff <= bound) {
						rotation = (int)steps * 45;
					} else if ((45 - bound <= diff) && diff < 45) {
						rotation = ((int)steps + 1) * 45;
					}
				}

				// 四隅の座標も更新
				updateCorners();

				processed = true;
				// 画面再構築
				invalidate();
			}

			// 移動・サイズ変更の有無に関わらず通知する
			activity.setTimerMode(0);

			break;
		}
		return processed;
	}

	/**
	 * Sets the id that getPid and getEntityOfStamp report.
	 */
	public void setPid(int pid) {
		this.pid = pid;
	}

	/**
	 * Turns 45-degree rotation snapping on or off for later resize drags.
	 */
	public void setSnapFlag(boolean value) {
		snapEnabled = value;
	}
}
