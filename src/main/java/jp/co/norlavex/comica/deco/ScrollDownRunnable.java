/*
 * Scrolls the layout's list down 100 pixels over 400 ms and schedules itself again while
 * autoScrolling stays true.
 */
package jp.co.norlavex.comica.deco;

class ScrollDownRunnable implements Runnable {

	final DragAndDropListViewLayout layout;

	ScrollDownRunnable(DragAndDropListViewLayout layout) {
		this.layout = layout;
	}

	@Override
	public void run() {
		layout.getListView().smoothScrollBy(100, 400);
		if (layout.autoScrolling) {
			layout.scheduleScrollDown();
		}
	}
}
