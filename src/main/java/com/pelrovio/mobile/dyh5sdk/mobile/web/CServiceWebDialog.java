/*
 * Customer-service dialog built from a layout resource. The constructor shows the QQ number and
 * registers the dialog itself as click listener on the contact and close views. onClick either
 * opens a chat through the mqqwpa URI scheme or copies the number to the clipboard, and then
 * dismisses the dialog.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.web;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrovio.mobile.dyh5sdk.mobile.base.CommonFunctionUtils;
import com.pelrovio.mobile.h5sdk.R;

/**
 * 客服对话框：显示客服 QQ；「联系客服」打开 QQ 的客服会话，没装 QQ 时复制号码；「关闭」关闭
 */
public class CServiceWebDialog extends Dialog implements View.OnClickListener {
    private final String mQQ;

    public CServiceWebDialog(Context context, String qq) {
        super(context, R.style.tfz_LoginDialog);
        mQQ = qq;
        setContentView(R.layout.tfz_cservice_dialog);
        ((TextView) findViewById(R.id.tfz_cservice_qq)).setText("客服QQ：" + qq);
        findViewById(R.id.tfz_cservice_contact).setOnClickListener(this);
        findViewById(R.id.tfz_cservice_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tfz_cservice_contact) {
            Context context = getContext();
            // Installation is checked first, because starting an activity for a scheme that no app
            // handles would throw ActivityNotFoundException.
            if (CommonFunctionUtils.isAppInstalled(context, "com.tencent.mobileqq")) {
                // NEW_TASK lets the launch work even when the context the dialog was built with is
                // not an Activity.
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + mQQ)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText("qq", mQQ));
                Toast.makeText(context, "已复制客服QQ：" + mQQ, Toast.LENGTH_SHORT).show();
            }
        }
        // Runs for both registered views, so the dialog closes after contacting as well as on
        // close.
        dismiss();
    }
}
