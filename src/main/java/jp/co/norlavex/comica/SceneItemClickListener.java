/*
 * Reacts to a tap on a scene in the list by saving that scene's directory path in the "comica"
 * preferences under KOMA_ABSOLUTE_DIR_PATH and opening the koma selection screen. commit writes
 * synchronously, so the path is stored before startActivity is called.
 */
package jp.co.norlavex.comica;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import jp.co.norlavex.comica.adapter.SceneItem;

class SceneItemClickListener implements AdapterView.OnItemClickListener {
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    SceneItem item = (SceneItem) parent.getItemAtPosition(position);
    SharedPreferences prefs = activity.getSharedPreferences("comica", Activity.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("KOMA_ABSOLUTE_DIR_PATH", item.getDirPath());
    editor.commit();
    
    Intent intent = new Intent();
    intent.setClass(activity, ActivityKomaSelect.class);
    activity.startActivity(intent);
  }
  
  final ActivitySceneSelect activity;
  
  SceneItemClickListener(ActivitySceneSelect hostActivity) {
    activity = hostActivity;
  }
}
