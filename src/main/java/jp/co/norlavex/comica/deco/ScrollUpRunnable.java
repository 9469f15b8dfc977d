/*
 * Scrolls the layout's list up 100 pixels over 400 ms and schedules itself again while
 * autoScrolling stays true.
 */
package jp.co.norlavex.comica.deco;

class ScrollUpRunnable implements Runnable {

	final DragAndDropListViewLayout layout;

	ScrollUpRunnable(DragAndDropListViewLayout layout) {
		this.layout = layout;
	}

	@Override
	public void run() {
		layout.getListView().smoothScrollBy(-100, 400);
		if (layout.autoScrolling) {
			layout.scheduleScrollUp();
		}
	}
}
