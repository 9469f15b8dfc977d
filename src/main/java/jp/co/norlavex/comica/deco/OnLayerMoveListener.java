/*
 * Callback that receives a layer's old and new list positions after a move.
 */
package jp.co.norlavex.comica.deco;

public interface OnLayerMoveListener {
	public void onLayerMoved(int fromPosition, int toPosition);
}
