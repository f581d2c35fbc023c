/*
 * Shows a popup menu beside the floating button, with four radio items: three open the personal
 * center on a chosen fragment, and one opens the customer-service web dialog. The constructor
 * stores the context, handler and float button, then initMenu inflates the left-side layout, wires
 * the click and touch listeners and sets the window properties. Every close, whether from a tap
 * outside, an item or onTouch, goes through the dismiss listener, which posts a message to the
 * shared handler. Item clicks also call FloatViewOntouch.isFloatHint after the menu closes.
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
import com.pelrovio.mobile.dyh5sdk.tanwanreport.TWaction;
import com.pelrovio.mobile.dyh5sdk.tanwanreport.TwReportUtil;

public class MenuLeft extends PopupWindow implements View.OnClickListener, View.OnTouchListener {

    private View mMenuView;

    private Context mContext;
    /**
     * Must be non-null before any dismiss, since the dismiss listener calls obtainMessage on it
     * without a check.
     */
    private Handler mHandler;
    /**
     * Only its left edge is read, in onTouch, as the x threshold for closing the menu.
     */
    private ImageButton mFloatView;

    // 控件
    private RadioGroup mRGroup;
    private RadioButton mRbtnHomepage;
    private RadioButton mRbtnNews;
    private RadioButton mRbtnGif;
    private RadioButton mRbtnService;

    public MenuLeft(Context c, Handler h, ImageButton floatView) {
        mContext = c;
        mHandler = h;
        mFloatView = floatView;

        initMenu();
    }

    private void initMenu() {
        // Layout and ids are looked up by resource name through ImageUtils.addRInfo, so these
        // names must exist in the host's resources. Inflating with a null root means the root
        // element's layout_ attributes are not applied.
        mMenuView = LayoutInflater.from(mContext).inflate(
                ImageUtils.addRInfo("layout", "tfz_floatview_left_bg"), null, false);
        mRGroup = (RadioGroup) mMenuView.findViewById(ImageUtils.addRInfo("id", "tfz_rg_float_radiogroup_left"));
        mRbtnHomepage = (RadioButton) mMenuView.findViewById(ImageUtils.addRInfo("id", "tfz_rbtn_float_account_left"));
        mRbtnNews = (RadioButton) mMenuView.findViewById(ImageUtils.addRInfo("id", "tfz_rbtn_float_news_left"));
        mRbtnGif = (RadioButton) mMenuView.findViewById(ImageUtils.addRInfo("id", "tfz_rbtn_float_gif_left"));
        mRbtnService = (RadioButton) mMenuView.findViewById(ImageUtils.addRInfo("id", "tfz_rbtn_float_service_left"));

        //设置PopupWindow的View
        this.setContentView(mMenuView);
        // The touch listener sits on the group rather than on each button, so a touch on the
        // group's own area can close the menu.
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
        // An empty drawable is set together with setOutsideTouchable because on older platform
        // versions a PopupWindow closes on outside touches only when it has a background.
        this.setBackgroundDrawable(new BitmapDrawable());

        // Runs on every close, whether from a tap outside, a menu item or onTouch, so the handler
        // always receives HANDLER_POP_HINT with obj false.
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
    public void onClick(View v) {

        if (v == mRbtnHomepage) {
            // The three account items differ only in the last argument, the fragment constant that
            // the personal center opens on.
            TfzChangeCenterView.toShowView(TfzSDK.getInstance().getApplication(), -1, TfzViewID.PERSONAL_CENTER_VIEW_ID, null, Constants.FRAGMENT_HOMEPAGE);
        } else if (mRbtnNews == v) {
            TfzChangeCenterView.toShowView(TfzSDK.getInstance().getApplication(), -1, TfzViewID.PERSONAL_CENTER_VIEW_ID, null, Constants.FRAGMENT_MSG);
        } else if (mRbtnGif == v) {
            TfzChangeCenterView.toShowView(TfzSDK.getInstance().getApplication(), -1, TfzViewID.PERSONAL_CENTER_VIEW_ID, null, Constants.FRAGMENT_GIFT);
        } else if (mRbtnService == v) {
            // In this menu the service item also logs CLICK_CLIENT_BTN after opening the dialog.
            String m_kefuQQ = CommonFunctionUtils.getAssetsClientQQ(mContext);
            CServiceWebDialog cServiceWebDialog = new CServiceWebDialog(TfzSDK.getInstance().getContext(), m_kefuQQ);
            cServiceWebDialog.show();
            //上传数据
            TwReportUtil.getInstance().ods_sdk_step_log(TWaction.CLICK_CLIENT_BTN);
        }
        // Every item closes the menu, which fires the dismiss listener, and then isFloatHint is
        // called with false and HANDLER_POPDISMISS.
        dismiss();//关闭菜单
        FloatViewOntouch.getInstance().isFloatHint(false, Constants.HANDLER_POPDISMISS);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // X is relative to the touched group, while getLeft is in the float button's parent
        // coordinates. For example, with a left edge of 600, a touch at x 650 closes the menu and
        // a touch at x 200 does not.
        if(event.getX() > mFloatView.getLeft()) {
            dismiss();//关闭菜单
        }
        // Returning false leaves the event unconsumed, so the group's normal touch handling still
        // runs.
        return false;
    }

}
