package jp.co.norlavex.comica.deco;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.List;

import jp.co.norlavex.comica.R;
import jp.co.norlavex.comica.adapter.ItemLayerData;

/**
 * アイテムをドラッグ＆ドロップ可能な ListView レイアウト実装.
 */
public class DragAndDropListViewLayout extends LinearLayout implements AdapterView.OnItemLongClickListener {

	/** 描画対象となる ListView */
	private AbsListView listView = null;

	/** ドラッグ中アイテムのイメージレイヤー */
	private ImageView dragItem = null;

	/** アイテムリスト */
	private List items = null;

	/** dragingフラグ */
	private boolean dragging = false;

	/** ドラッグ開始アイテムの位置 */
	private int dragPosition = -1;

	/** タッチポイント */
	private PointF touchPoint = new PointF();

	/** レイアウトパラメータ */
	private WindowManager.LayoutParams dragParams = null;

	/** ウィンドウ・マネージャ */
	private WindowManager windowManager = null;

	/** コンテキスト */
	private Context context = null;

	/** 移動情報リスナー */
	private OnLayerMoveListener listener = null;

	/**
	 * コンストラクタ.
	 * @param context コンテキスト
	 */
	public DragAndDropListViewLayout(Context context) {
		super(context, null);
	}

	/**
	 * コンストラクタ.
	 * @param context コンテキスト
	 * @param attrs 属性
	 */
	public DragAndDropListViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * アイテムの描画をします.
	 */
	private void showDragItem() {
		// Centres the drag image horizontally on the touch point, e.g. x=300 with a 200px wide
		// image gives 200; the image's top edge sits at the touch y. The window takes screen
		// coordinates, so the layout's place on the screen is added to the touch point.
		int[] location = new int[2];
		getLocationOnScreen(location);
		getParams().x = location[0] + (int)touchPoint.x - getDragItem().getWidth() / 2;
		getParams().y = location[1] + (int)touchPoint.y;

		// On the first call from onItemLongClick dragging is still false, so the view is added
		// once; later moves only update its layout.
		if(!dragging) {
			getWM().addView(getDragItem(), getParams());
		} else {
			getWM().updateViewLayout(getDragItem(), getParams());
		}
	}

	/**
	 * アイテムをドロップします.
	 */
	private void dropItem() {
		// The overlay window is removed first so it no longer covers the list while the drop is
		// applied.
		getWM().removeView(getDragItem());

		// ドロップ位置アイテムの更新
		final AbsListView lv = getListView();
		// pointToPosition returns -1 when the point is on no row; the range check then leaves the
		// item order unchanged.
		final int position = getListView().pointToPosition((int)touchPoint.x, (int)touchPoint.y);
		if(position < items.size() && position >= 0) {
			// Remove comes before insert, so the target index refers to the list without the
			// dragged item; moving 0 to 2 in [a,b,c] gives [b,c,a].
			final ItemLayerData data = (ItemLayerData) items.remove(dragPosition);
			items.add(position, data);
		}
		dragging = false;
		getListView().setItemChecked(position, true);

		// リスナーにコールバック
		if (listener != null) {
			// The listener gets the raw drop position, which is -1 when the drop hit no row.
			listener.onLayerMoved(dragPosition, position);
		}

		lv.invalidateViews();
	}

    /** スクロールアップタスク */
    private Runnable scrollUpTask = new ScrollUpRunnable(this);

    /**
     * スクロールアップタスクを実行します.
     */
    final void scheduleScrollUp() {
        // Every qualifying ACTION_MOVE posts one more task, each delayed by 200 ms.
        getHandler().postDelayed(scrollUpTask, 200);
    }

    /** スクロールダウンタスク */
    private Runnable scrollDownTask = new ScrollDownRunnable(this);

    /**
     * スクロールダウンタスクを実行します.
     */
    final void scheduleScrollDown() {
        getHandler().postDelayed(scrollDownTask, 200);
    }

    /** オートスクロール実行中フラグ */
    boolean autoScrolling = false;

    /**
     * オートスクロール実行中フラグをクリアします.
     */
    private void clearScrollFlag() {
        autoScrolling = false;
    }

	/**
	 * イメージレイヤーを返します.
	 * @return イメージレイヤー
	 */
	private ImageView getDragItem() {
		if(dragItem == null) {
			dragItem = new ImageView(this.getContext());
		}

		return dragItem;
	}

	/**
	 * 描画対象 ListView を返します.
	 * @return 描画対象 ListView
	 */
	final AbsListView getListView() {
		if(listView == null) {
			// This layout must contain a view with id listview_layer; it is looked up once and
			// cached.
			listView = (AbsListView)this.findViewById(R.id.listview_layer);
		}

		return listView;
	}

	/**
	 * レイアウトパラメータを取得します.
	 * @return レイアウトパラメータ
	 */
	private WindowManager.LayoutParams getParams() {
		if(dragParams == null) {
			dragParams = new WindowManager.LayoutParams();
			dragParams.gravity = Gravity.TOP | Gravity.LEFT;
			dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dragParams.width  = WindowManager.LayoutParams.WRAP_CONTENT;
			// The overlay takes neither touches nor focus, so events keep reaching this layout's
			// drag tracking; LAYOUT_NO_LIMITS lets it move past the screen edges.
			dragParams.flags  = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
								WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
								WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
								WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

			dragParams.format = PixelFormat.TRANSLUCENT;
			dragParams.windowAnimations = 0;
			dragParams.x = 0;
			dragParams.y = 0;
		}

		return dragParams;
	}

	/**
	 * ウィンドウ・マネージャを取得します.
	 * @return ウィンドウ・マネージャ
	 */
	private WindowManager getWM() {
		if(windowManager == null) {
			// context is set only in setup, so setup must run before any drag starts.
			windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		}

		return windowManager;
	}

	/**
	 * 変更リスナーを設定します.
	 * @param listener リスナー
	 */
	public void setOnChangeListener(final OnLayerMoveListener listener) {
		this.listener = listener;
	}

	/**
	 * リストアイテムをセットアップします.
	 * @param adapter アダプタ
	 * @param items 描画対象アイテムリスト
	 * @param context コンテキスト
	 */
	public void setup(final ListAdapter adapter, final List items, final Context context) {
		// items must be the list the adapter shows; dropItem reorders it in place and then only
		// invalidates the views.
		this.context = context;

		// ListView のセットアップ
		getListView().setAdapter(adapter);
		getListView().setOnItemLongClickListener(this);

		// 描画アイテムリストを保持
        this.items = items;
	}

	/**
	 * Only records the gesture and returns the superclass result, so the list still receives the
	 * touches.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch(ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchPoint.x = ev.getX();
				touchPoint.y = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				touchPoint.x = ev.getX();
				touchPoint.y = ev.getY();
				if(dragging) {
					showDragItem();

					// Auto-scroll starts once half the image height reaches past the top or bottom
					// edge; a 100px image scrolls up when y < 50.
					if(touchPoint.y - getDragItem().getHeight() / 2 < 0) {
                        autoScrolling = true;
                        scheduleScrollUp();
					} else if(touchPoint.y + getDragItem().getHeight() / 2 > getHeight()) {
                        autoScrolling = true;
                        scheduleScrollDown();
					} else {
	                    /* オートスクロールはせずにそのまま活かしたまま */
                        clearScrollFlag();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				touchPoint.x = ev.getX();
				touchPoint.y = ev.getY();
				if(dragging) {
					clearScrollFlag();
					dropItem();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// A cancelled drag removes its image and moves nothing.
				if(dragging) {
					clearScrollFlag();
					getWM().removeView(getDragItem());
					dragging = false;
				}
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onItemLongClick(final AdapterView parent, final View view, final int position, final long id) {
		// ロングタッチしたアイテムのイメージデータを作成
		view.setDrawingCacheEnabled(false);
		// Turning the cache off and on again forces a fresh snapshot of the row instead of a stale
		// one.
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		// A copy, as the row's cache changes or is recycled with the row while the drag goes on.
		getDragItem().setImageBitmap(Bitmap.createBitmap(view.getDrawingCache()));
		// LIGHTEN with opaque red tints the dragged copy red.
		getDragItem().setColorFilter(Color.RED, PorterDuff.Mode.LIGHTEN);

		// アイテム描画
		showDragItem();
		// The flag is set only after showDragItem has added the window, so later moves take the
		// update path.
		dragPosition = position;
		dragging = true;

        getListView().clearChoices();
		// Returning true consumes the long click, so no item click follows.
		return true;
	}
}
