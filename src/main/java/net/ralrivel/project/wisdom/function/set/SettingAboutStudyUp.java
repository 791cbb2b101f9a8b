/*
 * Shows the "about" page with the tenant's logo and name and the installed version name, and
 * checks on request for a newer version. Tapping the new-version row shows a loading dialog and
 * posts an async request that carries the installed version name. The reply comes back to
 * updateHandler, which closes the loading dialog and compares the two versions. A differing
 * version opens either a forced or an optional update dialog; otherwise a toast says the app is
 * current. mCurrentVersionName is set in requestUpdateVersion and must be set before the handler
 * reads it.
 */
package net.ralrivel.project.wisdom.function.set;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.utils.OpenTypeUtils;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.ApkVersionEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

public class SettingAboutStudyUp extends SubFragmentActivity implements View.OnClickListener {

     //Logo
     private ImageView mImgLogo;
     //版本号
     private TextView mVersionTxt;
     //新版本
     private RelativeLayout mNewVersion;
     /**
      * Holds the optional update dialog. Both its own choose listener and the dialog-button
      * branches of onClick dismiss it.
      */
     private VersionUpdateDialog mUpdateDialog;
     //新版本标示文字
     private TextView mNewVersionTxt;
     //更新版本号
     private String mCurrentVersionName;

     private TextView mImgName;
     private String mPackageUrl;
     private VersionUpdateDialog mForceUpdateDialog;
     
     /**
      * A Handler built without a Looper binds to the thread that creates the activity, so replies
      * and the dialogs shown from them run on that thread.
      */
     private Handler updateHandler = new Handler() {

          @Override
          public void handleMessage(Message msg) {
               super.handleMessage(msg);
               // The loading dialog is closed for every message, whatever its arg1, so the spinner
               // never stays up after a reply.
               LoadingProgressDialog.cancelLoadingDialog();

               /**
                * 直接判断数据返回，进行对比。
                */
               switch (msg.arg1) {

               //Upgrade the version
               case Vars.APP_GETCURRENTVERSION_REQUEST:

                    try {
                         ApkVersionEntity apkVersionEntity = (ApkVersionEntity) msg.obj;

                         // The check is plain string inequality between the installed versionName
                         // and the returned versionCode, so any difference counts as an update.
                         // For example, installed "2.1" against returned "2.0" still opens a
                         // dialog. A null entity goes to the "already latest" toast.
                         if (apkVersionEntity != null && !mCurrentVersionName.equals(apkVersionEntity.getVersionCode())) {
                              //升级版本
                              if (apkVersionEntity.getForceUpdate().intValue() == 1) {
                                   //强制升级
                                   forceUpdateDialog(apkVersionEntity);
                              } else {
                                   //不强制升级显示更新提示框
                                   updateAPKVersion(apkVersionEntity);
                              }
                              // Set after either dialog is shown, to record that an update prompt
                              // was raised.
                              AppContext.getInstance().setIsShowUpdate(true);
                         } else {
                              //当前已经是最新版本
                              Toast.makeText(WisdomApplication.getInstance(), "已是最新版本", Toast.LENGTH_SHORT).show();
                         }
                    } catch (Exception e) {
                         // Any exception while reading the reply ends the same way as "no update".
                         // This includes a failed cast of msg.obj, a null force flag or a null
                         // mCurrentVersionName.
                         Toast.makeText(WisdomApplication.getInstance(), "已是最新版本", Toast.LENGTH_SHORT).show();
                    }

                    break;

               default:
                    break;
               }
          }

     };
     @Override
     public void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_set_about_studyup);
          setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
          setHeaderTitle("关于");

          initView();
     }

     private void initView() {
          mImgLogo = (ImageView) findViewById(R.id.img_logo);
          mVersionTxt = (TextView) findViewById(R.id.version_txt);

          mNewVersion = (RelativeLayout) findViewById(R.id.new_version_arrow_rel);
          mNewVersion.setOnClickListener(this);

          mNewVersionTxt = (TextView) findViewById(R.id.have_new_version_txt);
          
          mImgName=(TextView) findViewById(R.id.img_name_txt);
          TenantManager.getInstance().getCurrentTenantCode();
          String mVersion="";
          // If the package lookup fails, the page shows "1.0" instead of leaving the version text
          // empty.
          try {
               mVersion = getPackageManager().getPackageInfo(WisdomApplication.getInstance().getPackageName(), 0).versionName;
          } catch (PackageManager.NameNotFoundException e) {
               mVersion="1.0"; 
                e.printStackTrace();
          }
          mImgLogo.setImageResource(TenantManager.getInstance().getCurrentTenant().getTenantSettingAboutLogo());
          mImgName.setText(TenantManager.getInstance().getCurrentTenant().getTenantName());
          // The suffix "版" is appended to the version name, so "3.2" is shown as "3.2版".
          mVersionTxt.setText(mVersion+"版");
     }

     private void initData() {
     }

     @Override
     public void onClick(View view) {
          super.onClick(view);
          int resId = view.getId();

          // Only the new-version row starts a network request; the other two ids act on
          // mUpdateDialog.
          if (resId == R.id.new_version_arrow_rel) {
               requestUpdateVersion();
          } else if(resId == R.id.update_sure_bt){
               Uri uri = Uri.parse(mPackageUrl);
               startActivity(new Intent(Intent.ACTION_VIEW, uri));
               mUpdateDialog.dismiss();
          } else if(resId == R.id.update_cannel_bt){
               mUpdateDialog.dismiss();
          }

     }

     /**
      * 显示正在加载并请求最新版本信息
      */
     private void requestUpdateVersion() {
          try {
               // The loading dialog is shown before the version lookup, and updateHandler closes
               // it when the reply arrives.
               LoadingProgressDialog.showLoadingProgressDialog(this);
               Map<String, String> params = new HashMap<String, String>();
               // Stored in a field, not a local, because updateHandler compares the reply against
               // it later.
               mCurrentVersionName = getPackageManager().getPackageInfo(WisdomApplication.getInstance().getPackageName(), 0).versionName;
               params.put("appType", "2");
               params.put("versionCode", mCurrentVersionName);
               // updateHandler expects the reply as an ApkVersionEntity in msg.obj, with arg1
               // equal to Vars.APP_GETCURRENTVERSION_REQUEST; any other arg1 is ignored.
               WisdomHttpUtil.sendAsyncPostRequest(Urls.APP_GETCURRENTVERSION_URI, Configs.VERSION_1, params, updateHandler, Vars.APP_GETCURRENTVERSION_REQUEST,
                       ApkVersionEntity.class);

          } catch (PackageManager.NameNotFoundException e) {
               e.printStackTrace();
          }
     }

     /**
      * 升级版本
      */
     private void updateAPKVersion(final ApkVersionEntity entity) {

          // No dialog is shown if the activity is already finishing when the reply arrives.
          if (!isFinishing()) {

               mUpdateDialog = new VersionUpdateDialog(this, R.style.New_Version_Dialog, entity);
               mUpdateDialog.show();
               // With cancel and outside-touch turned off, the dialog closes only through the
               // listener's update or close.
               mUpdateDialog.setCancelable(false);
               mUpdateDialog.setCanceledOnTouchOutside(false);

               mUpdateDialog.setOnChooseListener(new VersionUpdateDialog.OnChooseListener() {

                    @Override
                    public void update() {
                         mUpdateDialog.dismiss();
                         // The dialog is dismissed first, and then the package URL returned by the
                         // server is opened as a web page.
                         OpenTypeUtils.openWebpage(SettingAboutStudyUp.this, entity.getPackageUrl());
                    }

                    @Override
                    public void close() {
                         mUpdateDialog.dismiss();
                    }
               });
          }
     }
     
     /**
      * 强制升级
      */
     private void forceUpdateDialog(final ApkVersionEntity CMSEntity) {

          // Like the optional dialog, this one is skipped if the activity is finishing. It has no
          // way to close: close() does nothing and the cancel button is hidden.
          if (isFinishing()) {
               return;
          }
          mForceUpdateDialog = new VersionUpdateDialog(this, R.style.New_Version_Dialog, CMSEntity);
          // Both flags are set before show, so the dialog cannot be dismissed at any time it is
          // visible.
          mForceUpdateDialog.setCancelable(false);
          mForceUpdateDialog.setCanceledOnTouchOutside(false);
          mForceUpdateDialog.show();

          mForceUpdateDialog.setOnChooseListener(new VersionUpdateDialog.OnChooseListener() {

               @Override
               public void update() {
                    // Unlike the optional dialog, update does not dismiss it, so the forced dialog
                    // stays up after the download page opens.
                    OpenTypeUtils.openWebpage(SettingAboutStudyUp.this, CMSEntity.getPackageUrl());

               }

               @Override
               public void close() {

               }
          });

          // These views are found inside the dialog's own layout, which is reached through the
          // dialog after show.
          ImageButton cannelImg = (ImageButton)mForceUpdateDialog.findViewById(R.id.update_cannel_bt);
          cannelImg.setVisibility(View.GONE);

          TextView forceUpdateTxt = (TextView) mForceUpdateDialog.findViewById(R.id.version_update_force_txt);
          forceUpdateTxt.setVisibility(View.VISIBLE);
     }
     
}
