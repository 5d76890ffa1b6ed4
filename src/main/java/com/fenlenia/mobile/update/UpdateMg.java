/*
 * Asks the server for the latest app version and, when it is newer, shows a confirm dialog that
 * starts UpdateService. getInstance keeps one shared instance but replaces the stored Context on
 * every call, so the dialog and the service use the context passed last. Callers register an
 * IUpdate with initIUpdate and then call rlUpdate; its network callback drives isUpdate and then
 * the dialog. The context must be an Activity, or the cast in showConfirmDialog throws and no
 * dialog appears.
 */
package com.fenlenia.mobile.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.util.AndroidUtils;
import com.fenlenia.mobile.bean.UpdateInfo;
import com.fenlenia.mobile.net.update.UpgradeRequest;
import com.fenlenia.mobile.net.update.UpgradeRespone;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

import java.text.DecimalFormat;

public class UpdateMg {
	/**
	 * Static and overwritten by each getInstance call; every later step reads it.
	 */
	private static Context mContext ;
    private static UpdateMg mUpdateMg;

    private static int minVersion;
    private static boolean isForce;

    private Dialog updateDialog;


    private IUpdate mIUpdate;
    protected DecimalFormat df = new DecimalFormat("#.00");
    public static UpdateMg getInstance(Context context) {
        if (mUpdateMg == null) {
        	mUpdateMg = new UpdateMg();
        }
        mContext = context;
        return mUpdateMg;
    }

    public void initIUpdate(IUpdate mIUpdate){
        this.mIUpdate = mIUpdate;
    }

    public void rlUpdate() {
        ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(mContext);
        // UpgradeRequest and UpgradeRespone form the parse pair; the response object is what
        // getServerDatasSussess receives.
        ParseBase mParseBase = new ParseBase(new UpgradeRequest(), new UpgradeRespone());
        factory.setParse(mParseBase);
        factory.setIOnAttachDatas(new IOnAttachDatas() {

            @Override
            public void getServerDatasSussess(Object respMsg) {
                UpgradeRespone resp = (UpgradeRespone) respMsg;
                // On code 0 the listener first gets an empty message and then the version is
                // compared; any other code passes the server's msg to the listener instead.
                if (resp.code == 0){
                    if (mIUpdate != null){
                        mIUpdate.versionMsg("");
                    }
                    UpdateMg.this.isUpdate(resp.info);
                }else{
                    if (mIUpdate != null){
                        mIUpdate.versionMsg(resp.msg);
                    }
                }
            }
            @Override
            public void getServerDatasFail(String error) {
                if (mIUpdate != null){
                    mIUpdate.versionMsg(error);
                }
            }
        });
        factory.sendServerDatasFromNet();
    }

    /**
     * A null info is ignored without notice. Example: server code 12 against installed version
     * code 11 shows the dialog, while a server code of 11 or lower reports the already-latest
     * message.
     */
    private void isUpdate(UpdateInfo info){
        if (info != null) {
        	int nowVersion = AndroidUtils.getCurrentAppVersionCode(mContext);
        	if(info.getCode() > nowVersion){
                this.showConfirmDialog(info);
        	}else{
                if (mIUpdate != null){
                    mIUpdate.versionMsg("已是最新版本");
                }
        	}
        }
    }
    protected void showConfirmDialog(final UpdateInfo info) {
		try {
			// A forceUpdate value of 1 sets the static isForce flag; other values leave the flag
			// as it was.
			if (info.getForceUpdate() == 1) {
				isForce = true;
			} 
			updateDialog = new Dialog(mContext, R.style.BaseDialog);
			updateDialog.setCancelable(true);
			View view = ((Activity) mContext).getLayoutInflater().inflate(
					R.layout.dialog_confirm_update, null);
			TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
			final TextView  tvTitle = (TextView)view.findViewById(R.id.tv_title);
			tvTitle.setText("发现新版本");
			tvContent.setText("最新版本："+info.getName()+"\n\n"+info.getContent()+"\n\n发布时间:"+info.getDtime());
			updateDialog.setContentView(view);
			Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
			Button btnCommit = (Button) view.findViewById(R.id.btn_sure);
			// This later call overrides the earlier setCancelable(true), so the back key cannot
			// dismiss the dialog and only the buttons close it.
			updateDialog.setCancelable(false);
			btnCommit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					updateDialog.dismiss();
					// The download service starts before the listener is told. For a forced update
					// the hosting activity is then finished.
					mContext.startService(UpdateService.getIntent(mContext, new UpdateVo(
							info.getUrl(),info.getName())));
					if (isForce) {
                        if (mIUpdate != null) {
                            mIUpdate.upgrade(true);
                        }
						((Activity) mContext).finish();
					} else {
                        if (mIUpdate != null) {
                            mIUpdate.upgrade(false);
                        }
					}
				}
			});

			// A forced update hides the cancel button, leaving the confirm button as the only way
			// out.
			if (isForce) {
				btnCancel.setVisibility(View.GONE);
			} else {
				btnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
                        updateDialog.dismiss();
					}
				});
			}

			updateDialog.show();

		} catch (Exception e) {
			// Any failure while building or showing the dialog, such as a non-Activity context, is
			// printed and the dialog is skipped.
			e.printStackTrace();
		}
	}
}
