package jp.co.norlavex.comica;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;

import java.io.IOException;

/**
 * 写真撮影結果のコールバック
 */
class ShotPictureCallback implements Camera.PictureCallback {
	/**
	 * The activity that owns the camera, its ids and the handler that receives the result.
	 */
	final ActivityCameraShot shot;

	ShotPictureCallback(ActivityCameraShot shot) {
		super();
		this.shot = shot;
	}

	@Override
	public void onPictureTaken(byte[] results, Camera camera) {
		// 撮影画像をカメラの向きに合わせて回転
		Bitmap bitmap = BitmapFactory.decodeByteArray(results, 0, results.length);
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();

		Matrix matrix = new Matrix();
		// The rotation comes from the display orientation so the saved image is upright as it was
		// previewed.
		matrix.setRotate(shot.getDisplayOrientation(shot, shot.cameraId));

		// フロントカメラの場合、反転処理
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(shot.cameraId, info);
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// preScale mirrors before the rotation, along the sensor's vertical axis, as the
			// front camera's preview is mirrored.
			matrix.preScale(-1.0f, 1.0f);
		}

		Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth,
				bitmapHeight, matrix, true);
		// an identity matrix hands back the decoded bitmap itself, which is still to be saved
		if (rotateBitmap != bitmap) {
			bitmap.recycle();
		}

		// Handler message: 1 means the image was stored, -1 means saving threw an IOException.
		int what = 1;
		try {
			TempImageStore.saveTempImage(shot, shot.komaDirName,
					shot.komaIndex, rotateBitmap);
			rotateBitmap.recycle();
		} catch (IOException e) {
			e.printStackTrace();

			what = -1;
		}
		shot.handler.sendEmptyMessage(what);
	}
}
