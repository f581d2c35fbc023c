/*
 * Right-side counterpart of the left menu. It uses the same four items, listeners and dismiss
 * message, but takes its layout and ids from the right-side resource names. Here the service item
 * only opens the web dialog and sends no report step. The handler receives HANDLER_POP_HINT on
 * every close, and item clicks then notify FloatViewOntouch through isFloatHint.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.floatView;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelrovio.mobile.dyh5sdk.game.sdk.TfzSDK;
import com.pelrovio.mobile.dyh5sdk.mobile.base.CommonFunctionUtils;
import com.pelrovio.mobile.dyh5sdk.mobile.utils.Constants;
import com.pelrovio.mobile.dyh5sdk.mobile.utils.ImageUtils;
import com.pelrovio.mobile.dyh5sdk.mobile.web.CServiceWebDialog;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.TfzChangeCenterView;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.view.TfzViewID;

public class MenuRight extends PopupWindow implements View.OnClickListener, View.OnTouchListener {
    private View mMenuView;
    private Context mContext;
    /**
     * Must be set before any dismiss because onDismiss uses it without a null check.
     */
    private Handler mHandler;
    /**
     * Read only in onTouch, where its left edge is the cutoff for closing.
     */
    private ImageButton mFloatView;

    // 控件
    private RadioGroup mRGroup;
    private RadioButton mRbtnHomepage;
    private RadioButton mRbtnNews;
    private RadioButton mRbtnGif;
    private RadioButton mRbtnService;

    public MenuRight(Context c, Handler h, ImageButton floatView) {
        mContext = c;
        mHandler = h;
        mFloatView = floatView;

        initMenu();
    }

    private void initMenu() {
        // Resource names resolve at runtime through ImageUtils.addRInfo, so a missing name in the
        // host's resources breaks this lookup.
        mMenuView = LayoutInflater.from(mContext).inflate(
                ImageUtils.addRInfo("layout", "tfz_floatview_right_bg"), null, false);
        mRGroup = (RadioGroup) mMenuView.findViewById(ImageUtils.addRInfo("id", "tfz_rg_float_radiogroup_right"));
        mRbtnHomepage = (RadioButton) mMenuView.findViewById(ImageUtils.addRInfo("id", "tfz_rbtn_float_account_right"));
        mRbtnNews = (RadioButton) mMenuView.findViewById(ImageUtils.addRInfo("id", "tfz_rbtn_float_news_right"));
        mRbtnGif = (RadioButton) mMenuView.findViewById(ImageUtils.addRInfo("id", "tfz_rbtn_float_gif_right"));
        mRbtnService = (RadioButton) mMenuView.findViewById(ImageUtils.addRInfo("id", "tfz_rbtn_float_service_right"));

        //设置PopupWindow的View
        this.setContentView(mMenuView);
        // Touches on the group area itself reach onTouch, while touches on the buttons go to their
        // click listeners.
        mRGroup.setOnTouchListener(this);
        //监听事件
        mRbtnHomepage.setOnClickListener(this);
        mRbtnNews.setOnClickListener(this);
        mRbtnGif.setOnClickListener(this);
        mRbtnService.setOnClickListener(this);

        //设置PopupWindow的window属性
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setOutsideTouchable(true);
        // A background must be present for outside taps to close the window on older platform
        // versions, so an empty drawable is set.
        this.setBackgroundDrawable(new BitmapDrawable());

        // Every close path sends HANDLER_POP_HINT with obj false to the handler.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                Message message = mHandler.obtainMessage();
                message.what = Constants.HANDLER_POP_HINT;
                message.obj = false;
                mHandler.sendMessage(message);
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // This compares the group-relative touch x with the button's left edge in its parent. With
        // a left edge of 400, x 420 closes the menu and x 100 keeps it open.
        if(event.getX() > mFloatView.getLeft()) {
            dismiss();//关闭菜单
        }
        // The event is not consumed, so the default handling of the group continues.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == mRbtnHomepage) {
            // Each of the three account items passes a different fragment constant to the same
            // personal-center view.
            TfzChangeCenterView.toShowView(TfzSDK.getInstance().getApplication(), -1, TfzViewID.PERSONAL_CENTER_VIEW_ID, null, Constants.FRAGMENT_HOMEPAGE);
        } else if (mRbtnNews == v) {
            TfzChangeCenterView.toShowView(TfzSDK.getInstance().getApplication(), -1, TfzViewID.PERSONAL_CENTER_VIEW_ID, null, Constants.FRAGMENT_MSG);
        } else if (mRbtnGif == v) {
            TfzChangeCenterView.toShowView(TfzSDK.getInstance().getApplication(), -1, TfzViewID.PERSONAL_CENTER_VIEW_ID, null, Constants.FRAGMENT_GIFT);
        } else if (mRbtnService == v) {
            // The lookup uses mContext, while the dialog itself is built on the SDK's context.
            String m_kefuQQ = CommonFunctionUtils.getAssetsClientQQ(mContext);
            CServiceWebDialog cServiceWebDialog = new CServiceWebDialog(TfzSDK.getInstance().getContext(), m_kefuQQ);
            cServiceWebDialog.show();
        }
        // Closing first triggers the dismiss message, and then isFloatHint(false, HANDLER_POPDISMISS) follows.
        dismiss();//关闭菜单
        FloatViewOntouch.getInstance().isFloatHint(false, Constants.HANDLER_POPDISMISS);
    }

}
