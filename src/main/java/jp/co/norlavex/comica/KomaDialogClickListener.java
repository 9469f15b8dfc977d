/*
 * Handles the buttons of the koma dialog. It dispatches on the clicked view's String tag to the
 * matching ActivityKomaSelect action for the stored position, then dismisses the dialog.
 */
package jp.co.norlavex.comica;

import android.view.View;

class KomaDialogClickListener implements View.OnClickListener {
	final KomaItemClickListener parent;
	
	private final int position;

	KomaDialogClickListener(KomaItemClickListener parent, int position) {
		super();
		
		this.parent = parent;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
    	String tag = (String)v.getTag();
    	
    	// A view whose tag is null throws here. An unknown tag runs no action and leaves the
    	// dialog open.
    	if (tag.equals("retake")) {
    		parent.select.openCameraShot(this.position);
    		parent.select.dialog.dismiss();
    	}
    	else if (tag.equals("readjust")) {
    		parent.select.openCameraAfterAdjust(this.position);
    		parent.select.dialog.dismiss();
    	}
    	else if (tag.equals("viewer")) {
    		parent.select.openViewer(this.position);
    		parent.select.dialog.dismiss();
    	}
    	else if (tag.equals("save")) {
    		parent.select.addCapturedImage(this.position);
    		parent.select.dialog.dismiss();
    	}
	}

}
