/*
 * Lets the user pick a square area of an image and sets it as the current user's avatar. onCreate
 * decodes the image named by the "path" extra at reduced size and shows it in a CropView. The
 * confirm button crops the image, writes a PNG to the cache directory and uploads it on a
 * background thread. The handler chains the replies: the upload's URL is posted as the user's new
 * image URL, and only when that second request succeeds is the user updated and the PNG path
 * returned as the "path" extra with RESULT_OK.
 */
package net.ralrivel.project.wisdom.function.persionalinformation.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.FileModelEnum;
import net.ralrivel.project.wisdom.entity.CommonAttachDataEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 头像剪裁：按 path 读图，拖动方框选取正方形区域，上传为当前用户头像后以 path 返回剪裁图路径
 */
public class CropImageActivity extends Activity implements View.OnClickListener {

    private CropView mCropView;
    /**
     * Absolute path of the saved PNG; it is set before uploading and returned when the update
     * succeeds.
     */
    private String mCropPath;
    /**
     * Uploaded image URL, kept from the upload reply until the update reply arrives so it can be
     * stored on the user.
     */
    private String mAvatar;

    /**
     * Created during activity construction on the main thread, so every reply is handled there.
     * arg1 carries the request code that tells the two steps apart.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A nonzero arg2 from either request closes the loading dialog and shows a toast but
            // keeps the screen open.
            if (msg.arg2 != 0) {
                LoadingProgressDialog.cancelLoadingDialog();
                Toast.makeText(CropImageActivity.this, R.string.update_info_fail, Toast.LENGTH_SHORT).show();
                return;
            }
            User user = UserManager.getInstance().getCurrentUser();
            switch (msg.arg1) {
                // 图片上传完成，更新用户头像地址
                case Vars.COMMON_FILE_UPLOAD_REQUEST:
                    mAvatar = ((CommonAttachDataEntity) msg.obj).getAttachUrl();
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("userId", user.getUserId());
                    params.put("imageUrl", mAvatar);
                    // Second step: the reply comes back to this handler under request code 589861,
                    // so the loading dialog stays open across both requests.
                    WisdomHttpUtil.sendAsyncPostRequest(Urls.USER_UPDATEIMAGEURL_URI, Configs.VERSION_1, params, mHandler,
                            589861, new TypeToken<User>() {
                            });
                    break;
                case 589861:
                    LoadingProgressDialog.cancelLoadingDialog();
                    user.setAvatar(mAvatar);
                    UserManager.getInstance().setCurrentUser(user);
                    setResult(RESULT_OK, new Intent().putExtra("path", mCropPath));
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        // A missing extra or an unreadable file gives null here, and the activity then ends with
        // RESULT_CANCELED.
        Bitmap bitmap = decode(getIntent().getStringExtra("path"));
        if (bitmap == null) {
            Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        mCropView = new CropView(this, bitmap);
        ((FrameLayout) findViewById(R.id.crop_image_container)).addView(mCropView);
        findViewById(R.id.crop_image_cancel_bt).setOnClickListener(this);
        findViewById(R.id.crop_image_sure_bt).setOnClickListener(this);
    }

    /**
     * 按最长边不超过1280读取图片
     */
    private static Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample size until the longest side fits. For 4000x3000, both 4000/1 and
        // 4000/2 exceed 1280, while 4000/4 = 1000 does not, so the image decodes at 1000x750. If
        // the bounds pass fails, the sizes are negative and the loop is skipped.
        while (Math.max(options.outWidth, options.outHeight) / sample > 1280) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.crop_image_sure_bt) {
            save();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void save() {
        // A timestamped name in the app cache directory gives each crop its own file.
        final File file = new File(getCacheDir(), "avatar_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            mCropView.crop().compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            Toast.makeText(this, R.string.update_info_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        mCropPath = file.getAbsolutePath();
        LoadingProgressDialog.showLoadingProgressDialog(this, getString(R.string.common_loading_dialog));
        final Map<String, String> params = new HashMap<String, String>();
        params.put("username", UserManager.getInstance().getCurrentUser().getUsername());
        params.put("modelName", FileModelEnum.HeaderImage.getLabel());
        // The upload runs on a worker thread via AppContext, and its result reaches mHandler under
        // COMMON_FILE_UPLOAD_REQUEST.
        AppContext.getInstance().executeThread(new Runnable() {
            @Override
            public void run() {
                WisdomHttpUtil.uploadImage(HttpRootUrlManager.getInstance().getCurrentUploadHttpUrl(), mHandler,
                        Vars.COMMON_FILE_UPLOAD_REQUEST, "uploadFile", file, params, CommonAttachDataEntity.class);
            }
        });
    }

    /**
     * 显示整张图片和一个可拖动的正方形选框
     */
    static class CropView extends View {
        private final Bitmap mBitmap;
        /**
         * Where the bitmap is drawn, in view coordinates, fitted and centred.
         */
        private final RectF mImage = new RectF();
        /**
         * The selection square in view coordinates; touches only move it and never resize it.
         */
        private final RectF mBox = new RectF();
        private final Paint mPaint = new Paint();
        /**
         * Finger position from the previous touch event, used to turn drags into relative moves.
         */
        private float mLastX, mLastY;

        CropView(Context context, Bitmap bitmap) {
            super(context);
            mBitmap = bitmap;
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(4);
            mPaint.setColor(Color.WHITE);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // Fit-centre scaling: a 1000x800 bitmap in a 500x800 view gives scale min(0.5, 1.0) =
            // 0.5, so the image occupies (0,200)-(500,600).
            float scale = Math.min((float) w / mBitmap.getWidth(), (float) h / mBitmap.getHeight());
            float iw = mBitmap.getWidth() * scale, ih = mBitmap.getHeight() * scale;
            mImage.set((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
            // The box side is 80% of the shorter displayed side, 320 in that example, centred at
            // (250,400), which gives (90,240)-(410,560). Any size change resets the box to this
            // place.
            float side = Math.min(iw, ih) * 0.8f;
            mBox.set(mImage.centerX() - side / 2, mImage.centerY() - side / 2,
                    mImage.centerX() + side / 2, mImage.centerY() + side / 2);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // A null source rect draws the whole bitmap scaled into mImage.
            canvas.drawBitmap(mBitmap, null, mImage, null);
            canvas.drawRect(mBox, mPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // The move is clamped between the gaps to the image edges, so the box never leaves
                // the displayed image. With gaps of -90 on the left and 90 on the right, a drag of
                // 150 to the right moves only 90.
                float dx = Math.max(mImage.left - mBox.left, Math.min(mImage.right - mBox.right, event.getX() - mLastX));
                float dy = Math.max(mImage.top - mBox.top, Math.min(mImage.bottom - mBox.bottom, event.getY() - mLastY));
                mBox.offset(dx, dy);
                invalidate();
            }
            // Updated on every event, including ACTION_DOWN, so the first move is measured from
            // where the finger landed.
            mLastX = event.getX();
            mLastY = event.getY();
            // Returning true claims the gesture, so the following move events arrive here.
            return true;
        }

        /**
         * 选框在原图中的区域
         */
        Bitmap crop() {
            // Maps view coordinates back to bitmap pixels. In the example the scale is 1000 / 500
            // = 2, so the box at (90,240) gives x 180 and y 80, and its side of 320 gives 640.
            float scale = mBitmap.getWidth() / mImage.width();
            int x = Math.max(0, (int) ((mBox.left - mImage.left) * scale));
            int y = Math.max(0, (int) ((mBox.top - mImage.top) * scale));
            // Clamped so float rounding cannot push the square past the bitmap edges; here
            // min(640, 1000-180, 800-80) = 640. The same side is used both ways, so the result is
            // always square.
            int side = Math.min((int) (mBox.width() * scale), Math.min(mBitmap.getWidth() - x, mBitmap.getHeight() - y));
            return Bitmap.createBitmap(mBitmap, x, y, side, side);
        }
    }
}
